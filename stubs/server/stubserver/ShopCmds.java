// Stand-in for the app's backend, which can't be had here: cart, addresses, paper and electronic
// orders, coin/points payment, coin recharge, journals and company applications (spec §7.8-7.10)
// of the replacement server. Paying only deducts coins/points atomically (refusing short
// balances) or, for recharge orders, credits coins when the app confirms issuccess 1; an
// entitlement is granted only after a successful deduction.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Call.ERR;
import static stubserver.Call.fail;
import static stubserver.Call.ok;
import static stubserver.Store.row;

final class ShopCmds {
    static void register(ReplacementServer.Registry r) {
        // ------------------------------------------------------------ cart
        r.u("cart_loadby", c -> {
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject it : c.st.where("cart", "userno", c.userNo())) {
                JSONObject s = c.st.std(it.getIntValue("stdno"));
                recs.add(ok("no", it.get("no"), "stdno", s.get("no"), "stdid", s.getString("stdid"), "stdcaption", s.getString("caption"),
                        "material", it.get("material"), "price", price(s, it.getIntValue("material")), "amount", it.get("amount")));
            }
            return ok("records", recs);
        });
        r.u("cart_append", c -> {
            personal(c);
            JSONObject s = c.stdOrFail(c.need("stdno"));
            int material = c.i("material", 2), amount = amount(c);
            if (material != 1 && material != 2) throw fail(ERR, "商品类型不正确");
            if (price(s, material) <= 0) throw fail(ERR, material == 2 ? "该标准纸质版需询价" : "该标准没有电子版");
            if (material == 1 && c.st.canread(c.user, s) == 1) throw fail(ERR, "您已可以阅读该标准");
            JSONObject it = c.st.one("cart", "userno", c.userNo(), "stdno", s.get("no"), "material", material);
            if (it == null) {
                it = c.st.insert("cart", row("userno", c.userNo(), "stdno", s.get("no"), "material", material, "amount", 0, "added", Store.now()));
            }
            it.put("amount", material == 1 ? 1 : Math.min(999, it.getIntValue("amount") + amount));
            return ok("no", it.get("no"));
        });
        r.u("cart_changemore", c -> {
            JSONArray carts = c.req.getJSONArray("carts");
            if (carts != null) for (Object o : carts) {
                JSONObject ch = (JSONObject) o;
                JSONObject it = c.st.one("cart", "no", ch.getIntValue("no"), "userno", c.userNo());
                int amount = ch.getIntValue("amount");
                if (it != null && amount >= 1 && amount <= 999) it.put("amount", it.getIntValue("material") == 1 ? 1 : amount);
            }
            return ok();
        });
        r.u("cart_delete", c -> {
            List<Integer> nos = c.ints("no");
            if (nos.isEmpty()) throw fail(ERR, "缺少参数 no");
            for (int no : nos) c.st.t("cart").remove(c.st.one("cart", "no", no, "userno", c.userNo()));
            return ok("no", nos.get(0));
        });

        // ------------------------------------------------------------ addresses
        r.u("express_loadby", c -> ok("records", addresses(c, false)));
        r.u("express_default", c -> ok("records", addresses(c, true)));
        r.u("express_append", c -> {
            JSONObject a = c.st.insert("addresses", checkedAddress(c, row("userno", c.userNo(), "isdefault", 0)));
            if (c.i("isdefault", 0) == DEFAULT_ADDRESS || c.st.where("addresses", "userno", c.userNo()).size() == 1) setDefault(c, a);
            return ok("no", a.get("no"));
        });
        r.u("express_change", c -> {
            JSONObject a = ownAddress(c);
            a.putAll(checkedAddress(c, a));
            if (c.i("isdefault", 0) == DEFAULT_ADDRESS) setDefault(c, a);
            return ok("no", a.get("no"));
        });
        r.u("express_delete", c -> {
            JSONObject a = ownAddress(c);
            c.st.t("addresses").remove(a);
            List<JSONObject> rest = c.st.where("addresses", "userno", c.userNo());
            if (a.getIntValue("isdefault") == DEFAULT_ADDRESS && !rest.isEmpty()) setDefault(c, rest.get(0));
            return ok("no", a.get("no"));
        });
        r.u("express_setdefault", c -> {
            JSONObject a = ownAddress(c);
            setDefault(c, a);
            return ok("no", a.get("no"));
        });

        // ------------------------------------------------------------ paper (cart) orders
        r.u("topicalorder_append", c -> ok("no", cartOrder(c, "topical").get("no")));
        r.u("order_append", c -> ok("no", cartOrder(c, "legacy").get("no")));
        r.u("topicalorder_detail", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            return orderItem(c, o);
        });
        r.u("topicalorder_payed", c -> payWithBalance(c, ownOrder(c, c.need("no")), c.i("paymold", 0) == 2 ? 2 : 1));
        r.u("topicalorder_cancel", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            if (o.getIntValue("state") != 1 || "application".equals(o.getString("kind"))) throw fail(ERR, "只能取消未付款的订单");
            close(o);
            return ok("no", o.get("no"));
        });
        r.u("topicalorder_loadbydetail", c -> {
            int state = c.i("state", 0), material = c.i("material", 0);
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject o : newestFirst(c.st.where("orders", "userno", c.userNo()))) {
                String kind = o.getString("kind");
                if (!"topical".equals(kind) && !"legacy".equals(kind)) continue;
                if ((state == 0 || o.getIntValue("state") == state) && (material == 0 || o.getIntValue("material") == material)) {
                    recs.add(orderItem(c, o));
                }
            }
            return c.echo(c.page(recs, 10), "reqcode");
        });
        r.u("order_receivedgoods", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            if (o.getIntValue("state") != 5) throw fail(ERR, "订单尚未发货");
            o.put("state", 6);
            o.put("closetime", Store.now());
            return ok("no", o.get("no"));
        });

        // ------------------------------------------------------------ electronic purchase with coins or points
        r.u("topicalorder_append2", c -> {
            personal(c);
            JSONObject s = c.stdOrFail(c.need("stdno"));
            if (c.st.canread(c.user, s) == 1) throw fail(ERR, Store.isFree(s) ? "该标准可免费阅读" : "您已购买该标准");
            JSONObject o = newOrder(c, "topical", 1);
            o.put("paymold", c.i("paymold", 1));
            o.put("remark", c.s("remark"));
            o.getJSONArray("details").add(detail(c, o, s, 1, 1));
            o.put("totalfee", s.getDoubleValue("eprice"));
            return ok("no", o.get("no"));
        });
        r.u("topicalorder_payed2", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            if (o.getIntValue("material") != 1 || !"topical".equals(o.getString("kind"))) throw fail(ERR, "不是电子版阅读订单");
            int paymold = c.i("paymold", o.getIntValue("paymold"));
            if (paymold != 1 && paymold != 2) throw fail(ERR, "支付方式不正确");
            return payWithBalance(c, o, paymold);
        });

        // ------------------------------------------------------------ coin recharge (cash)
        r.u("app_coinorder_append", c -> {
            int paytype = c.i("paytype", 0), amount = c.i("amount", 0);
            if (paytype != 1 && paytype != 2) throw fail(ERR, "支付方式不正确");
            if (amount <= 0 || amount > 100000) throw fail(ERR, "充值数量不正确");
            JSONObject o = newOrder(c, "coin", 0);
            double rmb = round2(amount / c.st.config.getDoubleValue("rate"));
            o.put("paytype", paytype);
            o.put("amount", amount);
            o.put("totalfee", rmb);
            o.put("remark", c.s("remark"));
            o.put("invoice", c.s("invoice"));
            o.put("invoicetype", c.i("invoicetype", 0));
            return ok("no", o.get("no"), "signed", signed(c, o));
        });
        r.u("app_coinorder_payed", c -> confirmRecharge(c, ownOrder(c, c.need("no"))));
        r.u("app_coinjournal_loadby2", c -> {
            int jnltype = c.i("jnltype", 1);
            List<JSONObject> recs = new ArrayList<>();
            List<JSONObject> rows = c.st.where("journals", "userno", c.userNo(), "jnltype", jnltype);
            rows.sort((a, b) -> b.getString("paytime").compareTo(a.getString("paytime")) != 0
                    ? b.getString("paytime").compareTo(a.getString("paytime")) : b.getIntValue("no") - a.getIntValue("no"));
            for (JSONObject j : rows) {
                String paytime = j.getString("paytime");
                recs.add(ok("no", j.get("no"), "ordid", j.getString("ordid"), "ordno", j.getIntValue("ordno"),
                        "ordyear", Integer.parseInt(paytime.substring(0, 4)), "paytime", paytime, "amount", j.getDoubleValue("amount"),
                        "coin", jnltype == 1 ? j.getDoubleValue("balance") : c.user.getDoubleValue("coin"),
                        "integralbalance", jnltype == 2 ? j.getDoubleValue("balance") : c.user.getDoubleValue("integral"),
                        "cointype", jnltype, "ordbreed", j.getIntValue("ordbreed"), "paytype", j.getIntValue("paytype"),
                        "payname", j.getString("payname")));
            }
            return c.page(recs, 15);
        });

        // ------------------------------------------------------------ company applications
        r.u("order_append2", c -> {
            if (c.kind() < 2) throw fail(ERR, "个人用户请直接购买");
            List<Integer> csm = c.st.csmnos(c.user);
            if (csm.isEmpty()) throw fail(ERR, "您不属于任何单位");
            JSONObject s = c.stdOrFail(c.need("stdno"));
            int material = c.i("material", 1), amount = amount(c);
            if (material != 1 && material != 2) throw fail(ERR, "商品类型不正确");
            if (material == 1 && price(s, 1) <= 0 && s.getIntValue("integral") <= 0) throw fail(ERR, "该标准没有电子版");
            if (material == 1 && c.st.canread(c.user, s) == 1) throw fail(ERR, "单位已拥有该标准");
            JSONObject o = newOrder(c, "application", material);
            o.put("state", 8);
            o.put("csmno", csm.get(0));
            o.put("remark", c.s("remark"));
            o.getJSONArray("details").add(detail(c, o, s, material, material == 1 ? 1 : amount));
            o.put("totalfee", round2(price(s, material) * (material == 1 ? 1 : amount)));
            return ok("no", o.get("no"));
        });
        r.u("order_loadbydetail", c -> {
            int state = c.i("state", 0);
            List<JSONObject> recs = new ArrayList<>();
            List<Integer> csm = c.st.csmnos(c.user);
            for (JSONObject o : newestFirst(c.st.where("orders", "kind", "application"))) {
                boolean mine = o.getIntValue("userno") == c.userNo() || (c.kind() == 3 && csm.contains(o.getIntValue("csmno")));
                int st = o.getIntValue("state");
                if (mine && (state == 0 ? st == 8 || st == 9 || st == 13 : st == state)) recs.add(orderItem(c, o));
            }
            return c.echo(c.page(recs, 15), "reqcode");
        });
        r.u("order_cancel", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            int want = "application".equals(o.getString("kind")) ? 8 : 1;
            if (o.getIntValue("state") != want) throw fail(ERR, "该订单不能取消");
            close(o);
            return ok("no", o.get("no"));
        });
        r.u("order_paying", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            if (o.getIntValue("state") != 1) throw fail(ERR, "订单不是待付款状态");
            return ok("no", o.get("no"), "signed", signed(c, o));
        });
        r.u("order_payed", c -> {
            JSONObject o = ownOrder(c, c.need("no"));
            if (!"coin".equals(o.getString("kind"))) throw fail(ERR, "该订单请使用钱币支付");
            return confirmRecharge(c, o);
        });
    }

    // ------------------------------------------------------------ paying

    /** Pays an own unpaid order from the coin (paymold 1) or points (paymold 2) balance, atomically. */
    private static JSONObject payWithBalance(Call c, JSONObject o, int paymold) {
        String kind = o.getString("kind");
        if (!"topical".equals(kind) && !"legacy".equals(kind)) throw fail(ERR, "该订单不能用余额支付");
        if (o.getIntValue("state") != 1) throw fail(ERR, "订单不是待付款状态");
        boolean points = paymold == 2;
        double total = 0;
        boolean paper = false;
        for (Object d : o.getJSONArray("details")) {
            JSONObject det = (JSONObject) d;
            if (det.getIntValue("material") == 2) paper = true;
            if (det.getIntValue("material") == 1 && c.st.canread(c.user, c.st.std(det.getIntValue("stdno"))) == 1) {
                throw fail(ERR, "您已可以阅读 " + det.getString("stdid") + "，无需重复购买");
            }
            total += points ? det.getIntValue("integral") * det.getIntValue("amount") : det.getDoubleValue("price") * det.getIntValue("amount");
        }
        if (points && paper) throw fail(ERR, "纸质版不能用积分支付");
        if (!points) total += o.getDoubleValue("expressfee");
        total = round2(total);
        if (total <= 0) throw fail(ERR, points ? "该标准不支持积分兑换" : "订单金额不正确");
        String what = o.getJSONArray("details").getJSONObject(0).getString("stdid");
        if (!c.st.post(c.user, points ? 2 : 1, -total, 9, paper ? 1 : 2, o, (points ? "兑换" : "购买") + what)) {
            JSONObject out = ok("no", o.get("no"), "issuccess", 2, "coinamount", 0, "ordtime", o.getString("ordtime"));
            out.put("error", points ? "积分不足" : "钱币余额不足");
            return out;
        }
        o.put("paymold", paymold);
        o.put("paytype", 9);
        o.put("paytime", Store.now());
        o.put("state", paper ? 4 : 6);
        for (Object d : o.getJSONArray("details")) {
            JSONObject det = (JSONObject) d;
            det.put("paytype", points ? 8 : 9);
            if (det.getIntValue("material") == 1 && c.st.one("entitlements", "stdno", det.get("stdno"), "userno", c.userNo()) == null) {
                c.st.insert("entitlements", row("stdno", det.get("stdno"), "userno", c.userNo(), "ordno", o.get("no"), "granted", Store.now()));
            }
        }
        return ok("no", o.get("no"), "issuccess", 1, "coinamount", total, "ordtime", o.getString("ordtime"));
    }

    /** Cash recharge confirmation: credits the order's coins once, only when the app reports issuccess 1. */
    private static JSONObject confirmRecharge(Call c, JSONObject o) {
        if (!"coin".equals(o.getString("kind"))) throw fail(ERR, "不是充值订单");
        int issuccess = c.i("issuccess", 0);
        int state = o.getIntValue("state");
        if (state == 6) issuccess = 1;
        else if (state != 1) issuccess = 2;
        else if (issuccess == 1) {
            int paytype = o.getIntValue("paytype");
            c.st.post(c.user, 1, o.getIntValue("amount"), paytype, 0, o, (paytype == 2 ? "微信" : "支付宝") + "充值");
            o.put("state", 6);
            o.put("paytime", Store.now());
        } else if (issuccess != 0) {
            issuccess = 2;
        }
        return ok("no", o.get("no"), "issuccess", issuccess, "coinamount", o.getIntValue("amount"), "ordtime", o.getString("ordtime"));
    }

    /** A placeholder pay string for the app's pay SDK stand-ins (Alipay order string / WeChat 4 parts). */
    private static String signed(Call c, JSONObject o) {
        String sign = Store.sha256(o.getString("ordid") + ":" + o.get("totalfee")).substring(0, 24);
        if (o.getIntValue("paytype") == 2) {
            return "wx" + o.get("no") + ";" + sign.substring(0, 12) + ";" + System.currentTimeMillis() / 1000 + ";" + sign;
        }
        return "out_trade_no=\"" + o.getString("ordid") + "\"&subject=\"充值\"&total_fee=\"" + o.get("totalfee") + "\"&sign=\"" + sign + "\"";
    }

    // ------------------------------------------------------------ orders

    private static JSONObject newOrder(Call c, String kind, int material) {
        int no = c.st.nextNo();
        String prefix = "coin".equals(kind) ? "C" : "application".equals(kind) ? "A" : material == 1 ? "E" : "P";
        return c.st.insert("orders", row("no", no, "ordid", prefix + Store.today().replace("-", "") + "-" + no, "kind", kind,
                "userno", c.userNo(), "csmno", 0, "material", material, "state", 1, "ordtime", Store.now(), "details", new JSONArray()));
    }

    private static JSONObject detail(Call c, JSONObject o, JSONObject s, int material, int amount) {
        return ok("oddno", c.st.nextNo(), "ordno", o.get("no"), "pubno", 0, "stdno", s.get("no"), "stdid", s.getString("stdid"),
                "stdcaption", s.getString("caption"), "material", material, "amount", amount, "price", price(s, material),
                "discountprice", 0, "integral", s.getIntValue("integral"), "paytype", 0);
    }

    /** topicalorder_append / order_append: a paper order from own cart items; freight recomputed here. */
    private static JSONObject cartOrder(Call c, String kind) {
        personal(c);
        List<Integer> carnos = c.ints("carnos");
        if (carnos.isEmpty()) throw fail(ERR, "请选择商品");
        if (carnos.size() > 10) throw fail(ERR, "每单最多10种商品");
        List<JSONObject> items = new ArrayList<>();
        for (int no : carnos) {
            JSONObject it = c.st.one("cart", "no", no, "userno", c.userNo());
            if (it == null) throw fail(ERR, "购物车商品不存在: " + no);
            items.add(it);
        }
        boolean paper = false;
        for (JSONObject it : items) paper |= it.getIntValue("material") == 2;
        if (paper && (c.s("receiver").isEmpty() || c.s("address").isEmpty() || c.s("mobile").isEmpty())) throw fail(ERR, "请填写收货地址");
        JSONObject o = newOrder(c, kind, paper ? 2 : 1);
        double goods = 0;
        for (JSONObject it : items) {
            JSONObject s = c.st.std(it.getIntValue("stdno"));
            JSONObject d = detail(c, o, s, it.getIntValue("material"), it.getIntValue("amount"));
            o.getJSONArray("details").add(d);
            goods += d.getDoubleValue("price") * d.getIntValue("amount");
        }
        for (String k : new String[]{"cityname", "receiver", "address", "postcode", "mobile", "tel", "invoice", "remark"}) o.put(k, c.s(k));
        o.put("invoicetype", c.i("invoicetype", 0));
        o.put("delivertype", c.i("expresstype", 0));
        int[] fr = freightForOrder(c);
        double expressfee = paper && goods < fr[1] ? fr[0] : 0;
        o.put("expressfee", expressfee);
        o.put("totalfee", round2(goods + expressfee));
        for (JSONObject it : items) c.st.t("cart").remove(it);
        return o;
    }

    private static JSONObject ownOrder(Call c, int no) {
        JSONObject o = c.st.one("orders", "no", no, "userno", c.userNo());
        if (o == null) throw fail(ERR, "订单不存在");
        return o;
    }

    private static void close(JSONObject o) {
        o.put("state", 2);
        o.put("closetime", Store.now());
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort((a, b) -> b.getString("ordtime").compareTo(a.getString("ordtime")) != 0
                ? b.getString("ordtime").compareTo(a.getString("ordtime")) : b.getIntValue("no") - a.getIntValue("no"));
        return l;
    }

    /** The §5 OrderListItem (also the flat topicalorder_detail reply). */
    private static JSONObject orderItem(Call c, JSONObject o) {
        JSONObject out = ok("no", o.get("no"), "ordno", o.get("no"));
        for (String k : new String[]{"ordid", "ordtime", "paytime", "closetime", "senddate", "invoice", "express", "receiver",
                "address", "cityname", "postcode", "mobile", "tel", "remark"}) {
            out.put(k, o.getString(k) == null ? "" : o.getString(k));
        }
        for (String k : new String[]{"state", "paytype", "delivertype", "invoicetype", "material", "csmno"}) out.put(k, o.getIntValue(k));
        out.put("expressfee", o.getDoubleValue("expressfee"));
        out.put("totalfee", o.getDoubleValue("totalfee"));
        List<JSONObject> details = new ArrayList<>();
        int total = 0, i = 0;
        for (Object d : o.getJSONArray("details")) {
            JSONObject det = (JSONObject) d;
            JSONObject s = c.st.std(det.getIntValue("stdno"));
            i++;
            details.add(ok("oddno", det.containsKey("oddno") ? det.get("oddno") : o.getIntValue("no") * 10 + i, "ordno", o.get("no"),
                    "pubno", det.getIntValue("pubno"), "stdno", s.get("no"), "stdid", s.getString("stdid"), "stdcaption", s.getString("caption"),
                    "material", det.getIntValue("material"), "amount", det.getIntValue("amount"), "price", det.getDoubleValue("price"),
                    "discountprice", det.getIntValue("discountprice"), "integral", det.getIntValue("integral"), "paytype", det.getIntValue("paytype")));
            total += det.getIntValue("amount");
        }
        out.put("totalamount", "coin".equals(o.getString("kind")) ? o.getIntValue("amount") : total);
        out.put("details", details);
        return out;
    }

    // ------------------------------------------------------------ addresses

    /** isdefault of the default address: the app marks it 7 (Address2Activity, ChooseAddressActivity, NewAddressActivity), others 0. */
    static final int DEFAULT_ADDRESS = 7;

    private static JSONObject ownAddress(Call c) {
        JSONObject a = c.st.one("addresses", "no", c.need("no"), "userno", c.userNo());
        if (a == null) throw fail(ERR, "地址不存在");
        return a;
    }

    /** The address fields of the request over those of base, checked (a city that exists, receiver, address, mobile). */
    private static JSONObject checkedAddress(Call c, JSONObject base) {
        JSONObject a = base.clone();
        if (c.has("citid") || !a.containsKey("citid")) a.put("citid", c.i("citid", 0));
        if (c.st.one("cities", "no", a.get("citid")) == null) throw fail(ERR, "请选择所在地区");
        for (String k : new String[]{"address", "receiver", "mobile", "tel", "postcode"}) {
            if (c.has(k) || !a.containsKey(k)) a.put(k, c.s(k));
        }
        for (String k : new String[]{"address", "receiver", "mobile"}) if (a.getString(k).isEmpty()) throw fail(ERR, "请填写完整的收货信息");
        return a;
    }

    private static void setDefault(Call c, JSONObject a) {
        for (JSONObject x : c.st.where("addresses", "userno", c.userNo())) x.put("isdefault", x == a ? DEFAULT_ADDRESS : 0);
    }

    private static List<JSONObject> addresses(Call c, boolean defaultOnly) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : c.st.where("addresses", "userno", c.userNo())) {
            if (defaultOnly && a.getIntValue("isdefault") != DEFAULT_ADDRESS) continue;
            int[] fr = freight(c.st, a.getIntValue("citid"));
            JSONObject city = c.st.one("cities", "no", a.get("citid"));
            out.add(ok("addno", a.get("no"), "no", a.get("no"), "citid", a.get("citid"), "cityname", city.getString("caption"),
                    "citmergername", mergedName(c.st, city), "address", a.getString("address"), "receiver", a.getString("receiver"),
                    "mobile", a.getString("mobile"), "tel", a.getString("tel"), "postcode", a.getString("postcode"),
                    "isdefault", a.getIntValue("isdefault"), "freight", fr[0], "freightfree", fr[1]));
        }
        return out;
    }

    /** "province city district" of a city row. */
    static String mergedName(Store st, JSONObject city) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < 5 && city != null; i++) {
            if (parts.isEmpty() || !parts.get(0).equals(city.getString("caption"))) parts.add(0, city.getString("caption"));
            city = st.one("cities", "no", city.get("parentno"));
        }
        return String.join(" ", parts);
    }

    /** {freight, freightfree} of a city: from the nearest region that sets them, else the config default. */
    static int[] freight(Store st, int citid) {
        JSONObject city = st.one("cities", "no", citid);
        for (int i = 0; i < 5 && city != null; i++) {
            if (city.containsKey("freight")) return new int[]{city.getIntValue("freight"), city.getIntValue("freightfree")};
            city = st.one("cities", "no", city.get("parentno"));
        }
        return new int[]{st.config.getIntValue("freight"), st.config.getIntValue("freightfree")};
    }

    /** Freight for an order's address: the caller's matching saved address, else a city named in cityname. */
    private static int[] freightForOrder(Call c) {
        for (JSONObject a : c.st.where("addresses", "userno", c.userNo(), "address", c.s("address"), "receiver", c.s("receiver"))) {
            return freight(c.st, a.getIntValue("citid"));
        }
        String name = c.s("cityname");
        JSONObject best = null;
        for (JSONObject city : c.st.t("cities")) {
            if (!name.isEmpty() && (name.equals(mergedName(c.st, city)) || name.endsWith(city.getString("caption")))) best = city;
        }
        return best != null ? freight(c.st, best.getIntValue("no")) : freight(c.st, 0);
    }

    // ------------------------------------------------------------ small helpers

    private static void personal(Call c) {
        if (c.kind() != 1) throw fail(ERR, "单位用户请提交申请");
    }

    private static int amount(Call c) {
        int amount = c.i("amount", 1);
        if (amount < 1 || amount > 999) throw fail(ERR, "数量应在1到999之间");
        return amount;
    }

    /** Paper price (material 2) or electronic price in coins (material 1). */
    static double price(JSONObject s, int material) {
        return material == 1 ? s.getDoubleValue("eprice") : s.getDoubleValue("price");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
