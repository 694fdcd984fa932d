/*
 * Marker event with no fields; its type alone is the message.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class DigEvent {
}
