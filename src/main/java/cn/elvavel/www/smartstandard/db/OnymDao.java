/*
 * Stores and reads the terms of a standard in the onym table through the shared DB_Helper
 * singleton. Rows are inserted one Onym at a time, read back by stdno with six display columns,
 * and removed all at once by stdno. A standard's terms can therefore be replaced by deleting and
 * then inserting.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Onym;

import java.util.ArrayList;
import java.util.List;

public class OnymDao {

    private static String[] onymColumns = new String[] { "onym", "lementry", "lementryen", "lemdescription", "stdid", "stdcaption"};

    private DB_Helper dbHelper;

    public OnymDao() {
        dbHelper = DB_Helper.getInstance(BaseApp.getInstance());
    }

    /**
     * Closes the helper that ClauseDao shares as well.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Each Onym is inserted separately. A failed insert, such as a no that repeats one already
     * stored in the unique column, is added to the list and the loop goes on.
     */
    public boolean insertOnyms(List<Onym> onyms) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> errorList = new ArrayList<>();
        for (Onym onym : onyms) {
            ContentValues cv = new ContentValues();
            cv.put("no", onym.no);
            cv.put("onym", onym.onym);
            cv.put("lementry", onym.lementry);
            cv.put("lementryen", onym.lementryen);
            cv.put("lemdescription", onym.lemdescription);
            cv.put("kind", onym.kind);
            cv.put("stdno", onym.stdno);
            cv.put("stdid", onym.stdid);
            cv.put("stdcaption", onym.stdcaption);
            long r = db.insert("onym", null, cv);
            if (r == -1) {
                errorList.add(BaseApp.getInstance().getString(R.string.ommitted, String.valueOf(onym.no)));
            }
        }
        if (errorList.size() == 0||errorList.size()==onyms.size())
            return true;
        return false;
    }

    /**
     * No sort order is given, so rows come back in the database's natural order. Only the six
     * onymColumns are read, so no and kind stay unset. The list is empty when nothing matches.
     */
    public synchronized List<Onym> getOnyms(int stdno) {
        List<Onym> onyms = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("onym", onymColumns, "stdno=?", new String[] { String.valueOf(stdno) }, null, null, null);
        if (null != cursor) {
            onyms = new ArrayList<>();
            while (cursor.moveToNext()) {
                String onym = cursor.getString(0);
                String lementry = cursor.getString(1);
                String lementryen = cursor.getString(2);
                String lemdescription = cursor.getString(3);
                String stdid = cursor.getString(4);
                String caption = cursor.getString(5);
                onyms.add(new Onym(onym, lementry, lementryen, lemdescription, stdid, caption));
            }
            cursor.close();
        }
        return onyms;
    }

    /**
     * Returns the number of rows removed, which is 0 when the standard had no terms stored.
     */
    public int deleteOnymsByStandard(int stdno) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete("onym", "stdno= ?",new String[] { String.valueOf(stdno) });
    }
}
