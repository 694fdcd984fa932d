// Stand-in for the app's backend, which can't be had here: account, session and home commands
// of the replacement server (spec §7.1 and §7.2): login/guest tokens, SMS captcha, sign-up,
// passwords, balances, daily sign-in, app info, ads, home industries, messages, coin packages,
// cities, feedback and crash logs.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Call.ERR;
import static stubserver.Call.fail;
import static stubserver.Call.ok;
import static stubserver.Store.row;

final class AccountCmds {
    static void register(ReplacementServer.Registry r) {
        r.g("app_login", AccountCmds::login);
        r.u("app_validlogin", c -> {
            if (!c.st.checkPassword(c.user, c.s("pwd"))) throw fail(ERR, "密码错误");
            return ok("no", c.userNo());
        });
        r.g("mobile_captcha", AccountCmds::captcha);
        r.g("mobile_signup", AccountCmds::signup);
        r.g("mobile_resetpwd", c -> {
            JSONObject u = c.st.findLoginUser("", c.needS("uid"));
            if (u == null) throw fail(ERR, "该手机号未注册");
            String pwd = checkNewPassword(c.s("pwd"));
            useCaptcha(c, u.getString("mobile"), 2);
            c.st.changePassword(u, pwd);
            return ok();
        });
        r.u("mobile_changepwd", c -> {
            if (!c.st.checkPassword(c.user, c.s("pwdold"))) throw fail(ERR, "原密码错误");
            c.st.changePassword(c.user, checkNewPassword(c.s("pwd")));
            return ok();
        });
        r.u("usr_getcoin", c -> ok("coin", c.user.getDoubleValue("coin"), "integral", c.user.getIntValue("integral"),
                "unread", unread(c)));
        r.u("app_usersignin_append", c -> {
            if (c.kind() != 1) throw fail(ERR, "仅个人用户可以签到");
            if (Store.today().equals(c.user.getString("signin"))) throw fail(ERR, "今天已经签到过了");
            int points = c.st.config.getIntValue("signinpoints");
            c.st.post(c.user, 2, points, 3, 0, null, "签到");
            c.user.put("signin", Store.today());
            return ok("no", points);
        });
        r.g("info", c -> {
            JSONObject app = c.st.config.getJSONObject("app");
            return ok("update", app.getIntValue("ver") > c.i("ver", 0) ? 1 : 0, "ver", app.getIntValue("ver"),
                    "description", app.getString("description"), "app", app.getString("app"), "host", app.getString("host"));
        });
        r.g("mobile_errorlog", c -> {
            c.st.insert("errorlogs", row("time", Store.now(), "body", c.req.toJSONString()));
            return ok();
        });
        r.g("app_proposal_append", c -> ok("no", c.st.insert("feedback", row("userno", c.userNo(), "type", c.i("type", 0),
                "content", c.needS("content"), "time", Store.now())).get("no")));
        r.g("app_inquiry_append", c -> ok("no", c.st.insert("inquiries", row("userno", c.userNo(), "owner", c.ownerKey(),
                "stdno", c.stdOrFail(c.need("stdno")).get("no"), "time", Store.now())).get("no")));
        r.g("ads", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject a : c.st.where("ads", "active", 1)) {
                String url = a.getString("url");
                recs.add(ok("no", a.get("no"), "title", a.getString("title"), "src", c.server.baseUrl() + a.getString("src"),
                        "url", url == null || url.isEmpty() ? "" : c.server.rootUrl() + url));
            }
            return ok("records", recs);
        });
        r.g("app_node_pngloadby", AccountCmds::homeIndustries);
        r.g("app_node_click", c -> {
            List<Integer> nos = c.ints("nodnos");
            for (int no : nos) if (c.st.node(no) == null) throw fail(ERR, "节点不存在: " + no);
            JSONObject saved = c.st.one("homenodes", "owner", c.ownerKey());
            if (saved == null) saved = c.st.insert("homenodes", row("owner", c.ownerKey()));
            saved.put("nodnos", nos);
            return ok("no", saved.get("no"));
        });
        r.u("app_message_uncount", c -> ok("count", unread(c)));
        r.u("app_message_loadby", c -> {
            int type = c.i("type", 2);
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject m : messages(c)) {
                if (m.getIntValue("type") != type) continue;
                recs.add(ok("no", m.get("no"), "sendtitle", m.getString("sendtitle"), "content", m.getString("content"),
                        "sendtime", m.getString("sendtime"), "isreaded", isRead(c, m) ? 2 : 1));
            }
            return c.echo(c.page(recs, 15), "reqcode");
        });
        r.u("app_message_detail", c -> {
            int no = c.need("no");
            for (JSONObject m : messages(c)) {
                if (m.getIntValue("no") != no) continue;
                if (!isRead(c, m)) c.st.insert("msgread", row("msgno", no, "userno", c.userNo()));
                List<JSONObject> recs = new ArrayList<>();
                recs.add(ok("no", no, "sendtitle", m.getString("sendtitle"), "content", m.getString("content"),
                        "sendtime", m.getString("sendtime"), "sendername", m.getString("sendername")));
                return ok("records", recs);
            }
            throw fail(ERR, "消息不存在");
        });
        r.g("app_config_coinlist", c -> ok("rate", c.st.config.getDoubleValue("rate"), "records", c.st.t("coinpackages")));
        r.g("app_config_sortlist", c -> ok("records", c.st.t("sortlist")));
        r.g("city_loadby", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject city : c.st.where("cities", "parentno", c.i("parentno", 100000))) {
                recs.add(ok("no", city.get("no"), "parentno", city.get("parentno"), "nodeno", city.get("no"),
                        "caption", city.getString("caption"), "shortname", city.getString("shortname")));
            }
            return ok("records", recs);
        });
    }

    // ---------------------------------------------------------------- login

    private static JSONObject login(Call c) {
        String uid = c.s("uid"), pwd = c.s("pwd"), imei = c.s("imei");
        if (uid.isEmpty() && pwd.isEmpty()) {
            JSONObject session = imei.isEmpty() ? null : c.st.one("sessions", "userno", 0, "imei", imei);
            if (session == null) {
                session = c.st.insert("sessions", row("token", c.st.newToken(), "userno", 0, "imei", imei, "created", Store.now()));
            }
            return ok("token", session.getString("token"), "kind", 0, "no", 0, "uid", "", "fullname", "", "issignined", 0);
        }
        JSONObject u = c.st.findLoginUser(c.s("csmid"), uid);
        if (u == null || !c.st.checkPassword(u, pwd)) throw fail(ERR, "用户名或密码错误");
        String token = c.st.newToken();
        c.st.insert("sessions", row("token", token, "userno", u.get("no"), "imei", imei, "created", Store.now()));
        List<JSONObject> companys = new ArrayList<>();
        for (int csmno : c.st.csmnos(u)) {
            JSONObject co = c.st.company(csmno);
            companys.add(ok("csmno", csmno, "csmcaption", co.getString("csmcaption"), "csmid", co.getString("csmid")));
        }
        JSONObject co = companys.isEmpty() ? null : c.st.company(companys.get(0).getIntValue("csmno"));
        return ok("token", token, "kind", u.getIntValue("kind"), "no", u.getIntValue("no"), "uid", u.getString("uid"),
                "id", u.getString("uid"), "alias", u.getString("fullname"), "fullname", u.getString("fullname"),
                "mobile", u.getString("mobile"), "issignined", Store.today().equals(u.getString("signin")) ? 1 : 0,
                "companys", companys, "csmno", co == null ? 0 : co.getIntValue("csmno"),
                "csmid", co == null ? "" : co.getString("csmid"), "csmuid", co == null ? "" : u.getString("uid"),
                "csmname", co == null ? "" : co.getString("csmname"), "csmalias", co == null ? "" : co.getString("csmalias"));
    }

    // ---------------------------------------------------------------- captcha, sign-up, passwords

    private static JSONObject captcha(Call c) {
        String mobile = c.s("mobile");
        int genre = c.i("genre", 1);
        if (!mobile.matches("1\\d{10}")) throw fail(ERR, "手机号格式不正确");
        boolean known = c.st.findLoginUser("", mobile) != null;
        if (genre == 1 && known) throw fail(ERR, "该手机号已注册");
        if (genre != 1 && !known) throw fail(ERR, "该手机号未注册");
        long now = System.currentTimeMillis();
        for (JSONObject old : c.st.where("captchas", "mobile", mobile, "genre", genre)) {
            if (now - old.getLongValue("created") < c.st.config.getIntValue("captchagap") * 1000L) {
                throw fail(ERR, "验证码已发送，请稍后再试");
            }
        }
        String code = String.format("%06d", c.st.randomInt(1000000));
        c.st.insert("captchas", row("mobile", mobile, "genre", genre, "code", code, "created", now,
                "expires", now + c.st.config.getIntValue("captchattl") * 1000L, "used", 0));
        // The code is only printed to standard output rather than texted to the phone as the app's
        // backend does, so whoever tests sign-up or a password reset reads it from the server
        // console.
        System.out.println("[sms] to " + mobile + ": verification code " + code + " (genre " + genre + ")");
        return ok();
    }

    /** Checks and consumes the newest unexpired captcha of that mobile and genre. */
    private static void useCaptcha(Call c, String mobile, int genre) {
        String code = c.needS("captcha");
        List<JSONObject> l = c.st.where("captchas", "mobile", mobile, "genre", genre, "used", 0);
        JSONObject last = l.isEmpty() ? null : l.get(l.size() - 1);
        if (last == null || last.getLongValue("expires") < System.currentTimeMillis() || !code.equals(last.getString("code"))) {
            throw fail(ERR, "验证码错误或已过期");
        }
        last.put("used", 1);
    }

    private static String checkNewPassword(String pwd) {
        if (pwd.length() < 6) throw fail(ERR, "密码至少6位");
        return pwd;
    }

    private static JSONObject signup(Call c) {
        String mobile = c.s("mobile");
        String uid = c.s("uid").isEmpty() ? mobile : c.s("uid");
        if (!mobile.matches("1\\d{10}") || !uid.equals(mobile)) throw fail(ERR, "手机号格式不正确");
        if (c.st.findLoginUser("", mobile) != null) throw fail(ERR, "该手机号已注册");
        String pwd = checkNewPassword(c.s("pwd"));
        useCaptcha(c, mobile, 1);
        JSONObject u = c.st.insert("users", row("uid", uid, "fullname", mobile, "mobile", mobile, "kind", 1, "coin", 0,
                "integral", 0, "csmnos", new ArrayList<Integer>(), "signin", "", "created", Store.now()));
        c.st.changePassword(u, pwd);
        int gift = c.st.config.getIntValue("signupgift");
        if (gift > 0) {
            c.st.post(u, 1, gift, 3, 0, null, "注册赠送");
            return ok("no", 999999999);
        }
        return ok("no", u.get("no"));
    }

    // ---------------------------------------------------------------- home industries, messages

    private static JSONObject homeIndustries(Call c) {
        List<JSONObject> kids = c.st.children(c.i("parentno", 331506));
        JSONObject saved = c.st.one("homenodes", "owner", c.ownerKey());
        List<JSONObject> ordered = new ArrayList<>();
        if (saved != null) {
            for (Object o : saved.getJSONArray("nodnos")) {
                for (JSONObject k : kids) if (Store.eq(k.get("no"), o) && !ordered.contains(k)) ordered.add(k);
            }
        }
        for (JSONObject k : kids) if (!ordered.contains(k)) ordered.add(k);
        List<JSONObject> recs = new ArrayList<>();
        for (JSONObject n : ordered) recs.add(BrowseCmds.industry(c, n));
        return ok("records", recs);
    }

    /** Messages the user may see: personal, broadcast, or to one of the user's companies; newest first. */
    static List<JSONObject> messages(Call c) {
        List<JSONObject> out = new ArrayList<>();
        List<Integer> csm = c.st.csmnos(c.user);
        for (JSONObject m : c.st.t("messages")) {
            boolean mine = m.containsKey("csmno") ? csm.contains(m.getIntValue("csmno"))
                    : m.getIntValue("userno") == 0 || m.getIntValue("userno") == c.userNo();
            if (mine) out.add(m);
        }
        out.sort((a, b) -> b.getString("sendtime").compareTo(a.getString("sendtime")));
        return out;
    }

    private static boolean isRead(Call c, JSONObject m) {
        return c.st.one("msgread", "msgno", m.get("no"), "userno", c.userNo()) != null;
    }

    static int unread(Call c) {
        int n = 0;
        for (JSONObject m : messages(c)) if (!isRead(c, m)) n++;
        return n;
    }
}
