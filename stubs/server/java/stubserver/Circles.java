// Stand-in for the app's server (the real one cannot be had): circles, themes, comments.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server: circles (圈子). Circles created are listed for their members,
 * joined, quit, edited and deleted; themes (posts) and comments saved are listed, put on top and
 * deleted; circles and themes are searched by keyword. The circle QR code
 * (api/group/dimensional) is drawn by StubServer.
 */
class Circles extends Area {

    Circles(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/group/insertGroup", this::insertGroup);
        s.route("api/group/updateGroup", this::updateGroup);
        s.route("api/group/deleteGroup", this::deleteGroup);
        s.route("api/group/getMyGroupList", this::myGroups);
        s.route("api/group/getGroupInfo", this::groupInfo);
        s.route("api/group/insertGroupUser", this::join);
        s.route("api/user/{user_no}/quitgroup", this::quit);
        s.route("api/group/getUserList", this::userList);
        s.route("api/group/getGroupUserList", this::groupUsers);
        s.route("api/group/getMoreGroupList", this::moreGroups);
        s.route("api/group/getSearch", this::search);
        s.route("api/theme/insertTheme", this::insertTheme);
        s.route("api/theme/updateTheme", this::updateTheme);
        s.route("api/theme/deleteTheme", this::deleteTheme);
        s.route("api/theme/getThemeList", this::themeList);
        s.route("api/theme/getMoreThemeList", this::moreThemes);
        s.route("api/user/{user_no}/comment", this::comment);
    }

    /** A user's membership of a circle (not quit), or null. */
    static Map<String, Object> member(Store st, Object groupId, Object userNo) {
        for (Map<String, Object> x : st.where("member", "group_id", groupId)) {
            if (Store.eq(x.get("user_no"), userNo) && num(x.get("is_quit")) == 0) {
                return x;
            }
        }
        return null;
    }

    static List<Map<String, Object>> members(Store st, Object groupId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("member", "group_id", groupId)) {
            if (num(x.get("is_quit")) == 0) {
                out.add(x);
            }
        }
        return out;
    }

    private Map<String, Object> needGroup(Req r) {
        Map<String, Object> g = st.find("group", "group_id", r.need("group_id"));
        if (g == null) {
            throw refuse("404", "圈子不存在");
        }
        return g;
    }

    private void addMember(Object groupId, Object userNo, int identity, int validity) {
        Map<String, Object> old = null;
        for (Map<String, Object> x : st.where("member", "group_id", groupId)) {
            if (Store.eq(x.get("user_no"), userNo)) {
                old = x;
            }
        }
        if (old != null) {
            old.put("is_quit", 0);
            old.put("join_time", now());
            return;
        }
        st.add("member", Store.rec("group_id", groupId, "user_no", num(userNo), "member_identity", identity,
                "validity_type", validity, "is_quit", 0, "join_time", now()));
    }

    Map<String, Object> insertGroup(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        String title = r.need("group_title");
        String id = st.newId();
        st.add("group", Store.rec("group_id", id, "group_code", String.format("%06d", s.random.nextInt(1000000)),
                "user_no", u.get("user_no"), "group_title", title, "group_about", str(r.text("group_about")),
                "group_image", str(r.text("group_image")), "group_type", r.integer("group_type", 1),
                "is_free", r.integer("is_free", 1), "validity_type", r.integer("validity_type", 2),
                "is_member_open", r.integer("is_member_open", 1), "is_share_theme", r.integer("is_share_theme", 1),
                "group_price", r.integer("group_price", 0), "label_id", r.text("label_id"), "create_time", now()));
        addMember(id, u.get("user_no"), 1, 2);
        return ok(id, "创建成功");
    }

    Map<String, Object> updateGroup(Req r) {
        Map<String, Object> g = needGroup(r);
        if (r.has("group_type")) {
            g.put("group_type", r.integer("group_type", 1));
        }
        for (String k : new String[]{"group_title", "group_image", "group_about"}) {
            if (r.has(k)) {
                g.put(k, r.text(k));
            }
        }
        return ok(null, "修改成功");
    }

    Map<String, Object> deleteGroup(Req r) {
        Map<String, Object> g = needGroup(r);
        st.remove("group", g);
        for (Map<String, Object> x : st.where("member", "group_id", g.get("group_id"))) {
            st.remove("member", x);
        }
        for (Map<String, Object> t : st.where("theme", "group_id", g.get("group_id"))) {
            st.remove("theme", t);
        }
        return ok(null, "圈子已解散");
    }

    /** Circle: one row of "my circles". */
    private Map<String, Object> circle(Map<String, Object> g, Map<String, Object> mine) {
        Object owner = g.get("user_no");
        return m("phone", str(uget(owner, "phone", "")), "group_code", g.get("group_code"), "nickname", nick(owner),
                "group_image", g.get("group_image"), "photo_url", uget(owner, "photo_url", null), "group_id", g.get("group_id"),
                "validity_type", g.get("validity_type"), "user_no", owner, "member_identity", mine.get("member_identity"),
                "group_title", g.get("group_title"), "theme_count", st.where("theme", "group_id", g.get("group_id")).size(),
                "is_expire", 0, "group_price", g.get("group_price"), "user_count", members(st, g.get("group_id")).size(),
                "group_about", g.get("group_about"), "is_free", g.get("is_free"), "group_type", String.valueOf(g.get("group_type")));
    }

    Map<String, Object> myGroups(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("member", "user_no", u.get("user_no"))) {
            Map<String, Object> g = st.find("group", "group_id", x.get("group_id"));
            if (g != null && num(x.get("is_quit")) == 0) {
                out.add(circle(g, x));
            }
        }
        return ok(page(out, r.integer("page", 1), 20));
    }

    Map<String, Object> groupInfo(Req r) {
        Map<String, Object> g = needGroup(r);
        Map<String, Object> mine = member(st, g.get("group_id"), r.str("user_no"));
        long created = lnum(g.get("create_time"));
        return ok(m("agentLevelCount", 0, "createDay", (int) ((now() - created) / 86400000L) + 1, "createTime", created,
                "fileThemeCount", 0, "groupAbout", g.get("group_about"), "groupCode", g.get("group_code"),
                "groupId", g.get("group_id"), "groupImage", g.get("group_image"), "groupPrice", g.get("group_price"),
                "groupSwitch", 0, "groupTitle", g.get("group_title"), "groupType", g.get("group_type"),
                "invitationPortionRate", 0, "isFree", g.get("is_free"), "isMemberOpen", g.get("is_member_open"),
                "isOutmemberLook", 1, "isReceiveTheme", 1, "isShareTheme", g.get("is_share_theme"),
                "joinTime", mine == null ? 0L : mine.get("join_time"), "labelId", g.get("label_id"),
                "labelName", Users.labelNames(str(g.get("label_id"))), "nickname", nick(r.str("user_no")), "ord", 0,
                "questionThemeCount", 0, "themeCount", st.where("theme", "group_id", g.get("group_id")).size(),
                "userCount", members(st, g.get("group_id")).size(), "userNo", g.get("user_no"),
                "validityType", g.get("validity_type"),
                "memberIdentity", mine == null ? 0 : mine.get("member_identity")));
    }

    Map<String, Object> join(Req r) {
        Map<String, Object> g = needGroup(r);
        Map<String, Object> u = needUser(r, "user_no");
        if (member(st, g.get("group_id"), u.get("user_no")) != null) {
            throw refuse("您已加入该圈子");
        }
        addMember(g.get("group_id"), u.get("user_no"), r.integer("member_identity", 4), r.integer("validity_type", 2));
        return ok(null, "已加入圈子");
    }

    Map<String, Object> quit(Req r) {
        Map<String, Object> g = needGroup(r);
        Map<String, Object> x = member(st, g.get("group_id"), r.need("user_no"));
        if (x == null) {
            throw refuse("您不在该圈子中");
        }
        if (Store.eq(g.get("user_no"), x.get("user_no"))) {
            throw refuse("圈主不能退出圈子");
        }
        x.put("is_quit", 1);
        return ok(null, "已退出圈子");
    }

    Map<String, Object> userList(Req r) {
        Map<String, Object> g = needGroup(r);
        int quit = r.integer("is_quit", 0);
        String key = r.text("keyword");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("member", "group_id", g.get("group_id"))) {
            Object u = x.get("user_no");
            if (num(x.get("is_quit")) != quit || key != null && !contains(nick(u), key) && !contains(realName(u), key)) {
                continue;
            }
            out.add(m("agent_level_id", "", "agent_level_name", "", "have_answer", 0,
                    "member_identity", x.get("member_identity"), "nickname", nick(u), "photo_url", uget(u, "photo_url", null),
                    "user_no", num(u)));
        }
        out.sort(Comparator.comparing(x -> num(x.get("member_identity"))));
        return ok(out);
    }

    Map<String, Object> groupUsers(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : st.where("group", "user_no", u.get("user_no"))) {
            for (Map<String, Object> x : members(st, g.get("group_id"))) {
                Object no = x.get("user_no");
                if (!Store.eq(no, u.get("user_no")) && seen.add(str(no))) {
                    out.add(m("age", uget(no, "age", null), "live_place", uget(no, "live_place", null), "nickname", nick(no),
                            "real_name", uget(no, "real_name", null), "photo_url", uget(no, "photo_url", null),
                            "sex", uget(no, "sex", null), "user_no", num(no)));
                }
            }
        }
        return ok(out);
    }

    /** GroupModel: a circle found by search. */
    private Map<String, Object> groupModel(Map<String, Object> g, Object viewer) {
        Object owner = g.get("user_no");
        Map<String, Object> mine = member(st, g.get("group_id"), viewer);
        return m("group_about", g.get("group_about"), "group_code", g.get("group_code"), "group_id", g.get("group_id"),
                "group_image", g.get("group_image"), "group_price", g.get("group_price"), "group_title", g.get("group_title"),
                "group_type", g.get("group_type"), "is_free", g.get("is_free"), "is_join", mine != null ? 1 : 0,
                "member_identity", mine == null ? 0 : mine.get("member_identity"), "nickname", nick(owner),
                "phone", str(uget(owner, "phone", "")), "theme_count", st.where("theme", "group_id", g.get("group_id")).size(),
                "user_count", members(st, g.get("group_id")).size(), "user_no", owner,
                "validity_type", g.get("validity_type"), "photo_url", str(uget(owner, "photo_url", "")));
    }

    private List<Map<String, Object>> findGroups(String key, Object viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : st.all("group")) {
            if (contains(g.get("group_title"), key) || contains(g.get("group_code"), key) || contains(g.get("group_about"), key)) {
                out.add(groupModel(g, viewer));
            }
        }
        return out;
    }

    /** ThemeModel: a theme found by search. */
    private Map<String, Object> themeModel(Map<String, Object> t, Object viewer) {
        Map<String, Object> g = st.find("group", "group_id", t.get("group_id"));
        return m("create_time", t.get("create_time"), "group_code", g == null ? "" : g.get("group_code"),
                "group_id", t.get("group_id"), "group_title", g == null ? "" : g.get("group_title"),
                "is_join", member(st, t.get("group_id"), viewer) != null ? 1 : 0,
                "is_my", Store.eq(t.get("user_no"), viewer) ? 1 : 0, "nickname", nick(t.get("user_no")), "theme_file", "",
                "theme_id", t.get("theme_id"), "theme_image", str(t.get("theme_image")), "theme_txt", t.get("theme_txt"),
                "theme_type", t.get("theme_type"));
    }

    private List<Map<String, Object>> findThemes(String key, Object viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.all("theme")) {
            if (contains(t.get("theme_txt"), key)) {
                out.add(themeModel(t, viewer));
            }
        }
        out.sort(Comparator.comparing(x -> -lnum(x.get("create_time"))));
        return out;
    }

    Map<String, Object> moreGroups(Req r) {
        return ok(findGroups(r.text("keyword"), r.str("user_no")));
    }

    Map<String, Object> moreThemes(Req r) {
        return ok(findThemes(r.text("keyword"), r.str("user_no")));
    }

    Map<String, Object> search(Req r) {
        String key = r.text("keyword");
        int count = r.integer("count", 3);
        int page = r.integer("page", 1);
        return ok(m("groupList", page(findGroups(key, r.str("user_no")), page, count),
                "themeList", page(findThemes(key, r.str("user_no")), page, count)));
    }

    // ---------------------------------------------------------------- themes and comments

    Map<String, Object> insertTheme(Req r) {
        Map<String, Object> g = needGroup(r);
        Map<String, Object> u = needUser(r, "user_no");
        if (member(st, g.get("group_id"), u.get("user_no")) == null) {
            throw refuse("请先加入圈子");
        }
        String text = r.need("theme_txt");
        String id = st.newId();
        st.add("theme", Store.rec("theme_id", id, "group_id", g.get("group_id"), "user_no", u.get("user_no"),
                "theme_txt", text, "theme_image", str(r.text("theme_image")), "is_free", r.integer("is_free", 1),
                "theme_type", r.integer("theme_type", 1), "top_time", 0, "create_time", now()));
        return ok(id, "发布成功");
    }

    private Map<String, Object> needTheme(Req r) {
        Map<String, Object> t = st.find("theme", "theme_id", r.need("theme_id"));
        if (t == null) {
            throw refuse("404", "话题不存在");
        }
        return t;
    }

    Map<String, Object> updateTheme(Req r) {
        Map<String, Object> t = needTheme(r);
        int top = r.integer("top_time", 0);
        t.put("top_time", top == 0 ? 0L : now());
        return ok(null, top == 0 ? "已取消上推" : "已上推");
    }

    Map<String, Object> deleteTheme(Req r) {
        Map<String, Object> t = needTheme(r);
        st.remove("theme", t);
        for (Map<String, Object> c : st.where("comment", "theme_id", t.get("theme_id"))) {
            st.remove("comment", c);
        }
        return ok(null, "删除成功");
    }

    private Map<String, Object> commentInfo(Map<String, Object> c) {
        Object pre = c.get("pre_user_no");
        return m("comment_id", c.get("comment_id"), "comment_text", c.get("comment_text"), "create_time", c.get("create_time"),
                "nickname", nick(c.get("user_no")), "photo_url", str(uget(c.get("user_no"), "photo_url", "")),
                "pre_nickname", num(pre) == 0 ? null : nick(pre), "user_no", num(c.get("user_no")));
    }

    /** The top-level comment a reply belongs to. */
    private Map<String, Object> root(Map<String, Object> c) {
        Map<String, Object> at = c;
        for (int i = 0; i < 100 && at.get("pre_comment_id") != null; i++) {
            Map<String, Object> up = st.find("comment", "comment_id", at.get("pre_comment_id"));
            if (up == null) {
                break;
            }
            at = up;
        }
        return at;
    }

    /** ThemeInfo: a theme with its comments, replies nested under the comment they answer. */
    private Map<String, Object> themeInfo(Map<String, Object> t, Object viewer) {
        Map<String, Object> g = st.find("group", "group_id", t.get("group_id"));
        Map<String, Object> author = member(st, t.get("group_id"), t.get("user_no"));
        List<Map<String, Object>> comments = new ArrayList<>();
        List<Map<String, Object>> all = st.where("comment", "theme_id", t.get("theme_id"));
        for (Map<String, Object> c : all) {
            if (c.get("pre_comment_id") != null) {
                continue;
            }
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> reply : all) {
                if (reply != c && reply.get("pre_comment_id") != null && root(reply) == c) {
                    children.add(commentInfo(reply));
                }
            }
            Map<String, Object> row = commentInfo(c);
            row.put("children", children);
            comments.add(row);
        }
        List<String> images = ids(str(t.get("theme_image")));
        return m("create_time", t.get("create_time"), "group_code", g == null ? "" : g.get("group_code"),
                "group_id", t.get("group_id"), "group_title", g == null ? "" : g.get("group_title"), "is_collection", 0,
                "is_cream", 0, "is_like", 0, "is_my", Store.eq(t.get("user_no"), viewer) ? 1 : 0,
                "is_top", lnum(t.get("top_time")) > 0 ? 1 : 0, "member_identity", author == null ? 4 : author.get("member_identity"),
                "nickname", nick(t.get("user_no")), "photo_url", uget(t.get("user_no"), "photo_url", null),
                "theme_id", t.get("theme_id"), "theme_image", images, "theme_txt", t.get("theme_txt"),
                "user_no", num(t.get("user_no")), "commentList", comments);
    }

    Map<String, Object> themeList(Req r) {
        String viewer = r.str("user_no");
        String themeId = r.str("theme_id");
        String groupId = r.str("group_id");
        List<Map<String, Object>> themes = new ArrayList<>();
        for (Map<String, Object> t : st.all("theme")) {
            if (themeId != null ? Store.eq(t.get("theme_id"), themeId) : Store.eq(t.get("group_id"), groupId)) {
                themes.add(t);
            }
        }
        if (themeId == null && groupId == null) {
            throw refuse("400", "缺少参数 group_id");
        }
        themes.sort(Comparator.comparing((Map<String, Object> t) -> -lnum(t.get("top_time")))
                .thenComparing(t -> -lnum(t.get("create_time"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : themeId != null ? themes : page(themes, r.integer("page", 1), 10)) {
            out.add(themeInfo(t, viewer));
        }
        return ok(out);
    }

    Map<String, Object> comment(Req r) {
        Map<String, Object> t = needTheme(r);
        Map<String, Object> u = needUser(r, "user_no");
        String text = r.need("comment_text");
        String pre = r.str("pre_comment_id");
        if (pre != null && st.find("comment", "comment_id", pre) == null) {
            throw refuse("404", "评论不存在");
        }
        String id = st.newId();
        st.add("comment", Store.rec("comment_id", id, "theme_id", t.get("theme_id"), "user_no", u.get("user_no"),
                "comment_text", text, "pre_comment_id", pre, "pre_user_no", pre == null ? 0 : r.integer("pre_user_no", 0),
                "create_time", now()));
        return ok(id, "评论成功");
    }
}
