// Stand-in for the app's server (the real one cannot be had): register, login, SMS codes, password, WeChat bind.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stand-in for the app's server: accounts. SMS codes (printed to the log), register, login by
 * password (loginType 1) or WeChat (loginType 2, status 501 until the WeChat account is bound),
 * WeChat bind, password reset and phone change.
 */
class Accounts extends Area {

    Accounts(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        s.route("api/register/sms", this::registerSms);
        s.route("api/register", this::registerAccount);
        s.route("api/login", this::login);
        s.route("api/findPwdByPhone/sms", this::sms);
        s.route("api/findPwdByPhone", this::findPwd);
        s.route("api/wxBind/sms", this::sms);
        s.route("api/wxBind", this::wxBind);
        s.route("api/updatePhone", this::updatePhone);
    }

    private static String phone(Req r, String name) {
        String p = r.need(name).trim();
        if (!p.matches("1\\d{10}")) {
            throw refuse("400", "手机号格式不正确");
        }
        return p;
    }

    private void checkCode(String phone, Req r) {
        String code = r.need("code").trim();
        String sent = s.smsCodes.get(phone);
        if (sent == null) {
            throw refuse("请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw refuse("验证码错误");
        }
    }

    Map<String, Object> registerSms(Req r) {
        String phone = phone(r, "phone");
        if (userByPhone(phone) != null && userByPhone(phone).get("password") != null) {
            throw refuse("该手机号已注册");
        }
        s.sendSms(phone);
        return ok("验证码已发送", "验证码已发送");
    }

    Map<String, Object> sms(Req r) {
        String phone = phone(r, "phone");
        s.sendSms(phone);
        return ok("验证码已发送", "验证码已发送");
    }

    Map<String, Object> registerAccount(Req r) {
        String phone = phone(r, "phone");
        String password = r.need("password");
        checkCode(phone, r);
        Map<String, Object> u = userByPhone(phone);
        if (u != null && u.get("password") != null) {
            throw refuse("该手机号已注册");
        }
        if (u == null) {
            u = newUser(phone, password);
        } else {
            u.put("password", password);
        }
        // the invite page (the link InviteFriendActivity shares) registers with the inviter's number
        if (r.has("invite_user_no")) {
            u.put("invite_user_no", r.integer("invite_user_no", 0));
        }
        s.smsCodes.remove(phone);
        return ok(m("user_no", u.get("user_no"), "phone", phone), "注册成功");
    }

    Map<String, Object> login(Req r) {
        int type = r.integer("loginType", 1);
        if (type == 2) {
            String openid = openid(r.str("openinfo"));
            Map<String, Object> u = st.find("user", "openid", openid);
            if (u == null) {
                return StubServer.answer("501", "请绑定手机号", null);
            }
            return ok(loginBean(u), "登录成功");
        }
        String phone = r.need("phone").trim();
        String password = r.need("password");
        Map<String, Object> u = userByPhone(phone);
        if (u == null) {
            throw refuse("404", "该用户不存在");
        }
        if (u.get("password") == null || !password.equals(u.get("password"))) {
            throw refuse("401", "密码错误");
        }
        return ok(loginBean(u), "登录成功");
    }

    /** The WeChat identity in openinfo: URL-encoded JSON of the authorization map. */
    static String openid(String openinfo) {
        if (openinfo == null) {
            throw refuse("400", "缺少参数 openinfo");
        }
        String json = Req.plain(Req.plain(openinfo));
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new String[]{"unionid", "openid", "uid"}) {
                    if (o.has(k) && !o.get(k).isJsonNull() && !o.get(k).getAsString().isEmpty()) {
                        return o.get(k).getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: the whole text is the identity
        }
        return json;
    }

    private static String wxField(String openinfo, String key) {
        try {
            JsonObject o = new JsonParser().parse(Req.plain(Req.plain(openinfo))).getAsJsonObject();
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    Map<String, Object> wxBind(Req r) {
        String phone = phone(r, "phone");
        String openinfo = r.str("openinfo");
        String openid = openid(openinfo);
        checkCode(phone, r);
        Map<String, Object> other = st.find("user", "openid", openid);
        if (other != null && !phone.equals(other.get("phone"))) {
            throw refuse("该微信已绑定其他手机号");
        }
        Map<String, Object> u = userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null);
            String name = wxField(openinfo, "name");
            if (name != null) {
                u.put("nickname", name);
            }
            String icon = wxField(openinfo, "iconurl");
            if (icon != null) {
                u.put("photo_url", icon);
            }
            String gender = wxField(openinfo, "gender");
            if (gender != null) {
                u.put("sex", gender.equals("女") || gender.equals("1") ? 1 : 0);
            }
        }
        u.put("openid", openid);
        s.smsCodes.remove(phone);
        return ok(m("user_no", u.get("user_no")), "绑定成功");
    }

    Map<String, Object> findPwd(Req r) {
        String phone = phone(r, "phone");
        String password = r.need("password");
        Map<String, Object> u = userByPhone(phone);
        if (u == null) {
            throw refuse("404", "该用户不存在");
        }
        checkCode(phone, r);
        u.put("password", password);
        s.smsCodes.remove(phone);
        return ok(null, "密码修改成功");
    }

    Map<String, Object> updatePhone(Req r) {
        String newPhone = phone(r, "newphone");
        String oldPhone = phone(r, "ordphone");
        Map<String, Object> u = userByPhone(oldPhone);
        if (u == null) {
            throw refuse("404", "该用户不存在");
        }
        if (userByPhone(newPhone) != null && u != userByPhone(newPhone)) {
            throw refuse("该手机号已被使用");
        }
        String code = r.need("code").trim();
        if (!code.equals(s.smsCodes.get(oldPhone)) && !code.equals(s.smsCodes.get(newPhone))) {
            throw refuse("验证码错误");
        }
        u.put("phone", newPhone);
        s.smsCodes.remove(oldPhone);
        s.smsCodes.remove(newPhone);
        return ok(null, "手机号修改成功");
    }
}
