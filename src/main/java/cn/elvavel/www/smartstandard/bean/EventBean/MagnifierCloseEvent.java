/*
 * Marker event with no fields, identified only by its class.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class MagnifierCloseEvent {
}
