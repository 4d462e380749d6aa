// Stand-in for the app's server (the real one cannot be had): profiles, verification, labels, credit, VOD, news.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: profiles and verification (getIdentityInfo reads back what
 * saveActorInfo, saveDirectorInfo, checkIdCard, saveLeadInfo, saveProfessionalActorInfo and
 * saveWork stored), labels, the free-examine list, scores, invite records, the VOD calls and the
 * news/banner lists.
 * A director verification is approved at once (type 1; -Daikaishi.server.directorReview=pending or
 * refuse keeps it in review, isRefuse 2, or refuses it, isRefuse 1); a leader verification makes the account a
 * group leader (type 2) and a professional-actor one a member (type 3), unless it is already a
 * director; new accounts are temporary actors (type 4).
 */
class Users extends Area {

    Users(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/usridentity/getIdentityInfo", this::identityInfo);
        s.route("api/usridentity/saveActorInfo", this::saveActorInfo);
        s.route("api/usridentity/saveDirectorInfo", this::saveDirectorInfo);
        s.route("api/aliVod/checkIdCard", this::checkIdCard);
        s.route("api/usridentity/saveLeadInfo", this::saveLeadInfo);
        s.route("api/usridentity/saveProfessionalActorInfo", this::saveProActorInfo);
        s.route("api/usridentity/saveWork", this::saveWork);
        s.route("api/user/label", this::labels);
        s.route("api/user/labelAndSpecial", this::labelAndSpecial);
        s.route("api/usridentity/getFreeExamineList", this::freeExamineList);
        s.route("api/usridentity/addFreeExamine", this::addFreeExamine);
        s.route("api/usridentity/deleteFreeExamine", this::deleteFreeExamine);
        s.route("api/usridentity/addScore", this::addScore);
        s.route("api/usridentity/getScoreCount", this::scoreCount);
        s.route("api/usridentity/inviteRecord", this::inviteRecord);
        s.route("ossFile/vodUpload", this::vodUpload);
        s.route("ossFile/getAuthInfoById", this::vodAuth);
        s.route("api/aliVod/getAliVodInfo", this::vodInfo);
        s.route("api/information/getBannerList", this::banners);
        s.route("api/information/getInformationList", this::news);
    }

    // ---------------------------------------------------------------- identity

    /** IdentityInfo: the profile, verification state and works of one account. */
    Map<String, Object> identity(Map<String, Object> u) {
        List<Map<String, Object>> works = new ArrayList<>();
        for (Map<String, Object> w : st.where("work", "identity_id", u.get("identity_id"))) {
            works.add(m("createTime", w.get("create_time"), "director", w.get("director"),
                    "identityId", w.get("identity_id"), "performer", w.get("performer"), "role", w.get("role"),
                    "workId", w.get("work_id"), "workName", w.get("work_name"), "workType", w.get("work_type")));
        }
        return m("age", u.get("age"), "college", u.get("college"), "createTime", dateTime(lnum(u.get("create_time"))),
                "creditScore", u.get("credit_score"), "email", u.get("email"), "englishName", u.get("english_name"),
                "height", u.get("height"), "profession", u.get("profession"), "hobby", u.get("hobby"),
                "idCard", u.get("id_card"), "idFaceImage", u.get("id_face_image"),
                "idNegativeImage", u.get("id_negative_image"), "identityId", u.get("identity_id"),
                "imageUrl", u.get("image_url"), "labelId", u.get("label_id"), "language", u.get("language"),
                "livePlace", u.get("live_place"), "nation", u.get("nation"), "nativePlace", u.get("native_place"),
                "nickname", u.get("nickname"), "phone", u.get("phone"), "photoUrl", u.get("photo_url"),
                "realName", u.get("real_name"), "scoreValue", u.get("score_value"), "sex", u.get("sex"),
                "specialty", u.get("specialty"), "type", u.get("type"), "userNo", u.get("user_no"),
                "vodUrl", u.get("vod_url"), "wechart", u.get("wechart"), "weight", u.get("weight"),
                "workUnit", u.get("work_unit"), "works", u.get("works"),
                "isApplyActor", u.get("is_apply_actor"), "isApplyDirector", u.get("is_apply_director"),
                "isApplyLead", u.get("is_apply_lead"), "usrWorkList", works);
    }

    Map<String, Object> identityInfo(Req r) {
        return ok(identity(needUser(r, "user_no")));
    }

    /** The account named by identity_id, else by user_no. */
    private Map<String, Object> byIdentity(String identityId, String userNo) {
        Map<String, Object> u = identityId == null ? null : st.find("user", "identity_id", identityId);
        if (u == null && userNo != null) {
            u = user(userNo);
        }
        if (u == null) {
            throw refuse("404", "用户不存在");
        }
        return u;
    }

    private static final String[] TEXT_FIELDS = {"nickname", "real_name", "english_name", "height", "weight",
        "photo_url", "image_url", "vod_url", "live_place", "college", "email", "hobby", "language", "nation",
        "native_place", "profession", "specialty", "wechart", "work_unit", "works", "label_id"};
    private static final String[] INT_FIELDS = {"age", "sex"};

    /** Copies the profile fields present in a JSON object or the request into the account. */
    private void copyProfile(Map<String, Object> u, JsonObject json, Req r) {
        for (String k : TEXT_FIELDS) {
            String v = json != null && json.has(k) && !json.get(k).isJsonNull() ? json.get(k).getAsString()
                    : r == null ? null : r.text(k);
            if (v != null) {
                u.put(k, v);
            }
        }
        for (String k : INT_FIELDS) {
            String v = json != null && json.has(k) && !json.get(k).isJsonNull() ? json.get(k).getAsString()
                    : r == null ? null : r.str(k);
            if (v != null && !v.isEmpty()) {
                u.put(k, num(v));
            }
        }
        if (str(u.get("vod_url")).isEmpty()) {
            u.put("vod_url", "[]");
        }
    }

    Map<String, Object> saveActorInfo(Req r) {
        String raw = r.str("dirctor_info");
        if (raw != null) {
            JsonObject json;
            try {
                json = new JsonParser().parse(Req.plain(raw)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw refuse("400", "dirctor_info 不是 JSON");
            }
            String id = json.has("identity_id") && !json.get("identity_id").isJsonNull() ? json.get("identity_id").getAsString() : null;
            String no = json.has("user_no") && !json.get("user_no").isJsonNull() ? json.get("user_no").getAsString() : r.str("user_no");
            Map<String, Object> u = byIdentity(id, no);
            copyProfile(u, json, null);
            return ok(null, "保存成功");
        }
        Map<String, Object> u = byIdentity(r.str("identity_id"), r.str("user_no"));
        r.need("nickname");
        copyProfile(u, null, r);
        return ok(null, "保存成功");
    }

    Map<String, Object> checkIdCard(Req r) {
        String idCard = r.need("id_card").trim();
        String name = r.need("real_name").trim();
        if (!idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw refuse("身份证号格式不正确");
        }
        Map<String, Object> u = byIdentity(r.str("identity_id"), r.str("user_no"));
        Map<String, Object> other = st.find("user", "id_card", idCard.toUpperCase());
        if (other != null && other != u) {
            throw refuse("该身份证号已被认证");
        }
        u.put("id_card", idCard.toUpperCase());
        u.put("real_name", name);
        if (r.has("id_face_image")) {
            u.put("id_face_image", r.text("id_face_image"));
        }
        if (r.has("id_negative_image")) {
            u.put("id_negative_image", r.text("id_negative_image"));
        }
        return ok(null, "实名认证成功");
    }

    Map<String, Object> saveDirectorInfo(Req r) {
        Map<String, Object> u = byIdentity(r.str("identity_id"), r.str("user_no"));
        String name = r.need("real_name");
        u.put("real_name", name);
        u.put("nickname", r.need("nickname"));
        if (r.has("id_card")) {
            u.put("id_card", r.text("id_card").trim().toUpperCase());
        }
        if (r.has("email")) {
            u.put("email", r.text("email"));
        }
        if (r.has("wechart")) {
            u.put("wechart", r.text("wechart"));
        }
        String work = r.text("work");
        if (work != null) {
            try {
                JsonArray a = new JsonParser().parse(Req.plain(work)).getAsJsonArray();
                for (JsonElement e : a) {
                    JsonObject o = e.getAsJsonObject();
                    addWork(str(u.get("identity_id")), get(o, "director"), get(o, "performer"), get(o, "role"),
                            get(o, "work_name"), num(get(o, "work_type")));
                }
            } catch (RuntimeException e) {
                throw refuse("400", "work 不是作品列表");
            }
        }
        u.put("is_apply_director", 1);
        // -Daikaishi.server.directorReview=pending|refuse keeps the application in review or refuses it
        String review = System.getProperty("aikaishi.server.directorReview", "approve");
        if (review.equals("pending") || review.equals("refuse")) {
            u.put("is_refuse", review.equals("pending") ? 2 : 1);
            return ok(null, "导演认证已提交，等待审核");
        }
        u.put("type", 1);
        u.put("is_refuse", 0);
        return ok(null, "导演认证已通过");
    }

    private static String get(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private void addWork(String identityId, String director, String performer, String role, String name, int type) {
        st.add("work", Store.rec("work_id", st.newId(), "identity_id", identityId, "director", director,
                "performer", performer, "role", role, "work_name", name, "work_type", type, "create_time", now()));
    }

    Map<String, Object> saveLeadInfo(Req r) {
        Map<String, Object> u = byIdentity(r.str("identity_id"), r.str("user_no"));
        u.put("works", r.need("works"));
        u.put("is_apply_lead", 1);
        if (num(u.get("type")) > 2) {
            u.put("type", 2);
        }
        return ok(null, "保存成功");
    }

    Map<String, Object> saveProActorInfo(Req r) {
        Map<String, Object> u = byIdentity(r.str("identity_id"), r.str("user_no"));
        r.need("nickname");
        copyProfile(u, null, r);
        u.put("is_apply_actor", 1);
        if (num(u.get("type")) > 3) {
            u.put("type", 3);
        }
        return ok(null, "保存成功");
    }

    Map<String, Object> saveWork(Req r) {
        Map<String, Object> u = byIdentity(r.need("identity_id"), null);
        addWork(str(u.get("identity_id")), r.text("director"), r.text("performer"), r.text("role"),
                r.need("work_name"), r.integer("work_type", 1));
        return ok(null, "保存成功");
    }

    // ---------------------------------------------------------------- labels

    /** label id, name, type (1 look, 2 special skill), sex (0 male, 1 female, 2 either). */
    private static final Object[][] LABELS = {
        {"L1", "阳光", 1, 2}, {"L2", "帅气", 1, 0}, {"L3", "成熟稳重", 1, 0}, {"L4", "可爱", 1, 1},
        {"L5", "知性", 1, 1}, {"L6", "古典", 1, 1}, {"L7", "硬汉", 1, 0}, {"L8", "学生气", 1, 2},
        {"L9", "唱歌", 2, 2}, {"L10", "舞蹈", 2, 2}, {"L11", "武术", 2, 2}, {"L12", "骑马", 2, 2},
        {"L13", "游泳", 2, 2}, {"L14", "外语", 2, 2}};

    Map<String, Object> labels(Req r) {
        int sex = r.integer("sex", 2);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] l : LABELS) {
            if ((int) l[3] == 2 || sex == 2 || (int) l[3] == sex) {
                out.add(m("labelId", l[0], "labelName", l[1], "labelType", l[2], "sex", l[3], "createTime", 1514764800000L));
            }
        }
        return ok(out);
    }

    /** Label names for a comma list of ids. */
    static String labelNames(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids(ids)) {
            for (Object[] l : LABELS) {
                if (l[0].equals(id)) {
                    sb.append(sb.length() == 0 ? "" : ",").append(l[1]);
                }
            }
        }
        return sb.toString();
    }

    Map<String, Object> labelAndSpecial(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        List<String> mine = ids(str(u.get("label_id")));
        List<Map<String, Object>> labels = new ArrayList<>();
        List<Map<String, Object>> special = new ArrayList<>();
        for (Object[] l : LABELS) {
            Map<String, Object> x = m("label_name", l[1], "isChecked", mine.contains((String) l[0]) ? 1 : 0, "label_id", l[0]);
            ((int) l[2] == 1 ? labels : special).add(x);
        }
        return ok(m("labelList", labels, "specialList", special));
    }

    // ---------------------------------------------------------------- free examine, score, invites

    Map<String, Object> freeExamineList(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : st.where("freeExamine", "user_no", u.get("user_no"))) {
            Object other = f.get("pre_user_no");
            out.add(m("free_examine_id", f.get("free_examine_id"), "nickname", nick(other),
                    "photo_url", uget(other, "photo_url", null), "type", uget(other, "type", 4), "user_no", num(other)));
        }
        return ok(out);
    }

    /** The app sends its own account as pre_user_no and the accounts it adds as user_no. */
    Map<String, Object> addFreeExamine(Req r) {
        Map<String, Object> u = needUser(r, "pre_user_no");
        List<String> others = ids(r.need("user_no"));
        for (String o : others) {
            if (user(o) == null) {
                throw refuse("404", "用户不存在: " + o);
            }
        }
        for (String o : others) {
            boolean have = false;
            for (Map<String, Object> f : st.where("freeExamine", "user_no", u.get("user_no"))) {
                have |= Store.eq(f.get("pre_user_no"), o);
            }
            if (!have) {
                st.add("freeExamine", Store.rec("free_examine_id", st.newId(), "user_no", u.get("user_no"),
                        "pre_user_no", num(o), "create_time", now()));
            }
        }
        return ok(null, "添加成功");
    }

    Map<String, Object> deleteFreeExamine(Req r) {
        Map<String, Object> f = st.find("freeExamine", "free_examine_id", r.need("free_examine_id"));
        if (f == null) {
            throw refuse("404", "记录不存在");
        }
        st.remove("freeExamine", f);
        return ok(null, "删除成功");
    }

    Map<String, Object> addScore(Req r) {
        Map<String, Object> target = needUser(r, "user_no");
        int score = r.needInt("score_value");
        st.add("score", Store.rec("actor_require_id", r.text("actor_require_id"), "evaluate_user", r.integer("evaluate_user", 0),
                "score_value", score, "user_no", target.get("user_no"), "create_time", now()));
        target.put("score_value", num(target.get("score_value")) + score);
        target.put("credit_score", Math.max(0, Math.min(200, num(target.get("credit_score")) + (score > 0 ? 1 : -5))));
        return ok(null, "评价成功");
    }

    Map<String, Object> scoreCount(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        int good = 0;
        int bad = 0;
        for (Map<String, Object> sc : st.where("score", "user_no", u.get("user_no"))) {
            if (num(sc.get("score_value")) > 0) {
                good++;
            } else {
                bad++;
            }
        }
        return ok(m("negative", bad, "satisfy", good));
    }

    Map<String, Object> inviteRecord(Req r) {
        Map<String, Object> u = needUser(r, "user_no");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.where("user", "invite_user_no", u.get("user_no"))) {
            out.add(m("type", o.get("type"), "user_no", o.get("user_no"), "photo_url", o.get("photo_url"),
                    "create_time", o.get("create_time"), "name", nick(o.get("user_no"))));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- VOD

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Upload credentials: UploadAddress is the video id, under which the upload stand-in PUTs the
     * file (BASE_URL + "aikaishi/video/<id>") and the player reads it back.
     */
    Map<String, Object> vodUpload(Req r) {
        r.need("file_name");
        String id = "vod" + st.newId();
        String key = "video/" + id;
        st.add("vod", Store.rec("video_id", id, "key", key, "title", r.text("title"), "create_time", now()));
        String auth = "{\"AccessKeyId\":\"stand-in\",\"AccessKeySecret\":\"stand-in\",\"SecurityToken\":\"stand-in\",\"Expiration\":\"3600\"}";
        return ok(m("UploadAddress", id, "UploadAuth", b64(auth), "VideoId", id));
    }

    private Map<String, Object> vod(Req r) {
        Map<String, Object> v = st.find("vod", "video_id", r.need("vod_id"));
        if (v == null) {
            throw refuse("404", "视频不存在");
        }
        return v;
    }

    Map<String, Object> vodInfo(Req r) {
        Map<String, Object> v = vod(r);
        String key = str(v.get("key"));
        String cover = key + ".jpg";
        return ok(m("coverURL", r.baseUrl + "aikaishi/" + cover, "playURL", r.baseUrl + "aikaishi/" + key,
                "VideoId", v.get("video_id")));
    }

    Map<String, Object> vodAuth(Req r) {
        Map<String, Object> v = vod(r);
        String meta = "{\"VideoId\":\"" + v.get("video_id") + "\",\"Title\":\"" + str(v.get("title")).replace("\"", "'")
                + "\",\"PlayURL\":\"" + r.baseUrl + "aikaishi/" + v.get("key") + "\"}";
        return ok(m("PlayAuth", b64("{\"VideoId\":\"" + v.get("video_id") + "\",\"PlayURL\":\"" + r.baseUrl
                + "aikaishi/" + v.get("key") + "\"}"), "VideoMeta", meta));
    }

    // ---------------------------------------------------------------- news

    Map<String, Object> banners(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            out.add(m("bannerId", "B" + i, "bannerImage", "banner/" + i + ".png",
                    "bannerUrl", r.baseUrl + "aikaishi/banner/" + i + ".png", "createTime", 1514764800000L + i, "ord", i));
        }
        return ok(out);
    }

    Map<String, Object> news(Req r) {
        String[] titles = {"剧组招募使用说明", "如何成为认证导演", "群演结算流程"};
        String[] details = {"发布剧目后，在首页点击“发布招募”即可招募演员。",
            "在“导演认证”中填写实名信息与作品，提交后即可使用导演功能。",
            "收工后由带组长申请结算，导演签名确认后完成支付。"};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            out.add(m("lookNum", 10 * (i + 1), "createTime", 1514764800000L + i * 86400000L,
                    "informationId", "N" + (i + 1), "informationTitle", titles[i],
                    "informationImage", "news/" + (i + 1) + ".png", "informationDetail", details[i]));
        }
        return ok(out);
    }
}
