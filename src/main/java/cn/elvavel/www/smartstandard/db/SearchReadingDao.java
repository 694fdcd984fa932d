package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchReadingDao {

    private DB_Helper dbHelper;

    public SearchReadingDao(Context context) {
        this.dbHelper = DB_Helper.getInstance(context);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * insert new reading into database
     *
     * @param content content of the reading to be inserted
     * @return success or not
     */
    public boolean insertReading(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("content", content);
        return db.insert("search_reading", null, values) != -1;
    }

    /**
     * delete a reading from database
     *
     * @param content content of the reading to be deleted
     * @return success or not
     */
    public boolean deleteReading(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // content must not be null, since bind arguments cannot be null. Every row with equal
        // content is removed.
        int delete = db.delete("search_reading", "content=?", new String[]{content});
        return delete != 0;
    }

    /**
     * 查找数据库内所有的内容
     *
     * @return Content List
     */
    public List<String> findAllContents() {
        List<String> contents = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is no ORDER BY, so the order is whatever SQLite returns.
        Cursor c = db.rawQuery("select content from search_reading", null);
        if (c != null) {
            while (c.moveToNext()) {
                String content = c.getString(0);
                contents.add(content);
            }
            c.close();
        }
        return contents;
    }

    /**
     * The caller owns the returned cursor and must close it. _id is selected because CursorAdapter
     * requires that column.
     */
    public Cursor findAllWithIds() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select _id,content from search_reading", null);
        return c;
    }
}
