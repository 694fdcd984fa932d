// Stand-in for the app's backend, which can't be had here: reading commands of the replacement
// server (spec §7.5): table of contents and foreword (free), mandatory clauses (logged in), full
// clause text, in-standard search, terms and signed page-image URLs (all needing canread).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Call.NO_DATA;
import static stubserver.Call.NO_PERMISSION;
import static stubserver.Call.fail;
import static stubserver.Call.ok;

final class ContentCmds {
    static void register(ReplacementServer.Registry r) {
        r.g("content_loadby", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            List<JSONObject> out = new ArrayList<>();
            if (c.i("iscatalog", 0) == 1) {
                for (JSONObject cl : clauses(c, s)) {
                    if (cl.getIntValue("iscatalog") == 1 || cl.getIntValue("parentno") == 0) out.add(clause(cl));
                }
                if (out.isEmpty()) throw fail(NO_DATA, "暂无目录");
            } else if (c.i("mandatory", 0) == 1) {
                out = mandatory(c, s);
            } else {
                needRead(c, s);
                for (JSONObject cl : clauses(c, s)) out.add(clause(cl));
            }
            return ok("stdno", s.get("no"), "pagesize", out.size(), "records", out);
        });
        r.g("mandatory_loadby", c -> ok("stdno", c.need("stdno"), "records", mandatory(c, c.stdOrFail(c.need("stdno")))));
        r.g("content_loadby2", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            needRead(c, s);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject cl : clauses(c, s)) all.add(clause(cl));
            JSONObject out = c.page(all, 200);
            out.put("stdno", s.get("no"));
            return out;
        });
        r.g("content_loadby_maxtime", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (int no : c.ints("stdnos")) {
                JSONObject s = c.st.std(no);
                if (s != null) recs.add(ok("stdno", no, "sdcmaxtime", s.getString("edittime").replaceAll("[^0-9]", "")));
            }
            return ok("records", recs);
        });
        r.g("content_preface_loadby", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            List<JSONObject> out = new ArrayList<>();
            List<Integer> inPreface = new ArrayList<>();
            for (JSONObject cl : clauses(c, s)) {
                if (cl.getIntValue("preface") == 1 || inPreface.contains(cl.getIntValue("parentno"))) {
                    inPreface.add(cl.getIntValue("no"));
                    out.add(clause(cl));
                }
            }
            if (out.isEmpty()) throw fail(NO_DATA, "该标准没有前言");
            return ok("stdno", s.get("no"), "records", out);
        });
        r.g("app_content_search", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            needRead(c, s);
            String[] words = c.needS("conditions").toLowerCase().split("\\s+");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cl : clauses(c, s)) {
                if (cl.getIntValue("genre") == 2) continue;
                String text = (cl.getString("chapter") + " " + BrowseCmds.plain(cl.getString("caption"))).toLowerCase();
                for (String w : words) {
                    if (text.contains(w)) {
                        out.add(clause(cl));
                        break;
                    }
                }
            }
            return ok("stdno", s.get("no"), "records", out);
        });
        r.g("onym_alload", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            needRead(c, s);
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject o : c.st.where("onyms", "stdno", s.get("no"))) {
                JSONObject t = ok("stdid", s.getString("stdid"), "stdcaption", s.getString("caption"));
                t.putAll(o);
                recs.add(t);
            }
            return ok("stdno", s.get("no"), "stdid", s.getString("stdid"), "stdcaption", s.getString("caption"), "records", recs);
        });
        r.g("topical_docpicture", c -> {
            JSONObject s = c.stdOrFail(c.need("no"));
            needRead(c, s);
            if (s.getIntValue("pages") < 1) throw fail(NO_DATA, "该标准没有页面图像");
            long expiry = System.currentTimeMillis() / 1000 + 24 * 3600;
            String sig = c.server.signPages(c.userNo(), s.getIntValue("no"), expiry);
            return ok("url", c.server.baseUrl() + "docpage/" + sig + "/page.jpg", "pagecount", s.getIntValue("pages"));
        });
    }

    /** §4: guests get 9988, users without canread 9990. */
    static void needRead(Call c, JSONObject s) {
        c.requireUser();
        if (c.st.canread(c.user, s) != 1) throw fail(NO_PERMISSION, "未购买该标准，无权阅读全文");
    }

    private static List<JSONObject> mandatory(Call c, JSONObject s) {
        c.requireUser();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject cl : clauses(c, s)) if (cl.getIntValue("mandatory") == 1) out.add(clause(cl));
        return out;
    }

    static List<JSONObject> clauses(Call c, JSONObject s) {
        List<JSONObject> l = c.st.where("clauses", "stdno", s.get("no"));
        l.sort((a, b) -> a.getIntValue("sortby") - b.getIntValue("sortby"));
        return l;
    }

    /** The §5 Clause record. */
    static JSONObject clause(JSONObject cl) {
        return ok("no", cl.get("no"), "parentno", cl.get("parentno"), "sortby", cl.get("sortby"), "chapter", cl.getString("chapter"),
                "caption", cl.getString("caption"), "genre", cl.get("genre"), "iscatalog", cl.get("iscatalog"), "explain",
                cl.get("explain"), "mandatory", cl.get("mandatory"), "failing", cl.getString("failing"), "stdid",
                cl.getString("stdid"), "stdno", cl.get("stdno"));
    }
}
