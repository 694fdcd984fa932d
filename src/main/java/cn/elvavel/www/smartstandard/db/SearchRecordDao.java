/*
 * Keeps a search history in the "searchrecord" SQLite table. insertRecord saves the criteria of
 * one search stamped with the current time, findRecentRecords reads back up to ten recent criteria
 * sets with repeated searches collapsed, and deleteAllRecords clears the rows with a positive no.
 * findContentsBySource reads the distinct content values stored for one source.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elvavel.www.smartstandard.bean.SearchRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchRecordDao {

    private DB_Helper dbHelper;

    public SearchRecordDao(Context context) {
        this.dbHelper = DB_Helper.getInstance(context);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert record into database
     *
     * @return succeed or not
     */
    public boolean insertRecord(int andor, String stdid, String caption,
                                String pzwh, String sdccaption, int nodno,
                                String stdatates, String pubstart, String pubend,
                                String carrystart, String carryend, String fzstart,
                                String fzend) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("andor", andor);
        values.put("stdid", stdid);
        values.put("caption", caption);
        values.put("pzwh", pzwh);
        values.put("sdccaption", sdccaption);
        values.put("nodno", nodno);
        // The parameter stdatates is stored in the column stdstates and read back into
        // record.stdatates.
        values.put("stdstates", stdatates);
        values.put("pubstart", pubstart);
        values.put("pubend", pubend);
        values.put("carrystart", carrystart);
        values.put("carryend", carryend);
        values.put("fzstart", fzstart);
        values.put("fzend", fzend);
        // Epoch milliseconds at insert time; findRecentRecords orders by this value.
        values.put("time", new Date().getTime());
        return db.insert("searchrecord", null, values) != -1;
    }

    /**
     * 清空记录表
     *
     * @return 是否删除了记录
     */
    public boolean deleteAllRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches every row with no greater than 0; returns false when nothing was deleted,
        // including on an empty table.
        int delete = db.delete("searchrecord", "no>?", new String[]{"0"});
        return delete != 0;
    }

    /**
     * 查询记录表,获取最近的10条记录
     *
     * @return 记录
     */
    public List<SearchRecord> findRecentRecords() {
        List<SearchRecord> list = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Grouping by stdid, caption and sdccaption collapses repeated searches for the same
        // criteria. Because no aggregate is selected, SQLite fills the other columns, including
        // the time used for ordering, from a row of each group that the query does not choose.
        // "limit 0,10" means offset 0, at most 10 rows.
        String query = "select stdid,caption,andor,pzwh,"
                + "sdccaption,nodno,stdstates,pubstart,pubend,"
                + "carrystart,carryend,fzstart,fzend from searchrecord"
                + " where no>? group by stdid,caption,sdccaption"
                + " order by time desc,no limit 0,10";
        Cursor c = db.rawQuery(query, new String[]{"0"});
        if (c != null) {
            while (c.moveToNext()) {
                SearchRecord record = new SearchRecord();
                // Indexes follow the order of the select list above, not the table's column order.
                record.stdid = c.getString(0);
                record.caption = c.getString(1);
                record.andor = c.getInt(2);
                record.pzwh = c.getString(3);
                record.sdccaption = c.getString(4);
                record.nodno = c.getInt(5);
                record.stdatates = c.getString(6);
                record.pubstart = c.getString(7);
                record.pubend = c.getString(8);
                record.carrystart = c.getString(9);
                record.carryend = c.getString(10);
                record.fzstart = c.getString(11);
                record.fzend = c.getString(12);
                list.add(record);
            }
            c.close();
        }
        return list;
    }

    /**
     * Finds the distinct contents recorded for the given source.
     *
     * @param source the source of the contents
     * @return contents
     */
    public List<String> findContentsBySource(int source) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Distinct removes repeated content values; source is bound as text.
        Cursor c = db.rawQuery("select distinct content from searchrecord where source=?", new String[]{String.valueOf(source)});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            c.close();
        }

        return list;
    }

}
