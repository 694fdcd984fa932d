/*
 * Abstract base with no members that makes each subclass Serializable.
 */
package cn.elvavel.www.smartstandard.bean;

import java.io.Serializable;

public abstract class Entity implements Serializable{

}
