/*
 * Stand-in server (see StubServer): the records commands - the courier's store (delivery) records
 * with their counts, cancel, change of the receiver's mobile and re-notice; the collected
 * (senders') parcels with their counts, recording the express number and weight, and the postage.
 * Replies carry the fields of com.cymemex.eboxcourier.data.StoreRecord and IncomePackage.
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RecordsApi {
    /** Store record list filters (package_type, the app's StoreRecordSearchType codes). */
    static final int ALL = 1, TODO = 4, UNFETCH = 2, BACK = 6, TIMEOUT = 0, FETCHED = 3;
    /** Collected parcel filters (collect_type, the app's IncomePackageSearchType codes). */
    static final int C_ALL = 1, C_WAIT = 2, C_WAIT_EXPRESS_NO = 3, C_TO_PAY = 4, C_FINISH = 5, C_REJECTION = 6, C_BACK = 7;
    /** Postage: the first kilogram, and each started kilogram beyond it. */
    static final float FIRST_PAY = 12f, EXPAND_PAY = 5f;

    static void register() {
        StubServer.command("/index/packagestatistic", true, RecordsApi::storeStatistic);
        StubServer.command("/index/packages", true, RecordsApi::storeRecords);
        StubServer.command("/index/cancelbook", true, RecordsApi::cancelBook);
        StubServer.command("/index/changemobile", true, RecordsApi::changeMobile);
        StubServer.command("/user/renotice", true, RecordsApi::reNotice);
        StubServer.command("/index/collectstatistic", true, RecordsApi::collectStatistic);
        StubServer.command("/index/collect", true, RecordsApi::collected);
        StubServer.command("/index/record", true, RecordsApi::record);
        StubServer.command("/package/postage", true, RecordsApi::postage);
    }

    // ---- store records --------------------------------------------------------------------

    /** The list filter a record falls under (every record under exactly one). */
    static int category(State.StoreRecord r) {
        if (r.expired()) return TIMEOUT;
        if (r.toStore()) return TODO;
        switch (r.package_status) {
            case State.StoreRecord.UNFETCHED:
                return UNFETCH;
            case State.StoreRecord.RECALLED:
                return BACK;
            default:
                return FETCHED;
        }
    }

    static List<State.StoreRecord> ownRecords(State s, State.Account a) {
        List<State.StoreRecord> list = new ArrayList<>();
        for (State.StoreRecord r : s.storeRecords.values())
            if (a.mobile.equals(r.courier) && !r.hidden) list.add(r);
        return list;
    }

    static State.StoreRecord ownRecord(Req req, State s) {
        State.StoreRecord r = s.storeRecords.get(req.getInt("package_id", -1));
        return r == null || r.hidden || !req.account.mobile.equals(r.courier) ? null : r;
    }

    /** Counts in the order [待存入, 待取, 撤回, 已取, 超时] (the app moves the last but one to the end). */
    static Reply storeStatistic(Req req, State s) {
        int[] codes = {TODO, UNFETCH, BACK, FETCHED, TIMEOUT};
        int[] counts = new int[codes.length];
        for (State.StoreRecord r : ownRecords(s, req.account))
            for (int i = 0; i < codes.length; i++) if (category(r) == codes[i]) counts[i]++;
        return StubServer.ok(counts);
    }

    static boolean matches(String keyWord, String... values) {
        if (keyWord.isEmpty()) return true;
        for (String v : values) if (v != null && v.contains(keyWord)) return true;
        return false;
    }

    /**
     * Pages the courier's records by package_type and child_type (under 全部: all, to store,
     * waiting in the terminal; under another type: all, cash on delivery, combined), a keyword
     * (receiver's mobile, express no, custom no or order no), terminal_id and package_id; newest first.
     */
    static Reply storeRecords(Req req, State s) {
        int type = req.getInt("package_type", ALL), child = req.getInt("child_type", 0);
        int terminal = req.getInt("terminal_id", -1), packageId = req.getInt("package_id", -1);
        String keyWord = req.get("key_word").trim();
        List<State.StoreRecord> found = new ArrayList<>();
        for (State.StoreRecord r : ownRecords(s, req.account)) {
            if (type != ALL && category(r) != type) continue;
            if (type == ALL && child == 1 && !r.toStore()) continue;
            if (type == ALL && child == 2 && r.package_status != State.StoreRecord.UNFETCHED) continue;
            if (type != ALL && child == 1 && r.to_pay <= 0) continue;
            if (type != ALL && child == 2 && !r.express_no.contains(",")) continue;
            if (terminal != -1 && r.terminal_id != terminal) continue;
            if (packageId != -1 && r.package_id != packageId) continue;
            if (!matches(keyWord, r.fetcher_mobile, r.express_no, r.custom_id, String.valueOf(r.package_id))) continue;
            found.add(r);
        }
        found.sort(Comparator.comparingLong((State.StoreRecord r) -> Math.max(r.book_store_time, r.store_time)).reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (State.StoreRecord r : page(found, req)) page.add(storeRecordData(s, r));
        return StubServer.ok(StubServer.map("package_count", found.size(),
                "free_cancel_count", req.account.free_cancel_count, "package_list", page));
    }

    static <T> List<T> page(List<T> all, Req req) {
        int page = Math.max(1, req.getInt("page", 1)), size = Math.max(1, req.getInt("page_size", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> storeRecordData(State s, State.StoreRecord r) {
        State.Terminal t = s.terminals.get(r.terminal_id);
        boolean expired = r.expired();
        long countDown = r.toStore() && !expired ? Math.max(0, r.expired_time - State.now()) : 0;
        return StubServer.map("package_id", r.package_id, "custom_id", r.custom_id, "express_no", r.express_no,
                "to_pay", r.to_pay, "store_time", r.store_time, "pay_status", r.pay_status,
                "terminal_id", String.valueOf(r.terminal_id), "fetcher_mobile", r.fetcher_mobile,
                "package_status", r.package_status, "book_store_time", r.book_store_time, "pay_money", r.pay_money,
                "pay_red_envelope", r.pay_red_envelope, "terminal_name", t.terminal_name,
                "terminal_type", t.terminal_type, "fetch_time", r.fetch_time, "count_down", countDown,
                "expired", expired, "applying", r.package_status == State.StoreRecord.STORING,
                "expired_time", r.expired_time, "terminal_address", t.detail_address, "package_imgs", r.images);
    }

    static void freeCell(State s, State.StoreRecord r) {
        State.Terminal t = s.terminals.get(r.terminal_id);
        for (State.Cell c : t.cells) if (c.package_id == r.package_id) c.package_id = 0;
        r.cabinet_id = 0;
    }

    /**
     * type 1 cancels a booked parcel: a free cancellation of the month, if any is left, refunds
     * the storage fee to the balance. type 2 hides a record whose booking expired.
     */
    static Reply cancelBook(Req req, State s) {
        State.StoreRecord r = ownRecord(req, s);
        if (r == null) return StubServer.fail("没有找到该快件");
        int type = req.getInt("type", 0);
        if (type == 2) {
            if (!r.expired() || !r.toStore()) return StubServer.fail("该快件未超时");
        } else if (type == 1) {
            if (!r.toStore() || r.expired()) return StubServer.fail("该快件已不能取消");
            if (r.package_status == State.StoreRecord.STORING) return StubServer.fail("快件正在存入，不能取消");
            State.Account a = req.account;
            if (a.free_cancel_count > 0) {
                a.free_cancel_count--;
                a.balance += r.pay_money;
            }
        } else {
            return StubServer.fail("参数错误");
        }
        freeCell(s, r);
        r.hidden = true;
        return StubServer.ok();
    }

    /**
     * A parcel to store (unless its booking expired) or waiting in the terminal (even past its
     * time, as the app offers) gets a new receiver's mobile; one in the terminal is notified anew.
     */
    static Reply changeMobile(Req req, State s) {
        State.StoreRecord r = ownRecord(req, s);
        if (r == null) return StubServer.fail("没有找到该快件");
        String mobile = req.get("new_mobile");
        if (!AccountApi.isMobile(mobile)) return StubServer.fail("手机号码格式不正确");
        if (r.toStore() ? r.expired() : r.package_status != State.StoreRecord.UNFETCHED)
            return StubServer.fail("该快件不能修改取件手机");
        r.fetcher_mobile = mobile;
        if (r.package_status == State.StoreRecord.UNFETCHED) notice(r, "sms");
        // The app reads package_id with Helper.parse2int, so it goes as a string.
        return StubServer.ok(StubServer.map("package_id", String.valueOf(r.package_id)));
    }

    static void notice(State.StoreRecord r, String kind) {
        r.notices.add(kind);
        StubServer.log(kind + " notice to " + r.fetcher_mobile + ": parcel " + r.express_no + " waits at terminal " + r.terminal_id);
    }

    /** notice_type 1 SMS, 2 voice; only for a parcel waiting in the terminal. */
    static Reply reNotice(Req req, State s) {
        State.StoreRecord r = ownRecord(req, s);
        if (r == null) return StubServer.fail("没有找到该快件");
        if (r.package_status != State.StoreRecord.UNFETCHED) return StubServer.fail("快件不在柜中，不能通知");
        int type = req.getInt("notice_type", 0);
        if (type != 1 && type != 2) return StubServer.fail("参数错误");
        notice(r, type == 2 ? "voice" : "sms");
        return StubServer.ok();
    }

    // ---- collected (senders') parcels -------------------------------------------------------

    /**
     * The filter a parcel falls under for the courier, or -1 when it is not theirs: parcels still
     * to collect are every courier's; the others belong to the courier who collected them. A
     * parcel without an express number waits for one (as the app's IncomePackageStatus reads it).
     */
    static int category(State.Parcel p, State.Account a) {
        if (p.collect_status == 3) return p.courier == null ? C_WAIT : -1;
        if (!a.mobile.equals(p.courier)) return -1;
        if (p.express_no.isEmpty() && (p.collect_status == 4 || p.collect_status == 5 || p.collect_status == 8))
            return C_WAIT_EXPRESS_NO;
        switch (p.collect_status) {
            case 5:
                return C_TO_PAY;
            case 6:
                return C_REJECTION;
            case 8:
                return C_FINISH;
            case 12:
                return C_BACK;
            default:
                return -1;
        }
    }

    /** Counts in the order [待揽收, 待录单, 待支付, 已完成, 用户待取回, 用户已取回] (the app moves index 3 to the end). */
    static Reply collectStatistic(Req req, State s) {
        if (!req.account.collect_access) return StubServer.fail("您还没有揽件权限");
        int[] codes = {C_WAIT, C_WAIT_EXPRESS_NO, C_TO_PAY, C_FINISH, C_REJECTION, C_BACK};
        int[] counts = new int[codes.length];
        for (State.Parcel p : s.parcels.values())
            for (int i = 0; i < codes.length; i++) if (category(p, req.account) == codes[i]) counts[i]++;
        return StubServer.ok(counts);
    }

    /** Pages the courier's parcels by collect_type, keyword (mobiles, express no, order no), terminal_id and package_id; newest first. */
    static Reply collected(Req req, State s) {
        if (!req.account.collect_access) return StubServer.fail("您还没有揽件权限");
        int type = req.getInt("collect_type", C_ALL);
        int terminal = req.getInt("terminal_id", -1), packageId = req.getInt("package_id", -1);
        String keyWord = req.get("key_word").trim();
        List<State.Parcel> found = new ArrayList<>();
        for (State.Parcel p : s.parcels.values()) {
            int category = category(p, req.account);
            if (category == -1 || type != C_ALL && category != type) continue;
            if (terminal != -1 && p.terminal_id != terminal) continue;
            if (packageId != -1 && p.package_id != packageId) continue;
            if (!matches(keyWord, p.send_mobile, p.receiver_mobile, p.express_no, String.valueOf(p.package_id))) continue;
            found.add(p);
        }
        found.sort(Comparator.comparingLong((State.Parcel p) -> p.create_time).reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (State.Parcel p : page(found, req)) page.add(parcelData(s, p));
        return StubServer.ok(StubServer.map("collect_count", found.size(), "collect_list", page));
    }

    static Map<String, Object> parcelData(State s, State.Parcel p) {
        State.Terminal t = s.terminals.get(p.terminal_id);
        return StubServer.map("package_id", p.package_id, "express_no", p.express_no, "collect_status", p.collect_status,
                "send_name", p.send_name, "send_mobile", p.send_mobile, "receiver_name", p.receiver_name,
                "receiver_mobile", p.receiver_mobile, "weight", p.weight, "postage", p.postage, "insured", p.insured,
                "collect_images", p.collect_images, "terminal_id", String.valueOf(p.terminal_id),
                "terminal_name", t.terminal_name, "terminal_num", t.terminal_num, "terminal_address", t.detail_address,
                "terminal_type", t.terminal_type, "collect_to", p.collect_to, "collect_addr", p.collect_addr,
                "collect_addr_from", p.collect_addr_from, "rejection", p.rejection, "create_time", p.create_time,
                "store_time", p.store_time, "fetch_time", p.fetch_time, "complte_time", p.complte_time,
                "pay_time", p.pay_time, "reject_time", p.reject_time, "reject_fetch_time", p.reject_fetch_time);
    }

    static float expandPay(float weight) {
        return EXPAND_PAY * (float) Math.ceil(Math.max(0, weight - 1));
    }

    /** The postage of a parcel of this weight: first kilogram, started further kilograms, packaging, less the promotion. */
    static float postageOf(State.Parcel p) {
        return FIRST_PAY + expandPay(p.weight) + p.package_charge - p.promotion;
    }

    /** The collecting courier records weight and express no of a parcel waiting for them; it then waits for the sender's payment. */
    static Reply record(Req req, State s) {
        State.Parcel p = s.parcels.get(req.getInt("package_id", -1));
        if (p == null || category(p, req.account) != C_WAIT_EXPRESS_NO) return StubServer.fail("该快件不能录单");
        float weight;
        try {
            weight = Float.parseFloat(req.get("weight").trim());
        } catch (NumberFormatException e) {
            weight = 0;
        }
        String expressNo = req.get("express_no").trim();
        if (weight <= 0) return StubServer.fail("请输入重量");
        if (expressNo.isEmpty()) return StubServer.fail("请输入快递单号");
        p.weight = weight;
        p.express_no = expressNo;
        p.postage = postageOf(p);
        p.complte_time = State.now();
        if (p.collect_status == 4) p.collect_status = 5;
        return StubServer.ok();
    }

    static Reply postage(Req req, State s) {
        State.Parcel p = s.parcels.get(req.getInt("send_package_id", -1));
        if (p == null || !req.account.mobile.equals(p.courier)) return StubServer.fail("没有找到该快件");
        return StubServer.ok(StubServer.map("weight", p.weight, "first_pay", FIRST_PAY, "expand_pay", expandPay(p.weight),
                "package_charge", p.package_charge, "promotion", p.promotion));
    }

    // ---- seed -------------------------------------------------------------------------------

    /** A few store records of every status and collected parcels of every collect_status, for courier. */
    static void seed(State s, State.Account courier) {
        long now = State.now(), hour = 3600, day = 24 * hour;
        State.Terminal t1 = s.terminals.get(1001), t2 = s.terminals.get(1002), st = s.terminals.get(2001);

        State.StoreRecord r = storeRecord(s, courier, t1, State.StoreRecord.UNFETCHED, "SF1000000001", "13900000031", now - 3 * hour);
        r.store_time = now - 2 * hour;
        r.expired_time = r.store_time + 2 * day;
        r.notices.add("sms");
        takeCell(t1, r);
        r = storeRecord(s, courier, t1, State.StoreRecord.UNFETCHED, "YT2000000001,YT2000000002", "13900000032", now - 4 * day);
        r.store_time = now - 3 * day;
        r.expired_time = r.store_time + 2 * day;
        r.to_pay = 12.5f;
        r.notices.add("sms");
        takeCell(t1, r);
        r = storeRecord(s, courier, t2, State.StoreRecord.FETCHED, "ZT3000000001", "13900000033", now - 2 * day);
        r.store_time = now - 2 * day + hour;
        r.fetch_time = now - day;
        r.pay_status = 1;
        r = storeRecord(s, courier, t1, State.StoreRecord.RECALLED, "EMS4000000001", "13900000034", now - 3 * day);
        r.store_time = now - 3 * day + hour;
        r.fetch_time = now - 2 * day;
        r = storeRecord(s, courier, t1, State.StoreRecord.BOOKED, "SF1000000005", "13900000035", now - 600);
        r.expired_time = now + 2 * hour;
        r.pay_money = t1.m_price;
        r = storeRecord(s, courier, st, State.StoreRecord.BOOKED_STORE, "YD5000000001", "13900000036", now - hour);
        r.expired_time = now + day;
        r.custom_id = "A-012";
        r.pay_money = 1f;
        r = storeRecord(s, courier, st, State.StoreRecord.STORING, "YD5000000002", "13900000037", now - 2 * hour);
        r.expired_time = now + day;
        r.custom_id = "A-011";
        r = storeRecord(s, courier, t2, State.StoreRecord.BOOKED, "SF1000000008", "13900000038", now - day);
        r.expired_time = now - 20 * hour;

        State.Parcel p = collected(s, courier, t1, 4, "冯女士", "13900000041", "北京市", now - 5 * hour);
        p.weight = 1.2f;
        p = collected(s, courier, t1, 5, "陈先生", "13900000042", "上海市", now - day);
        p.express_no = "SF6000000001";
        p.weight = 2.5f;
        p.package_charge = 2f;
        p.complte_time = p.fetch_time + hour;
        p.postage = postageOf(p);
        p = collected(s, courier, st, 6, "褚女士", "13900000043", "杭州市", now - 2 * day);
        p.rejection = "物品包装破损，请重新包装";
        p.reject_time = p.store_time + hour;
        p.fetch_time = 0;
        p = collected(s, courier, t1, 8, "卫先生", "13900000044", "深圳市", now - 3 * day);
        p.express_no = "SF6000000002";
        p.weight = 0.8f;
        p.promotion = 3f;
        p.complte_time = p.fetch_time + hour;
        p.postage = postageOf(p);
        p.pay_time = p.complte_time + hour;
        p = collected(s, courier, t2, 12, "蒋女士", "13900000045", "南京市", now - 4 * day);
        p.rejection = "禁止寄递的物品";
        p.reject_time = p.store_time + hour;
        p.reject_fetch_time = p.reject_time + day;
        p.fetch_time = 0;
    }

    static State.StoreRecord storeRecord(State s, State.Account courier, State.Terminal t, int status,
                                         String expressNo, String fetcher, long booked) {
        State.StoreRecord r = new State.StoreRecord();
        r.package_id = s.newId();
        r.courier = courier.mobile;
        r.terminal_id = t.id;
        r.package_status = status;
        r.express_no = expressNo;
        r.fetcher_mobile = fetcher;
        r.book_store_time = booked;
        r.pay_money = t.s_price;
        r.images.add(s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/package-" + r.package_id + ".png",
                "image/png", State.PLACEHOLDER_PNG));
        s.storeRecords.put(r.package_id, r);
        return r;
    }

    static void takeCell(State.Terminal t, State.StoreRecord r) {
        for (State.Cell c : t.cells)
            if (c.size == State.SMALL && c.package_id == 0) {
                c.package_id = r.package_id;
                r.cabinet_id = c.cabinet_id;
                return;
            }
    }

    /** A sender's parcel that courier has collected (or refused) at t, ordered at created. */
    static State.Parcel collected(State s, State.Account courier, State.Terminal t, int status, String sender,
                                  String senderMobile, String city, long created) {
        State.Parcel p = new State.Parcel();
        p.package_id = s.newId();
        p.terminal_id = t.id;
        p.send_name = sender;
        p.send_mobile = senderMobile;
        p.receiver_name = "收件人";
        p.receiver_mobile = "1390000005" + senderMobile.charAt(senderMobile.length() - 1);
        p.collect_to = city;
        p.collect_addr = city + "中心路1号";
        p.collect_addr_from = t.detail_address;
        p.create_time = created;
        p.store_time = created + 600;
        p.fetch_time = p.store_time + 3600;
        p.collect_status = status;
        p.courier = courier.mobile;
        p.collect_images.add(s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/parcel-" + p.package_id + ".png",
                "image/png", State.PLACEHOLDER_PNG));
        s.parcels.put(p.package_id, p);
        return p;
    }
}
