// Stand-in for the app's backend, which can't be had here: one JSON command call of the
// replacement server, i.e. the parsed request body, the caller's session and the helpers the
// command groups share (field access, failures, paging, Std records).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Call {
    /** A failed command: answered as {err, error} only. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int err;

        Fail(int err, String error) {
            super(error);
            this.err = err;
        }
    }

    static final int ERR = 1, NO_PERMISSION = 9990, NO_DATA = 9994, GUEST = 9988, RELOGIN = 9979, EXPIRED = 9984;

    final ReplacementServer server;
    final Store st;
    final JSONObject req;
    /** The caller's session row, or null (no or unknown token: served as a guest). */
    final JSONObject session;
    /** The logged-in user (kind >= 1), or null for guests. */
    final JSONObject user;

    Call(ReplacementServer server, Store st, JSONObject req) {
        this.server = server;
        this.st = st;
        this.req = req;
        String token = s("token");
        session = token.isEmpty() ? null : st.one("sessions", "token", token);
        JSONObject u = session == null ? null : st.user(session.getIntValue("userno"));
        user = u != null && u.getIntValue("kind") >= 1 ? u : null;
    }

    /** Enforces §3 for user-only commands: 9979 for an unknown token, 9984 for an expired one, 9988 for guests. */
    void requireUser() {
        if (!s("token").isEmpty() && session == null) throw new Fail(RELOGIN, "登录已失效，请重新登录");
        if (session != null && session.getIntValue("expired") == 1) throw new Fail(EXPIRED, "登录已过期");
        if (user == null) throw new Fail(GUEST, "请先登录");
    }

    static Fail fail(int err, String error) {
        return new Fail(err, error);
    }

    int kind() {
        return user == null ? 0 : user.getIntValue("kind");
    }

    int userNo() {
        return user == null ? 0 : user.getIntValue("no");
    }

    /** Per-caller owner key: the user, or the guest's device (imei) or token. */
    String ownerKey() {
        if (user != null) return "u" + userNo();
        if (session != null) {
            String imei = session.getString("imei");
            return "g" + (imei.isEmpty() ? session.getString("token") : imei);
        }
        return "g" + s("imei");
    }

    // ---------------------------------------------------------------- request fields

    boolean has(String k) {
        return req.containsKey(k) && req.get(k) != null;
    }

    String s(String k) {
        Object v = req.get(k);
        return v == null ? "" : String.valueOf(v).trim();
    }

    int i(String k, int def) {
        Object v = req.get(k);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int need(String k) {
        int v = i(k, 0);
        if (v == 0) throw fail(ERR, "缺少参数 " + k);
        return v;
    }

    String needS(String k) {
        String v = s(k);
        if (v.isEmpty()) throw fail(ERR, "缺少参数 " + k);
        return v;
    }

    /** Integers from a comma list field ("3,7,12"), a number, or a JSON array. */
    List<Integer> ints(String k) {
        List<Integer> out = new ArrayList<>();
        Object v = req.get(k);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) out.add(Integer.parseInt(String.valueOf(o).trim()));
            return out;
        }
        for (String p : s(k).split("[,;\\s]+")) {
            if (!p.isEmpty()) {
                try {
                    out.add(Integer.parseInt(p));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    JSONObject stdOrFail(int no) {
        JSONObject s = st.std(no);
        if (s == null) throw fail(ERR, "标准不存在");
        return s;
    }

    // ---------------------------------------------------------------- replies

    static JSONObject ok(Object... kv) {
        return Store.row(kv);
    }

    /** Copies the listed request keys verbatim into the reply; absent keys stay absent (§6). */
    JSONObject echo(JSONObject out, String... keys) {
        for (String k : keys) if (req.containsKey(k)) out.put(k, req.get(k));
        return out;
    }

    int pagesize(int def) {
        int ps = i("pagesize", def);
        return ps <= 0 ? def : ps;
    }

    /** One page of rows with the §6 counters; pageindex is echoed exactly as requested. */
    JSONObject page(List<JSONObject> rows, int defSize) {
        int ps = pagesize(defSize);
        int pi = i("pageindex", 0);
        int from = Math.max(pi, 0) * ps;
        List<JSONObject> pageRows = from >= rows.size() ? new ArrayList<JSONObject>()
                : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + ps)));
        JSONObject out = ok();
        out.put("pageindex", req.containsKey("pageindex") ? req.get("pageindex") : 0);
        out.put("pagesize", ps);
        out.put("pagecount", Math.max(1, (rows.size() + ps - 1) / ps));
        out.put("rowcount", rows.size());
        out.put("datacount", rows.size());
        out.put("records", pageRows);
        return out;
    }

    // ---------------------------------------------------------------- standards lists (§5 Std, §6 sorting)

    /** Keyword filter: every space-separated word must occur in stdid, caption or foreigncaption. */
    static boolean matches(JSONObject std, String words) {
        if (words == null || words.trim().isEmpty()) return true;
        String hay = (std.getString("stdid") + " " + std.getString("caption") + " " + std.getString("foreigncaption")).toLowerCase();
        for (String w : words.trim().toLowerCase().split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    static boolean inAnyNode(Store st, JSONObject std, int root) {
        JSONArray nodes = std.getJSONArray("nodes");
        if (nodes != null) for (Object n : nodes) if (st.under(((Number) n).intValue(), root)) return true;
        return false;
    }

    void sortStds(List<JSONObject> stds) {
        final int sortby = i("sortby", 2);
        final boolean desc = i("desc", 1) == 1;
        Comparator<JSONObject> cmp;
        switch (sortby) {
            case 1: cmp = Comparator.comparing(s -> s.getString("publishdate")); break;
            case 2: cmp = Comparator.comparing(s -> s.getString("performdate")); break;
            case 3: cmp = Comparator.comparing(s -> s.getString("expireddate")); break;
            case 5: cmp = Comparator.comparing(s -> s.getString("stdid")); break;
            case 6: cmp = Comparator.comparing(s -> s.getString("caption")); break;
            case 8: cmp = Comparator.comparing(s -> s.getIntValue("views")); break;
            default: cmp = Comparator.comparing(s -> s.getIntValue("no"));
        }
        if (desc) cmp = cmp.reversed();
        if (i("formatsort", 0) == 1) {
            Comparator<JSONObject> withContent = Comparator.comparing(s -> {
                int f = s.getIntValue("format");
                return f >= 1 && f <= 3 ? 0 : 1;
            });
            cmp = withContent.thenComparing(cmp);
        }
        stds.sort(cmp);
    }

    /** A Std list reply: sorted, paged, canread per caller, with the §6 echo fields. */
    JSONObject stdList(List<JSONObject> stds, String... extraEcho) {
        sortStds(stds);
        JSONObject out = page(stds, 15);
        List<JSONObject> recs = new ArrayList<>();
        for (Object o : out.getJSONArray("records")) {
            JSONObject s = (JSONObject) o;
            recs.add(s.containsKey("isnew") ? s : stdJson(s));
        }
        out.put("records", recs);
        for (String k : new String[]{"sortby", "desc", "orderby", "trdno"}) out.put(k, i(k, 0));
        return echo(out, extraEcho);
    }

    /** The §5 Std record of a standard, with canread (and labels) for the caller. */
    JSONObject stdJson(JSONObject s) {
        int no = s.getIntValue("no");
        JSONObject r = ok("no", no, "stdno", no);
        for (String k : new String[]{"stdid", "caption", "foreigncaption", "chiefdept", "chiefunit", "chiefunitkey",
                "draftdept", "draftdeptkey", "belong", "publishedword", "publisher", "writedept", "summary",
                "publishdate", "performdate", "expireddate"}) {
            r.put(k, s.getString(k) == null ? "" : s.getString(k));
        }
        for (String k : new String[]{"state", "status", "format", "integral", "ispreface", "hascontent", "revision", "stdkind"}) {
            r.put(k, s.getIntValue(k));
        }
        r.put("price", s.getDoubleValue("price"));
        r.put("eprice", s.getDoubleValue("eprice"));
        r.put("canbuy", s.getDoubleValue("eprice") > 0 || s.getIntValue("integral") > 0 ? 1 : 0);
        r.put("canread", st.canread(user, s));
        r.put("editTime", s.getString("edittime"));
        r.put("isnew", 0);
        r.put("pagecount", s.getIntValue("pages"));
        List<JSONObject> rpls = relations(s);
        r.put("rpls", rpls);
        r.put("rplstdno", rpls.isEmpty() ? 0 : rpls.get(0).getIntValue("no"));
        r.put("rplstdid", rpls.isEmpty() ? "" : rpls.get(0).getString("stdid"));
        r.put("reltype", rpls.isEmpty() ? 0 : rpls.get(0).getIntValue("reltype"));
        StringBuilder labels = new StringBuilder();
        if (user != null) {
            for (JSONObject l : st.where("labels", "userno", userNo())) {
                if (l.getJSONArray("stds").contains(no)) labels.append(labels.length() > 0 ? "," : "").append(l.getString("label"));
            }
        }
        r.put("labels", labels.toString());
        return r;
    }

    /** Replacement relations of s: reltype 2 = replaced by that newer one, 1 = replaces that older one. */
    List<JSONObject> relations(JSONObject s) {
        int no = s.getIntValue("no");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : st.standards()) {
            JSONArray rep = o.getJSONArray("replaces");
            if (rep != null && rep.contains(no)) out.add(rel(o, 2));
        }
        JSONArray mine = s.getJSONArray("replaces");
        if (mine != null) for (Object o : mine) {
            JSONObject old = st.std(((Number) o).intValue());
            if (old != null) out.add(rel(old, 1));
        }
        return out;
    }

    private static JSONObject rel(JSONObject s, int reltype) {
        return ok("no", s.getIntValue("no"), "stdid", s.getString("stdid"), "caption", s.getString("caption"), "reltype", reltype);
    }
}
