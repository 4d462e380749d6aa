// Stand-in for the app's server (the real one cannot be had): crews and their schedules.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: crews (剧目). saveCrewInfo creates a crew (no crew_id) or changes
 * the fields sent (query, form or the URL-encoded JSON crew_info); getCrewList answers every
 * list form (by owner, city, current flag); a crew can be set current and deleted; its
 * recruitment schedule is grouped by gathering day; getCode and the Excel sheet come from its
 * work orders.
 */
class Crews extends Area {

    Crews(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/crew/saveCrewInfo", this::save);
        s.route("api/crew/getCrewList", this::list);
        s.route("api/crew/getCrewInfo", this::info);
        s.route("api/crew/deleteCrew", this::delete);
        s.route("api/crew/setCurrentCrew", this::setCurrent);
        s.route("api/crew/newGetCrewScheduleList", this::schedule);
        s.route("api/crew/getCrewScheduleList", this::schedule);
        s.route("api/crew/getCode", this::code);
    }

    private static final String[] INT_FIELDS = {"crew_type", "shoot_cycle", "schedule", "is_current", "is_hide",
        "leader_salary", "leader_time_out", "t_actor_salary", "t_actor_time_out", "time_limit", "user_no"};
    private static final String[] TEXT_FIELDS = {"crew_name", "crew_theme", "crew_image", "crew_about", "company",
        "director", "boot_time", "shoot_address", "shoot_address_lal", "meal_supple", "public_transit",
        "no_public_transit", "other_instructions"};

    /** The crew fields of a request: crew_info JSON (is_current may come as _current) or parameters. */
    private static Map<String, String> fields(Req r) {
        Map<String, String> in = new LinkedHashMap<>();
        String info = r.str("crew_info");
        if (info != null) {
            JsonObject o;
            try {
                o = new JsonParser().parse(Req.plain(info)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw refuse("400", "crew_info 不是 JSON");
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonNull()) {
                    continue;
                }
                String k = e.getKey().equals("_current") ? "is_current" : e.getKey().equals("_hide") ? "is_hide" : e.getKey();
                in.put(k, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        for (String k : INT_FIELDS) {
            if (r.has(k)) {
                in.put(k, r.str(k));
            }
        }
        for (String k : TEXT_FIELDS) {
            if (r.has(k)) {
                in.put(k, r.text(k));
            }
        }
        if (r.has("crew_id")) {
            in.put("crew_id", r.str("crew_id"));
        }
        return in;
    }

    Map<String, Object> save(Req r) {
        Map<String, String> in = fields(r);
        String id = in.get("crew_id");
        Map<String, Object> c;
        if (id == null || id.isEmpty()) {
            for (String k : new String[]{"crew_name", "boot_time", "shoot_address", "user_no"}) {
                if (in.get(k) == null || in.get(k).trim().isEmpty()) {
                    throw refuse("400", "缺少参数 " + k);
                }
            }
            if (user(in.get("user_no")) == null) {
                throw refuse("404", "用户不存在");
            }
            c = Store.rec("crew_id", st.newId(), "user_no", num(in.get("user_no")), "crew_name", "", "crew_theme", "",
                    "crew_type", 1, "crew_image", "", "crew_about", "", "company", "", "director", "",
                    "boot_time", "", "shoot_cycle", 1, "shoot_address", "", "shoot_address_lal", "",
                    "schedule", 1, "is_current", 0, "is_hide", 0, "leader_salary", 0, "leader_time_out", 0,
                    "t_actor_salary", 0, "t_actor_time_out", 0, "time_limit", 0, "meal_supple", "",
                    "public_transit", "0", "no_public_transit", "", "other_instructions", "",
                    "rmb", 0.0, "create_time", now());
            apply(c, in);
            c.put("user_no", num(in.get("user_no")));
            st.add("crew", c);
            boolean hasCurrent = false;
            for (Map<String, Object> o : st.where("crew", "user_no", c.get("user_no"))) {
                hasCurrent |= o != c && num(o.get("is_current")) == 1;
            }
            if (num(c.get("is_current")) == 1 || !hasCurrent) {
                makeCurrent(c);
            }
            return ok(c.get("crew_id"), "剧目创建成功");
        }
        c = crew(id);
        if (c == null) {
            throw refuse("404", "剧目不存在");
        }
        in.remove("user_no");
        apply(c, in);
        if (num(c.get("is_current")) == 1) {
            makeCurrent(c);
        }
        return ok(c.get("crew_id"), "剧目修改成功");
    }

    private static void apply(Map<String, Object> c, Map<String, String> in) {
        for (String k : INT_FIELDS) {
            String v = in.get(k);
            if (v != null && !v.trim().isEmpty()) {
                c.put(k, num(v));
            }
        }
        for (String k : TEXT_FIELDS) {
            if (in.get(k) != null) {
                c.put(k, in.get(k));
            }
        }
        if (num(c.get("schedule")) < 1 || num(c.get("schedule")) > 3) {
            throw refuse("400", "schedule 只能是 1 到 3");
        }
    }

    private void makeCurrent(Map<String, Object> c) {
        for (Map<String, Object> o : st.where("crew", "user_no", c.get("user_no"))) {
            o.put("is_current", o == c ? 1 : 0);
        }
    }

    /** IndexBill: a crew as the lists show it to a viewer. */
    Map<String, Object> bill(Map<String, Object> c, Object viewer) {
        boolean recruit = false;
        boolean signed = false;
        for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
            recruit |= requireStatus(q) == 0 && num(q.get("cancelled")) == 0;
            signed |= viewer != null && orderOf(q.get("actor_require_id"), viewer) != null;
        }
        String countDown = "0";
        try {
            long days = (parseTime(str(c.get("boot_time"))) - now()) / 86400000L;
            countDown = String.valueOf(Math.max(0, days));
        } catch (StubServer.Refused ignored) {
            // boot_time is free text here
        }
        return m("user_no", c.get("user_no"), "boot_time", c.get("boot_time"), "create_time", c.get("create_time"),
                "crew_id", c.get("crew_id"), "crew_image", c.get("crew_image"), "crew_name", c.get("crew_name"),
                "crew_theme", c.get("crew_theme"), "crew_type", c.get("crew_type"), "is_current", c.get("is_current"),
                "is_hide", c.get("is_hide"), "is_recruit", recruit ? 1 : 0, "is_sign", signed ? 1 : 0,
                "schedule", c.get("schedule"), "shoot_address", c.get("shoot_address"), "count_down", countDown,
                "shoot_cycle", c.get("shoot_cycle"), "is_my", isOwner(c, viewer) ? 1 : 0);
    }

    Map<String, Object> list(Req r) {
        final String viewer = r.str("user_no");
        String owner = r.str("my_user_no");
        String address = r.text("shoot_address");
        String current = r.str("is_current");
        List<Map<String, Object>> crews = new ArrayList<>();
        for (Map<String, Object> c : st.all("crew")) {
            boolean mine = isOwner(c, viewer);
            if (owner != null ? !Store.eq(c.get("user_no"), owner) : num(c.get("is_hide")) == 1 && !mine) {
                continue;
            }
            if (address != null && !contains(c.get("shoot_address"), address)) {
                continue;
            }
            if (current != null && !Store.eq(c.get("is_current"), current)) {
                continue;
            }
            crews.add(c);
        }
        crews.sort(Comparator.comparing((Map<String, Object> c) -> isOwner(c, viewer) && num(c.get("is_current")) == 1 ? 0 : 1)
                .thenComparing(c -> -lnum(c.get("create_time"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(crews, r.integer("page", 0), r.integer("count", 20))) {
            out.add(bill(c, viewer));
        }
        return ok(out);
    }

    /** CrewDetail: every field of a crew, named as the app's model names them. */
    static Map<String, Object> detail(Map<String, Object> c) {
        return m("bootTime", c.get("boot_time"), "company", c.get("company"), "createTime", c.get("create_time"),
                "crewAbout", c.get("crew_about"), "crewId", c.get("crew_id"), "crewImage", c.get("crew_image"),
                "crewName", c.get("crew_name"), "crewTheme", c.get("crew_theme"), "crewType", c.get("crew_type"),
                "director", c.get("director"), "isCurrent", c.get("is_current"), "isHide", c.get("is_hide"),
                "leaderSalary", c.get("leader_salary"), "leaderTimeOut", c.get("leader_time_out"),
                "mealSupple", c.get("meal_supple"), "noPublicTransit", c.get("no_public_transit"),
                "otherInstructions", c.get("other_instructions"), "publicTransit", c.get("public_transit"),
                "schedule", c.get("schedule"), "shootAddress", c.get("shoot_address"),
                "shootAddressLal", c.get("shoot_address_lal"), "shootCycle", c.get("shoot_cycle"),
                "tActorSalary", c.get("t_actor_salary"), "tActorTimeOut", c.get("t_actor_time_out"),
                "timeLimit", c.get("time_limit"), "userNo", c.get("user_no"));
    }

    Map<String, Object> info(Req r) {
        return ok(detail(needCrew(r, "crew_id")));
    }

    Map<String, Object> delete(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
            for (Map<String, Object> o : ordersOf(q.get("actor_require_id"))) {
                int os = num(o.get("status"));
                if (os == 2 || os == 4) {
                    throw refuse("剧目有进行中的工单，不能删除");
                }
            }
        }
        for (Map<String, Object> q : requiresOf(c.get("crew_id"))) {
            st.remove("require", q);
        }
        for (Map<String, Object> rc : st.where("recruit", "crew_id", c.get("crew_id"))) {
            st.remove("recruit", rc);
        }
        st.remove("crew", c);
        if (num(c.get("is_current")) == 1) {
            for (Map<String, Object> o : st.where("crew", "user_no", c.get("user_no"))) {
                makeCurrent(o);
                break;
            }
        }
        return ok(null, "删除成功");
    }

    Map<String, Object> setCurrent(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        needUser(r, "user_no");
        makeCurrent(c);
        return ok(null, "设置成功");
    }

    /** RecruitDetail: one requirement in the schedule, as seen by a viewer. */
    Map<String, Object> recruitDetail(Map<String, Object> q, Object viewer) {
        Map<String, Object> c = crewOf(q);
        Object rid = q.get("actor_require_id");
        Map<String, Object> o = viewer == null ? null : orderOf(rid, viewer);
        boolean canApply = !isOwner(c, viewer) && requireStatus(q) == 0 && num(q.get("cancelled")) == 0
                && viewer != null && coopState(q, viewer) == -1;
        int confirmed = confirmed(q);
        Map<String, Object> d = m("actor_require_id", rid, "actor_require_status", requireStatus(q),
                "age", q.get("age"), "create_time", dateTime(lnum(q.get("create_time"))), "crew_id", q.get("crew_id"),
                "is_apply", canApply ? 1 : 0, "is_my", isOwner(c, viewer) ? 1 : 0,
                "order_id", o == null ? "" : o.get("order_id"), "people_num", q.get("people_num"),
                "Cooperation_Number", confirmed, "recruit_id", q.get("recruit_id"), "role_name", q.get("role_name"),
                "is_continu", q.get("is_continu"), "grouping", q.get("grouping"),
                "schedule_type", String.valueOf(scheduleType(q)), "set_time", q.get("set_time"), "sex", q.get("sex"),
                "sign_num", signNum(q), "type", q.get("type"), "user_no", c == null ? 0 : c.get("user_no"));
        d.put("cooperation_Number", confirmed);
        return d;
    }

    Map<String, Object> schedule(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        String viewer = r.str("user_no");
        String type = r.str("schedule_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> qs = requiresOf(c.get("crew_id"));
        qs.sort(Comparator.comparing(q -> lnum(q.get("set_time"))));
        for (Map<String, Object> q : qs) {
            if (type != null && !String.valueOf(scheduleType(q)).equals(type.trim())) {
                continue;
            }
            rows.add(recruitDetail(q, viewer));
        }
        return ok(byDay(rows, d -> day(lnum(d.get("set_time")))));
    }

    Map<String, Object> code(Req r) {
        Map<String, Object> c = needCrew(r, "crew_id");
        String begin = r.need("begin_time");
        String end = r.need("end_time");
        String code = String.format("%06d", s.random.nextInt(1000000));
        st.add("downloadCode", Store.rec("code", code, "crew_id", c.get("crew_id"), "begin_time", begin,
                "end_time", end, "create_time", now()));
        return ok(code, "下载码已生成");
    }

    private static String xml(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The crew's work orders as an Excel 2003 XML sheet (opened by Excel and WPS as .xls). */
    static byte[] excel(StubServer s, String crewId) {
        Crews a = new Crews(s);
        Map<String, Object> c = a.crew(crewId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n")
                .append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" ")
                .append("xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Worksheet ss:Name=\"")
                .append(xml(c == null ? "剧目" : c.get("crew_name"))).append("\"><Table>\n");
        String[] head = {"日期", "角色", "演员", "带组长", "签到时间", "收工时间", "薪酬", "状态"};
        row(sb, (Object[]) head);
        if (c != null) {
            String[] states = {"", "未签到", "已签到", "已完成", "申请完成"};
            for (Map<String, Object> q : a.requiresOf(c.get("crew_id"))) {
                for (Map<String, Object> o : a.ordersOf(q.get("actor_require_id"))) {
                    String role = str(q.get("role_name")).isEmpty() ? str(q.get("grouping")) : str(q.get("role_name"));
                    row(sb, day(lnum(q.get("set_time"))), role, a.realName(o.get("user_no")), a.realName(o.get("lead_user_no")),
                            lnum(o.get("sign_time")) > 0 ? dateTime(lnum(o.get("sign_time"))) : "",
                            lnum(o.get("off_time")) > 0 ? dateTime(lnum(o.get("off_time"))) : "",
                            dnum(o.get("salary")) + dnum(o.get("subsidy_salary")), states[Math.min(4, num(o.get("status")))]);
                }
            }
        }
        sb.append("</Table></Worksheet>\n</Workbook>\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void row(StringBuilder sb, Object... cells) {
        sb.append("<Row>");
        for (Object cell : cells) {
            boolean n = cell instanceof Number;
            sb.append("<Cell><Data ss:Type=\"").append(n ? "Number" : "String").append("\">")
                    .append(xml(cell)).append("</Data></Cell>");
        }
        sb.append("</Row>\n");
    }
}
