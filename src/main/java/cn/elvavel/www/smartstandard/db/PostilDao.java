/*
 * Stores and reads annotation rows in the "postil" SQLite table through the DB_Helper obtained
 * from the application context. Writes build ContentValues from a Postil, while every read queries
 * the postilColumns list and passes the cursor to readPostils, which turns each row into a Postil
 * by column position and closes the cursor. Rows start with a sync flag taken from the Postil;
 * findUnsynced picks those whose sync is 0, and updateSync writes back the number, edit time and
 * sync flag for the row whose _id equals the Postil's localId.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.Postil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PostilDao {

    /**
     * Order matters: readPostils reads indexes 0 to 10 in exactly this order, so adding, removing
     * or reordering a name here shifts every field it fills.
     */
    private static String[] postilColumns = new String[]{
            "_id", "stdno", "clauseno", "quote", "content", "editmillis",
            "no", "type", "isrep", "editor", "tilno"};
    private DB_Helper dbHelper;

    public PostilDao() {
        this.dbHelper = DB_Helper.getInstance(BaseApp.getContext());
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert Postil into Database
     *
     * @param postil Postil to be inserted
     * @return success or not
     */
    public boolean insertPostil(Postil postil) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("content", postil.content);
        values.put("quote", postil.keyword);
        // Columns kind, sync, version and psnno are written here but are not in postilColumns, so
        // none of the find methods read them back.
        values.put("editmillis", postil.getTimeLong());
        values.put("kind", postil.kind);
        values.put("clauseno", postil.sdcno);
        values.put("stdno", postil.stdno);
        values.put("editor", postil.psnuid);
        values.put("sync", postil.sync);
        // The number is stored only when positive; for zero or negative values the column is left
        // out of the insert.
        if (postil.no > 0) values.put("no", postil.no);
        values.put("version", postil.version);
        values.put("type", postil.type);
        values.put("isrep", postil.isrep);
        values.put("psnno", postil.psnno);
        values.put("tilno", postil.tilno);

        // SQLiteDatabase.insert returns -1 on failure, so a failed insert gives false rather than
        // an exception.
        return db.insert("postil", null, values) != -1;
    }

    /**
     * 同步
     * @param postil 批注
     * @return 影响行数
     */
    public int updateSync(Postil postil) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("editmillis", postil.getTimeLong());
        values.put("no", postil.no);
        values.put("sync", postil.sync);

        // Returns the count of rows changed, which is 0 when no row has this localId as its _id.
        return db.update("postil", values, "_id=?", new String[]{String.valueOf(postil.localId)});

    }

    /**
     * delete Postil from database by content
     *
     * @param content content of the Postil to be deleted
     * @return success or not
     */
    public boolean deleteByContent(String content) {
        // A null or empty content returns false without opening the database; otherwise every row
        // whose content matches exactly is deleted, possibly more than one.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int delete = db.delete("postil", "content=?", new String[]{content});

        return delete != 0;
    }

    /**
     * return Postils whitch stdno equal to param stdno
     *
     * @param stdno the standard number
     * @return Postil List
     */
    public List<Postil> findByStdno(int stdno) {
        List<Postil> postils = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("postil", postilColumns, "stdno=?",
                new String[]{String.valueOf(stdno)}, null, null, "clauseno");
        readPostils(postils, c);
        return postils;
    }

    /**
     * 按引文和条款分组获取批注,按编辑时间倒序
     *
     * @param stdno 标准编号
     * @return 批注列表
     */
    public List<Postil> findLatestByStdno(int stdno) {
        List<Postil> postils = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a single max() aggregate, SQLite takes the other selected columns from the row
        // holding the maximum, so each quote and clause pair yields its newest row: rows with
        // editmillis 100 and 200 for the same pair give only the 200 row. The extra max_t column
        // sits at index 11 and readPostils never reads it.
        String sql = "select " + TextUtils.join(",", postilColumns)
                + ", max(editmillis) as max_t from postil where stdno = ? group by quote,clauseno order by editmillis desc";
        LogUtils.c(sql);
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(stdno)});
        readPostils(postils, c);
        return postils;
    }

    /**
     * 获取未同步的批注
     *
     * @return 未同步的批注
     */
    public List<Postil> findUnsynced() {
        List<Postil> postils = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Ordered by clause number ascending, the same ordering findByStdno uses.
        Cursor c = db.query("postil", postilColumns, "sync=?",
                new String[]{"0"}, null, null, "clauseno");
        readPostils(postils, c);
        return postils;
    }

    /**
     * 根据条款号和关键字获取批注
     *
     * @param clauseno 条款号
     * @param keyword  关键字
     * @return 批注列表
     */
    public List<Postil> findByClauseAndQuote(int clauseno, String keyword) {
        List<Postil> list = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("postil", postilColumns, "clauseno=? and quote=?",
                new String[]{String.valueOf(clauseno), keyword}, null, null, "editmillis desc");
        readPostils(list, c);
        return list;
    }

    private void readPostils(List<Postil> postils, Cursor c) {
        // A null cursor leaves the list as it was; a non-null cursor is always closed after the
        // last row.
        if (c != null) {
            while (c.moveToNext()) {
                int id = c.getInt(0);
                int stdno = c.getInt(1);
                int clauseno = c.getInt(2);
                // Index 3 is the quote column, which goes into the constructor argument named
                // clausecaption.
                String clausecaption = c.getString(3);
                String content = c.getString(4);
                long editmillis = c.getLong(5);
                int no = c.getInt(6);
                int type = c.getInt(7);
                int isrep = c.getInt(8);
                String editor = c.getString(9);
                int tilno = c.getInt(10);
                Postil postil = new Postil(id, stdno, clauseno, clausecaption, content
                        , editmillis, no, type, isrep, editor, tilno);
                postils.add(postil);
            }
            c.close();
        }
    }
}
