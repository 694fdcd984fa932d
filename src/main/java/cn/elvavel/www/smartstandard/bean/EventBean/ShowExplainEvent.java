/*
 * The constructor sets all three public fields, which stay writable after construction.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

/**
 * 显示条文说明：条款号和弹窗的屏幕坐标。
 */
public class ShowExplainEvent {

    public int clauseNo;
    public float x;
    public float y;

    public ShowExplainEvent(int clauseNo, float x, float y) {
        this.clauseNo = clauseNo;
        this.x = x;
        this.y = y;
    }
}
