/*
 * Marker event with no fields or behaviour, distinguished only by its class.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class FreshHomeEvent {
}
