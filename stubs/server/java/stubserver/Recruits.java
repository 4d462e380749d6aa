// Stand-in for the app's server (the real one cannot be had): recruitment, applications, invitations, work orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server: recruitment. saveRecruitInfo publishes requirements (one per
 * role, type 1 temporary / 2 professional) for a gathering time; leaders apply (status 0 waiting,
 * 1 agreed, 2 withdrawn, 3 refused), actors apply (same statuses, plus lead_status for the
 * leader's answer) or are invited; an agreed actor gets a work order (status 1 not signed, 2
 * signed in, 4 wrap-up asked, 3 finished) that sign-in, wrapUp, confirmWrapUp and refuseWrapUp
 * move along. The cooperation lists read these records by user.
 */
class Recruits extends Area {

    Recruits(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/recruit/saveRecruitInfo", this::saveRecruitInfo);
        s.route("api/recruit/getActorRequireInfo", this::requireInfo);
        s.route("api/recruit/updateRecruitStatus", this::updateRecruitStatus);
        s.route("api/recruit/leaderApply", this::leaderApply);
        s.route("api/recruit/updateLeaderApplyStatus", this::updateLeaderApplyStatus);
        s.route("api/recruit/getCooperationLeaderList", this::cooperationLeaders);
        s.route("api/recruit/actorApply", this::actorApply);
        s.route("api/recruit/updateActorApplyStatus", this::updateActorApplyStatus);
        s.route("api/recruit/withdraw", this::withdraw);
        s.route("api/recruit/invite", this::invite);
        s.route("api/recruit/getInviteInfo", this::inviteInfo);
        s.route("api/recruit/updateInviteStatus", this::updateInviteStatus);
        s.route("api/recruit/getActorApplyListByStatus", this::applyList);
        s.route("api/recruit/getActorApplyListByLeadStatus", this::applyListByLead);
        s.route("api/recruit/getLeadApplyInfo", this::leadApplyInfo);
        s.route("api/recruit/getLeadApplySettle", this::leadApplyInfo);
        s.route("api/recruit/newGetLeadApplyInfo", this::newLeadApplyInfo);
        s.route("api/recruit/getLeadInfoAndGroup", this::leadInfoAndGroup);
        s.route("api/recruit/getLeaderListByUserNo", this::leadersOfRequire);
        s.route("api/recruit/getLeaderByActorUserNo", this::leaderOfActor);
        s.route("api/recruit/getActorListByStatus", this::actorList);
        s.route("api/recruit/signIn", this::signIn);
        s.route("api/recruit/wrapUp", this::wrapUp);
        s.route("api/recruit/confirmWrapUp", this::confirmWrapUp);
        s.route("api/recruit/refuseWrapUp", this::refuseWrapUp);
        s.route("api/recruit/updateContinuInfo", this::updateContinuInfo);
        s.route("api/recruit/getActorSignInfo", this::actorSignInfo);
        s.route("api/recruit/getEvenPlayActor", this::evenPlayActors);
        s.route("api/recruit/getEvenPlayActorInfo", this::evenPlayActorInfo);
        s.route("api/crew/getCooperateCrewList", this::cooperateCrews);
        s.route("api/crew/getCooperationCrewScheduleList", this::cooperationSchedule);
        s.route("api/crew/getDirectorAndLeaderCooperation", this::directorAndLeader);
        s.route("api/crew/getCrewCooperation", this::crewCooperation);
        s.route("api/crew/getLeaderInformation", this::leaderInformation);
    }

    // ---------------------------------------------------------------- publish

    private static String js(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    Map<String, Object> saveRecruitInfo(Req r) {
        JsonArray list;
        try {
            list = new JsonParser().parse(Req.plain(r.need("recruitList"))).getAsJsonArray();
        } catch (RuntimeException e) {
            throw refuse("400", "recruitList 不是招募列表");
        }
        List<String> made = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject();
            Map<String, Object> c = crew(js(b, "crew_id"));
            if (c == null) {
                throw refuse("404", "剧目不存在");
            }
            String address = js(b, "collective_address");
            if (address == null || address.trim().isEmpty()) {
                throw refuse("400", "请填写集合地址");
            }
            long setTime = parseTime(js(b, "set_time"));
            JsonArray reqs = b.has("actorRequireList") && b.get("actorRequireList").isJsonArray()
                    ? b.getAsJsonArray("actorRequireList") : new JsonArray();
            List<String> continued = ids(js(b, "order_ids"));
            if (reqs.size() == 0 && continued.isEmpty()) {
                throw refuse("400", "您的招募信息尚未填写完整");
            }
            String recruitId = st.newId();
            st.add("recruit", Store.rec("recruit_id", recruitId, "crew_id", c.get("crew_id"), "collective_address", address,
                    "collective_address_lal", js(b, "collective_address_lal"), "set_time", setTime,
                    "order_ids", js(b, "order_ids"), "is_continue", js(b, "is_continue"), "create_time", now()));
            made.add(recruitId);
            for (JsonElement qe : reqs) {
                JsonObject q = qe.getAsJsonObject();
                int type = num(js(q, "type")) == 2 ? 2 : 1;
                int people = num(js(q, "people_num"));
                if (people < 1) {
                    throw refuse("400", "人数不能少于1个");
                }
                double salary = type == 1 && js(q, "salary") == null ? num(c.get("t_actor_salary")) : dnum(js(q, "salary"));
                String labels = js(q, "label_id");
                String age = js(q, "age");
                st.add("require", Store.rec("actor_require_id", st.newId(), "recruit_id", recruitId, "crew_id", c.get("crew_id"),
                        "people_num", people, "sex", js(q, "sex") == null ? 2 : num(js(q, "sex")),
                        "age", age == null || age.isEmpty() ? "不限" : age, "special_require", js(q, "special_require"),
                        "is_continu", num(js(q, "is_continu")), "role_name", js(q, "role_name"), "height", js(q, "height"),
                        "salary", salary, "grouping", js(q, "grouping"), "shoot_days", js(q, "shoot_days"),
                        "character_script", js(q, "character_script"), "label_id", labels,
                        "label_name", Users.labelNames(labels), "type", type, "status", 0, "cancelled", 0,
                        "set_time", setTime, "collective_address", address, "create_time", now()));
            }
            continueOrders(c, recruitId, continued, setTime, address);
        }
        return ok(String.join(",", made), "发布招募成功");
    }

    /** 连戏: the actors of earlier work orders are booked again, one requirement per earlier role. */
    private void continueOrders(Map<String, Object> c, String recruitId, List<String> orderIds, long setTime, String address) {
        Map<Object, List<Map<String, Object>>> byRequire = new LinkedHashMap<>();
        Set<String> actors = new LinkedHashSet<>();
        for (String id : orderIds) {
            Map<String, Object> o = st.find("order", "order_id", id);
            if (o == null) {
                throw refuse("404", "工单不存在: " + id);
            }
            if (actors.add(str(o.get("user_no")))) {
                byRequire.computeIfAbsent(o.get("actor_require_id"), k -> new ArrayList<>()).add(o);
            }
        }
        for (Map.Entry<Object, List<Map<String, Object>>> e : byRequire.entrySet()) {
            Map<String, Object> old = require(e.getKey());
            Map<String, Object> q = new LinkedHashMap<>(old == null ? Store.rec("type", 1, "sex", 2, "age", "不限",
                    "salary", (double) num(c.get("t_actor_salary"))) : old);
            q.put("actor_require_id", st.newId());
            q.put("recruit_id", recruitId);
            q.put("crew_id", c.get("crew_id"));
            q.put("people_num", e.getValue().size());
            q.put("is_continu", 1);
            q.put("status", 1);
            q.put("cancelled", 0);
            q.put("set_time", setTime);
            q.put("collective_address", address);
            q.put("create_time", now());
            st.add("require", q);
            for (Map<String, Object> o : e.getValue()) {
                Map<String, Object> n = newOrder(q, o.get("user_no"), o.get("lead_user_no"), now());
                n.put("is_continu", 1);
                n.put("even_play", 1);
                n.put("from_order_id", o.get("order_id"));
            }
        }
    }

    Map<String, Object> requireInfo(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        return ok(m("age", q.get("age"), "character_script", q.get("character_script"),
                "collective_address", str(q.get("collective_address")), "create_time", String.valueOf(lnum(q.get("create_time"))),
                "height", q.get("height"), "is_continu", q.get("is_continu"), "label_name", q.get("label_name"),
                "people_num", q.get("people_num"), "recruit_id", q.get("recruit_id"), "role_name", q.get("role_name"),
                "salary", q.get("salary"), "set_time", q.get("set_time"), "sex", q.get("sex"),
                "special_require", q.get("special_require"), "actor_require_id", q.get("actor_require_id"),
                "crew_id", q.get("crew_id"), "type", q.get("type"), "actor_require_status", requireStatus(q),
                "schedule_type", scheduleType(q), "grouping", q.get("grouping"), "confirm_num", confirmed(q)));
    }

    Map<String, Object> updateRecruitStatus(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        int status = r.needInt("status");
        if (status < 0 || status > 2) {
            throw refuse("400", "status 只能是 0、1、2");
        }
        q.put("status", status);
        // 2 is the director's 取消招募 (DirectorRoleFragment): the requirement shows as cancelled
        q.put("cancelled", status == 2 ? 1 : 0);
        return ok(null, status == 0 ? "已恢复招募" : status == 2 ? "招募已取消" : "招募已结束");
    }

    private Map<String, Object> recruiting(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        if (num(q.get("cancelled")) == 1) {
            throw refuse("该招募已取消");
        }
        if (num(q.get("status")) != 0) {
            throw refuse("该招募已结束");
        }
        return q;
    }

    // ---------------------------------------------------------------- leaders

    Map<String, Object> leaderApply(Req r) {
        Map<String, Object> q = recruiting(r);
        Map<String, Object> u = needUser(r, "user_no");
        if (isOwner(crewOf(q), u.get("user_no"))) {
            throw refuse("不能申请自己发布的招募");
        }
        int people = r.needInt("people_num");
        int rate = r.needInt("proportional");
        if (people < 1 || people > num(q.get("people_num"))) {
            throw refuse("400", "人数应在1到" + q.get("people_num") + "之间");
        }
        if (rate < 0 || rate > 100) {
            throw refuse("400", "提成比例应在0到100之间");
        }
        if (coopState(q, u.get("user_no")) != -1) {
            throw refuse("您已申请过该招募");
        }
        Map<String, Object> c = crewOf(q);
        st.add("leadApply", Store.rec("lead_apply_id", st.newId(), "actor_require_id", q.get("actor_require_id"),
                "crew_id", q.get("crew_id"), "user_no", u.get("user_no"), "people_num", people, "proportional", rate,
                "contacts_name", r.need("contacts_name"), "contacts_phone", r.need("contacts_phone"), "status", 0,
                "lead_salary", String.valueOf(num(c.get("leader_salary"))), "create_time", now()));
        return ok(null, "申请成功");
    }

    Map<String, Object> updateLeaderApplyStatus(Req r) {
        Map<String, Object> a = st.find("leadApply", "lead_apply_id", r.need("lead_apply_id"));
        if (a == null) {
            throw refuse("404", "申请不存在");
        }
        int status = r.needInt("status");
        if (status < 0 || status > 3) {
            throw refuse("400", "status 只能是 0 到 3");
        }
        a.put("status", status);
        return ok(null, status == 1 ? "已同意" : status == 3 ? "已拒绝" : "已更新");
    }

    /** CooperationLeader: one leader of a requirement with the counts of the team. */
    private Map<String, Object> cooperationLeader(Map<String, Object> a) {
        Object lead = a.get("user_no");
        List<Map<String, Object>> led = ordersLedBy(a.get("actor_require_id"), lead);
        int signed = 0;
        for (Map<String, Object> o : led) {
            signed += num(o.get("status")) >= 2 ? 1 : 0;
        }
        return m("age", String.valueOf(uget(lead, "age", 0)), "all_num", led.size(), "lead_apply_id", a.get("lead_apply_id"),
                "live_place", uget(lead, "live_place", null), "nickname", nick(lead), "people_num", a.get("people_num"),
                "photo_url", uget(lead, "photo_url", null), "sex", uget(lead, "sex", 0), "sign_num", signed,
                "user_no", String.valueOf(lead));
    }

    Map<String, Object> cooperationLeaders(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        int status = r.integer("status", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.where("leadApply", "actor_require_id", q.get("actor_require_id"))) {
            if (num(a.get("status")) == status) {
                out.add(cooperationLeader(a));
            }
        }
        return ok(out);
    }

    private Map<String, Object> leadApplyFor(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Map<String, Object> a = leadApplyOf(q.get("actor_require_id"), r.str("user_no"));
        if (a == null) {
            for (Map<String, Object> x : st.where("leadApply", "actor_require_id", q.get("actor_require_id"))) {
                if (num(x.get("status")) == 1) {
                    a = x;
                }
            }
        }
        return a;
    }

    Map<String, Object> leadApplyInfo(Req r) {
        Map<String, Object> a = leadApplyFor(r);
        if (a == null) {
            throw refuse("404", "没有带组申请");
        }
        return ok(m("actorRequireId", a.get("actor_require_id"), "contactsName", a.get("contacts_name"),
                "contactsPhone", a.get("contacts_phone"), "createTime", a.get("create_time"), "crewId", a.get("crew_id"),
                "leadApplyId", a.get("lead_apply_id"), "leadSalary", a.get("lead_salary"), "peopleNum", a.get("people_num"),
                "proportional", a.get("proportional"), "status", a.get("status"), "userNo", a.get("user_no")));
    }

    Map<String, Object> newLeadApplyInfo(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Map<String, Object> c = crewOf(q);
        Map<String, Object> a = leadApplyFor(r);
        if (a == null) {
            // no leader yet: the crew's own pay terms
            a = Store.rec("actor_require_id", q.get("actor_require_id"), "contacts_name", "", "contacts_phone", "",
                    "create_time", q.get("create_time"), "crew_id", q.get("crew_id"), "lead_apply_id", "",
                    "lead_salary", String.valueOf(num(c.get("leader_salary"))), "people_num", q.get("people_num"),
                    "proportional", 0, "status", 0, "user_no", 0);
        }
        return ok(m("actor_require_id", a.get("actor_require_id"), "contacts_name", a.get("contacts_name"),
                "contacts_phone", a.get("contacts_phone"), "create_time", a.get("create_time"), "crew_id", a.get("crew_id"),
                "lead_apply_id", a.get("lead_apply_id"), "leadSalary", a.get("lead_salary"),
                "t_actor_time_out", String.valueOf(num(c.get("t_actor_time_out"))),
                "time_limit", String.valueOf(num(c.get("time_limit"))), "people_num", a.get("people_num"),
                "proportional", a.get("proportional"), "status", a.get("status"), "userNo", a.get("user_no")));
    }

    /** The circles of the requirement's agreed leaders (and of the director), to join before applying. */
    Map<String, Object> leadInfoAndGroup(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Object me = r.str("user_no");
        Set<String> owners = new LinkedHashSet<>();
        for (Map<String, Object> a : st.where("leadApply", "actor_require_id", q.get("actor_require_id"))) {
            if (num(a.get("status")) == 1) {
                owners.add(str(a.get("user_no")));
            }
        }
        owners.add(str(crewOf(q).get("user_no")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String owner : owners) {
            for (Map<String, Object> g : st.where("group", "user_no", owner)) {
                out.add(m("group_id", g.get("group_id"), "group_title", g.get("group_title"),
                        "is_join", Circles.member(st, g.get("group_id"), me) != null ? 1 : 0,
                        "theme_num", st.where("theme", "group_id", g.get("group_id")).size(),
                        "group_num", Circles.members(st, g.get("group_id")).size(), "nickname", nick(owner),
                        "photo_url", uget(owner, "photo_url", null), "sex", uget(owner, "sex", 0), "user_no", num(owner)));
            }
        }
        return ok(out);
    }

    /** LeaderListByUserNo / LeaderByActor: a leader with the pay of the requirement. */
    private Map<String, Object> leaderRow(Map<String, Object> a, Map<String, Object> q) {
        Object lead = a.get("user_no");
        return m("age", num(uget(lead, "age", 0)), "contacts_name", a.get("contacts_name"),
                "contacts_phone", a.get("contacts_phone"), "lead_apply_id", a.get("lead_apply_id"),
                "live_place", str(uget(lead, "live_place", "")), "nickname", nick(lead), "phone", str(uget(lead, "phone", "")),
                "photo_url", uget(lead, "photo_url", null), "salary", dnum(q.get("salary")), "sex", uget(lead, "sex", 0),
                "type", q.get("type"), "user_no", num(lead));
    }

    /**
     * The agreed leaders of a requirement an actor can apply through: those whose circle the user
     * has joined, or every agreed leader when the user is in none of their circles.
     */
    Map<String, Object> leadersOfRequire(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Object me = r.str("user_no");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : st.where("leadApply", "actor_require_id", q.get("actor_require_id"))) {
            if (num(a.get("status")) != 1) {
                continue;
            }
            all.add(leaderRow(a, q));
            for (Map<String, Object> g : st.where("group", "user_no", a.get("user_no"))) {
                if (Circles.member(st, g.get("group_id"), me) != null) {
                    mine.add(leaderRow(a, q));
                    break;
                }
            }
        }
        return ok(mine.isEmpty() ? all : mine);
    }

    Map<String, Object> leaderOfActor(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Object rid = q.get("actor_require_id");
        Object me = r.str("user_no");
        Object lead = null;
        Map<String, Object> o = orderOf(rid, me);
        Map<String, Object> ap = actorApplyOf(rid, me);
        Map<String, Object> inv = pendingInvite(rid, me);
        if (o != null) {
            lead = o.get("lead_user_no");
        } else if (ap != null) {
            lead = ap.get("lead_user_no");
        } else if (inv != null) {
            lead = inv.get("lead_user_no");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> a = lead == null ? null : leadApplyOf(rid, lead);
        if (a != null) {
            out.add(leaderRow(a, q));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- actors

    Map<String, Object> actorApply(Req r) {
        Map<String, Object> q = recruiting(r);
        Map<String, Object> u = needUser(r, "user_no");
        if (isOwner(crewOf(q), u.get("user_no"))) {
            throw refuse("不能申请自己发布的招募");
        }
        if (coopState(q, u.get("user_no")) != -1) {
            throw refuse("您已申请过该招募");
        }
        int lead = r.integer("lead_user_no", 0);
        if (lead != 0 && user(lead) == null) {
            throw refuse("404", "带组长不存在");
        }
        st.add("actorApply", Store.rec("actor_apply_id", st.newId(), "actor_require_id", q.get("actor_require_id"),
                "crew_id", q.get("crew_id"), "user_no", u.get("user_no"), "lead_user_no", lead,
                "status", 0, "lead_status", lead == 0 ? 1 : 0, "create_time", now()));
        return ok(null, "申请成功");
    }

    /** A work order for an agreed actor; the requirement is complete once every place is taken. */
    Map<String, Object> newOrder(Map<String, Object> q, Object userNo, Object lead, long applyTime) {
        Map<String, Object> o = st.add("order", Store.rec("order_id", st.newId(), "actor_require_id", q.get("actor_require_id"),
                "crew_id", q.get("crew_id"), "recruit_id", q.get("recruit_id"), "user_no", num(userNo),
                "lead_user_no", num(lead), "salary", dnum(q.get("salary")), "status", 1,
                "is_continu", num(q.get("is_continu")), "set_time", q.get("set_time"),
                "collective_address", str(q.get("collective_address")), "character_script", q.get("character_script"),
                "sign_time", 0L, "off_time", 0L, "confirm_off_time", 0L, "apply_time", applyTime, "create_time", now(),
                "settle_status", 0, "subsidy_salary", 0.0, "subsidy_salary_explain", null, "actor_salary_explain", "",
                "signature", null, "even_play", 0));
        if (num(q.get("status")) == 0 && confirmed(q) >= num(q.get("people_num"))) {
            q.put("status", 1);
        }
        return o;
    }

    private void agree(Map<String, Object> a) {
        Map<String, Object> q = require(a.get("actor_require_id"));
        if (q == null) {
            throw refuse("404", "招募需求不存在");
        }
        if (orderOf(q.get("actor_require_id"), a.get("user_no")) == null) {
            if (confirmed(q) >= num(q.get("people_num"))) {
                throw refuse("招募人数已满");
            }
            newOrder(q, a.get("user_no"), a.get("lead_user_no"), lnum(a.get("create_time")));
        }
        a.put("status", 1);
    }

    Map<String, Object> updateActorApplyStatus(Req r) {
        List<String> list = ids(r.need("actor_apply_id"));
        List<Map<String, Object>> applies = new ArrayList<>();
        for (String id : list) {
            Map<String, Object> a = st.find("actorApply", "actor_apply_id", id);
            if (a == null) {
                throw refuse("404", "申请不存在: " + id);
            }
            applies.add(a);
        }
        boolean hasStatus = r.has("status");
        boolean hasLead = r.has("lead_status");
        if (!hasStatus && !hasLead) {
            throw refuse("400", "缺少参数 status");
        }
        for (Map<String, Object> a : applies) {
            if (hasLead) {
                int ls = r.integer("lead_status", 0);
                a.put("lead_status", ls);
                if (ls == 2) {
                    a.put("status", 3);
                }
            }
            if (hasStatus) {
                int status = r.integer("status", 0);
                if (status == 1) {
                    agree(a);
                } else {
                    a.put("status", status);
                }
            }
        }
        return ok(null, "操作成功");
    }

    Map<String, Object> withdraw(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Object rid = q.get("actor_require_id");
        Object me = r.need("user_no");
        if (isOwner(crewOf(q), me)) {
            q.put("cancelled", 1);
            return ok(null, "招募已取消");
        }
        boolean done = false;
        for (Map<String, Object> a : st.where("actorApply", "actor_require_id", rid)) {
            if (Store.eq(a.get("user_no"), me) && num(a.get("status")) <= 1) {
                a.put("status", 2);
                done = true;
            }
        }
        Map<String, Object> o = orderOf(rid, me);
        if (o != null) {
            if (num(o.get("status")) >= 2) {
                throw refuse("已签到，不能撤销");
            }
            st.remove("order", o);
            done = true;
        }
        Map<String, Object> lead = leadApplyOf(rid, me);
        if (lead != null) {
            for (Map<String, Object> x : ordersLedBy(rid, me)) {
                if (num(x.get("status")) >= 2) {
                    throw refuse("组员已签到，不能撤销");
                }
            }
            for (Map<String, Object> x : ordersLedBy(rid, me)) {
                st.remove("order", x);
            }
            for (Map<String, Object> a : st.where("actorApply", "actor_require_id", rid)) {
                if (Store.eq(a.get("lead_user_no"), me) && num(a.get("status")) <= 1) {
                    a.put("status", 2);
                }
            }
            lead.put("status", 2);
            done = true;
        }
        for (Map<String, Object> i : st.where("invite", "actor_require_id", rid)) {
            if (Store.eq(i.get("user_no"), me) && num(i.get("status")) == 0) {
                i.put("status", 2);
                done = true;
            }
        }
        if (!done) {
            throw refuse("没有可撤销的申请");
        }
        if (num(q.get("status")) == 1 && confirmed(q) < num(q.get("people_num"))) {
            q.put("status", 0);
        }
        return ok(null, "撤销成功");
    }

    // ---------------------------------------------------------------- invitations

    Map<String, Object> invite(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        int lead = r.integer("lead_user_no", 0);
        List<String> users = ids(r.need("user_no"));
        for (String u : users) {
            if (user(u) == null) {
                throw refuse("404", "用户不存在: " + u);
            }
        }
        int sent = 0;
        for (String u : users) {
            if (coopState(q, u) == -1) {
                st.add("invite", Store.rec("invite_id", st.newId(), "actor_require_id", q.get("actor_require_id"),
                        "lead_user_no", lead, "user_no", num(u), "status", 0, "create_time", now()));
                sent++;
            }
        }
        if (sent == 0) {
            throw refuse("所选用户已在该招募中");
        }
        return ok(sent, "发送邀请成功");
    }

    Map<String, Object> inviteInfo(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        Map<String, Object> found = null;
        for (Map<String, Object> i : st.where("invite", "actor_require_id", q.get("actor_require_id"))) {
            if (Store.eq(i.get("user_no"), r.str("user_no"))) {
                found = i;
            }
        }
        if (found == null) {
            return ok(null, "没有邀请");
        }
        return ok(m("actorRequireId", found.get("actor_require_id"), "createTime", found.get("create_time"),
                "inviteId", found.get("invite_id"), "leadUserNo", found.get("lead_user_no"), "status", found.get("status"),
                "userNo", found.get("user_no")));
    }

    Map<String, Object> updateInviteStatus(Req r) {
        Map<String, Object> i = st.find("invite", "invite_id", r.need("invite_id"));
        if (i == null) {
            throw refuse("404", "邀请不存在");
        }
        if (num(i.get("status")) != 0) {
            throw refuse("该邀请已处理");
        }
        int status = r.needInt("status");
        Map<String, Object> q = require(i.get("actor_require_id"));
        if (status == 1 && q != null) {
            Map<String, Object> a = st.add("actorApply", Store.rec("actor_apply_id", st.newId(),
                    "actor_require_id", q.get("actor_require_id"), "crew_id", q.get("crew_id"), "user_no", i.get("user_no"),
                    "lead_user_no", i.get("lead_user_no"), "status", 0, "lead_status", 1, "create_time", now()));
            if (num(i.get("lead_user_no")) == 0 || isOwner(crewOf(q), i.get("lead_user_no"))) {
                agree(a);
            }
        }
        i.put("status", status);
        return ok(null, status == 1 ? "已接受邀请" : "已拒绝邀请");
    }

    // ---------------------------------------------------------------- application lists

    /** ActorApplyListByStatus: one applicant. */
    private Map<String, Object> applicant(Map<String, Object> a) {
        Object u = a.get("user_no");
        return m("actor_apply_id", a.get("actor_apply_id"), "age", num(uget(u, "age", 0)),
                "live_place", uget(u, "live_place", null), "nickname", nick(u), "photo_url", uget(u, "photo_url", null),
                "sex", uget(u, "sex", 0), "user_no", num(u));
    }

    Map<String, Object> applyList(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        String me = r.str("user_no");
        int status = r.integer("status", 0);
        String lead = r.str("lead_user_no");
        boolean owner = isOwner(crewOf(q), me);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.where("actorApply", "actor_require_id", q.get("actor_require_id"))) {
            if (num(a.get("status")) != status) {
                continue;
            }
            if (lead != null ? !Store.eq(a.get("lead_user_no"), lead) : !owner && !Store.eq(a.get("lead_user_no"), me)) {
                continue;
            }
            if (owner && num(a.get("lead_status")) != 1) {
                continue;
            }
            out.add(applicant(a));
        }
        return ok(out);
    }

    Map<String, Object> applyListByLead(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        String me = r.str("user_no");
        int status = r.integer("status", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.where("actorApply", "actor_require_id", q.get("actor_require_id"))) {
            if (Store.eq(a.get("lead_user_no"), me) && num(a.get("lead_status")) == status && num(a.get("status")) == 0) {
                out.add(applicant(a));
            }
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- work orders

    /** ActorSignList: the sign record of one work order. */
    static Map<String, Object> signRecord(Map<String, Object> o) {
        long sign = lnum(o.get("sign_time"));
        long off = lnum(o.get("off_time"));
        long confirm = lnum(o.get("confirm_off_time"));
        return m("collective_address", str(o.get("collective_address")), "is_continu", String.valueOf(num(o.get("is_continu"))),
                "off_time", off > 0 ? dateTime(off) : null, "order_id", o.get("order_id"),
                "set_time", lnum(o.get("set_time")), "sign_in_id", o.get("order_id"),
                "sign_time", sign > 0 ? dateTime(sign) : null, "confirm_off_time", confirm > 0 ? dateTime(confirm) : null);
    }

    /** Work orders of a requirement the user may see: all for the crew owner, else led or own. */
    private List<Map<String, Object>> visibleOrders(Map<String, Object> q, Object me) {
        boolean owner = isOwner(crewOf(q), me);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
            if (owner || Store.eq(o.get("lead_user_no"), me) || Store.eq(o.get("user_no"), me)) {
                out.add(o);
            }
        }
        return out;
    }

    Map<String, Object> actorList(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        int status = r.integer("status", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : visibleOrders(q, r.str("user_no"))) {
            if (num(o.get("status")) != status) {
                continue;
            }
            Object u = o.get("user_no");
            List<Map<String, Object>> signs = new ArrayList<>();
            signs.add(signRecord(o));
            out.add(m("age", num(uget(u, "age", 0)), "live_place", uget(u, "live_place", null), "nickname", nick(u),
                    "order_id", o.get("order_id"), "photo_url", uget(u, "photo_url", null),
                    "salary", (int) Math.round(dnum(o.get("salary"))), "sex", uget(u, "sex", 0),
                    "create_time", lnum(o.get("create_time")), "user_no", num(u), "actorSignList", signs));
        }
        return ok(out);
    }

    private Map<String, Object> order(String id) {
        Map<String, Object> o = st.find("order", "order_id", id);
        if (o == null) {
            throw refuse("404", "工单不存在: " + id);
        }
        return o;
    }

    Map<String, Object> signIn(Req r) {
        Map<String, Object> o = order(r.need("order_id"));
        needUser(r, "user_no");
        if (num(o.get("status")) != 1) {
            throw refuse("该工单已签到");
        }
        o.put("status", 2);
        o.put("sign_time", now());
        Map<String, Object> q = require(o.get("actor_require_id"));
        Map<String, Object> c = crew(o.get("crew_id"));
        String role = q == null ? "" : !str(q.get("role_name")).isEmpty() ? str(q.get("role_name"))
                : num(q.get("type")) == 2 ? "专业演员" : "临时演员";
        return ok((c == null ? "" : c.get("crew_name") + " ") + role, "签到成功");
    }

    Map<String, Object> wrapUp(Req r) {
        int n = 0;
        for (String id : ids(r.need("order_id"))) {
            Map<String, Object> o = order(id);
            if (num(o.get("status")) == 2) {
                o.put("status", 4);
                o.put("off_time", now());
                n++;
            }
        }
        if (n == 0) {
            throw refuse("没有可申请完成的工单（需已签到）");
        }
        return ok(n, "申请成功");
    }

    Map<String, Object> confirmWrapUp(Req r) {
        for (String id : ids(r.need("order_id"))) {
            Map<String, Object> o = order(id);
            int os = num(o.get("status"));
            if (os != 4 && os != 2) {
                throw refuse("工单未在进行中");
            }
            o.put("status", 3);
            o.put("confirm_off_time", now());
            if (lnum(o.get("off_time")) == 0) {
                o.put("off_time", now());
            }
            if (r.has("is_continu")) {
                o.put("is_continu", r.integer("is_continu", 0));
            }
            continuation(o, r);
        }
        return ok(null, "已确认完成");
    }

    private static void continuation(Map<String, Object> o, Req r) {
        if (r.has("set_time")) {
            o.put("continu_set_time", r.text("set_time"));
        }
        if (r.has("collective_address")) {
            o.put("continu_address", r.text("collective_address"));
        }
        if (r.has("character_script")) {
            o.put("continu_script", r.text("character_script"));
        }
    }

    Map<String, Object> refuseWrapUp(Req r) {
        Map<String, Object> o = order(r.need("order_id"));
        if (num(o.get("status")) != 4) {
            throw refuse("该工单没有申请完成");
        }
        o.put("status", 2);
        o.put("off_time", 0L);
        return ok(null, "已拒绝完成");
    }

    Map<String, Object> updateContinuInfo(Req r) {
        Map<String, Object> o = order(r.need("order_id"));
        o.put("is_continu", 1);
        continuation(o, r);
        return ok(null, "修改成功");
    }

    Map<String, Object> actorSignInfo(Req r) {
        Map<String, Object> q = needRequire(r, "actor_require_id");
        String me = r.str("user_no");
        List<Map<String, Object>> signs = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
            if (Store.eq(o.get("user_no"), me) || Store.eq(o.get("lead_user_no"), me)) {
                long sign = lnum(o.get("sign_time"));
                long off = lnum(o.get("off_time"));
                signs.add(m("character_script", str(o.get("character_script")),
                        "collective_address", str(o.get("collective_address")), "is_continu", String.valueOf(num(o.get("is_continu"))),
                        "off_time", off > 0 ? dateTime(off) : "", "order_id", o.get("order_id"),
                        "set_time", dateTime(lnum(o.get("set_time"))), "sign_in_id", o.get("order_id"),
                        "sign_time", sign > 0 ? dateTime(sign) : ""));
            }
        }
        return ok(m("create_time", q.get("create_time"), "actorSignList", signs));
    }

    // ---------------------------------------------------------------- 连戏 (actors booked again)

    Map<String, Object> evenPlayActors(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        String key = r.text("keyword");
        Map<Object, List<Map<String, Object>>> byActor = new LinkedHashMap<>();
        for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                if (num(o.get("status")) == 3) {
                    byActor.computeIfAbsent(o.get("user_no"), k -> new ArrayList<>()).add(o);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> e : byActor.entrySet()) {
            Object u = e.getKey();
            if (key != null && !contains(nick(u), key) && !contains(realName(u), key)) {
                continue;
            }
            List<Map<String, Object>> os = e.getValue();
            Map<String, Object> last = os.get(os.size() - 1);
            Map<String, Object> q = require(last.get("actor_require_id"));
            double total = 0;
            for (Map<String, Object> o : os) {
                total += dnum(o.get("salary")) + dnum(o.get("subsidy_salary"));
            }
            out.add(m("crew_id", c.get("crew_id"), "actor_name", realName(u), "role_name", q == null ? null : q.get("role_name"),
                    "lead_name", realName(last.get("lead_user_no")), "totlesalary", String.valueOf(total),
                    "order_id", last.get("order_id"), "photo_url", uget(u, "photo_url", null), "num", os.size(),
                    "sex", uget(u, "sex", 0), "user_no", num(u)));
        }
        return ok(out);
    }

    Map<String, Object> evenPlayActorInfo(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        Map<String, Object> u = needUser(r, "actor_user_no");
        Object no = u.get("user_no");
        List<Map<String, Object>> dates = new ArrayList<>();
        Map<String, Object> last = null;
        double total = 0;
        for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                if (!Store.eq(o.get("user_no"), no)) {
                    continue;
                }
                last = o;
                total += dnum(o.get("salary")) + dnum(o.get("subsidy_salary"));
                dates.add(m("evenPlayId", o.get("order_id"), "orderId", o.get("order_id"),
                        "subsidy_salary_explain", o.get("subsidy_salary_explain"), "userNo", num(no),
                        "subsidy_salary", dnum(o.get("subsidy_salary")), "setTime", lnum(o.get("set_time")),
                        "signTime", lnum(o.get("sign_time")), "createTime", o.get("create_time"),
                        "salary", (int) Math.round(dnum(o.get("salary"))), "status", o.get("status"), "crewId", c.get("crew_id")));
            }
        }
        if (last == null) {
            throw refuse("404", "该演员在此剧目没有工单");
        }
        Map<String, Object> q = require(last.get("actor_require_id"));
        return ok(m("result", dates, "crew_id", c.get("crew_id"), "role_name", q == null ? null : q.get("role_name"),
                "actor_require_id", str(last.get("actor_require_id")), "actor_name", realName(no),
                "lead_name", realName(last.get("lead_user_no")), "order_id", str(last.get("order_id")),
                "photo_url", u.get("photo_url"), "totlesalary", total, "num", dates.size(), "sex", u.get("sex"),
                "user_no", num(no)));
    }

    // ---------------------------------------------------------------- cooperation lists

    Map<String, Object> cooperateCrews(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        int status = r.integer("status", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.all("crew")) {
            boolean match = false;
            for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
                match |= coopState(q, u.get("user_no")) == status;
            }
            if (match) {
                out.add(m("boot_time", str(c.get("boot_time")), "create_time", c.get("create_time"), "crew_id", c.get("crew_id"),
                        "crew_image", c.get("crew_image"), "crew_name", c.get("crew_name"), "crew_theme", c.get("crew_theme"),
                        "crew_type", c.get("crew_type"), "shoot_address", c.get("shoot_address"),
                        "shoot_cycle", c.get("shoot_cycle"), "user_no", c.get("user_no")));
            }
        }
        return ok(out);
    }

    Map<String, Object> cooperationSchedule(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        Object me = needUser(r, "user_no").get("user_no");
        String type = r.str("schedule_type");
        String apply = r.str("apply_status");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> qs = requiresOf(c.get("crew_id"));
        qs.sort(Comparator.comparing(q -> lnum(q.get("set_time"))));
        for (Map<String, Object> q : qs) {
            int state = coopState(q, me);
            if (state == -1 || type != null && type.equals("3") && state != 0 || type != null && type.equals("7") && state != 2
                    || apply != null && state != 1) {
                continue;
            }
            Map<String, Object> o = orderOf(q.get("actor_require_id"), me);
            rows.add(m("actor_require_id", q.get("actor_require_id"), "actor_require_status", requireStatus(q),
                    "age", q.get("age"), "create_time", dateTime(lnum(q.get("create_time"))), "crew_id", q.get("crew_id"),
                    "is_apply", 1, "order_id", o == null ? "" : o.get("order_id"), "people_num", q.get("people_num"),
                    "recruit_id", q.get("recruit_id"), "schedule_type", String.valueOf(coopScheduleType(q, me)),
                    "set_time", q.get("set_time"), "sex", q.get("sex"), "sign_num", signNum(q), "type", q.get("type"),
                    "user_no", num(me), "role_name", q.get("role_name"),
                    "is_sign", o != null && num(o.get("status")) >= 2 ? 1 : 0));
        }
        return ok(byDay(rows, d -> day(lnum(d.get("set_time")))));
    }

    /** Crews the user owns, or where the user leads a team. */
    private boolean involved(Map<String, Object> a, Object me) {
        return isOwner(crew(a.get("crew_id")), me) || Store.eq(a.get("user_no"), me);
    }

    Map<String, Object> directorAndLeader(Req r) {
        Object me = needUser(r, "user_no").get("user_no");
        String crewId = r.str("crew_id");
        String rid = r.str("actor_require_id");
        String type = r.str("schedule_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : st.all("leadApply")) {
            Map<String, Object> q = require(a.get("actor_require_id"));
            Map<String, Object> c = crew(a.get("crew_id"));
            if (q == null || c == null || !involved(a, me) || num(a.get("status")) == 2) {
                continue;
            }
            // schedule_type here is the tab of the application: 0 waiting, 1 agreed, 2 refused
            int tab = num(a.get("status")) == 3 ? 2 : num(a.get("status"));
            if (crewId != null && !Store.eq(crewId, c.get("crew_id")) || rid != null && !Store.eq(rid, q.get("actor_require_id"))
                    || type != null && !Store.eq(type, tab)) {
                continue;
            }
            Object lead = a.get("user_no");
            int times = 0;
            for (Map<String, Object> x : st.where("leadApply", "user_no", lead)) {
                Map<String, Object> xc = crew(x.get("crew_id"));
                times += num(x.get("status")) == 1 && xc != null && Store.eq(xc.get("user_no"), c.get("user_no")) ? 1 : 0;
            }
            rows.add(m("cooperation_number", String.valueOf(times), "cooperation_times", String.valueOf(times),
                    "actor_require_id", q.get("actor_require_id"), "actor_require_status", requireStatus(q),
                    "age", q.get("age"), "nick_name", nick(lead), "contacts_phone", a.get("contacts_phone"),
                    "create_time", dateTime(lnum(q.get("set_time"))), "apply_time", a.get("create_time"),
                    "crew_id", c.get("crew_id"), "crew_name", c.get("crew_name"), "lead_apply_id", a.get("lead_apply_id"),
                    "lead_photo_url", uget(lead, "photo_url", null), "lead_user_name", realName(lead),
                    "lead_user_no", num(lead), "people_num", a.get("people_num"), "recruit_id", q.get("recruit_id"),
                    "role_name", q.get("role_name"), "schedule_type", tab, "sex", q.get("sex"),
                    "lead_sex", uget(lead, "sex", 0), "status", a.get("status"), "type", q.get("type"),
                    "user_no", c.get("user_no")));
        }
        rows.sort(Comparator.comparing(x -> str(x.get("create_time"))));
        return ok(byDay(rows, d -> str(d.get("create_time")).substring(0, 10)));
    }

    Map<String, Object> crewCooperation(Req r) {
        Object me = needUser(r, "user_no").get("user_no");
        String crewId = r.str("crew_id");
        String rid = r.str("actor_require_id");
        String sex = r.str("sex");
        String lead = r.str("lead_user_no");
        String type = r.str("schedule_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : st.all("order")) {
            Map<String, Object> q = require(o.get("actor_require_id"));
            Map<String, Object> c = crew(o.get("crew_id"));
            if (q == null || c == null || !isOwner(c, me) && !Store.eq(o.get("lead_user_no"), me)) {
                continue;
            }
            Object u = o.get("user_no");
            if (crewId != null && !Store.eq(crewId, c.get("crew_id")) || rid != null && !Store.eq(rid, q.get("actor_require_id"))
                    || sex != null && !Store.eq(sex, uget(u, "sex", 0)) || lead != null && !Store.eq(lead, o.get("lead_user_no"))
                    || type != null && !Store.eq(type, scheduleType(q))) {
                continue;
            }
            Object ld = o.get("lead_user_no");
            rows.add(m("actor_apply_id", null, "actor_photo_url", uget(u, "photo_url", null),
                    "actor_require_id", q.get("actor_require_id"), "actor_nick_name", nick(u), "actor_real_name", realName(u),
                    "actor_phone", str(uget(u, "phone", "")), "actor_require_status", requireStatus(q),
                    "actor_sex", uget(u, "sex", 0), "actor_user_no", num(u), "age", q.get("age"),
                    "is_continu", o.get("is_continu"), "set_time", o.get("set_time"), "cooperation_number", "1",
                    "cooperation_times", "1", "create_time", dateTime(lnum(o.get("set_time"))), "crew_id", c.get("crew_id"),
                    "order_id", o.get("order_id"), "crew_name", c.get("crew_name"), "lead_user_name", realName(ld),
                    "lead_nick_name", nick(ld), "live_place", uget(u, "live_place", null), "role_name", q.get("role_name"),
                    "grouping", q.get("grouping"), "lead_user_no", num(ld), "people_num", q.get("people_num"),
                    "recruit_id", q.get("recruit_id"), "schedule_type", scheduleType(q), "sex", q.get("sex"),
                    "type", q.get("type"), "user_no", c.get("user_no"), "user_name", realName(u),
                    "user_age", num(uget(u, "age", 0))));
        }
        rows.sort(Comparator.comparing(x -> str(x.get("create_time"))));
        List<Map<String, Object>> days = byDay(rows, d -> str(d.get("create_time")).substring(0, 10));
        for (Map<String, Object> d : days) {
            d.put("lead_user_no", lead == null ? "" : lead);
        }
        return ok(days);
    }

    Map<String, Object> leaderInformation(Req r) {
        Object me = needUser(r, "user_no").get("user_no");
        Set<Object> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.all("leadApply")) {
            if (num(a.get("status")) == 1 && isOwner(crew(a.get("crew_id")), me) && seen.add(str(a.get("user_no")))) {
                Object lead = a.get("user_no");
                out.add(m("user_no", num(lead), "nickname", nick(lead), "real_name", realName(lead)));
            }
        }
        return ok(out);
    }
}
