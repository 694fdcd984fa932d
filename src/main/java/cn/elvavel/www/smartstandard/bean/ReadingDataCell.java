/*
 * Holds one reader row: a clause number, either styled clause text or an image URL, and the
 * postils for that clause. Each constructor sets just one of the two content fields and leaves the
 * other null.
 */
package cn.elvavel.www.smartstandard.bean;

import android.text.Spannable;

import java.util.List;

//阅读器，章节下的章节要跟着父章，每个子条文要出现在子标题后
    public class ReadingDataCell extends Entity {
        public int clauseNo;
        public Spannable cellClause;
        public String clauseImgUrl;
        public List<Postil> cellPostils;

        public ReadingDataCell(int clauseNo, Spannable cellClause, List<Postil> cellPostils) {
            this.clauseNo = clauseNo;
            this.cellClause = cellClause;
            this.cellPostils = cellPostils;
        }

        public ReadingDataCell(int clauseNo, String clauseImgUrl, List<Postil> cellPostils) {
            this.clauseNo = clauseNo;
            this.clauseImgUrl=clauseImgUrl;
            this.cellPostils = cellPostils;
        }
    }
