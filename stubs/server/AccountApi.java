/*
 * Stand-in server (see StubServer): the account commands - log in, register with an SMS code,
 * reset the password, the courier application (/index/apply) and its review (/user/verify).
 * Replies carry the fields of com.cymemex.eboxcourier.data.LoginResponse and
 * com.cymemex.eboxlibrary.data.VerifyInfo.
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AccountApi {
    /** Request fields that SignHelper adds to every command; not part of a form. */
    static final List<String> SIGNING = Arrays.asList("uuid", "rand_str", "timestamp", "sign");

    static void register() {
        StubServer.command("/index/login", false, AccountApi::login);
        StubServer.command("/index/registersms", false, AccountApi::registerSms);
        StubServer.command("/index/register", false, AccountApi::register);
        StubServer.command("/index/getpwdsms", false, AccountApi::resetPwdSms);
        StubServer.command("/index/setpwd", false, AccountApi::resetPwd);
        StubServer.command("/user/verify", true, AccountApi::verify);
        StubServer.command("/index/apply", true, AccountApi::apply);
    }

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    /** LoginResponse, with a new session's uuid. */
    static Map<String, Object> loginData(State s, State.Account a) {
        return StubServer.map("uuid", s.newSession(a), "login_mobile", a.mobile, "login_name", a.login_name,
                "apply_status", a.apply_status, "apply_message", a.apply_message, "user_url", a.user_url,
                "company_name", a.company_name, "branch_name", a.branch_name,
                "branch_band", a.branch_band, "collect_access", a.collect_access);
    }

    static Reply login(Req r, State s) {
        State.Account a = s.accounts.get(r.get("account"));
        if (a == null || !a.password.equals(r.get("password"))) return StubServer.fail("手机号或密码错误");
        return StubServer.ok(loginData(s, a));
    }

    static Reply registerSms(Req r, State s) {
        String mobile = r.get("mobile");
        if (!isMobile(mobile)) return StubServer.fail("手机号码格式不正确");
        if (s.accounts.containsKey(mobile)) return StubServer.fail("该手机号已注册，请直接登录");
        s.sendSmsCode("register", mobile, r.getInt("by_voice", 0) == 1);
        return StubServer.ok();
    }

    static Reply register(Req r, State s) {
        String mobile = r.get("mobile"), password = r.get("password");
        if (!isMobile(mobile)) return StubServer.fail("手机号码格式不正确");
        if (s.accounts.containsKey(mobile)) return StubServer.fail("该手机号已注册，请直接登录");
        if (password.length() < 6) return StubServer.fail("密码至少6位");
        if (!s.useSmsCode("register", mobile, r.get("msg_code"))) return StubServer.fail("验证码错误");
        State.Account a = s.addAccount(mobile, password, mobile, State.TODO, "请先提交快递员认证资料");
        return StubServer.ok(loginData(s, a));
    }

    static Reply resetPwdSms(Req r, State s) {
        String mobile = r.get("mobile");
        if (!s.accounts.containsKey(mobile)) return StubServer.fail("该手机号尚未注册");
        s.sendSmsCode("reset", mobile, r.getInt("by_voice", 0) == 1);
        return StubServer.ok();
    }

    static Reply resetPwd(Req r, State s) {
        String mobile = r.get("mobile"), password = r.get("new_password");
        State.Account a = s.accounts.get(mobile);
        if (a == null) return StubServer.fail("该手机号尚未注册");
        if (password.length() < 6) return StubServer.fail("密码至少6位");
        if (!s.useSmsCode("reset", mobile, r.get("msg_code"))) return StubServer.fail("验证码错误");
        a.password = password;
        return StubServer.ok();
    }

    /** VerifyInfo: the reasons and the images of the account's last application. */
    static Reply verify(Req r, State s) {
        State.Application app = r.account.application;
        if (app == null) return StubServer.fail("没有找到认证资料，请重新提交");
        return StubServer.ok(StubServer.map("reason_id", app.reason_id, "reason_image", app.reason_image,
                "reason_express", app.reason_express, "id_images", app.id_images, "express_images", app.express_images));
    }

    /**
     * The form's keys are the tags of CommitIdCardActivity's views, so any key is taken: values
     * that are urls are images (keys holding "express" are express images, the others ID images,
     * each in key order), the value of a key holding "company" (else the first other value) is the
     * company number. The application then waits for review.
     */
    static Reply apply(Req r, State s) {
        State.Application app = new State.Application();
        List<String> otherValues = new ArrayList<>();
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            String key = e.getKey(), value = e.getValue();
            if (SIGNING.contains(key)) continue;
            app.fields.put(key, value);
            if (value.startsWith("http://") || value.startsWith("https://")) {
                (key.toLowerCase().contains("express") ? app.express_images : app.id_images).add(value);
            } else if (key.toLowerCase().contains("company")) {
                app.company_no = value;
            } else {
                otherValues.add(value);
            }
        }
        if (app.fields.isEmpty()) return StubServer.fail("请上传认证资料");
        if (app.company_no == null && !otherValues.isEmpty()) app.company_no = otherValues.get(0);
        app.time = State.now();
        State.Account a = r.account;
        a.application = app;
        a.apply_status = State.WAIT;
        a.apply_message = "您的认证资料正在审核中，请耐心等待";
        return StubServer.ok();
    }
}
