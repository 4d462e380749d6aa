// Stand-in for the app's server (the real one cannot be had): settlement, wallets, bank card.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: money. Settlement of finished work orders (settle_status 0 none,
 * 1 asked by the leader with subsidies, 2 paid); paying credits the actors' and leaders' wallets
 * (online) and writes records for them and for the crew; wallets, records, the bank card and
 * withdrawals (rebate) keep a balance.
 */
class Wallet extends Area {

    Wallet(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/recruit/addSettlement", this::addSettlement);
        s.route("api/recruit/getGoSettleList", this::goSettleList);
        s.route("api/recruit/getActorOrderList", this::actorOrders);
        s.route("api/recruit/directGetActorSettlementList", this::directSettlementList);
        s.route("api/recruit/getActorSettlementList", this::actorSettlementList);
        s.route("api/recruit/getLeadSettlementList", this::leadSettlementList);
        s.route("api/recruit/getSettleActorListOne", this::settledTemporary);
        s.route("api/recruit/getSettleActorListTwo", this::settledProfessional);
        s.route("api/recruit/settle", this::settle);
        s.route("api/recruit/refuseSettlement", this::refuseSettlement);
        s.route("api/recruit/evenTheEndOfPlay", this::evenTheEndOfPlay);
        s.route("api/recruit/endSettlementEvenplayList", this::endEvenPlay);
        s.route("api/user/{user_no}/wallet", this::wallet);
        s.route("api/user/{user_no}/record", this::records);
        s.route("api/user/{user_no}/rebate", this::rebate);
        s.route("api/usridentity/bindBankCard", this::bindBankCard);
        s.route("api/usridentity/deleteBankCard", this::deleteBankCard);
        s.route("api/usridentity/getBankCardInfo", this::bankCard);
        s.route("api/crew/crewWallet", this::crewWallet);
        s.route("api/crew/crewRecord", this::crewRecords);
        s.route("api/crew/newCrewRecord", this::newCrewRecords);
        s.route("api/crew/getCrewRecordInfo", this::crewRecordInfo);
    }

    // ---------------------------------------------------------------- settlement

    /** What an order pays the actor: salary plus subsidy. */
    static double pay(Map<String, Object> o) {
        return dnum(o.get("salary")) + dnum(o.get("subsidy_salary"));
    }

    /** The leader's commission on an order: the rate of the leader's application on the salary. */
    double commission(Map<String, Object> o) {
        Map<String, Object> a = num(o.get("lead_user_no")) == 0 ? null : leadApplyOf(o.get("actor_require_id"), o.get("lead_user_no"));
        return a == null ? 0 : Math.round(dnum(o.get("salary")) * num(a.get("proportional"))) / 100.0;
    }

    private Map<String, Map<String, Object>> subsidies(String raw) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        try {
            JsonArray a = new JsonParser().parse(Req.plain(raw)).getAsJsonArray();
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                String id = o.has("order_id") ? o.get("order_id").getAsString() : null;
                if (id != null) {
                    out.put(id, m("subsidy_salary", o.has("subsidy_salary") ? dnum(o.get("subsidy_salary").getAsString()) : 0.0,
                            "subsidy_salary_explain", o.has("subsidy_salary_explain") ? o.get("subsidy_salary_explain").getAsString() : null,
                            "actor_salary_explain", o.has("actor_salary_explain") ? o.get("actor_salary_explain").getAsString() : ""));
                }
            }
        } catch (RuntimeException e) {
            throw refuse("400", "subsidyList 不是补助列表");
        }
        return out;
    }

    Map<String, Object> addSettlement(Req r) {
        List<Map<String, Object>> qs = requires(r, "actor_require_ids");
        Object me = needUser(r, "user_no").get("user_no");
        List<String> only = ids(r.str("user_nos"));
        Map<String, Map<String, Object>> subs = subsidies(r.str("subsidyList"));
        int n = 0;
        for (Map<String, Object> q : qs) {
            boolean owner = isOwner(crewOf(q), me);
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                boolean mine = owner || Store.eq(o.get("lead_user_no"), me) || Store.eq(o.get("user_no"), me);
                if (!mine || num(o.get("status")) != 3 || num(o.get("settle_status")) == 2
                        || !only.isEmpty() && !only.contains(str(o.get("user_no")))) {
                    continue;
                }
                Map<String, Object> sub = subs.get(str(o.get("order_id")));
                if (sub != null) {
                    o.putAll(sub);
                }
                o.put("settle_status", 1);
                o.put("settle_apply_time", now());
                n++;
            }
        }
        if (n == 0) {
            throw refuse("没有可结算的工单（需先确认完成）");
        }
        return ok(n, "提交成功");
    }

    Map<String, Object> goSettleList(Req r) {
        Object me = r.str("user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> qs = requires(r, "actor_require_ids");
        for (Map<String, Object> q : qs) {
            double commission = 0;
            int people = 0;
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                if (Store.eq(o.get("lead_user_no"), me) || isOwner(crewOf(q), me)) {
                    commission += commission(o);
                    people++;
                }
            }
            out.add(m("actor_require_id", q.get("actor_require_id"), "age", str(q.get("age")), "people_num", people,
                    "role_name", str(q.get("role_name")), "salary", dnum(q.get("salary")), "sex", q.get("sex"),
                    "type", q.get("type"), "percentage_salary", (int) Math.round(commission)));
        }
        // the leader's own day closes the list: the settle screen draws the last entry as the leader's total
        Map<String, Object> c = qs.isEmpty() ? null : crewOf(qs.get(0));
        out.add(m("actor_require_id", "", "age", str(uget(me, "age", "")), "people_num", 1, "role_name", "带组长",
                "salary", c == null ? 0.0 : dnum(c.get("leader_salary")), "sex", uget(me, "sex", 0), "type", 0,
                "percentage_salary", 0));
        return ok(out);
    }

    Map<String, Object> actorOrders(Req r) {
        Object me = r.str("user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : requires(r, "actor_require_ids")) {
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                if (num(o.get("status")) != 3 || !Store.eq(o.get("lead_user_no"), me) && !isOwner(crewOf(q), me)) {
                    continue;
                }
                Object u = o.get("user_no");
                out.add(m("age", num(uget(u, "age", 0)), "enroll_time", o.get("apply_time"),
                        "lead_nickname", nick(o.get("lead_user_no")), "lead_user_no", o.get("lead_user_no"),
                        "live_place", str(uget(u, "live_place", "")), "nickname", nick(u), "off_time", o.get("off_time"),
                        "order_id", o.get("order_id"), "photo_url", uget(u, "photo_url", null), "salary", dnum(o.get("salary")),
                        "sex", uget(u, "sex", 0), "sign_time", o.get("sign_time"), "user_no", num(u)));
            }
        }
        return ok(out);
    }

    /** Orders waiting for the director's payment: finished, asked for or not yet asked, not paid. */
    private List<Map<String, Object>> payable(List<Map<String, Object>> qs, List<String> orderIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : qs) {
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                if (!orderIds.isEmpty() ? orderIds.contains(str(o.get("order_id")))
                        : num(o.get("status")) == 3 && num(o.get("settle_status")) != 2) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private Map<Object, List<Map<String, Object>>> byLeader(List<Map<String, Object>> orders) {
        Map<Object, List<Map<String, Object>>> out = new LinkedHashMap<>();
        for (Map<String, Object> o : orders) {
            out.computeIfAbsent(num(o.get("lead_user_no")), k -> new ArrayList<>()).add(o);
        }
        return out;
    }

    Map<String, Object> directSettlementList(Req r) {
        List<Map<String, Object>> orders = payable(requires(r, "actor_require_ids"), ids(r.str("order_ids")));
        boolean even = r.integer("is_even_paly", 0) == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> e : byLeader(orders).entrySet()) {
            Object lead = e.getKey();
            double salary = 0;
            double commission = 0;
            List<String> ids = new ArrayList<>();
            List<Map<String, Object>> temp = new ArrayList<>();
            List<Map<String, Object>> pro = new ArrayList<>();
            for (Map<String, Object> o : e.getValue()) {
                Map<String, Object> q = require(o.get("actor_require_id"));
                salary += pay(o);
                commission += commission(o);
                ids.add(str(o.get("order_id")));
                Map<String, Object> row = m("actorsalary", (int) Math.round(pay(o)), "age", q == null ? "" : q.get("age"),
                        "is_continu", o.get("is_continu"), "lead_user_no", String.valueOf(lead),
                        "actor_require_id", o.get("actor_require_id"), "actor_real_name", realName(o.get("user_no")),
                        "role_name", q == null ? null : q.get("role_name"), "sex", uget(o.get("user_no"), "sex", 0),
                        "type", q == null ? 1 : q.get("type"));
                (q != null && num(q.get("type")) == 2 ? pro : temp).add(row);
            }
            int n = e.getValue().size();
            boolean hasLead = num(lead) != 0;
            out.add(m("age", hasLead ? uget(lead, "age", null) : null, "salary", salary, "even_salary", even ? salary : 0.0,
                    "actor_association_salary", commission, "even_actor_association_salary", even ? commission : 0.0,
                    "num", n, "even_play_num", even ? n : 0, "unpaidNum", 0, "paySalary", 0.0, "payNum", n,
                    "unpaidSalary", 0.0, "is_even_play", even ? 1 : 0, "total_salary", salary + commission,
                    "real_name", hasLead ? realName(lead) : "导演直招", "photo_url", hasLead ? uget(lead, "photo_url", null) : null,
                    "order_ids", String.join(",", ids), "sex", hasLead ? uget(lead, "sex", 0) : 0,
                    "leader_user_no", String.valueOf(lead), "live_place", hasLead ? uget(lead, "live_place", null) : null,
                    "temporarySettlement", temp, "professionalSettlement", pro));
        }
        return ok(out);
    }

    /** salary.ActorSettle: one actor's line of a settlement sheet. */
    private Map<String, Object> actorSettle(Map<String, Object> o) {
        Map<String, Object> q = require(o.get("actor_require_id"));
        Object u = o.get("user_no");
        return m("actor_require_id", o.get("actor_require_id"), "actor_salary_explain", str(o.get("actor_salary_explain")),
                "age", num(uget(u, "age", 0)), "create_time", o.get("create_time"), "lead_user_no", num(o.get("lead_user_no")),
                "live_place", str(uget(u, "live_place", "")), "actor_age", q == null ? "" : str(q.get("age")),
                "nickname", nick(u), "apply_time", o.get("apply_time"), "off_time", o.get("off_time"),
                "sign_time", o.get("sign_time"), "real_name", realName(u), "order_id", o.get("order_id"),
                "photo_url", uget(u, "photo_url", null), "salary", (int) Math.round(dnum(o.get("salary"))),
                "sex", uget(u, "sex", 0), "subsidy_salary", (int) Math.round(dnum(o.get("subsidy_salary"))),
                "subsidy_salary_explain", o.get("subsidy_salary_explain"), "type", q == null ? 1 : q.get("type"),
                "user_no", num(u));
    }

    Map<String, Object> actorSettlementList(Req r) {
        List<Map<String, Object>> qs = requires(r, "actor_require_ids");
        List<String> orderIds = ids(r.str("order_ids"));
        Object me = r.str("user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : qs) {
            boolean owner = isOwner(crewOf(q), me);
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                boolean pick = !orderIds.isEmpty() ? orderIds.contains(str(o.get("order_id")))
                        : num(o.get("status")) == 3 && (owner || Store.eq(o.get("lead_user_no"), me) || Store.eq(o.get("user_no"), me));
                if (pick) {
                    out.add(actorSettle(o));
                }
            }
        }
        return ok(out);
    }

    Map<String, Object> leadSettlementList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> e : byLeader(payable(requires(r, "actor_require_ids"), new ArrayList<>())).entrySet()) {
            Object lead = e.getKey();
            double salary = 0;
            double commission = 0;
            Map<String, Object> first = e.getValue().get(0);
            for (Map<String, Object> o : e.getValue()) {
                salary += pay(o);
                commission += commission(o);
            }
            Map<String, Object> q = require(first.get("actor_require_id"));
            out.add(m("age", uget(lead, "age", null), "create_time", first.get("create_time"),
                    "live_place", uget(lead, "live_place", null), "nickname", nick(lead), "photo_url", uget(lead, "photo_url", null),
                    "actor_association_salary", String.valueOf(commission), "salary", salary, "sex", uget(lead, "sex", 0),
                    "type", q == null ? 1 : q.get("type"), "user_no", num(lead), "lead_user_no", String.valueOf(lead)));
        }
        return ok(out);
    }

    private List<Map<String, Object>> paid(Map<String, Object> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
            if (num(o.get("settle_status")) == 2) {
                out.add(o);
            }
        }
        return out;
    }

    Map<String, Object> settledTemporary(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> e : byLeader(paid(q)).entrySet()) {
            List<Map<String, Object>> actors = new ArrayList<>();
            // the leader's own line is the commission: the sheet adds the actors' pay to it
            double total = 0;
            for (Map<String, Object> o : e.getValue()) {
                total += commission(o);
                actors.add(m("nickname", nick(o.get("user_no")), "real_name", realName(o.get("user_no")),
                        "salary", (int) Math.round(pay(o)), "signature", o.get("signature")));
            }
            Object lead = e.getKey();
            out.add(m("settleActorList", actors, "salary", (int) Math.round(total),
                    "real_name", num(lead) == 0 ? "导演直招" : realName(lead), "nickname", num(lead) == 0 ? null : nick(lead)));
        }
        return ok(out);
    }

    Map<String, Object> settledProfessional(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : paid(q)) {
            out.add(m("nickname", nick(o.get("user_no")), "off_time", o.get("off_time"), "real_name", realName(o.get("user_no")),
                    "role_name", q.get("role_name"), "salary", (int) Math.round(pay(o)), "sign_time", o.get("sign_time"),
                    "signature", o.get("signature")));
        }
        return ok(out);
    }

    /** Pays orders: online credits the wallets; records are written for actors, leaders and the crew. */
    private double payOrders(List<Map<String, Object>> orders, boolean online, String signature) {
        double total = 0;
        for (Map<String, Object> o : orders) {
            Map<String, Object> c = crew(o.get("crew_id"));
            Map<String, Object> q = require(o.get("actor_require_id"));
            double pay = pay(o);
            double commission = commission(o);
            o.put("settle_status", 2);
            o.put("signature", signature);
            o.put("online", online ? 1 : 0);
            o.put("settle_time", now());
            record(o.get("user_no"), c, q, o, 1, 1, pay, "片酬", online);
            if (commission > 0) {
                record(o.get("lead_user_no"), c, q, o, 1, 2, commission, "带组提成", online);
            }
            record(0, c, q, o, 0, 1, pay + commission, "支付 " + realName(o.get("user_no")), online);
            if (online) {
                credit(o.get("user_no"), pay);
                credit(o.get("lead_user_no"), commission);
            }
            if (c != null) {
                c.put("rmb", dnum(c.get("rmb")) + pay + commission);
            }
            total += pay + commission;
        }
        return total;
    }

    private void credit(Object userNo, double amount) {
        Map<String, Object> u = user(userNo);
        if (u != null && amount > 0) {
            u.put("rmb", dnum(u.get("rmb")) + amount);
            u.put("profit_rmb", dnum(u.get("profit_rmb")) + amount);
        }
    }

    /**
     * A wallet record. user_no 0 marks a record of the crew; type 1 income, 0 expense (the app's
     * bills sign type 0 with "-"); record_type 1 pay, 2 commission, 3 withdrawal.
     */
    private void record(Object userNo, Map<String, Object> c, Map<String, Object> q, Map<String, Object> o,
                        int type, int recordType, double price, String notes, boolean online) {
        Object actor = o == null ? userNo : o.get("user_no");
        st.add("record", Store.rec("record_id", st.newId(), "user_no", num(userNo), "crew_id", c == null ? "" : c.get("crew_id"),
                "crew_name", c == null ? "" : str(c.get("crew_name")), "type", type, "record_type", recordType,
                "price", price, "notes", notes, "relation_id", o == null ? "" : str(o.get("order_id")),
                "pay_way", online ? 1 : 2, "settlement_Modes", online ? 1 : 2, "name", realName(actor),
                "head", str(uget(actor, "photo_url", "")), "actor_user_no", num(actor),
                "actor_require_id", q == null ? "" : q.get("actor_require_id"), "create_time", now()));
    }

    Map<String, Object> settle(Req r) {
        List<Map<String, Object>> qs = requires(r, "actor_require_ids");
        // lead_user_nos names the teams to pay (the pay screen may hand over order ids instead);
        // when it names none of the payable orders, all of them are paid.
        List<String> leads = ids(r.str("lead_user_nos"));
        List<Map<String, Object>> payable = payable(qs, new ArrayList<>());
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : payable) {
            if (leads.contains(String.valueOf(num(o.get("lead_user_no")))) || leads.contains(str(o.get("order_id")))) {
                orders.add(o);
            }
        }
        if (orders.isEmpty()) {
            orders = payable;
        }
        if (orders.isEmpty()) {
            throw refuse("没有可结算的工单");
        }
        double total = payOrders(orders, "1".equals(r.str("online")), r.text("signature"));
        return ok(total, "结算成功");
    }

    Map<String, Object> refuseSettlement(Req r) {
        requires(r, "actor_require_ids");
        int n = 0;
        for (String id : ids(r.need("order_ids"))) {
            Map<String, Object> o = st.find("order", "order_id", id);
            if (o != null && num(o.get("settle_status")) == 1) {
                o.put("settle_status", 0);
                n++;
            }
        }
        if (n == 0) {
            throw refuse("没有待结算的工单");
        }
        return ok(null, "已拒绝结算");
    }

    /** The orders of an even-play list: JSON objects with order_id / orderId / evenPlayId, or ids. */
    private List<Map<String, Object>> evenOrders(String raw) {
        List<String> idList = new ArrayList<>();
        String text = Req.plain(raw);
        try {
            JsonElement e = new JsonParser().parse(text);
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) {
                a.add(e);
            }
            for (JsonElement x : a) {
                if (x.isJsonObject()) {
                    for (String k : new String[]{"order_id", "orderId", "evenPlayId", "order_ids"}) {
                        if (x.getAsJsonObject().has(k)) {
                            idList.addAll(ids(x.getAsJsonObject().get(k).getAsString()));
                            break;
                        }
                    }
                } else {
                    idList.addAll(ids(x.getAsString()));
                }
            }
        } catch (RuntimeException e) {
            idList.addAll(ids(text));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : idList) {
            Map<String, Object> o = st.find("order", "order_id", id);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    Map<String, Object> evenTheEndOfPlay(Req r) {
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : evenOrders(r.need("evenPlayList"))) {
            if (num(o.get("settle_status")) != 2) {
                orders.add(o);
            }
        }
        if (orders.isEmpty()) {
            throw refuse("没有可结算的工单");
        }
        return ok(payOrders(orders, "1".equals(r.str("online")), null), "结算成功");
    }

    Map<String, Object> endEvenPlay(Req r) {
        int n = 0;
        double total = 0;
        for (Map<String, Object> o : evenOrders(r.need("evenPlayList"))) {
            n++;
            total += pay(o) + commission(o);
        }
        return ok(m("payNum", n, "paySalary", String.valueOf(total)));
    }

    // ---------------------------------------------------------------- wallets

    Map<String, Object> wallet(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        return ok(m("profit_rmb", dnum(u.get("profit_rmb")), "rmb", dnum(u.get("rmb")), "virtual_coin", dnum(u.get("virtual_coin"))));
    }

    /** WalletRecord. */
    private static Map<String, Object> walletRecord(Map<String, Object> x) {
        return m("create_time", x.get("create_time"), "notes", x.get("notes"), "price", x.get("price"),
                "relation_id", str(x.get("relation_id")), "crew_name", str(x.get("crew_name")), "pay_way", x.get("pay_way"),
                "name", x.get("name"), "head", str(x.get("head")), "record_id", x.get("record_id"),
                "settlement_Modes", x.get("settlement_Modes"), "record_type", x.get("record_type"), "type", x.get("type"));
    }

    private List<Map<String, Object>> pick(List<Map<String, Object>> recs, Req r) {
        int type = r.integer("fund_record_type", 0);
        String time = r.str("time");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : recs) {
            if ((type == 1 || type == 2) && num(x.get("type")) != (type == 1 ? 1 : 0)) {
                continue;
            }
            if (time != null && !dateTime(lnum(x.get("create_time"))).startsWith(time.trim())) {
                continue;
            }
            out.add(x);
        }
        out.sort(Comparator.comparing(x -> -lnum(x.get("create_time"))));
        return out;
    }

    Map<String, Object> records(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : pick(st.where("record", "user_no", u.get("user_no")), r)) {
            out.add(walletRecord(x));
        }
        return ok(out);
    }

    private List<Map<String, Object>> crewRecs(Object crewId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("record", "crew_id", crewId)) {
            if (num(x.get("user_no")) == 0) {
                out.add(x);
            }
        }
        return out;
    }

    Map<String, Object> crewWallet(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        return ok(m("rmb", dnum(c.get("rmb"))));
    }

    Map<String, Object> crewRecords(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : pick(crewRecs(c.get("crew_id")), r)) {
            out.add(walletRecord(x));
        }
        return ok(out);
    }

    Map<String, Object> newCrewRecords(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> x : pick(crewRecs(c.get("crew_id")), r)) {
            groups.computeIfAbsent(x.get("actor_user_no") + "/" + x.get("actor_require_id"), k -> new ArrayList<>()).add(x);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> g : groups.values()) {
            Map<String, Object> first = g.get(0);
            Map<String, Object> q = require(first.get("actor_require_id"));
            Object actor = first.get("actor_user_no");
            double total = 0;
            List<String> ids = new ArrayList<>();
            List<Map<String, Object>> recs = new ArrayList<>();
            for (Map<String, Object> x : g) {
                total += dnum(x.get("price"));
                ids.add(str(x.get("record_id")));
                recs.add(walletRecord(x));
            }
            out.add(m("actorType", q == null ? 1 : q.get("type"), "actorRequireId", str(first.get("actor_require_id")),
                    "is_Offline_settlement", num(first.get("pay_way")) == 2 ? 1 : 0, "createTime", first.get("create_time"),
                    "sex", String.valueOf(uget(actor, "sex", 0)), "actorname", realName(actor), "num", g.size(),
                    "totleSalary", String.valueOf(total), "crewRecordIds", String.join(",", ids),
                    "age", q == null ? "" : str(q.get("age")), "inRecordList", recs));
        }
        return ok(out);
    }

    Map<String, Object> crewRecordInfo(Req r) {
        List<String> orderIds = ids(r.need("order_ids"));
        Map<String, Object> o = st.find("order", "order_id", orderIds.get(0));
        if (o == null) {
            throw refuse("404", "工单不存在");
        }
        return ok(m("create_time", o.get("apply_time"), "set_time", o.get("set_time"), "off_time", o.get("off_time"),
                "sign_time", o.get("sign_time"), "lead_real_name", num(o.get("lead_user_no")) == 0 ? "" : realName(o.get("lead_user_no")),
                "real_name", realName(o.get("user_no")), "collective_address", str(o.get("collective_address"))));
    }

    // ---------------------------------------------------------------- bank card and withdrawal

    Map<String, Object> bindBankCard(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        String num = r.need("bank_card_num").replace(" ", "");
        String bank = r.need("bank_name");
        String name = r.need("real_name");
        for (Map<String, Object> old : st.where("bankCard", "user_no", u.get("user_no"))) {
            st.remove("bankCard", old);
        }
        st.add("bankCard", Store.rec("bank_card_id", st.newId(), "user_no", u.get("user_no"), "bank_card_num", num,
                "bank_name", bank, "real_name", name, "create_time", now()));
        return ok("绑定成功", "绑定成功");
    }

    Map<String, Object> deleteBankCard(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        String phone = r.need("phone");
        String code = r.need("code").trim();
        if (!code.equals(s.smsCodes.get(phone))) {
            throw refuse("验证码错误");
        }
        List<Map<String, Object>> cards = st.where("bankCard", "user_no", u.get("user_no"));
        if (cards.isEmpty()) {
            throw refuse("未绑定账户");
        }
        for (Map<String, Object> c : cards) {
            st.remove("bankCard", c);
        }
        s.smsCodes.remove(phone);
        return ok("解绑成功", "解绑成功");
    }

    Map<String, Object> bankCard(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        Map<String, Object> c = st.find("bankCard", "user_no", u.get("user_no"));
        if (c == null) {
            throw refuse("404", "未绑定账户");
        }
        return ok(m("bankCardId", c.get("bank_card_id"), "bankCardNum", c.get("bank_card_num"), "bankName", c.get("bank_name"),
                "realName", c.get("real_name"), "userNo", c.get("user_no"), "createTime", c.get("create_time")));
    }

    Map<String, Object> rebate(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        double amount = r.dbl("rebate_price", 0);
        if (amount <= 0) {
            throw refuse("400", "提现金额不正确");
        }
        if (st.find("bankCard", "user_no", u.get("user_no")) == null) {
            throw refuse("请先绑定提现账户");
        }
        if (amount > dnum(u.get("rmb"))) {
            throw refuse("余额不足");
        }
        u.put("rmb", dnum(u.get("rmb")) - amount);
        record(u.get("user_no"), null, null, null, 0, 3, amount, "提现", true);
        return ok(dnum(u.get("rmb")), "提现成功");
    }
}
