// Stand-in for the app's backend, which can't be had here: browsing and search commands of the
// replacement server (spec §7.3 and §7.4): node trees, function pages, trades and focus lists,
// news, company catalogs, standard detail and every standard list/search, each computed from the
// store with canread per caller.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Call.ERR;
import static stubserver.Call.NO_PERMISSION;
import static stubserver.Call.fail;
import static stubserver.Call.matches;
import static stubserver.Call.ok;
import static stubserver.Store.row;

final class BrowseCmds {
    static final int HOME_ROOT = 331506;

    static void register(ReplacementServer.Registry r) {
        r.g("node_loadby", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject n : nodes(c.st, c.i("parentno", 0), c.i("keep", 1) == 1)) {
                recs.add(ok("no", n.get("no"), "parentno", n.get("parentno"), "caption", n.getString("caption"),
                        "sortby", n.getIntValue("sortby"), "nodtype", n.getIntValue("nodtype")));
            }
            return ok("records", recs);
        });
        r.g("tzsb_node_loadby", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject n : nodes(c.st, c.i("parentno", 0), false)) {
                recs.add(ok("no", n.get("no"), "parentno", n.get("parentno"), "caption", n.getString("caption"),
                        "sortby", n.getIntValue("sortby"), "nodno", str(n.getString("nodno")), "nwstype", str(n.getString("nwstype"))));
            }
            return ok("records", recs);
        });
        r.g("tzsb_topical_search", BrowseCmds::functionSearch);
        r.u("catalog_loadby", c -> {
            int csmno = member(c, c.i("csmno", 0));
            List<JSONObject> recs = new ArrayList<>();
            String caption = c.s("caption");
            for (JSONObject n : catalog(c.st, csmno, c.i("parentno", 0), c.i("keep", 0) == 1)) {
                if (!caption.isEmpty() && !n.getString("caption").contains(caption)) continue;
                recs.add(ok("no", n.get("no"), "csmno", csmno, "nodno", n.getIntValue("nodno"), "nodconditions",
                        str(n.getString("nodconditions")), "parentno", n.get("parentno"), "caption", n.getString("caption"),
                        "sortby", n.getIntValue("sortby")));
            }
            return ok("records", recs);
        });

        // ------------------------------------------------------------ trades (the home industry nodes) and focus
        r.g("trade", c -> ok("records", industries(c, c.st.children(HOME_ROOT))));
        r.g("trade_focuslist", c -> ok("records", industries(c, c.user == null ? new ArrayList<JSONObject>() : focused(c))));
        r.g("trade_focuslist2", c -> {
            List<JSONObject> f = c.user == null ? new ArrayList<JSONObject>() : focused(c);
            return ok("records", industries(c, f.isEmpty() ? c.st.children(HOME_ROOT) : f));
        });
        r.u("trade_nofocuslist", c -> {
            List<JSONObject> rest = new ArrayList<>();
            List<JSONObject> f = focused(c);
            for (JSONObject n : c.st.children(HOME_ROOT)) {
                if (!f.contains(n) && n.getString("caption").contains(c.s("conditions"))) rest.add(n);
            }
            return ok("records", industries(c, rest));
        });
        r.u("trade_focus", c -> {
            setFocus(c, trades(c, c.ints("trdnos")));
            return ok();
        });
        r.u("trade_focus2", c -> {
            List<Integer> now = focusNos(c);
            for (int no : trades(c, c.ints("trdnos"))) if (!now.contains(no)) now.add(no);
            setFocus(c, now);
            return ok();
        });
        r.u("trade_nofocus", c -> {
            List<Integer> now = focusNos(c);
            if (!now.remove((Integer) c.need("trdno"))) throw fail(ERR, "未关注该行业");
            setFocus(c, now);
            return ok();
        });

        // ------------------------------------------------------------ news
        r.g("news_loadby", c -> {
            List<Integer> trd = c.ints("trdnos");
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject n : news(c.st)) {
                if (trd.isEmpty() || trd.contains(n.getIntValue("trdno"))) {
                    recs.add(ok("no", n.get("no"), "caption", n.getString("caption"), "issuedate", n.getString("issuedate"),
                            "content", n.getString("content")));
                }
            }
            return c.page(recs, 15);
        });
        r.g("news_detail", c -> {
            JSONObject n = c.st.one("news", "no", c.i("no", c.i("stdno", 0)));
            if (n == null) throw fail(ERR, "资讯不存在");
            JSONObject trade = c.st.node(n.getIntValue("trdno"));
            List<JSONObject> recs = new ArrayList<>();
            recs.add(ok("no", n.get("no"), "trdno", n.getIntValue("trdno"), "trdcaption", trade == null ? "" : trade.getString("caption"),
                    "caption", n.getString("caption"), "content", n.getString("content"), "time", n.getString("issuedate"),
                    "expiretime", str(n.getString("expiretime"))));
            return ok("records", recs);
        });

        // ------------------------------------------------------------ standard detail and lists
        r.g("app_topical_detail", c -> {
            JSONObject s = c.stdOrFail(c.need("no"));
            s.put("views", s.getIntValue("views") + 1);
            return c.stdJson(s);
        });
        r.g("topical_search4", c -> c.stdList(select(c, s -> under(c, s, c.i("nodno", 0)) && matches(s, c.s("conditions"))
                && filters(c, s)), "nodno", "conditions"));
        r.g("topical_search5", c -> {
            List<Integer> nodno1 = c.ints("nodno1");
            String key = c.s("conditions");
            return c.stdList(select(c, s -> under(c, s, c.i("nodno", 0)) && (nodno1.isEmpty() || inAny(c.st, s, nodno1))
                    && (key.isEmpty() || key.equals("(全部)") || s.getString("stdid").split(" ")[0].equalsIgnoreCase(key)) && matches(s, c.s("conditions2"))),
                    "nodno", "conditions", "conditions2");
        });
        r.g("app_topical_search2", c -> c.stdList(advanced(c, true)));
        r.g("app_crw_topical_search", c -> c.stdList(advanced(c, false)));
        r.g("topical_search", c -> c.stdList(select(c, s -> under(c, s, c.i("nodno", 0))
                && (c.i("stdstate", 0) == 0 || s.getIntValue("state") == c.i("stdstate", 0))
                && contains(s, "publishedword", c.s("publishedword")) && contains(s, "publisher", c.s("publisher"))
                && contains(s, "writedept", c.s("writedept")) && contains(s, "chiefdept", c.s("permitdept"))
                && matches(s, c.s("conditions")) && matches(s, c.s("conditions2")) && filters(c, s))));
        r.g("app_fulltext_search", c -> {
            String text = c.needS("conditions");
            return c.stdList(select(c, s -> clauseContains(c.st, s, text) && matches(s, c.s("conditions2"))));
        });
        r.g("app_topical_bytrade", c -> c.stdList(select(c, s -> under(c, s, c.i("trdno", 0)))));
        r.g("app_topical_samelevel", c -> {
            Set<Object> mine = new HashSet<>();
            for (Object n : c.stdOrFail(c.need("stdno")).getJSONArray("nodes")) {
                JSONObject node = c.st.node(((Number) n).intValue());
                if (node != null && node.getIntValue("nodtype") == c.i("nodtype", 0)) mine.add(n);
            }
            return c.stdList(select(c, s -> !Collections.disjoint(s.getJSONArray("nodes"), mine) && matches(s, c.s("conditions"))));
        });
        r.g("app_stdreplace_loadby", c -> {
            JSONObject std = c.stdOrFail(c.need("no"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rel : c.relations(std)) {
                JSONObject s = c.st.std(rel.getIntValue("no"));
                if (matches(s, c.s("conditions"))) out.add(s);
            }
            return c.stdList(out);
        });
        r.g("mandatory_topical", c -> c.stdList(select(c, s -> under(c, s, c.i("nodno", 0)) && matches(s, c.s("conditions"))
                && !c.st.where("clauses", "stdno", s.get("no"), "mandatory", 1).isEmpty()), "nodno", "conditions"));

        // ------------------------------------------------------------ libraries: bought and company-owned
        r.u("topical_purchased", c -> {
            Set<Integer> nos = new LinkedHashSet<>();
            for (JSONObject e : c.st.where("entitlements", "userno", c.userNo())) nos.add(e.getIntValue("stdno"));
            for (int csmno : c.st.csmnos(c.user)) nos.addAll(companyStds(c.st, csmno));
            return c.stdList(filter(c, nos, c.s("conditions")));
        });
        r.u("app_csmpurchased", c -> c.stdList(filter(c, companyStds(c.st, member(c, c.i("csmno", 0))), c.s("conditions"))));
        r.u("topical_loadby2", c -> {
            int csmno = member(c, c.i("csmno", 0));
            int ctgno = c.i("ctgno", 0);
            Set<Integer> owned = companyStds(c.st, csmno);
            Set<Integer> nos = new LinkedHashSet<>();
            JSONObject ctg = c.st.one("catalogs", "no", ctgno, "csmno", csmno);
            List<Integer> industryNodes = new ArrayList<>();
            if (ctg != null) {
                List<JSONObject> sub = catalog(c.st, csmno, ctgno, false);
                sub.add(ctg);
                for (JSONObject n : sub) {
                    JSONArray filed = n.getJSONArray("stds");
                    if (filed != null) for (Object o : filed) nos.add(((Number) o).intValue());
                    if (n.getIntValue("nodno") > 0) industryNodes.add(n.getIntValue("nodno"));
                }
            } else if (ctgno > 0) {
                industryNodes.add(ctgno);
            }
            for (int no : owned) if (inAny(c.st, c.st.std(no), industryNodes)) nos.add(no);
            return c.stdList(filter(c, nos, c.s("conditions")));
        });
        r.u("topical_linkby", c -> {
            int csmno = member(c, c.i("csmno", 0));
            int nodno = c.i("nodno", 0);
            Set<Integer> nos = new LinkedHashSet<>();
            for (int no : companyStds(c.st, csmno)) if (nodno == 0 || Call.inAnyNode(c.st, c.st.std(no), nodno)) nos.add(no);
            return c.stdList(filter(c, nos, c.s("conditions")));
        });
    }

    /** The standards that pass the test. */
    static List<JSONObject> select(Call c, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : c.st.standards()) if (test.test(s)) out.add(s);
        return out;
    }

    /** True when nodno is 0 (any) or the standard is filed under the nodno subtree. */
    static boolean under(Call c, JSONObject s, int nodno) {
        return nodno <= 0 || Call.inAnyNode(c.st, s, nodno);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    /** The §5 Industry record of a node (url = absolute icon URL). */
    static JSONObject industry(Call c, JSONObject n) {
        return ok("no", n.get("no"), "parentno", n.get("parentno"), "sortby", n.getIntValue("sortby"), "caption",
                n.getString("caption"), "url", n.getIntValue("icon") == 1 ? c.server.baseUrl() + "static/icon/" + n.get("no") + ".png" : "");
    }

    private static List<JSONObject> industries(Call c, List<JSONObject> nodes) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : nodes) out.add(industry(c, n));
        return out;
    }

    /** keep 1: direct children; keep 0: the whole subtree, flattened parents before children. */
    static List<JSONObject> nodes(Store st, int parentno, boolean direct) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : st.children(parentno)) {
            out.add(n);
            if (!direct) out.addAll(nodes(st, n.getIntValue("no"), false));
        }
        return out;
    }

    private static List<JSONObject> catalog(Store st, int csmno, int parentno, boolean direct) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> kids = st.where("catalogs", "csmno", csmno, "parentno", parentno);
        kids.sort((a, b) -> a.getIntValue("sortby") - b.getIntValue("sortby"));
        for (JSONObject n : kids) {
            out.add(n);
            if (!direct) out.addAll(catalog(st, csmno, n.getIntValue("no"), false));
        }
        return out;
    }

    /** The caller must belong to company csmno (else 9990); returns csmno. */
    static int member(Call c, int csmno) {
        if (!c.st.csmnos(c.user).contains(csmno)) throw fail(NO_PERMISSION, "无权访问该单位的资料");
        return csmno;
    }

    static Set<Integer> companyStds(Store st, int csmno) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JSONObject e : st.where("entitlements", "csmno", csmno)) out.add(e.getIntValue("stdno"));
        return out;
    }

    private static List<JSONObject> filter(Call c, Set<Integer> nos, String words) {
        List<JSONObject> out = new ArrayList<>();
        for (int no : nos) {
            JSONObject s = c.st.std(no);
            if (s != null && matches(s, words)) out.add(s);
        }
        return out;
    }

    static boolean inAny(Store st, JSONObject s, List<Integer> roots) {
        for (int root : roots) if (Call.inAnyNode(st, s, root)) return true;
        return false;
    }

    // ------------------------------------------------------------ focus

    private static List<Integer> focusNos(Call c) {
        JSONObject f = c.st.one("focus", "userno", c.userNo());
        List<Integer> out = new ArrayList<>();
        if (f != null) for (Object o : f.getJSONArray("trdnos")) out.add(((Number) o).intValue());
        return out;
    }

    private static List<JSONObject> focused(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (int no : focusNos(c)) out.add(c.st.node(no));
        return out;
    }

    private static List<Integer> trades(Call c, List<Integer> nos) {
        for (int no : nos) {
            JSONObject n = c.st.node(no);
            if (n == null || n.getIntValue("parentno") != HOME_ROOT) throw fail(ERR, "行业不存在: " + no);
        }
        return new ArrayList<>(new LinkedHashSet<>(nos));
    }

    private static void setFocus(Call c, List<Integer> nos) {
        JSONObject f = c.st.one("focus", "userno", c.userNo());
        if (f == null) f = c.st.insert("focus", row("userno", c.userNo()));
        f.put("trdnos", new JSONArray(new ArrayList<Object>(nos)));
    }

    // ------------------------------------------------------------ news and function pages

    static List<JSONObject> news(Store st) {
        List<JSONObject> out = new ArrayList<>(st.t("news"));
        out.sort((a, b) -> b.getString("issuedate").compareTo(a.getString("issuedate")));
        return out;
    }

    /** tzsb_topical_search: standards (nwstype 0/1) or news (nwstype 2, stdkind 9) attached to the listed nodes. */
    private static JSONObject functionSearch(Call c) {
        List<Integer> nodes = c.ints("nodnos");
        List<String> types = Arrays.asList(c.s("nwstypes").split(","));
        int stdkind = c.i("stdkind", 0);
        String words = c.s("conditions");
        Set<Integer> newsNodes = new LinkedHashSet<>(), stdNodes = new LinkedHashSet<>();
        for (int i = 0; i < nodes.size(); i++) {
            String type = types.get(Math.min(i, types.size() - 1)).trim();
            if (stdkind == 9 || "2".equals(type)) newsNodes.add(nodes.get(i));
            else stdNodes.add(nodes.get(i));
        }
        List<JSONObject> out = new ArrayList<>();
        if (stdkind != 9) {
            for (JSONObject s : c.st.standards()) {
                if (stdkind != 0 && s.getIntValue("stdkind") != stdkind) continue;
                if (!nodes.isEmpty() && !inAny(c.st, s, new ArrayList<>(stdNodes))) continue;
                if (matches(s, words)) out.add(s);
            }
        }
        if (stdkind == 9 || !newsNodes.isEmpty()) {
            for (JSONObject n : news(c.st)) {
                boolean attached = newsNodes.isEmpty() && nodes.isEmpty();
                for (Object o : n.getJSONArray("nodes")) attached |= newsNodes.contains(((Number) o).intValue());
                if (attached && n.getString("caption").toLowerCase().contains(words.toLowerCase())) out.add(newsRow(n));
            }
        }
        return c.stdList(out, "nodnos", "nwstypes");
    }

    /** A news item shaped as a Std list row (isnew 1; a tap opens news_detail with no). */
    private static JSONObject newsRow(JSONObject n) {
        JSONObject r = ok("no", n.get("no"), "stdno", n.get("no"), "isnew", 1, "caption", n.getString("caption"), "stdid", "",
                "foreigncaption", "", "publishdate", n.getString("issuedate"), "performdate", n.getString("issuedate"),
                "expireddate", str(n.getString("expiretime")), "state", 0, "format", 0, "canread", 0, "views", 0);
        for (String k : new String[]{"chiefdept", "chiefunit", "chiefunitkey", "draftdept", "draftdeptkey", "belong",
                "publishedword", "publisher", "writedept", "summary", "editTime", "rplstdid", "labels"}) r.put(k, "");
        r.put("rpls", new JSONArray());
        return r;
    }

    // ------------------------------------------------------------ advanced search

    /** app_topical_search2 (library = standards with content) and app_crw_topical_search (whole catalogue). */
    private static List<JSONObject> advanced(Call c, boolean libraryOnly) {
        int nodno = c.i("nodno", 0);
        boolean any = c.i("andor", 1) == 2;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : c.st.standards()) {
            if (libraryOnly && s.getIntValue("hascontent") != 1 && s.getIntValue("format") != 2) continue;
            if (nodno > 0 && !Call.inAnyNode(c.st, s, nodno)) continue;
            if (!contains(s, "stdid", c.s("stdid")) || !contains(s, "publishedword", c.s("noticeid"))) continue;
            if (!words(s.getString("caption") + " " + s.getString("foreigncaption"), c.s("stdcaption"), any)) continue;
            if (!words(s.getString("stdid") + " " + s.getString("caption") + " " + s.getString("foreigncaption"), c.s("stdcaption2"), false)) continue;
            if (!c.s("sdccaption").isEmpty() && !clauseContains(c.st, s, c.s("sdccaption"))) continue;
            if (filters(c, s)) out.add(s);
        }
        return out;
    }

    /** The shared filters: stdstates ("6,7,8") and the three yyyy-MM-dd date ranges. */
    private static boolean filters(Call c, JSONObject s) {
        List<Integer> states = c.ints("stdstates");
        if (!states.isEmpty() && !states.contains(s.getIntValue("state"))) return false;
        for (String d : new String[]{"publishdate", "performdate", "expireddate"}) {
            String v = s.getString(d), from = c.s(d + "start"), to = c.s(d + "end");
            if (!from.isEmpty() && (v.isEmpty() || v.compareTo(from) < 0)) return false;
            if (!to.isEmpty() && (v.isEmpty() || v.compareTo(to) > 0)) return false;
        }
        return true;
    }

    private static boolean contains(JSONObject s, String field, String part) {
        return part.isEmpty() || str(s.getString(field)).toLowerCase().contains(part.toLowerCase());
    }

    /** Space-separated words: all must occur (any = false) or at least one (any = true). */
    private static boolean words(String hay, String words, boolean any) {
        if (words.trim().isEmpty()) return true;
        hay = hay.toLowerCase();
        for (String w : words.trim().toLowerCase().split("\\s+")) {
            if (hay.contains(w) == any) return any;
        }
        return !any;
    }

    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "");
    }

    static boolean clauseContains(Store st, JSONObject s, String text) {
        for (JSONObject cl : st.where("clauses", "stdno", s.get("no"))) {
            if (cl.getIntValue("genre") != 2 && plain(cl.getString("caption")).toLowerCase().contains(text.toLowerCase())) return true;
        }
        return false;
    }
}
