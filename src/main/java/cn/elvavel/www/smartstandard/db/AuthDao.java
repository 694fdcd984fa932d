/*
 * saveAuth chooses between updateAuth and insertAuth by counting the current account's rows. Both
 * writers call copyStandardColumns, so a row also carries the standard's descriptive columns,
 * taken first from topical and otherwise from another reading_authority row. Readers go through
 * readAuth and readStandard, whose getInt, getFloat and getString helpers return 0 or null for a
 * missing column, and every query closes its cursor before returning. The account comes from
 * BaseApp.getUserNo() on each call, so the same method returns different rows after the session
 * changes.
 */
package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Standard;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the reading_authority table: one row per standard stored offline and per
 * account (user_no). std_type: 1 clauses stored locally, 2 page images cached, -2 waiting for an
 * update. The clause rows and files are shared by every account on the device, so lookups by
 * standard (getAuth, getCacheState, getDownloadCount, markForUpdate, deleteAuths) do not filter by
 * account, while counts, updates and lists do.
 */
public class AuthDao {

    private static final String TABLE = "reading_authority";

    /**
     * Descriptive columns that topical and reading_authority share under the same names. They are
     * copied into reading_authority so an offline standard can still be shown without network.
     */
    private static final String[] STANDARD_COLUMNS = new String[]{
            "caption", "stdid", "foreigncaption", "revision", "rplstdno", "rplstdid", "writedept",
            "publisher", "publishedword", "publishdate", "performdate", "expireddate", "format",
            "reltype", "eprice", "price", "summary", "chiefdept", "canread", "draftdeptkey",
            "chiefunitkey", "draftdept", "chiefunit", "belong", "ispreface", "status", "state"};

    private DB_Helper dbHelper;

    public AuthDao() {
        this.dbHelper = DB_Helper.getInstance(BaseApp.getContext());
    }

    /**
     * Read fresh on each call; before any setter runs the user number is 0, and rows are stored
     * under 0.
     */
    private static String currentUserNo() {
        return String.valueOf(BaseApp.getUserNo());
    }

    /**
     * 当前账号下该标准的记录数
     *
     * @param stdNo 标准内码
     * @return 记录数
     */
    public int countByStdNo(int stdNo) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Example: if only another account stored standard 10, with std_type 1, this returns 0
        // while getDownloadCount(10) returns 1.
        Cursor c = db.rawQuery("select count(*) from " + TABLE + " where std_no=? and user_no=?",
                new String[]{String.valueOf(stdNo), currentUserNo()});
        return readCount(c);
    }

    /**
     * countByStdno and getAuthCount are plain aliases of countByStdNo.
     */
    public int countByStdno(int stdNo) {
        return countByStdNo(stdNo);
    }

    public int getAuthCount(int stdNo) {
        return countByStdNo(stdNo);
    }

    /**
     * 本机已缓存(std_type>0)该标准的记录数，不区分账号
     *
     * @param stdNo 标准内码
     * @return 记录数，大于0表示已下载
     */
    public int getDownloadCount(int stdNo) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // std_type above 0 counts types 1 and 2, but not -2 (waiting for update) or 0.
        Cursor c = db.rawQuery("select count(*) from " + TABLE + " where std_no=? and std_type>?",
                new String[]{String.valueOf(stdNo), "0"});
        return readCount(c);
    }

    /**
     * 查询标准的权限记录，优先取当前账号的
     *
     * @param stdNo 标准内码
     * @return 记录，没有时为null
     */
    public Auth getAuth(int stdNo) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The current account's row sorts first, then the highest _id. Example: rows (user 5, _id
        // 10) and (user 7, _id 12) give _id 10 for user 5 and _id 12 for user 9.
        Cursor c = db.rawQuery("select * from " + TABLE + " where std_no=?"
                        + " order by case when user_no=? then 0 else 1 end, _id desc limit 1",
                new String[]{String.valueOf(stdNo), currentUserNo()});
        Auth auth = null;
        if (c != null) {
            if (c.moveToFirst()) {
                auth = readAuth(c);
            }
            c.close();
        }
        return auth;
    }

    public Auth queryAuth(int stdNo) {
        return getAuth(stdNo);
    }

    /**
     * 缓存状态，即 std_type；没有记录时为0
     */
    public int getCacheState(int stdNo) {
        Auth auth = getAuth(stdNo);
        // A -2 is returned as it is, so callers see a pending update rather than 0.
        return auth == null ? 0 : auth.stdType;
    }

    /**
     * 为当前账号插入一条记录，并从已有的标准信息中补齐描述列
     *
     * @param auth 权限记录
     */
    public void insertAuth(Auth auth) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = authValues(auth);
        // user_id is stored blank, so the account is identified by user_no alone.
        values.put("user_id", "");
        values.put("user_no", BaseApp.getUserNo());
        // If neither topical nor any earlier row has the standard, the descriptive columns stay
        // NULL, and the caption is not null test in getStandard skips this row.
        copyStandardColumns(db, auth.stdNo, values);
        db.insert(TABLE, null, values);
    }

    /**
     * 更新当前账号下该标准的记录；当前账号没有记录时不做任何事
     *
     * @param auth 权限记录
     */
    public void updateAuth(Auth auth) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = authValues(auth);
        // The descriptive columns are refreshed too. When no source row exists they are left as
        // they were, because values does not name them.
        copyStandardColumns(db, auth.stdNo, values);
        db.update(TABLE, values, "std_no=? and user_no=?",
                new String[]{String.valueOf(auth.stdNo), currentUserNo()});
    }

    /**
     * 当前账号已有记录时更新，否则插入
     *
     * @param auth 权限记录
     */
    public void saveAuth(Auth auth) {
        // Only this account's rows count, so a standard that another account already stored gets a
        // second row for this account.
        if (countByStdNo(auth.stdNo) > 0) {
            updateAuth(auth);
        } else {
            insertAuth(auth);
        }
    }

    /**
     * 标记标准等待更新(std_type=-2)。本地数据是各账号共用的，所以所有账号的记录都标记。
     *
     * @param stdNo 标准内码
     */
    public void markForUpdate(String stdNo) {
        // std_no is matched against the text as given. After this, getDownloadCount no longer
        // counts the standard.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("std_type", -2);
        db.update(TABLE, values, "std_no=?", new String[]{stdNo});
    }

    /**
     * 当前账号的全部离线记录，最新的在前
     *
     * @return 记录列表，不为null
     */
    public List<Auth> getAllAuths() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE + " where user_no=? order by _id desc",
                new String[]{currentUserNo()});
        return readAuths(c);
    }

    /**
     * 按标准号或名称搜索当前账号的离线记录；关键字为空时返回全部
     *
     * @param keyword 关键字
     * @return 记录列表，不为null
     */
    public List<Auth> searchAuths(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return getAllAuths();
        }
        // 转义 LIKE 通配符，关键字按字面匹配
        String pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The same pattern goes to both columns, and a row matching either one is returned.
        Cursor c = db.rawQuery("select * from " + TABLE + " where user_no=?"
                        + " and (stdid like ? escape '\\' or caption like ? escape '\\')"
                        + " order by _id desc",
                new String[]{currentUserNo(), pattern, pattern});
        return readAuths(c);
    }

    /**
     * 删除这些标准的记录(所有账号)，本地数据由调用方清除
     *
     * @param stdNos 标准内码列表
     */
    public void deleteAuths(List<Integer> stdNos) {
        // A null or empty list returns before a writable database is opened.
        if (stdNos == null || stdNos.size() == 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All deletes commit together; if one throws, endTransaction runs without
        // setTransactionSuccessful and every delete is rolled back.
        db.beginTransaction();
        try {
            for (Integer stdNo : stdNos) {
                // A null element becomes the text null and deletes nothing.
                db.delete(TABLE, "std_no=?", new String[]{String.valueOf(stdNo)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读取离线保存的标准信息：先取 reading_authority 中的，再取 topical 缓存的
     *
     * @param stdNo 标准内码
     * @return 标准，本地没有时为null
     */
    public Standard getStandard(int stdNo) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Standard standard = null;
        // The caption is not null test skips rows that never got descriptive columns; the ordering
        // matches getAuth.
        Cursor c = db.rawQuery("select * from " + TABLE + " where std_no=? and caption is not null"
                        + " order by case when user_no=? then 0 else 1 end, _id desc limit 1",
                new String[]{String.valueOf(stdNo), currentUserNo()});
        if (c != null) {
            if (c.moveToFirst()) {
                standard = readStandard(c);
                // no is set from the argument, because readStandard does not read it and
                // reading_authority names the column std_no.
                standard.no = stdNo;
            }
            c.close();
        }
        if (standard == null) {
            // Only reached when no reading_authority row with a caption exists.
            c = db.rawQuery("select * from topical where no=? limit 1", new String[]{String.valueOf(stdNo)});
            if (c != null) {
                if (c.moveToFirst()) {
                    standard = readStandard(c);
                    standard.no = stdNo;
                    // A missing csm_no column leaves 0.
                    standard.csmno = getInt(c, "csm_no");
                }
                c.close();
            }
        }
        return standard;
    }

    public Standard queryStandard(int stdNo) {
        return getStandard(stdNo);
    }

    private ContentValues authValues(Auth auth) {
        // A null editTime or unSave is written as NULL.
        ContentValues values = new ContentValues();
        values.put("std_no", auth.stdNo);
        values.put("std_type", auth.stdType);
        values.put("std_size", auth.stdSize);
        values.put("edittime", auth.editTime);
        values.put("unsave", auth.unSave);
        return values;
    }

    /**
     * 从 topical 缓存(没有时从其他账号的记录)复制标准的描述列；都没有时不改动 values
     */
    private void copyStandardColumns(SQLiteDatabase db, int stdNo, ContentValues values) {
        // The same column list is selected from both topical and reading_authority, so every name
        // must exist in both tables or the query fails. writedept is included for the chiefdept
        // fallback in readStandard.
        String columns = TextUtils.join(",", STANDARD_COLUMNS);
        String no = String.valueOf(stdNo);
        Cursor c = db.rawQuery("select " + columns + " from topical where no=? limit 1", new String[]{no});
        // The reading_authority fallback runs only when topical has no row; it takes the newest
        // row with a caption from any account, including this one.
        if (!copyRow(c, values)) {
            c = db.rawQuery("select " + columns + " from " + TABLE
                    + " where std_no=? and caption is not null order by _id desc limit 1", new String[]{no});
            copyRow(c, values);
        }
    }

    private boolean copyRow(Cursor c, ContentValues values) {
        if (c == null) {
            return false;
        }
        boolean found = c.moveToFirst();
        if (found) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                String name = c.getColumnName(i);
                // Integer and float values keep their numeric type; text and any other type are
                // copied with getString.
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        values.put(name, c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        values.put(name, c.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        values.putNull(name);
                        break;
                    default:
                        values.put(name, c.getString(i));
                        break;
                }
            }
        }
        // Closed whether or not a row was found.
        c.close();
        return found;
    }

    private List<Auth> readAuths(Cursor c) {
        List<Auth> auths = new ArrayList<>();
        if (c != null) {
            // moveToNext from the initial position before the first row visits every row.
            while (c.moveToNext()) {
                auths.add(readAuth(c));
            }
            c.close();
        }
        return auths;
    }

    private Auth readAuth(Cursor c) {
        // std_size is read without the missing-column fallback, so the cursor must include it;
        // select * on reading_authority does.
        Auth auth = new Auth(getInt(c, "std_no"), getInt(c, "std_type"),
                c.getLong(c.getColumnIndex("std_size")), getString(c, "edittime"),
                getString(c, "unsave"));
        // A NULL column gives null for text and 0 for numbers, so rows without copied columns
        // still load.
        auth.caption = getString(c, "caption");
        auth.stdid = getString(c, "stdid");
        auth.publishdate = getString(c, "publishdate");
        auth.performdate = getString(c, "performdate");
        auth.expireddate = getString(c, "expireddate");
        auth.rplstdno = getInt(c, "rplstdno");
        auth.rplstdid = getString(c, "rplstdid");
        auth.reltype = getInt(c, "reltype");
        auth.canread = getInt(c, "canread");
        auth.format = getInt(c, "format");
        auth.status = getInt(c, "status");
        return auth;
    }

    /**
     * reading_authority 和 topical 的描述列同名，两表共用这一个读取方法；no 由调用方设置
     */
    private Standard readStandard(Cursor c) {
        Standard standard = new Standard();
        standard.caption = getString(c, "caption");
        standard.stdid = getString(c, "stdid");
        standard.foreigncaption = getString(c, "foreigncaption");
        standard.revision = getInt(c, "revision");
        standard.rplstdno = getInt(c, "rplstdno");
        standard.rplstdid = getString(c, "rplstdid");
        standard.publisher = getString(c, "publisher");
        standard.publishedword = getString(c, "publishedword");
        standard.publishdate = getString(c, "publishdate");
        standard.performdate = getString(c, "performdate");
        standard.expireddate = getString(c, "expireddate");
        standard.format = getInt(c, "format");
        standard.price = getFloat(c, "price");
        standard.eprice = getFloat(c, "eprice");
        standard.summary = getString(c, "summary");
        // 与 TopicalDao 一致：chiefdept 为空时用 writedept
        standard.chiefdept = getString(c, "chiefdept");
        if (TextUtils.isEmpty(standard.chiefdept)) {
            standard.chiefdept = getString(c, "writedept");
        }
        // For a reading_authority row these name its account; insertAuth writes user_id as empty.
        standard.uid = getString(c, "user_id");
        standard.uno = getInt(c, "user_no");
        standard.canread = getInt(c, "canread");
        standard.draftdeptkey = getString(c, "draftdeptkey");
        standard.chiefunitkey = getString(c, "chiefunitkey");
        standard.draftdept = getString(c, "draftdept");
        standard.chiefunit = getString(c, "chiefunit");
        standard.belong = getString(c, "belong");
        standard.ispreface = getInt(c, "ispreface");
        standard.reltype = getInt(c, "reltype");
        standard.editTime = getString(c, "edittime");
        standard.status = getInt(c, "status");
        standard.state = getInt(c, "state");
        return standard;
    }

    private static int readCount(Cursor c) {
        int count = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                // count(*) returns one row; a null or empty cursor leaves 0.
                count = c.getInt(0);
            }
            c.close();
        }
        return count;
    }

    private static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A negative index means the cursor has no such column, so 0 is returned instead of an
        // exception.
        return index < 0 ? 0 : c.getInt(index);
    }

    private static float getFloat(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? 0f : c.getFloat(index);
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }
}
