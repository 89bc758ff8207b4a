/*
 * Stand-in server (see StubServer): the terminal commands - finding terminals near a point, a
 * terminal's details, prices and conversation, the list of the courier's conversations, booking a
 * parcel into a locker cell (cell status, a 3-minute cell reservation, merging with a parcel already
 * in a cell) or at a store, storing booked parcels, recalling stored ones, and collecting or refusing
 * senders' parcels.
 * Replies carry the fields of ProviderSimpleInfo, ProviderInfo, ProviderPriceInfoActivity.PriceInfo,
 * EboxProviderMessage, EboxStatus, CheckMerge/Cabinet, ConfirmStorePackage and UnfetchPackage.
 */
package server;

import server.StubServer.Reply;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TerminalApi {
    /** searchebox2 finds the terminals within this many metres. */
    static final double SEARCH_RADIUS = 5000;
    /** A cell held by /index/getcabinet stays the courier's this long (the app counts down 3 minutes). */
    static final long RESERVATION = 180;
    /** A booked parcel may be stored within this time; a stored one waits this long for its receiver. */
    static final long BOOKING_TIME = 24 * 3600, WAITING_TIME = 48 * 3600;
    static final String[] SIZE_NAMES = {"小", "中", "大"};

    static void register() {
        StubServer.command("/index/searchebox2", true, TerminalApi::searchByGps);
        StubServer.command("/index/terminalinfo", true, TerminalApi::terminalInfo);
        StubServer.command("/terminal/price", true, TerminalApi::price);
        StubServer.command("/index/msgdetail", true, TerminalApi::messages);
        StubServer.command("/index/message", true, TerminalApi::conversations);
        StubServer.command("/index/chooseterminal", true, TerminalApi::chooseTerminal);
        StubServer.command("/index/getcabinet", true, TerminalApi::getCabinet);
        StubServer.command("/index/merge", true, TerminalApi::merge);
        StubServer.command("/index/store", true, TerminalApi::store);
        StubServer.command("/index/bookdeliver", true, TerminalApi::bookDeliver);
        StubServer.command("/index/prestorelist", true, TerminalApi::preStoreList);
        StubServer.command("/index/deliver", true, TerminalApi::deliver);
        StubServer.command("/index/prerecalllist", true, TerminalApi::preRecallList);
        StubServer.command("/index/recall", true, TerminalApi::recall);
        StubServer.command("/index/precollectlist", true, TerminalApi::preCollectList);
        StubServer.command("/index/collect2", true, TerminalApi::collect);
        StubServer.command("/index/refuse", true, TerminalApi::refuse);
    }

    /** Each terminal greets every courier in its conversation, and one system event. */
    static void seed(State s) {
        for (State.Terminal t : s.terminals.values())
            s.addMessage(t.id, null, 2, "欢迎使用" + t.terminal_name + "，营业时间" + t.business_time).create_time -= 86400;
        State.Message event = s.addMessage(-1, null, 1, "快递柜新增中格口，欢迎使用");
        event.message_title = "系统通知";
    }

    // ---- finding terminals and their details --------------------------------------------------

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(Req r, String name) {
        try {
            return Double.parseDouble(r.get(name).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String firstImage(State.Terminal t) {
        return t.img_list.isEmpty() ? "" : t.img_list.get(0);
    }

    /** The terminals within SEARCH_RADIUS of lat/lon, nearest first. */
    static Reply searchByGps(Req r, State s) {
        double lat = number(r, "lat"), lon = number(r, "lon");
        if (Double.isNaN(lat) || Double.isNaN(lon)) return StubServer.fail("没有位置信息");
        List<State.Terminal> near = new ArrayList<>();
        for (State.Terminal t : s.terminals.values())
            if (distance(lat, lon, t.lat, t.lon) <= SEARCH_RADIUS) near.add(t);
        near.sort(Comparator.comparingDouble(t -> distance(lat, lon, t.lat, t.lon)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Terminal t : near)
            list.add(StubServer.map("id", String.valueOf(t.id), "terminal_name", t.terminal_name, "img_url", firstImage(t),
                    "detail_address", t.detail_address, "lat", t.lat, "lon", t.lon, "terminal_type", t.terminal_type));
        return StubServer.ok(StubServer.map("terminal_list", list));
    }

    static State.Terminal terminal(Req r, State s, String key) {
        return s.terminals.get(r.getInt(key, 0));
    }

    static final String NO_TERMINAL = "没有找到该投递点";

    static Reply terminalInfo(Req r, State s) {
        State.Terminal t = terminal(r, s, "id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        return StubServer.ok(StubServer.map("state", t.open, "business_time", t.business_time,
                "terminal_name", t.terminal_name, "s_price", t.s_price, "m_price", t.m_price, "l_price", t.l_price,
                "img_list", t.img_list, "detail_address", t.detail_address, "terminal_type", t.terminal_type,
                "bonus_ratio", t.bonus_ratio, "contact", t.contact));
    }

    /** base_price is the smallest storage fee (a small cell, or a store's one fee). */
    static Reply price(Req r, State s) {
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        return StubServer.ok(StubServer.map("base_price", t.s_price, "discount_ratio", t.bonus_ratio,
                "modify_mobile", t.modify_mobile, "re_sms", t.re_sms, "re_voice_sms", t.re_voice_sms,
                "merge_price", t.merge_price));
    }

    /** Whether a message is in the courier's conversations: sent to every courier, or to this one. */
    static boolean isFor(State.Message m, State.Account courier) {
        return m.courier == null || m.courier.equals(courier.mobile);
    }

    /**
     * A page of terminal_id's conversation with this courier (terminal -1: the system events):
     * page 1 holds the newest page_size messages, later pages older ones.
     */
    static Reply messages(Req r, State s) {
        int id = r.getInt("terminal_id", 0);
        State.Terminal t = s.terminals.get(id);
        if (t == null && id != -1) return StubServer.fail(NO_TERMINAL);
        List<State.Message> mine = new ArrayList<>();
        for (State.Message m : s.messages)
            if (m.terminal_id == id && isFor(m, r.account)) mine.add(0, m);
        if (!mine.isEmpty()) r.account.read.put(id, mine.get(0).id);
        List<Map<String, Object>> page = new ArrayList<>();
        for (State.Message m : RecordsApi.page(mine, r))
            page.add(StubServer.map("id", m.id, "create_time", m.create_time, "message_type", m.message_type,
                    "message_title", m.message_title, "message_content", m.message_content, "message_url", m.message_url));
        return StubServer.ok(StubServer.map("detail_count", mine.size(), "detail_list", page,
                "terminal_url", t == null ? "" : firstImage(t), "user_url", r.account.user_url));
    }

    /**
     * The courier's conversations: one entry for each terminal with messages for this courier, and
     * one official entry (message_type 1) while system events exist. Each shows its latest message,
     * and have_new holds until the courier reads the conversation through /index/msgdetail.
     */
    static Reply conversations(Req r, State s) {
        Map<Integer, State.Message> latest = new LinkedHashMap<>();
        for (State.Message m : s.messages)
            if (isFor(m, r.account)) latest.put(m.terminal_id, m);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Message m : latest.values()) {
            State.Terminal t = s.terminals.get(m.terminal_id);
            if (t == null && m.terminal_id != -1) continue;
            list.add(StubServer.map("terminal_id", String.valueOf(m.terminal_id), "message_id", String.valueOf(m.id),
                    "message_title", t == null ? "系统通知" : t.terminal_name, "message_summary", m.message_content,
                    "img_url", t == null ? "" : firstImage(t), "terminal_type", t == null ? 0 : t.terminal_type,
                    "message_type", t == null ? 1 : 2, "last_time", m.create_time,
                    "have_new", m.id > r.account.read.getOrDefault(m.terminal_id, 0)));
        }
        return StubServer.ok(StubServer.map("message_count", list.size(), "message_list", list));
    }

    // ---- booking a parcel ---------------------------------------------------------------------

    static State.Terminal locker(Req r, State s) {
        State.Terminal t = terminal(r, s, "terminal_id");
        return t != null && t.terminal_type == State.EBOX ? t : null;
    }

    static float price(State.Terminal t, int size) {
        return size == State.LARGE ? t.l_price : size == State.MIDDLE ? t.m_price : t.s_price;
    }

    /** Free cells of each size (cells held for another courier are not free). */
    static Reply chooseTerminal(Req r, State s) {
        State.Terminal t = locker(r, s);
        if (t == null) return StubServer.fail(NO_TERMINAL);
        if (!t.open) return StubServer.fail("该快递柜暂停服务");
        return StubServer.ok(StubServer.map("large", t.freeCells(State.LARGE), "middle", t.freeCells(State.MIDDLE),
                "small", t.freeCells(State.SMALL), "terminal_address", t.detail_address, "terminal_num", t.terminal_num,
                "small_price", t.s_price, "red_envelopes_ratio", t.bonus_ratio));
    }

    /** Lets go of the cells the courier holds at t. */
    static void release(State.Terminal t, State.Account a) {
        for (State.Cell c : t.cells)
            if (a.mobile.equals(c.reserved_by)) c.reserved_by = null;
    }

    /** Holds a free cell of cabinet_size (0 small, 1 middle, 2 large) for RESERVATION seconds; -10021 when none is left. */
    static Reply getCabinet(Req r, State s) {
        State.Terminal t = locker(r, s);
        if (t == null) return StubServer.fail(NO_TERMINAL);
        int size = r.getInt("cabinet_size", -1);
        if (size < State.SMALL || size > State.LARGE) return StubServer.fail("请选择格口大小");
        release(t, r.account);
        for (State.Cell c : t.cells)
            if (c.size == size && c.package_id == 0 && !c.reserved()) {
                c.reserved_by = r.account.mobile;
                c.reserved_until = State.now() + RESERVATION;
                // The app reads cabinet_id with Helper.parse2int, so it goes as a string.
                return StubServer.ok(StubServer.map("cabinet_id", String.valueOf(c.cabinet_id)));
            }
        return StubServer.fail(StubServer.NO_FREE_CELL, "该尺寸的格口已满，请选择其他格口");
    }

    static boolean sameCourier(State.StoreRecord p, Req r) {
        return r.account.mobile.equals(p.courier) && !p.hidden;
    }

    /** The courier's parcels for fetcher at t still in a cell, waiting for the receiver. */
    static List<State.StoreRecord> inCells(State s, Req r, State.Terminal t, String fetcher) {
        List<State.StoreRecord> list = new ArrayList<>();
        for (State.StoreRecord p : s.storeRecords.values())
            if (sameCourier(p, r) && p.terminal_id == t.id && p.cabinet_id != 0 && fetcher.equals(p.fetcher_mobile)
                    && p.package_status == State.StoreRecord.UNFETCHED && !p.expired())
                list.add(p);
        return list;
    }

    static State.Cell cell(State.Terminal t, int cabinetId) {
        for (State.Cell c : t.cells) if (c.cabinet_id == cabinetId) return c;
        return null;
    }

    /** Whether the parcel may share a cell: not cash on delivery, and its receiver has parcels of this courier in cells there. */
    static Reply merge(Req r, State s) {
        State.Terminal t = locker(r, s);
        if (t == null) return StubServer.fail(NO_TERMINAL);
        List<Map<String, Object>> list = new ArrayList<>();
        if (MoneyApi.money(r, "to_pay") <= 0)
            for (State.StoreRecord p : inCells(s, r, t, r.get("fetcher_mobile")))
                if (p.to_pay <= 0)
                    list.add(StubServer.map("cabinet_id", p.cabinet_id, "cabinet_size", cell(t, p.cabinet_id).size,
                            "package_count", p.express_no.split(",").length, "package_id", p.package_id));
        return StubServer.ok(StubServer.map("can_merge", list.isEmpty() ? 0 : 1, "can_merge_list", list));
    }

    /** Checks the form of a booking; null when it is fine. */
    static String checkForm(Req r, State s) {
        String expressNo = r.get("express_no").trim();
        if (expressNo.length() < 6) return "请输入正确的快递单号";
        if (!AccountApi.isMobile(r.get("fetcher_mobile"))) return "手机号码格式不正确";
        if (MoneyApi.money(r, "to_pay") < 0) return "到付金额不正确";
        for (State.StoreRecord p : s.storeRecords.values())
            if (!p.hidden && (p.toStore() || p.package_status == State.StoreRecord.UNFETCHED)
                    && ("," + p.express_no + ",").contains("," + expressNo + ","))
                return "该快递单号已录单";
        return null;
    }

    /** Pays fee from the red envelope (up to bonus_ratio percent of it) and the balance; false when the balance is short. */
    static boolean pay(State.Account a, State.Terminal t, State.StoreRecord p, float fee) {
        float envelope = Math.min(a.red_envelope, MoneyApi.round2(fee * t.bonus_ratio / 100.0));
        if (a.balance < fee - envelope) return false;
        a.red_envelope = MoneyApi.round2(a.red_envelope - envelope);
        a.balance = MoneyApi.round2(a.balance - (fee - envelope));
        p.pay_money = MoneyApi.round2(p.pay_money + fee);
        p.pay_red_envelope = MoneyApi.round2(p.pay_red_envelope + envelope);
        return true;
    }

    static final String SHORT_BALANCE = "余额不足，请先充值";

    static State.StoreRecord newRecord(Req r, State s, State.Terminal t, int status) {
        State.StoreRecord p = new State.StoreRecord();
        p.package_id = s.newId();
        p.courier = r.account.mobile;
        p.terminal_id = t.id;
        p.package_status = status;
        p.express_no = r.get("express_no").trim();
        p.fetcher_mobile = r.get("fetcher_mobile");
        p.to_pay = MoneyApi.money(r, "to_pay");
        p.custom_id = r.get("custom_id");
        p.book_store_time = State.now();
        p.expired_time = p.book_store_time + BOOKING_TIME;
        if (!r.get("image").isEmpty()) p.images.add(r.get("image"));
        return p;
    }

    /**
     * Books a parcel into the cell the courier holds (package_id -1), or adds it to the cell of
     * the courier's parcel package_id for the same receiver (a merge, for merge_price). The
     * booked parcel waits to be stored (/index/deliver).
     */
    static Reply store(Req r, State s) {
        State.Terminal t = locker(r, s);
        if (t == null) return StubServer.fail(NO_TERMINAL);
        String error = checkForm(r, s);
        if (error != null) return StubServer.fail(error);
        int mergeInto = r.getInt("package_id", -1);
        if (mergeInto != -1) {
            State.StoreRecord p = s.storeRecords.get(mergeInto);
            if (p == null || !inCells(s, r, t, r.get("fetcher_mobile")).contains(p) || p.to_pay > 0
                    || MoneyApi.money(r, "to_pay") > 0 || p.cabinet_id != r.getInt("cabinet_id", 0))
                return StubServer.fail("该格口不能合并存放");
            if (!pay(r.account, t, p, t.merge_price)) return StubServer.fail(SHORT_BALANCE);
            release(t, r.account);
            p.express_no += "," + r.get("express_no").trim();
            if (!r.get("image").isEmpty()) p.images.add(r.get("image"));
            s.addMessage(t.id, r.account.mobile, 2, "快件" + r.get("express_no").trim() + "已与" + p.fetcher_mobile
                    + "的快件合并存放在" + p.cabinet_id + "号格口");
            return StubServer.ok();
        }
        State.Cell c = cell(t, r.getInt("cabinet_id", 0));
        if (c == null || c.package_id != 0 || !c.reserved() || !r.account.mobile.equals(c.reserved_by))
            return StubServer.fail("格口预约已超时，请重新选择格口");
        State.StoreRecord p = newRecord(r, s, t, State.StoreRecord.BOOKED);
        if (!pay(r.account, t, p, price(t, c.size))) return StubServer.fail(SHORT_BALANCE);
        c.reserved_by = null;
        c.package_id = p.package_id;
        p.cabinet_id = c.cabinet_id;
        s.storeRecords.put(p.package_id, p);
        s.addMessage(t.id, r.account.mobile, 2, "快件" + p.express_no + "已录单，" + SIZE_NAMES[c.size] + "格口"
                + c.cabinet_id + "已为您保留，请在24小时内存入");
        return StubServer.ok();
    }

    /** Books a parcel at a store (no cell): it waits to be stored there (/index/deliver). */
    static Reply bookDeliver(Req r, State s) {
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null || t.terminal_type != State.STORE) return StubServer.fail(NO_TERMINAL);
        String error = checkForm(r, s);
        if (error != null) return StubServer.fail(error);
        State.StoreRecord p = newRecord(r, s, t, State.StoreRecord.BOOKED_STORE);
        if (!pay(r.account, t, p, t.s_price)) return StubServer.fail(SHORT_BALANCE);
        s.storeRecords.put(p.package_id, p);
        s.addMessage(t.id, r.account.mobile, 2, "快件" + p.express_no + "已录单" + (p.custom_id.isEmpty() ? "" : "（编号" + p.custom_id + "）")
                + "，请在24小时内送到本店");
        return StubServer.ok();
    }

    // ---- storing and recalling ----------------------------------------------------------------

    /** ConfirmStorePackage rows for the courier's parcels at terminal_id that pass the test. */
    static Reply packageList(Req r, State s, java.util.function.Predicate<State.StoreRecord> test) {
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.StoreRecord p : s.storeRecords.values())
            if (sameCourier(p, r) && p.terminal_id == t.id && test.test(p))
                list.add(StubServer.map("custom_id", p.custom_id, "express_no", p.express_no,
                        "package_id", String.valueOf(p.package_id), "fetcher_mobile", p.fetcher_mobile,
                        "image_url", p.images.isEmpty() ? "" : p.images.get(0)));
        return StubServer.ok(StubServer.map("list", list));
    }

    static boolean storable(State.StoreRecord p) {
        return (p.package_status == State.StoreRecord.BOOKED || p.package_status == State.StoreRecord.BOOKED_STORE) && !p.expired();
    }

    static boolean recallable(State.StoreRecord p) {
        return p.package_status == State.StoreRecord.UNFETCHED;
    }

    static Reply preStoreList(Req r, State s) {
        return packageList(r, s, TerminalApi::storable);
    }

    static Reply preRecallList(Req r, State s) {
        return packageList(r, s, TerminalApi::recallable);
    }

    /** The courier's parcels at terminal_id named by package_ids (comma-separated) that pass the test, or null if any does not. */
    static List<State.StoreRecord> named(Req r, State s, State.Terminal t, java.util.function.Predicate<State.StoreRecord> test) {
        List<State.StoreRecord> list = new ArrayList<>();
        for (String id : r.get("package_ids").split(",")) {
            State.StoreRecord p;
            try {
                p = s.storeRecords.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
            if (p == null || !sameCourier(p, r) || p.terminal_id != t.id || !test.test(p)) return null;
            list.add(p);
        }
        return list;
    }

    /** A locker cell for a booked parcel that holds none (the smallest free one). */
    static State.Cell freeCell(State.Terminal t) {
        for (int size = State.SMALL; size <= State.LARGE; size++)
            for (State.Cell c : t.cells)
                if (c.size == size && c.package_id == 0 && !c.reserved()) return c;
        return null;
    }

    /** Stores the booked parcels: each then waits for its receiver, who is notified. */
    static Reply deliver(Req r, State s) {
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        List<State.StoreRecord> list = named(r, s, t, TerminalApi::storable);
        if (list == null || list.isEmpty()) return StubServer.fail("请选择要存入的快件");
        int cellsNeeded = 0, cellsFree = 0;
        for (State.StoreRecord p : list) if (t.terminal_type == State.EBOX && p.cabinet_id == 0) cellsNeeded++;
        for (State.Cell c : t.cells) if (c.package_id == 0 && !c.reserved()) cellsFree++;
        if (cellsNeeded > cellsFree) return StubServer.fail("快递柜没有空闲格口");
        for (State.StoreRecord p : list) {
            if (t.terminal_type == State.EBOX && p.cabinet_id == 0) {
                State.Cell c = freeCell(t);
                c.package_id = p.package_id;
                p.cabinet_id = c.cabinet_id;
            }
            p.package_status = State.StoreRecord.UNFETCHED;
            p.store_time = State.now();
            p.expired_time = p.store_time + WAITING_TIME;
            RecordsApi.notice(p, "sms");
            s.addMessage(t.id, r.account.mobile, 2, "快件" + p.express_no + "已存入"
                    + (p.cabinet_id == 0 ? "" : p.cabinet_id + "号格口") + "，已通知取件人" + p.fetcher_mobile);
        }
        return StubServer.ok();
    }

    /** Takes the courier's parcels back out of the terminal, freeing their cells. */
    static Reply recall(Req r, State s) {
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        List<State.StoreRecord> list = named(r, s, t, TerminalApi::recallable);
        if (list == null || list.isEmpty()) return StubServer.fail("请选择要撤回的快件");
        for (State.StoreRecord p : list) {
            RecordsApi.freeCell(s, p);
            p.package_status = State.StoreRecord.RECALLED;
            p.fetch_time = State.now();
            s.addMessage(t.id, r.account.mobile, 2, "快件" + p.express_no + "已撤回");
        }
        return StubServer.ok();
    }

    // ---- senders' parcels ---------------------------------------------------------------------

    static final String NO_ACCESS = "您还没有揽件权限";

    static boolean toCollect(State.Parcel p, State.Terminal t) {
        return p.terminal_id == t.id && p.collect_status == 3;
    }

    /** The senders' parcels waiting at terminal_id (UnfetchPackage rows). */
    static Reply preCollectList(Req r, State s) {
        if (!r.account.collect_access) return StubServer.fail(NO_ACCESS);
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Parcel p : s.parcels.values())
            if (toCollect(p, t))
                list.add(StubServer.map("package_id", String.valueOf(p.package_id), "city_name", p.collect_to, "label", p.label));
        return StubServer.ok(StubServer.map("list", list));
    }

    static void takeOut(State.Terminal t, State.Parcel p) {
        for (State.Cell c : t.cells) if (c.package_id == p.package_id) c.package_id = 0;
        p.cabinet_id = 0;
    }

    /** The courier takes the parcels sendpackage_ids with their weight: each then waits for its express number. */
    static Reply collect(Req r, State s) {
        if (!r.account.collect_access) return StubServer.fail(NO_ACCESS);
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        float weight = MoneyApi.money(r, "weight");
        if (weight <= 0) return StubServer.fail("请输入重量");
        List<State.Parcel> list = new ArrayList<>();
        for (String id : r.get("sendpackage_ids").split(",")) {
            State.Parcel p = s.parcels.get(parse(id));
            if (p == null || !toCollect(p, t)) return StubServer.fail("该快件不能揽收");
            list.add(p);
        }
        for (State.Parcel p : list) {
            takeOut(t, p);
            p.weight = weight;
            p.collect_status = 4;
            p.courier = r.account.mobile;
            p.fetch_time = State.now();
            s.addMessage(t.id, r.account.mobile, 2, "您已揽收快件" + p.label + "，请尽快录入快递单号");
        }
        return StubServer.ok();
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The courier refuses the parcel with this label: it stays in the terminal for the sender to take back. */
    static Reply refuse(Req r, State s) {
        if (!r.account.collect_access) return StubServer.fail(NO_ACCESS);
        State.Terminal t = terminal(r, s, "terminal_id");
        if (t == null) return StubServer.fail(NO_TERMINAL);
        String reason = r.get("reason").trim();
        if (reason.isEmpty()) return StubServer.fail("请选择拒收原因");
        for (State.Parcel p : s.parcels.values())
            if (toCollect(p, t) && p.label.equals(r.get("label"))) {
                p.collect_status = 6;
                p.rejection = reason;
                p.reject_time = State.now();
                p.courier = r.account.mobile;
                s.addMessage(t.id, r.account.mobile, 2, "您已拒收快件" + p.label + "：" + reason);
                return StubServer.ok();
            }
        return StubServer.fail("该快件不能拒收");
    }
}
