/*
 * Carries a move direction as an int, with two named constants for the expected values.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class GestureMoveEvent {

    public static final int MOVE_NEXT = 1;
    public static final int MOVE_PREVIOUS = 2;

    /**
     * The argument is stored unchecked, so values other than MOVE_NEXT or MOVE_PREVIOUS pass
     * through as given.
     */
    public GestureMoveEvent(int moveType) {
        this.moveType = moveType;
    }

    public int moveType;
}
