/*
 * Holds one static int shared by every caller in the process; it reads 0 until setSharedValue is
 * first called.
 */
package cn.elvavel.www.smartstandard.bean;

public class ShareMsg {

    private static int sharedValue;

    public static int getSharedValue() {
        return sharedValue;
    }

    public static void setSharedValue(int sharedValue) {
        ShareMsg.sharedValue = sharedValue;
    }
}
