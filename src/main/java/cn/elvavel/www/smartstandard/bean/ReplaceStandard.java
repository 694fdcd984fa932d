/*
 * Plain data holder of a number, stdid, caption and reltype as public fields.
 */
package cn.elvavel.www.smartstandard.bean;

public class ReplaceStandard extends Entity {

    public int no;

    public String stdid;

    public String caption;

    public int reltype;
}
