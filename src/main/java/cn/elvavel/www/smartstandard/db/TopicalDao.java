/*
 * Caches standards in the "topical" SQLite table, tagging each row with the query type, an issue
 * number and the current user's number from BaseApp. insertStandards writes such a batch, and
 * findByQuery reads it back for the same type, issue and user. findByQuery and findByNo use
 * "select *" and map fields by column index, so both depend on the table's column order.
 * findEditTime, deleteByNo and deleteFromNo address rows by the no column.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicalDao {

    private DB_Helper dbHelper;

    public TopicalDao(Context context) {
        this.dbHelper = DB_Helper.getInstance(context);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert Standards into Database
     *
     * @param standards Standards to insert
     * @param type      value stored as queryby
     * @param issueno   value stored as csm_no
     * @return succeed or not
     */
    public boolean insertStandards(List<Standard> standards, int type, int issueno) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        List<String> errors = new ArrayList<>();
        // Each standard is inserted on its own, so one failed insert does not stop the rest; a
        // failure only adds a message built from the standard's no to errors.
        for (Standard standard : standards) {
            ContentValues values = new ContentValues();
            values.put("no", standard.no);
            values.put("caption", standard.caption);
            values.put("stdid", standard.stdid);
            values.put("foreigncaption", standard.foreigncaption);
            values.put("revision", standard.revision);
            // Only the first replacement in rpls is stored; with a null or empty list these three
            // columns are left out of the insert.
            if (standard.rpls != null && standard.rpls.size() > 0) {
                values.put("rplstdno", standard.rpls.get(0).no);
                values.put("rplstdid", standard.rpls.get(0).stdid);
                values.put("reltype", standard.rpls.get(0).reltype);
            }
            // writedept is filled from chiefdept, the same value stored again in chiefdept below.
            values.put("writedept", standard.chiefdept);
            values.put("publisher", standard.publisher);
            values.put("publishedword", standard.publishedword);
            values.put("publishdate", standard.publishdate);
            values.put("performdate", standard.performdate);
            values.put("expireddate", standard.expireddate);
            values.put("format", standard.format);
            values.put("queryby", type);
            values.put("format", standard.format);
            values.put("chiefdept", standard.chiefdept);
            //登录用户的id和no
            values.put("user_id", "");
            values.put("user_no", BaseApp.getUserNo());
            //期号
            values.put("csm_no", issueno);


            values.put("canread", standard.canread);
            values.put("price", standard.price);
            values.put("eprice", standard.eprice);
            values.put("draftdeptkey", standard.draftdeptkey);
            values.put("chiefunitkey", standard.chiefunitkey);
            values.put("draftdept", standard.draftdept);
            values.put("chiefunit", standard.chiefunit);
            values.put("belong", standard.belong);
            values.put("summary", standard.summary);
            values.put("ispreface", standard.ispreface);
            values.put("edittime", standard.editTime);
            values.put("status", standard.status);
            values.put("labels", "");
            values.put("state", standard.state);

            // Both the row id returned (or -1) and the values written are logged.
            long insertResult = db.insert("topical", null, values);
            LogUtils.c(insertResult);
            LogUtils.c(values);
            if (-1 == insertResult) {
                errors.add(BaseApp.getContext().getString(R.string.ommitted, String.valueOf(standard.no)));

            }
        }

        // True only when every insert succeeded; an empty list also gives true.
        return errors.size() == 0;

    }


    /**
     * 查询当前用户的标准
     *
     * @param type   查询类型
     * @param issuno 期号
     * @param begin  未使用
     * @param count  未使用
     * @return 标准列表,游标为空时为null
     */
    public List<Standard> findByQuery(int type, int issuno, int begin, int count) {
        List<Standard> standards;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Type, user number and issue are bound as strings. The method returns null only when the
        // cursor itself is null; no matches give an empty list.
        Cursor c = db.rawQuery("select * from topical where queryby=?"
                        + " and user_no=? and  csm_no=?",
                new String[]{String.valueOf(type),
                        String.valueOf(BaseApp.getUserNo()),
                        String.valueOf(issuno)});
        if (c != null) {
            standards = new ArrayList<>();
            while (c.moveToNext()) {
                Standard standard = new Standard();
                // Index 0 is skipped, and indexes 14 and 33 are never read. Price comes from 17
                // and eprice from 16. chiefdept is set from 8 and then overwritten from 19.
                standard.no = c.getInt(1);
                standard.caption = c.getString(2);
                standard.stdid = c.getString(3);
                standard.foreigncaption = c.getString(4);
                standard.revision = c.getInt(5);
                standard.rplstdno = c.getInt(6);
                standard.rplstdid = c.getString(7);
                standard.chiefdept = c.getString(8);
                standard.publisher = c.getString(9);
                standard.publishedword = c.getString(10);
                standard.publishdate = c.getString(11);
                standard.performdate = c.getString(12);
                standard.expireddate = c.getString(13);
                standard.format = c.getInt(15);
                standard.price = c.getFloat(17);
                standard.eprice = c.getFloat(16);
                standard.summary = c.getString(18);
                standard.chiefdept = c.getString(19);
                standard.uid = c.getString(20);
                standard.uno = c.getInt(21);
                standard.csmno = c.getInt(22);
                standard.canread = c.getInt(23);
                standard.draftdeptkey = c.getString(24);
                standard.chiefunitkey = c.getString(25);
                standard.draftdept = c.getString(26);
                standard.chiefunit = c.getString(27);
                standard.belong = c.getString(28);
                standard.ispreface = c.getInt(29);
                standard.reltype = c.getInt(30);
                standard.editTime = c.getString(31);
                standard.status = c.getInt(32);
                standard.state = c.getInt(34);

                standards.add(standard);
            }
            c.close();
        } else {
            standards = null;
        }
        return standards;
    }

    /**
     * 根据标准的编号去数据库查询标准
     *
     * @param no 标准编号
     * @return 根据no找到的标准
     */
    public Standard findByNo(int no) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from topical where no=?",
                new String[]{String.valueOf(no)});
        // A new empty Standard is returned when no row matches, never null; if several rows share
        // the no, the last row's values remain.
        Standard standard = new Standard();

        if (c != null) {
            while (c.moveToNext()) {
                standard.no = c.getInt(1);
                standard.caption = c.getString(2);
                standard.stdid = c.getString(3);
                standard.foreigncaption = c.getString(4);
                standard.revision = c.getInt(5);
                standard.rplstdno = c.getInt(6);
                standard.rplstdid = c.getString(7);
                standard.chiefdept = c.getString(8);
                standard.publisher = c.getString(9);
                standard.publishedword = c.getString(10);
                standard.publishdate = c.getString(11);
                standard.performdate = c.getString(12);
                standard.expireddate = c.getString(13);
                standard.format = c.getInt(15);
                standard.price = c.getFloat(17);
                standard.eprice = c.getFloat(16);
                standard.summary = c.getString(18);
                standard.chiefdept = c.getString(19);
                standard.uid = c.getString(20);
                standard.uno = c.getInt(21);
                standard.csmno = c.getInt(22);
                standard.canread = c.getInt(23);
                standard.draftdeptkey = c.getString(24);
                standard.chiefunitkey = c.getString(25);
                standard.draftdept = c.getString(26);
                standard.chiefunit = c.getString(27);
                standard.belong = c.getString(28);
                standard.ispreface = c.getInt(29);
                standard.reltype = c.getInt(30);
                standard.editTime = c.getString(31);
                standard.status = c.getInt(32);
                standard.state = c.getInt(34);
            }
            c.close();
        }

        return standard;
    }

    /**
     * 查询最后更新时间
     *
     * @param no 标准编号
     * @return 最后更新时间
     */
    public String findEditTime(int no) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays "" when no row matches; with several matching rows the last one read wins.
        String editTime = "";
        Cursor c = db.rawQuery("select edittime "
                + "from topical where no=?", new String[]{String.valueOf(no)});
        if (c != null) {
            while (c.moveToNext()) {
                editTime = c.getString(0);
            }
            c.close();
        }

        return editTime;
    }

    /**
     * delete standard from database by no
     *
     * @param no the standard number
     * @return succeed or not
     */
    public boolean deleteByNo(int no) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with this no, whichever type, issue or user it was stored under.
        int delete = db.delete("topical", "no=?", new String[]{String.valueOf(no)});
        return delete != 0;
    }

    /**
     * 删除编号不小于给定值的标准
     *
     * @param csmno 起始编号
     * @return success or not
     */
    public boolean deleteFromNo(int csmno) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Compares against the no column: with csmno 100, rows with no 100, 101 and higher are
        // removed, and false is returned if none existed.
        int delete = db.delete("topical", "no>=?", new String[]{String.valueOf(csmno)});
        return delete != 0;
    }
}
