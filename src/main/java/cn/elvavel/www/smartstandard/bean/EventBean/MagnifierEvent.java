/*
 * Carries an x and a y coordinate, both 0 until setPosition is called.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class MagnifierEvent {

    public float x;
    public float y;

    /**
     * Returns this, so creation and positioning chain in one expression: new
     * MagnifierEvent().setPosition(x, y).
     */
    public MagnifierEvent setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
