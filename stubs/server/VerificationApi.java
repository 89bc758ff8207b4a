/*
 * Stand-in server (see StubServer): the personal centre's commands - the balances (/index/index),
 * the avatar (/index/avatar), leaving the branch (/index/unbranch), the push client id
 * (/index/getui) - and the two help pages the app opens in a WebView (/help/manual, /help/bbjs).
 * The courier application itself (/index/apply, /user/verify) is in AccountApi.
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.nio.charset.StandardCharsets;

final class VerificationApi {
    static void register() {
        StubServer.command("/index/index", true, VerificationApi::account);
        StubServer.command("/index/avatar", true, VerificationApi::avatar);
        StubServer.command("/index/unbranch", true, VerificationApi::unbranch);
        StubServer.command("/index/getui", true, VerificationApi::clientId);
        StubServer.command("/help/manual", false, VerificationApi::manual);
        StubServer.command("/help/bbjs", false, VerificationApi::versionIntro);
    }

    /** UserFragment.Data: the account's balances. */
    static Reply account(Req r, State s) {
        State.Account a = r.account;
        return StubServer.ok(StubServer.map("balance", a.balance, "red_envelope", a.red_envelope,
                "store_money", a.store_money));
    }

    /** avatar_img: an image url this server handed out (upload); it becomes the login's user_url. */
    static Reply avatar(Req r, State s) {
        String url = r.get("avatar_img");
        if (!s.files.containsKey(url)) return StubServer.fail("头像图片不存在，请重新上传");
        r.account.user_url = url;
        return StubServer.ok();
    }

    static Reply unbranch(Req r, State s) {
        State.Account a = r.account;
        if (!a.branch_band) return StubServer.fail("您尚未加盟网点");
        a.branch_band = false;
        a.branch_name = "";
        return StubServer.ok();
    }

    /** clientid and apptype (1, this app): kept on the account for pushes to it. */
    static Reply clientId(Req r, State s) {
        String clientId = r.get("clientid");
        if (clientId.isEmpty()) return StubServer.fail("clientid不能为空");
        r.account.clientid = clientId;
        r.account.apptype = r.getInt("apptype", 0);
        return StubServer.ok();
    }

    static Reply manual(Req r, State s) {
        return html("快递员手册", "<p>1. 登录后在首页搜索附近的智能柜或合作门店。</p>"
                + "<p>2. 预约格口后在柜机上扫码存件，取件码会以短信发给收件人。</p>"
                + "<p>3. 在个人中心查看余额、投递费和红包。</p>");
    }

    /** The newest published version of the app and its message. */
    static Reply versionIntro(Req r, State s) {
        State.Release rel = s.releases.get("com.cymemex.eboxcourier");
        String body = rel == null ? "<p>暂无版本信息</p>"
                : "<p>版本 " + rel.versionName + "</p><p>" + (rel.message == null ? "" : rel.message) + "</p>";
        return html("版本介绍", body);
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return StubServer.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
