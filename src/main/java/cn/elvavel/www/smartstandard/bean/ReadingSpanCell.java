/*
 * Pairs a clause number with its Spannable text; the constructor's cClause argument is stored in
 * cellClause.
 */
package cn.elvavel.www.smartstandard.bean;

import android.text.Spannable;

public class ReadingSpanCell extends Entity{

    public int clauseNo;

    public Spannable cellClause;

    public ReadingSpanCell(int clauseNo, Spannable cClause) {

        this.clauseNo = clauseNo;
        this.cellClause = cClause;
    }
}
