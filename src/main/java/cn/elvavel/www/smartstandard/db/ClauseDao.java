/*
 * Reads and writes rows of the clause table through the shared DB_Helper singleton, turning Clause
 * objects into column values and back. A standard's clauses are stored together under one stdno
 * and form a tree through parentno, where a row with parentno 0 is the standard's root;
 * getRootClauseId, getClausesByStandard and getStandards all rely on that rule. Inserts report
 * failure through their return value, because SQLiteDatabase.insert returns -1 instead of
 * throwing. Each query closes its cursor before returning. Every method asks the helper for the
 * database on each call, so the calls need no set order, but close() shuts the connection that
 * OnymDao uses as well.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.Standard;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClauseDao {

    /**
     * Column lists for the queries below. Each reader pulls values by position, so reordering an
     * array without changing the matching getInt/getString indexes would read the wrong columns.
     */
    private static String[] queryColumns = new String[] { "no", "parentno", "sortby", "chapter", "caption", "genre", "iscatalog", "explain", "mandatory", "stdno", "stdid"};
    private static String[] noColumns = new String[] { "no" };
    private static String[] catalogColumns = new String[] { "no", "parentno", "chapter", "caption", "genre","explain", "mandatory", "iscatalog" };
    private static String[] explainColumns = new String[] { "no", "chapter", "caption", "genre","mandatory" };
    private static String[] chapterColumns = new String[] { "no", "chapter", "caption" };
    private static String[] standardColumns = new String[] { "stdno", "stdid", "caption" };

    /**
     * The same helper instance that OnymDao holds, taken from DB_Helper.getInstance.
     */
    private DB_Helper dbHelper;

    public ClauseDao() {
        dbHelper = DB_Helper.getInstance(BaseApp.getInstance());
    }

    /**
     * Closes the shared helper's database, which affects every DAO using it; SQLiteOpenHelper
     * opens it again on the next getReadableDatabase or getWritableDatabase call.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Stores one clause with the stdno the clause carries. The no column is declared unique not
     * null, so inserting a no that already exists makes insert return -1 and this method return
     * false.
     */
    public boolean insertClause(Clause clause) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("no", clause.no);
        cv.put("parentno", clause.parentno);
        cv.put("sortby", clause.sortby);
        cv.put("chapter", clause.chapter);
        cv.put("caption", clause.caption);
        cv.put("genre", clause.genre);
        cv.put("iscatalog", clause.iscatalog);
        cv.put("explain", clause.explain);
        cv.put("mandatory", clause.mandatory);
        cv.put("failing", clause.failing);
        cv.put("stdid", clause.stdid);
        cv.put("stdno", clause.stdno);
        long r = db.insert("clause", null, cv);
        return r != -1;
    }

    /**
     * Bulk insert that stamps every row with the stdno argument instead of each clause's own
     * value. It returns -1 when any row fails, and otherwise twice the summed caption lengths of
     * the stored rows; for example, captions of 10 and 5 characters give (10+5)*2 = 30. There is
     * no explicit transaction, so rows stored before a failed insert stay in the table.
     */
    public long insertClauses(List<Clause> clauses, int stdno) {
        LogUtils.c("————————————————clause储存开始");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> errorList = new ArrayList<>();
        long hasSize = 0;
        for (Clause clause : clauses) {
            ContentValues cv = new ContentValues();
            cv.put("no", clause.no);
            cv.put("parentno", clause.parentno);
            cv.put("sortby", clause.sortby);
            cv.put("chapter", clause.chapter);
            cv.put("caption", clause.caption);
            cv.put("genre", clause.genre);
            cv.put("iscatalog", clause.iscatalog);
            cv.put("explain", clause.explain);
            cv.put("mandatory", clause.mandatory);
            cv.put("failing", clause.failing);
            cv.put("stdid", clause.stdid);
            cv.put("stdno", stdno);
            long r = db.insert("clause", null, cv);
            if (r == -1) {
                errorList.add(BaseApp.getInstance().getString(R.string.ommitted, String.valueOf(clause.no)));
            }else {
                // Only rows that were inserted are counted; caption must be non-null for those
                // rows.
                hasSize+=clause.caption.length();
            }
            if (clause.parentno == 0) {
                LogUtils.d("根节点保存结果__" + r);
            }
        }
        LogUtils.c("————————————————clause结束");
        // This check comes first, so an empty list also returns -1, because 0 equals 0.
        if (errorList.size() == clauses.size())
            return -1;
        if (errorList.size() == 0)
            return hasSize*2;
        // On a partial failure the omitted entries are logged and the result is still -1, the same
        // as when every row fails.
        LogUtils.d("errorlist--" + errorList);
        return -1;
    }

    /**
     * Looks up one clause by its unique no. It builds the clause from all eleven queryColumns, or
     * returns null when no row matches.
     */
    public Clause getClause(int no) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", queryColumns, "no=?", new String[] { String.valueOf(no) }, null, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int no_ = cursor.getInt(0);
                int parentno = cursor.getInt(1);
                int sortby = cursor.getInt(2);
                String chapter = cursor.getString(3);
                String caption = cursor.getString(4);
                int genre = cursor.getInt(5);
                int iscatalog = cursor.getInt(6);
                int explain = cursor.getInt(7);
                int mandatory = cursor.getInt(8);
                int stdno = cursor.getInt(9);
                String stdid = cursor.getString(10);
                // The cursor is closed before returning from inside the loop, because the close
                // after the loop is skipped on this path.
                cursor.close();
                return new Clause(no_, parentno, sortby, chapter, caption, genre, iscatalog, explain, mandatory, stdno, stdid);
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Returns the no of a root row (parentno 0) for the standard, or -1 when no root is stored. If
     * several rows matched, the first row returned wins.
     */
    public int getRootClauseId(int stdno) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", noColumns, "parentno=? AND stdno=?", new String[] {"0",String.valueOf(stdno) }, null, null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int rootNo = cursor.getInt(0);
                cursor.close();
                return rootNo;
            }
            cursor.close();
        }
        return -1;
    }


    /**
     * Loads a standard's clauses sorted by no, then sortby, and moves every parentno 0 row to the
     * front. For rows 3, 5 (the root) and 7, the list builds up as [3], then [5,3], then [5,3,7].
     * The method is synchronized, so concurrent calls on one instance run one at a time.
     */
    public  synchronized List<Clause> getClausesByStandard(int stdno) {
        List<Clause> items = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", catalogColumns, "stdno=?", new String[] { String.valueOf(stdno) }, null, null, "no,sortby");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int no = cursor.getInt(0);
                int parentno = cursor.getInt(1);
                String chapter = cursor.getString(2);
                String caption = cursor.getString(3);
                int genre = cursor.getInt(4);
                int explain = cursor.getInt(5);
                int mandatory = cursor.getInt(6);
                int iscatalog = cursor.getInt(7);
                if (parentno == 0) {
                    items.add(0, new Clause(no, parentno, chapter, caption, genre, explain, mandatory, iscatalog));
                }else {
                    items.add(new Clause(no, parentno, chapter, caption, genre, explain, mandatory, iscatalog));
                }
            }
            cursor.close();
        }
        return items;
    }

    /*获取说明性条条*/
    public List<Clause> getExplainClauses(int stdno) {
        List<Clause> items = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", explainColumns, "stdno=? AND explain=?", new String[] { String.valueOf(stdno) , "1"}, null, null, "no,sortby");
        if (null != cursor) {
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                int no = cursor.getInt(0);
                String chapter = cursor.getString(1);
                String caption = cursor.getString(2);
                int genre = cursor.getInt(3);
                int mandatory = cursor.getInt(4);
                items.add(new Clause(no, chapter, caption, genre, mandatory));
            }
            cursor.close();
        }
        return items;
    }

    /*获取指定字段为1的条条*/
    public List<Clause> getClausesByColumn(int stdno, String field) {
        List<Clause> items = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", chapterColumns, "stdno=? AND " + field + "=?", new String[] { String.valueOf(stdno) , "1"}, null, null, "parentno,sortby");
        if (null != cursor) {
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                int no = cursor.getInt(0);
                String chapter = cursor.getString(1);
                String caption = cursor.getString(2);
                items.add(new Clause(no, chapter, caption));
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 获取标准编号，标准ID，标准中文名称
     * @return 当前已下载的标准列表
     */
    public List<Standard> getStandards() {
        List<Standard> items = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("clause", standardColumns, "parentno=?", new String[] { "0"}, null, null, null);
        if (null != cursor) {
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                int stdno = cursor.getInt(0);
                String stdid = cursor.getString(1);
                String caption = cursor.getString(2);
                items.add(new Standard(stdno, stdid, caption));
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Deletes the clauses of each listed stdno in turn. The flag reflects only the row count of
     * the last delete: it is true if that standard had rows, and false for an empty list or when
     * that delete removed nothing.
     */
    public boolean deleteClausesByStandards(List<Integer> stdno) {//条文
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        LogUtils.c("————————————————删除开始");
        int clauses = 0;
        for (int i = 0; i < stdno.size(); i++) {
            clauses = db.delete("clause", "stdno = ?", new String[]{String.valueOf(stdno.get(i))});
        }
        LogUtils.c("————————————————删除成功");
        return clauses!=0?true:false;
    }
}
