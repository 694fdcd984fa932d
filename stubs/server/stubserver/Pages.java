// Stand-in for the app's backend, which can't be had here: the plain HTML pages the app opens
// (service agreement, points rules, freight rules) and the share landing page of a standard.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Pages {
    /** Returns the HTML of a page path, or null when the path is not a page. */
    static String route(ReplacementServer server, String path, Map<String, String> q) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject pages = server.store().config.getJSONObject("pages");
        if (name.endsWith(".html") && pages.containsKey(name.substring(0, name.length() - 5))) {
            return wrap(pages.getString(name.substring(0, name.length() - 5)));
        }
        if (name.equals("appshare.html")) {
            JSONObject s = server.store().std(Pictures.num(q.get("stdno")));
            if (s == null) return wrap("<h2>标准分享</h2><p>未找到该标准。</p>");
            return wrap("<h2>" + esc(s.getString("stdid")) + " " + esc(s.getString("caption")) + "</h2><p>"
                    + esc(s.getString("foreigncaption")) + "</p><p>实施日期：" + esc(s.getString("performdate")) + "</p><p>"
                    + esc(s.getString("summary")) + "</p><p>在应用中打开：stdno=" + s.get("no") + "</p>");
        }
        return null;
    }

    private static String wrap(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>标准</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
