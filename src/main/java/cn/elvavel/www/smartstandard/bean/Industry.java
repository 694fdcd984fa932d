package cn.elvavel.www.smartstandard.bean;

/**
 * Dictionary node. parentno links it to its parent and sortby orders it among siblings.
 */
public class Industry extends Entity{
     public int no;             //编号	no
     public int parentno;       //父亲编号	parentno
     public int sortby;         //同级顺序号	sortby
     public String caption;     //字典名称	caption
     public String url;         //相关链接	url
}
