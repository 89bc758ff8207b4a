/*
 * Stand-in server (see StubServer): the money commands and the home page's ad - the recharge
 * red-envelope preview (/user/redenvelope), Alipay and WeChat recharge orders (/index/alrecharge,
 * /index/wxrecharge; recorded, but no payment ever reaches them), the recharge card
 * (/index/cardrecharge), the pay password, available money, withdrawal and its history (/user/*),
 * the ads (/index/ad) and the daily terminal report (/index/eboxdaily).
 * Replies carry the fields of RechargeResponse, WithdrawDepositActivity.AviliableMoney,
 * WithdrawDepositHistoryActivity.Data, AdResponse and EboxDailyData.
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class MoneyApi {
    static void register() {
        StubServer.command("/user/redenvelope", true, MoneyApi::redEnvelope);
        StubServer.command("/index/alrecharge", true, MoneyApi::alipay);
        StubServer.command("/index/wxrecharge", true, MoneyApi::wxPay);
        StubServer.command("/index/cardrecharge", true, MoneyApi::cardRecharge);
        StubServer.command("/user/availmoney", true, MoneyApi::availMoney);
        StubServer.command("/user/setpaypwd", true, MoneyApi::setPayPwd);
        StubServer.command("/user/withdraw", true, MoneyApi::withdraw);
        StubServer.command("/user/withdrawlist", true, MoneyApi::withdrawList);
        StubServer.command("/index/ad", true, MoneyApi::ads);
        StubServer.command("/index/eboxdaily", true, MoneyApi::eboxDaily);
    }

    /** A form amount ("50.0"), or 0 when it is not a finite number. */
    static float money(Req r, String name) {
        try {
            float v = Float.parseFloat(r.get(name).trim());
            return Float.isFinite(v) ? v : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static float round2(double v) {
        return Math.round(v * 100) / 100f;
    }

    /** The recharge bonus: 10% from 100 yuan, 5% from 50 yuan, none below. */
    static float bonus(float money) {
        return round2(money >= 100 ? money * 0.1 : money >= 50 ? money * 0.05 : 0);
    }

    static Reply redEnvelope(Req r, State s) {
        float money = money(r, "recharge_money");
        if (money <= 0) return StubServer.fail("请输入充值金额");
        return StubServer.ok(StubServer.map("red_envelope", bonus(money)));
    }

    /** Records an unpaid order; the pay SDKs are stand-ins, so its payment never arrives. */
    static State.RechargeOrder order(Req r, State s, String channel) {
        float money = money(r, "money");
        if (money <= 0) return null;
        State.RechargeOrder o = new State.RechargeOrder();
        o.channel = channel;
        o.trade_no = channel + State.now() + s.newId();
        o.money = round2(money);
        o.time = State.now();
        r.account.recharges.add(o);
        return o;
    }

    static Reply alipay(Req r, State s) {
        State.RechargeOrder o = order(r, s, "alipay");
        if (o == null) return StubServer.fail("请输入充值金额");
        return StubServer.ok(StubServer.map("trade_no", o.trade_no, "money", o.money,
                "notify_url", "http://" + StubServer.STORER_HOST + StubServer.STORER_PREFIX + "/notify/alipay"));
    }

    static Reply wxPay(Req r, State s) {
        State.RechargeOrder o = order(r, s, "wechat");
        if (o == null) return StubServer.fail("请输入充值金额");
        return StubServer.ok(StubServer.map("prepay_id", "wx" + o.trade_no, "money", o.money));
    }

    /** A card key the server issued and nobody used: its value goes to the balance. */
    static Reply cardRecharge(Req r, State s) {
        State.RechargeCard card = s.rechargeCards.get(r.get("card_key").trim());
        if (card == null) return StubServer.fail("充值卡密码错误");
        if (card.usedBy != null) return StubServer.fail("该充值卡已被使用");
        State.Account a = r.account;
        card.usedBy = a.mobile;
        a.balance = round2(a.balance + card.value);
        State.RechargeOrder o = new State.RechargeOrder();
        o.channel = "card";
        o.trade_no = "card" + State.now() + s.newId();
        o.money = card.value;
        o.time = State.now();
        o.paid = true;
        a.recharges.add(o);
        return StubServer.ok(StubServer.map("trade_no", o.trade_no, "money", o.money, "balance", a.balance));
    }

    static Reply availMoney(Req r, State s) {
        State.Account a = r.account;
        return StubServer.ok(StubServer.map("can_withdraw", Math.max(0f, a.balance), "need_set_pay_pwd", a.pay_pwd == null));
    }

    static Reply setPayPwd(Req r, State s) {
        String pwd = r.get("pay_pwd");
        if (pwd.length() < 6) return StubServer.fail("支付密码至少6位");
        r.account.pay_pwd = pwd;
        return StubServer.ok();
    }

    /** Checks the pay password and the available money, lowers the balance and records a pending withdrawal. */
    static Reply withdraw(Req r, State s) {
        State.Account a = r.account;
        if (a.pay_pwd == null) return StubServer.fail("请先设置支付密码");
        if (!a.pay_pwd.equals(r.get("pay_pwd"))) return StubServer.fail("支付密码错误");
        String account = r.get("alipay_account").trim(), name = r.get("alipay_name").trim();
        if (account.isEmpty() || name.isEmpty()) return StubServer.fail("请填写支付宝账号和姓名");
        float money = money(r, "withdraw_money");
        if (money <= 0 || round2(money) != money) return StubServer.fail("请输入正确的提现金额");
        if (money > a.balance) return StubServer.fail("可提现金额不足");
        a.balance = round2(a.balance - money);
        State.Withdrawal w = new State.Withdrawal();
        w.account = account;
        w.user_name = name;
        w.money = money;
        w.create_time = State.now();
        w.process_time = -1;
        w.status = 0;
        a.withdrawals.add(w);
        return StubServer.ok();
    }

    /** Newest first; total_count is the number of records. */
    static Reply withdrawList(Req r, State s) {
        List<State.Withdrawal> all = new ArrayList<>(r.account.withdrawals);
        java.util.Collections.reverse(all);
        int size = Math.max(1, r.getInt("page_size", 10)), page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Withdrawal w : all.subList(from, to))
            list.add(StubServer.map("user_name", w.user_name, "account", w.account, "money", w.money,
                    "create_time", w.create_time, "process_time", w.process_time, "status", w.status));
        return StubServer.ok(StubServer.map("total_count", all.size(), "list", list));
    }

    static Reply ads(Req r, State s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Ad ad : s.ads)
            list.add(StubServer.map("force_flag", ad.force, "title", ad.title, "image", ad.image,
                    "url", ad.url, "create_time", ad.create_time));
        return StubServer.ok(StubServer.map("list", list));
    }

    /**
     * The courier's last 24 hours at the terminals (his store records): parcels stored, fetched by
     * their receivers, waiting in a terminal now, and overdue now; stores by hour of the day
     * "h_h+1"; ratio = the share of the other approved couriers who stored fewer parcels.
     */
    static Reply eboxDaily(Req r, State s) {
        long since = State.now() - 86400;
        int store = storedSince(s, r.account, since), fetch = 0, unfetch = 0, outtime = 0;
        Map<String, Object> hourly = StubServer.map();
        for (State.StoreRecord p : s.storeRecords.values()) {
            if (!r.account.mobile.equals(p.courier) || p.hidden) continue;
            if (!p.toStore() && p.store_time >= since) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(p.store_time * 1000);
                int h = c.get(Calendar.HOUR_OF_DAY);
                hourly.merge(h + "_" + (h + 1), 1, (a, b) -> (Integer) a + (Integer) b);
            }
            if (p.package_status == State.StoreRecord.FETCHED && p.fetch_time >= since) fetch++;
            if (p.package_status == State.StoreRecord.UNFETCHED) unfetch++;
            if (p.expired()) outtime++;
        }
        int others = 0, fewer = 0;
        for (State.Account a : s.accounts.values()) {
            if (a == r.account || a.apply_status != State.SUCCESS) continue;
            others++;
            if (storedSince(s, a, since) < store) fewer++;
        }
        return StubServer.ok(StubServer.map("fetch", fetch, "unfetch", unfetch, "store", store, "outtime", outtime,
                "ratio", others == 0 ? (store > 0 ? 1f : 0f) : round2((double) fewer / others), "hourly", hourly));
    }

    static int storedSince(State s, State.Account a, long since) {
        int n = 0;
        for (State.StoreRecord p : s.storeRecords.values())
            if (a.mobile.equals(p.courier) && !p.hidden && !p.toStore() && p.store_time >= since) n++;
        return n;
    }
}
