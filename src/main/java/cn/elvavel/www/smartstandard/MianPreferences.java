/*
 * Stores four string values (uuid, count, sqcount and user) in private SharedPreferences. Each
 * setter writes one key with commit, so the write finishes before it returns and a later getter
 * sees it. Each getter wraps the stored value in a new single-entry map whose key matches the
 * preference key. An unset value comes back as an empty string.
 */
package cn.elvavel.www.smartstandard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MianPreferences {
    private Context context;

    public MianPreferences(Context context) {
        this.context = context;
    }
    public void setUuid(String uuid) {
        // The uuid is kept in the file "main", while each of the other three values has a file
        // named after its own key.
        SharedPreferences preferences = context.getSharedPreferences(
                "main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uuid", uuid);
        // commit writes synchronously on the calling thread, unlike apply, and its boolean result
        // is not checked here.
        editor.commit();
    }

    /**
     * Returns a one-entry map keyed "uuid". A value that was never set and a stored empty string
     * both read as "".
     */
    public Map<String, String> getUuid() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences(
                "main", Context.MODE_PRIVATE);
        params.put("uuid", preferences.getString("uuid", ""));
        return params;
    }
    /**
     * The count is stored as a String, so any numeric meaning is up to the caller.
     */
    public void setCount(String count) {
        SharedPreferences preferences = context.getSharedPreferences(
                "count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("count", count);
        editor.commit();
    }

    public Map<String, String> getCount() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences(
                "count", Context.MODE_PRIVATE);
        params.put("count", preferences.getString("count", ""));
        return params;
    }
    /**
     * The sqcount value follows the same pattern and has its own file named "sqcount".
     */
    public void setSqcount(String sqCount) {
        SharedPreferences preferences = context.getSharedPreferences(
                "sqcount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sqcount", sqCount);
        editor.commit();
    }

    public Map<String, String> getSqcount() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences(
                "sqcount", Context.MODE_PRIVATE);
        params.put("sqcount", preferences.getString("sqcount", ""));
        return params;
    }
    public void setUser(String user) {
        SharedPreferences preferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user", user);
        editor.commit();
    }

    public Map<String, String> getUser() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        params.put("user", preferences.getString("user", ""));
        return params;
    }
}
