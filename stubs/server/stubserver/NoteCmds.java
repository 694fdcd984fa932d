// Stand-in for the app's backend, which can't be had here: annotation ("postil") threads with
// replies, and per-user labels on standards (spec §7.6 and §7.7) of the replacement server.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Call.ERR;
import static stubserver.Call.NO_PERMISSION;
import static stubserver.Call.fail;
import static stubserver.Call.ok;
import static stubserver.Store.row;

final class NoteCmds {
    static void register(ReplacementServer.Registry r) {
        // ------------------------------------------------------------ postils
        r.u("title_append", c -> {
            JSONObject s = c.stdOrFail(c.need("stdno"));
            int sdcno = c.i("sdcno", 0), type = c.i("type", 1);
            if (sdcno != 0 && c.st.one("clauses", "no", sdcno, "stdno", s.get("no")) == null) throw fail(ERR, "条款不存在");
            if (type < 1 || type > 4) throw fail(ERR, "批注类型不正确");
            String content = c.needS("content"), keyword = c.s("keyword");
            JSONObject dup = c.st.one("postils", "userno", c.userNo(), "stdno", s.get("no"), "sdcno", sdcno, "type", type,
                    "content", content, "keyword", keyword);
            if (dup != null) return ok("no", dup.get("no"));
            JSONObject p = c.st.insert("postils", row("userno", c.userNo(), "stdno", s.get("no"), "sdcno", sdcno,
                    "kind", c.i("kind", 1) == 0 ? 0 : 1, "type", type, "content", content, "keyword", keyword, "isrep", c.i("isrep", 2),
                    "state", 0, "state2", 0, "version", 1, "oprtime", Store.now()));
            return ok("no", p.get("no"));
        });
        r.g("postil_keyword", c -> {
            List<JSONObject> recs = new ArrayList<>();
            if (c.user == null) return ok("records", recs);
            int stdno = c.need("no");
            for (JSONObject p : visible(c)) if (p.getIntValue("stdno") == stdno) recs.add(postil(c, p));
            recs.sort((a, b) -> a.getIntValue("sdcno") - b.getIntValue("sdcno"));
            return ok("records", recs);
        });
        r.u("postil_history", c -> {
            int sdcno = c.i("sdcno", 0); // 0: postils on a whole standard (the detail page's "标准批注")
            String keyword = c.s("keyword");
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject p : visible(c)) {
                if (p.getIntValue("sdcno") == sdcno && (keyword.isEmpty() || keyword.equals(p.getString("keyword")))) recs.add(postil(c, p));
            }
            return c.page(recs, 10000);
        });
        r.u("postil_topical", c -> {
            Set<Integer> nos = new LinkedHashSet<>();
            for (JSONObject p : c.st.where("postils", "userno", c.userNo())) nos.add(p.getIntValue("stdno"));
            List<JSONObject> out = new ArrayList<>();
            for (int no : nos) if (Call.matches(c.st.std(no), c.s("conditions2"))) out.add(c.st.std(no));
            return c.stdList(out);
        });
        r.u("postil_keyword2", c -> {
            Map<Integer, List<JSONObject>> byStd = new LinkedHashMap<>();
            List<JSONObject> mine = c.st.where("postils", "userno", c.userNo());
            mine.sort((a, b) -> b.getString("oprtime").compareTo(a.getString("oprtime")));
            for (JSONObject p : mine) {
                if (!byStd.containsKey(p.getIntValue("stdno"))) byStd.put(p.getIntValue("stdno"), new ArrayList<JSONObject>());
                byStd.get(p.getIntValue("stdno")).add(postil(c, p));
            }
            List<JSONObject> groups = new ArrayList<>();
            for (Map.Entry<Integer, List<JSONObject>> e : byStd.entrySet()) {
                JSONObject s = c.st.std(e.getKey());
                groups.add(ok("stdno", e.getKey(), "stdid", s.getString("stdid"), "stdcaption", s.getString("caption"),
                        "state", s.getIntValue("state"), "publishdate", s.getString("publishdate"), "performdate",
                        s.getString("performdate"), "expireddate", s.getString("expireddate"), "details", e.getValue()));
            }
            return c.page(groups, 5);
        });
        r.u("title_reply_detail", c -> {
            JSONObject p = thread(c, c.need("tilno"));
            JSONObject s = c.st.std(p.getIntValue("stdno"));
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject rep : c.st.where("replies", "tilno", p.get("no"))) {
                if (p.getIntValue("userno") == c.userNo()) rep.put("read", 1);
                JSONObject u = c.st.user(rep.getIntValue("userno"));
                recs.add(ok("no", rep.get("no"), "relcontent", rep.getString("relcontent"), "reltype", rep.getIntValue("reltype"),
                        "isred", rep.getIntValue("read"), "addtime", rep.getString("addtime"), "oprtime", rep.getString("addtime"),
                        "repcount", 0, "tugno", rep.getIntValue("tugno"), "tugname", "", "psnno", rep.getIntValue("userno"),
                        "psnuid", u == null ? "" : u.getString("uid"), "fullname", u == null ? "" : u.getString("fullname"),
                        "psngroup", u == null ? 0 : u.getIntValue("kind")));
            }
            return ok("tilno", p.get("no"), "stdno", s.get("no"), "stdcaption", s.getString("caption"), "stdid", s.getString("stdid"),
                    "publishdate", s.getString("publishdate"), "performdate", s.getString("performdate"), "expireddate",
                    s.getString("expireddate"), "tilcontent", p.getString("content"), "keyword", p.getString("keyword"),
                    "state2", p.getIntValue("state2"), "type", p.getIntValue("type"), "reltype", 0, "istug", 0, "records", recs);
        });
        r.u("title_reply", c -> {
            JSONObject p = thread(c, c.need("tilno"));
            if (c.i("reltype", 0) != 0) throw fail(NO_PERMISSION, "只有审核专家可以认可或判定误报");
            c.st.insert("replies", row("tilno", p.get("no"), "userno", c.userNo(), "relcontent", c.needS("content"), "reltype", 0,
                    "tugno", -1, "addtime", Store.now(), "read", p.getIntValue("userno") == c.userNo() ? 1 : 0));
            return ok();
        });
        r.u("title_unreadcount", c -> {
            int n = 0;
            for (JSONObject p : c.st.where("postils", "userno", c.userNo())) n += unread(c, p);
            return ok("count", n);
        });

        // ------------------------------------------------------------ labels
        r.u("label_loadby", c -> {
            int stdno = c.need("stdno");
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject l : labels(c)) if (l.getJSONArray("stds").contains(stdno)) recs.add(label(l));
            return ok("records", recs);
        });
        r.u("label_alload2", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject l : labels(c)) if (l.getString("label").contains(c.s("conditions"))) recs.add(label(l));
            return ok("records", recs);
        });
        r.u("label_nominate2", c -> {
            JSONObject s = c.stdOrFail(c.need("no"));
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject l : c.st.t("labels")) {
                if (l.getIntValue("userno") != c.userNo() && l.getJSONArray("stds").contains(s.get("no"))) names.add(l.getString("label"));
            }
            for (JSONObject l : labels(c)) if (!l.getJSONArray("stds").contains(s.get("no"))) names.add(l.getString("label"));
            for (Object n : s.getJSONArray("nodes")) {
                JSONObject node = c.st.node(((Number) n).intValue());
                if (node != null && node.getIntValue("nodtype") == 2) names.add(node.getString("caption"));
            }
            names.add(s.getString("belong"));
            List<String> out = new ArrayList<>();
            for (String n : names) if (!n.isEmpty() && n.contains(c.s("conditions")) && units(n) <= 12 && out.size() < 10) out.add(n);
            return ok("labels", out);
        });
        r.u("label_append2", c -> {
            int stdno = c.i("stdno", 0);
            if (stdno != 0) c.stdOrFail(stdno);
            int breed = c.i("breed", 1);
            List<String> names = new ArrayList<>();
            for (String n : c.needS("label").split("[,，]")) {
                n = n.trim();
                if (n.isEmpty()) continue;
                if (units(n) > 12) throw fail(ERR, "标签过长: " + n);
                names.add(n);
            }
            if (names.isEmpty()) throw fail(ERR, "标签不能为空");
            for (String n : names) {
                JSONObject l = c.st.one("labels", "userno", c.userNo(), "label", n);
                if (l == null) {
                    l = c.st.insert("labels", row("userno", c.userNo(), "label", n, "labeldesc", c.s("labeldesc"),
                            "breed", breed >= 1 && breed <= 6 ? breed : 1, "stds", new JSONArray()));
                }
                if (stdno != 0 && !l.getJSONArray("stds").contains(stdno)) l.getJSONArray("stds").add(stdno);
            }
            return ok();
        });
        r.u("label_change2", c -> {
            JSONObject l = c.st.one("labels", "userno", c.userNo(), "label", c.needS("labelold"));
            if (l == null) throw fail(ERR, "标签不存在");
            String name = c.needS("labelnew");
            JSONObject other = c.st.one("labels", "userno", c.userNo(), "label", name);
            if (other != null && other != l) throw fail(ERR, "标签已存在");
            if (units(name) > 12) throw fail(ERR, "标签过长");
            l.put("label", name);
            if (c.has("labeldescnew")) l.put("labeldesc", c.s("labeldescnew"));
            int breed = c.i("breednew", 0);
            if (breed >= 1 && breed <= 6) l.put("breed", breed);
            return ok();
        });
        r.u("label_delete", c -> {
            JSONObject l = c.st.one("labels", "userno", c.userNo(), "label", c.needS("label"));
            if (l == null) throw fail(ERR, "标签不存在");
            int stdno = c.i("stdno", 0);
            if (stdno == 0) c.st.t("labels").remove(l);
            else l.getJSONArray("stds").remove((Object) stdno);
            return ok();
        });
        r.u("label_topical", c -> {
            List<Integer> wanted = c.ints("labels");
            Set<Integer> nos = new LinkedHashSet<>();
            for (JSONObject l : labels(c)) {
                if (wanted.contains(l.getIntValue("no"))) for (Object o : l.getJSONArray("stds")) nos.add(((Number) o).intValue());
            }
            List<JSONObject> out = new ArrayList<>();
            for (int no : nos) if (Call.matches(c.st.std(no), c.s("conditions"))) out.add(c.st.std(no));
            return c.stdList(out);
        });
    }

    // ------------------------------------------------------------ postil helpers

    /** Postils the caller may see: their own and every public (kind 1) one. */
    private static List<JSONObject> visible(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : c.st.t("postils")) {
            if (p.getIntValue("userno") == c.userNo() || p.getIntValue("kind") == 1) out.add(p);
        }
        return out;
    }

    private static JSONObject thread(Call c, int tilno) {
        for (JSONObject p : visible(c)) if (p.getIntValue("no") == tilno) return p;
        throw fail(ERR, "批注不存在");
    }

    private static int unread(Call c, JSONObject p) {
        int n = 0;
        for (JSONObject rep : c.st.where("replies", "tilno", p.get("no"))) {
            if (rep.getIntValue("read") == 0 && rep.getIntValue("userno") != p.getIntValue("userno")) n++;
        }
        return n;
    }

    /** The §5 Postil record. */
    private static JSONObject postil(Call c, JSONObject p) {
        JSONObject s = c.st.std(p.getIntValue("stdno"));
        JSONObject u = c.st.user(p.getIntValue("userno"));
        List<JSONObject> reps = c.st.where("replies", "tilno", p.get("no"));
        boolean own = p.getIntValue("userno") == c.userNo();
        return ok("no", p.get("no"), "tilno", p.get("no"), "stdno", p.get("stdno"), "sdcno", p.get("sdcno"), "kind", p.get("kind"),
                "state", p.getIntValue("state"), "version", p.getIntValue("version"), "type", p.get("type"), "isrep", p.getIntValue("isrep"),
                "content", p.getString("content"), "state2", p.getIntValue("state2"), "keyword", p.getString("keyword"),
                "oprtime", p.getString("oprtime"), "stdid", s.getString("stdid"), "stdcaption", s.getString("caption"),
                "fullname", u == null ? "" : u.getString("fullname"), "psnno", p.get("userno"), "psnuid", u == null ? "" : u.getString("uid"),
                "canrep", own || p.getIntValue("kind") == 1 ? 1 : 0, "repcount", reps.size(),
                "reptime", reps.isEmpty() ? "" : reps.get(reps.size() - 1).getString("addtime"), "unreadcount", own ? unread(c, p) : 0);
    }

    // ------------------------------------------------------------ label helpers

    private static List<JSONObject> labels(Call c) {
        return c.st.where("labels", "userno", c.userNo());
    }

    private static JSONObject label(JSONObject l) {
        return ok("no", l.get("no"), "breed", l.getIntValue("breed"), "label", l.getString("label"), "labeldesc",
                l.getString("labeldesc") == null ? "" : l.getString("labeldesc"), "count", l.getJSONArray("stds").size());
    }

    /** Label length in "units": a CJK (non-ASCII) character counts 2, others 1. */
    private static int units(String s) {
        int n = 0;
        for (char ch : s.toCharArray()) n += ch < 128 ? 1 : 2;
        return n;
    }
}
