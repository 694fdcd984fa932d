/*
 * Builds a title_append request from a Postil, copying its stdno, sdcno, type, isrep, content and
 * keyword, and fixing kind at 1. The token comes from BaseApp, and the one-argument base
 * constructor sets page size 10000 and page index 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.bean.Postil;

public class PostilAppendRequest extends RequestBean {

    public int stdno;
    /**
     * 评论所在标准下的段落id
     */
    public int sdcno;
    /**
     * 评论分类
     */
    public int type;
    /**
     * 是否是回复
     */
    public int isrep;
    /**
     * 评论的内容
     */
    public String content;
    /**
     * 评论的关键字，不是搜索的关键字!!!
     */
    public String keyword;
    /**
     * 该评论的来源
     */
    public int kind;

    public PostilAppendRequest(Postil postil) {
        super("title_append");
        this.kind=1;
        this.isrep=2;
        this.stdno=postil.stdno;
        this.sdcno=postil.sdcno;
        this.type=postil.type;
        this.isrep=postil.isrep;
        this.content=postil.content;
        this.keyword=postil.keyword;
    }
}
