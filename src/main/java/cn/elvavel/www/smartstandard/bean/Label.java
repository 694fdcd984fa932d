package cn.elvavel.www.smartstandard.bean;

//标签表
public class Label extends Entity{
    /**
     * Plain label record with public fields and only the default constructor.
     */
    public int no;                 //条码	no
    public int breed;              //种类	breed
    public String label;           //标签	label
    public String labeldesc;       //描述	labeldesc
}
