package cn.elvavel.www.smartstandard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * State values as this class uses them: 1 is selected, any value above 0 counts as active, and
 * markAllStale turns every active row into 2.
 */
public class ServerDao {

    private DB_Helper dbHelper;

    public ServerDao(Context context) {
        this.dbHelper = DB_Helper.getInstance(context);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert server into database
     *
     * @return succeed or not
     */
    public boolean insertServer(Server server) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> errors = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("name", server.name);
        values.put("url", server.url);
        values.put("state", server.state);
        if (-1 == db.insert("server", null, values)) {
            errors.add(BaseApp.getContext().getString(R.string.ommitted, server.url));
        }
        return errors.size() == 0;
    }

    /**
     * 获取所有有效的Server
     *
     * @return Server List
     */
    public List<Server> findActiveServers() {
        List<Server> result = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are read by position from select *: 1 is name, 2 is state, 3 is url. Returns an
        // empty list when nothing matches, and null only when the cursor is null.
        Cursor c = db.rawQuery("select * from server where state>?", new String[]{"0"});
        if (c != null) {
            while (c.moveToNext()) {
                Server server = new Server();
                server.name = c.getString(1);
                server.state = c.getInt(2);
                server.url = c.getString(3);
                result.add(server);
            }
            c.close();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 查询当前选中的服务器url
     *
     * @return 选中服务器的url,没有时为null
     */
    public String findSelectedUrl() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // markSelected does not clear other rows, so several rows may hold state 1. The loop keeps
        // the url of the last one read. Calling markAllStale first leaves a single selected row.
        Cursor c = db.rawQuery("select * from server where state=?", new String[]{"1"});
        String url = null;
        if (c != null) {
            while (c.moveToNext()) {
                url = c.getString(3);
            }
            c.close();
        }
        return url;
    }

    /**
     * delete server whitch name is equal to param name
     *
     * @param name the server name
     * @return succeed or not
     */
    public boolean deleteByName(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row with this name; name must not be null.
        int delete = db.delete("server", "name =?", new String[]{name});
        return delete != 0;
    }

    /**
     * mark selected by server name
     *
     * @param name name of server to be selected
     * @return succeed or not
     */
    public boolean markSelected(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", 1);
        int update = db.update("server", values, "name = ?", new String[]{name});
        return update > 0;
    }

    /**
     * update server by oldname
     *
     * @param oldName old name
     * @param newName new name
     * @param url     new url
     * @return success or not
     */
    public boolean updateServer(String oldName, String newName, String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", newName);
        // Every row named oldName gets the new name and url. Returns false when none matched.
        int update = db.update("server", values, "name = ?", new String[]{oldName});
        return update > 0;

    }

    /**
     * Mark all active servers stale
     *
     * @return succeed or not
     */
    public boolean markAllStale() {
        // This also turns the selected server (state 1) into 2, so no row is selected until
        // markSelected runs again.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", 2);
        int update = db.update("server", values, "state > ?", new String[]{"0"});
        return update > 0;
    }
}
