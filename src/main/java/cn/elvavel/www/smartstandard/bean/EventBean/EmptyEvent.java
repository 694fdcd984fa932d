/*
 * Marker event with no fields; only its class carries meaning.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class EmptyEvent {
}
