/*
 * The single constructor fills all four public fields; they are not final, so a receiver can
 * change them.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

/**
 * 阅读页选中文字后弹出菜单：选中的文字、所在条款号和触点的屏幕坐标。
 */
public class PopMenuEvent {

    public String text;
    public int position;
    public float x;
    public float y;

    public PopMenuEvent(String text, int position, float x, float y) {
        this.text = text;
        this.position = position;
        this.x = x;
        this.y = y;
    }
}
