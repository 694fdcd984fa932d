/*
 * Response listing standard summaries as CommentListItem records.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CommentListResponse extends ResponseBean {

    /**
     * no : 9918
     * stdno : 6977
     * stdid : GL1
     * hascontent : 1
     * publishdate : 20141202
     * performdate : 20141202
     * expireddate :
     * foreigncaption :
     */

    public List<CommentListItem> records;

    @Override
    public List<CommentListItem> getRecords() {
        return records;
    }

    /**
     * One entry: its own no, the standard's stdno and stdid, a caption and a hascontent flag. The
     * publish, perform and expired dates are digit strings, and expireddate can be empty, as in
     * the sample.
     */
    public static class CommentListItem extends Entity {
        public int no;
        public int stdno;
        public String stdid;
        public String caption;
        public int hascontent;
        public String publishdate;
        public String performdate;
        public String expireddate;
        public String foreigncaption;
    }
}
