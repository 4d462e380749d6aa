// Stand-in for the app's server (the real one cannot be had): helpers shared by the handler groups.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Stand-in for the app's server: what the handler groups share (the store, user look-ups,
 * answers, dates, number and list helpers).
 */
abstract class Area {
    final StubServer s;
    final Store st;

    Area(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    abstract void register();

    static Map<String, Object> ok(Object context) {
        return StubServer.ok(context);
    }

    static Map<String, Object> ok(Object context, String message) {
        return StubServer.ok(context, message);
    }

    static StubServer.Refused refuse(String message) {
        return new StubServer.Refused("500", message);
    }

    static StubServer.Refused refuse(String status, String message) {
        return new StubServer.Refused(status, message);
    }

    /** A JSON object for an answer, from key/value pairs, in model field order. */
    static Map<String, Object> m(Object... kv) {
        return Store.rec(kv);
    }

    // ---------------------------------------------------------------- users

    Map<String, Object> user(Object userNo) {
        return userNo == null ? null : st.find("user", "user_no", userNo);
    }

    Map<String, Object> needUser(Req r, String param) {
        String v = r.str(param);
        if (v == null) {
            throw refuse("400", "缺少参数 " + param);
        }
        Map<String, Object> u = user(v);
        if (u == null) {
            throw refuse("404", "用户不存在");
        }
        return u;
    }

    Map<String, Object> userByPhone(String phone) {
        return phone == null ? null : st.find("user", "phone", phone);
    }

    Map<String, Object> newUser(String phone, String password) {
        int no = st.newUserNo();
        Map<String, Object> u = Store.rec(
                "user_no", no, "phone", phone, "password", password, "openid", null,
                "type", 4, "is_refuse", 0, "identity_id", "ID" + no,
                "nickname", phone == null ? "用户" + no : "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "real_name", "", "sex", 0, "age", 0, "height", "", "weight", "",
                "photo_url", "", "image_url", "", "vod_url", "[]", "live_place", "",
                "college", "", "english_name", "", "email", "", "hobby", "", "id_card", null,
                "id_face_image", "", "id_negative_image", "", "label_id", "", "language", "",
                "nation", "", "native_place", "", "profession", "", "specialty", "", "wechart", "",
                "work_unit", "", "works", "", "credit_score", 100, "score_value", 0,
                "is_apply_actor", 0, "is_apply_director", 0, "is_apply_lead", 0,
                "rmb", 0.0, "profit_rmb", 0.0, "virtual_coin", 0.0, "invite_user_no", 0,
                "create_time", now());
        return st.add("user", u);
    }

    /** 1 when the user owns a recruit circle (group_type 2), which a leader needs to apply. */
    int isHaveGroup(Map<String, Object> u) {
        for (Map<String, Object> g : st.where("group", "user_no", u.get("user_no"))) {
            if (num(g.get("group_type")) == 2) {
                return 1;
            }
        }
        return 0;
    }

    /** LoginBean: the account as login answers it. */
    Map<String, Object> loginBean(Map<String, Object> u) {
        return m("userNo", u.get("user_no"), "age", u.get("age"), "college", u.get("college"),
                "createTime", u.get("create_time"), "creditScore", u.get("credit_score"),
                "email", u.get("email"), "englishName", u.get("english_name"), "height", u.get("height"),
                "hobby", u.get("hobby"), "idCard", u.get("id_card"), "idFaceImage", u.get("id_face_image"),
                "idNegativeImage", u.get("id_negative_image"), "identityId", u.get("identity_id"),
                "imageUrl", u.get("image_url"), "labelId", u.get("label_id"), "language", u.get("language"),
                "livePlace", u.get("live_place"), "nation", u.get("nation"), "nativePlace", u.get("native_place"),
                "nickname", u.get("nickname"), "phone", str(u.get("phone")), "photoUrl", u.get("photo_url"),
                "realName", u.get("real_name"), "scoreValue", u.get("score_value"), "sex", u.get("sex"),
                "type", u.get("type"), "vodUrl", u.get("vod_url"), "wechart", u.get("wechart"),
                "weight", u.get("weight"), "workUnit", u.get("work_unit"), "works", u.get("works"),
                "isHaveGroup", isHaveGroup(u), "isRefuse", u.get("is_refuse"));
    }

    String nick(Object userNo) {
        Map<String, Object> u = user(userNo);
        if (u == null) {
            return "";
        }
        String n = str(u.get("nickname"));
        return n.isEmpty() ? str(u.get("real_name")) : n;
    }

    String realName(Object userNo) {
        Map<String, Object> u = user(userNo);
        if (u == null) {
            return "";
        }
        String n = str(u.get("real_name"));
        return n.isEmpty() ? str(u.get("nickname")) : n;
    }

    Object uget(Object userNo, String key, Object def) {
        Map<String, Object> u = user(userNo);
        return u == null || u.get(key) == null ? def : u.get(key);
    }

    // ---------------------------------------------------------------- values

    static long now() {
        return System.currentTimeMillis();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(o).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dnum(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lnum(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        return (long) dnum(o);
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Millis from "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or a number. */
    static long parseTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return now();
        }
        s = s.trim();
        if (s.matches("\\d{10,13}")) {
            long v = Long.parseLong(s);
            return s.length() == 10 ? v * 1000 : v;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd HH:mm", "yyyy.MM.dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p).parse(s).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw refuse("400", "时间格式不对: " + s);
    }

    /** "a,b,c" as a list of trimmed, non-empty items. */
    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) {
            return out;
        }
        for (String p : s.split("[,，]")) {
            p = p.trim();
            if (!p.isEmpty() && !p.equals("null")) {
                out.add(p);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> l, int page, int count) {
        if (page < 1 || count < 1) {
            return l;
        }
        int from = (page - 1) * count;
        if (from >= l.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + count)));
    }

    static boolean contains(Object hay, String needle) {
        return needle == null || needle.isEmpty() || str(hay).contains(needle);
    }

    // ---------------------------------------------------------------- crews and recruitment

    Map<String, Object> crew(Object id) {
        return id == null ? null : st.find("crew", "crew_id", id);
    }

    Map<String, Object> needCrew(Req r, String param) {
        Map<String, Object> c = crew(r.need(param));
        if (c == null) {
            throw refuse("404", "剧目不存在");
        }
        return c;
    }

    Map<String, Object> require(Object id) {
        return id == null ? null : st.find("require", "actor_require_id", id);
    }

    Map<String, Object> needRequire(Req r, String param) {
        Map<String, Object> q = require(r.need(param));
        if (q == null) {
            throw refuse("404", "招募需求不存在");
        }
        return q;
    }

    /** The requirements named by a comma list, each of which must exist. */
    List<Map<String, Object>> requires(Req r, String param) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids(r.need(param))) {
            Map<String, Object> q = require(id);
            if (q == null) {
                throw refuse("404", "招募需求不存在: " + id);
            }
            out.add(q);
        }
        return out;
    }

    List<Map<String, Object>> requiresOf(Object crewId) {
        return st.where("require", "crew_id", crewId);
    }

    List<Map<String, Object>> ordersOf(Object requireId) {
        return st.where("order", "actor_require_id", requireId);
    }

    Map<String, Object> crewOf(Map<String, Object> require) {
        return crew(require.get("crew_id"));
    }

    boolean isOwner(Map<String, Object> crew, Object userNo) {
        return crew != null && Store.eq(crew.get("user_no"), userNo);
    }

    /** Confirmed actors of a requirement (its work orders). */
    int confirmed(Map<String, Object> require) {
        return ordersOf(require.get("actor_require_id")).size();
    }

    /** Work orders signed in (working, wrap-up asked or finished). */
    int signNum(Map<String, Object> require) {
        int n = 0;
        for (Map<String, Object> o : ordersOf(require.get("actor_require_id"))) {
            n += num(o.get("status")) >= 2 ? 1 : 0;
        }
        return n;
    }

    /** actor_require_status: 0 recruiting, 1 recruitment complete (full or ended). */
    static int requireStatus(Map<String, Object> require) {
        return num(require.get("status")) == 0 ? 0 : 1;
    }

    /**
     * schedule_type of a requirement: 1 recruiting (recruitment schedule), 2 in progress (someone
     * signed in), 3 ended (every work order finished), 4 cancelled.
     */
    int scheduleType(Map<String, Object> require) {
        if (num(require.get("cancelled")) == 1) {
            return 4;
        }
        List<Map<String, Object>> orders = ordersOf(require.get("actor_require_id"));
        boolean allDone = !orders.isEmpty();
        boolean started = false;
        for (Map<String, Object> o : orders) {
            int os = num(o.get("status"));
            allDone &= os == 3;
            started |= os >= 2;
        }
        if (allDone && requireStatus(require) == 1) {
            return 3;
        }
        return started ? 2 : 1;
    }

    /** Work orders of a requirement led by a leader (or all when lead is null). */
    List<Map<String, Object>> ordersLedBy(Object requireId, Object lead) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(requireId)) {
            if (lead == null || Store.eq(o.get("lead_user_no"), lead)) {
                out.add(o);
            }
        }
        return out;
    }

    Map<String, Object> leadApplyOf(Object requireId, Object userNo) {
        Map<String, Object> found = null;
        for (Map<String, Object> a : st.where("leadApply", "actor_require_id", requireId)) {
            if (Store.eq(a.get("user_no"), userNo) && num(a.get("status")) != 2) {
                found = a;
            }
        }
        return found;
    }

    Map<String, Object> orderOf(Object requireId, Object userNo) {
        for (Map<String, Object> o : ordersOf(requireId)) {
            if (Store.eq(o.get("user_no"), userNo)) {
                return o;
            }
        }
        return null;
    }

    Map<String, Object> actorApplyOf(Object requireId, Object userNo) {
        Map<String, Object> found = null;
        for (Map<String, Object> a : st.where("actorApply", "actor_require_id", requireId)) {
            if (Store.eq(a.get("user_no"), userNo) && num(a.get("status")) != 2 && num(a.get("status")) != 3) {
                found = a;
            }
        }
        return found;
    }

    Map<String, Object> pendingInvite(Object requireId, Object userNo) {
        for (Map<String, Object> i : st.where("invite", "actor_require_id", requireId)) {
            if (Store.eq(i.get("user_no"), userNo) && num(i.get("status")) == 0) {
                return i;
            }
        }
        return null;
    }

    /**
     * A user's part in a requirement, for the cooperation lists: -1 none, 0 waiting (application,
     * lead application or invitation not yet answered), 1 processing, 2 complete.
     */
    int coopState(Map<String, Object> require, Object userNo) {
        Object rid = require.get("actor_require_id");
        Map<String, Object> lead = leadApplyOf(rid, userNo);
        if (lead != null && num(lead.get("status")) != 3) {
            if (num(lead.get("status")) == 0) {
                return 0;
            }
            List<Map<String, Object>> led = ordersLedBy(rid, userNo);
            boolean done = !led.isEmpty() && scheduleType(require) == 3;
            return done ? 2 : 1;
        }
        Map<String, Object> o = orderOf(rid, userNo);
        if (o != null) {
            return num(o.get("status")) == 3 ? 2 : 1;
        }
        if (actorApplyOf(rid, userNo) != null || pendingInvite(rid, userNo) != null) {
            return 0;
        }
        return -1;
    }

    /**
     * schedule_type as the cooperation screens read it for this user: a leader has 3 (waiting for
     * the director), 1 (recruiting members), 2 (line-up confirmed), 4 (working); an actor has 3
     * (waiting) or 2 (confirmed, can sign in); 7 marks complete for both.
     */
    int coopScheduleType(Map<String, Object> require, Object userNo) {
        int state = coopState(require, userNo);
        if (state == 2) {
            return 7;
        }
        if (state == 0) {
            return 3;
        }
        Object rid = require.get("actor_require_id");
        if (leadApplyOf(rid, userNo) != null) {
            boolean working = false;
            for (Map<String, Object> o : ordersLedBy(rid, userNo)) {
                working |= num(o.get("status")) >= 2;
            }
            return working ? 4 : requireStatus(require) == 0 ? 1 : 2;
        }
        return 2;
    }

    /** Rows grouped by day into [{create_time: "yyyy-MM-dd", children: [...]}], days in order. */
    static List<Map<String, Object>> byDay(List<Map<String, Object>> rows, Function<Map<String, Object>, String> dayOf) {
        Map<String, List<Map<String, Object>>> days = new TreeMap<>();
        for (Map<String, Object> row : rows) {
            String d = dayOf.apply(row);
            List<Map<String, Object>> l = days.get(d);
            if (l == null) {
                l = new ArrayList<>();
                days.put(d, l);
            }
            l.add(row);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("create_time", e.getKey());
            g.put("children", e.getValue());
            out.add(g);
        }
        return out;
    }
}
