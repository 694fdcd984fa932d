/*
 * Marker event with no fields; receivers react to its type alone.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class ImagesDownLoadSuccessfulEvent {
}
