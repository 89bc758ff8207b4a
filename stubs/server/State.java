/*
 * The stand-in server's memory (see StubServer): accounts and their sessions, SMS codes,
 * terminals (lockers with cells by size, and stores), senders' parcels, money, uploaded files and
 * published app versions. seeded() builds the start state; the public methods below the seed are
 * hooks for tests (read an SMS code, review an application, publish a version).
 * Handlers run while holding this object's lock.
 */
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    public static final int WAIT = 0, SUCCESS = 1, FAILED = 2, TODO = 3;
    public static final int SMALL = 0, MIDDLE = 1, LARGE = 2;
    /** terminal_type: 1 is a locker (isEbox()), 2 a store. */
    public static final int EBOX = 1, STORE = 2;

    public static class Account {
        public String mobile, password, login_name, apply_message, user_url, company_name, branch_name;
        public int apply_status;
        public boolean branch_band, collect_access;
        public float balance, red_envelope, store_money;
        public String pay_pwd;
        /** The push client id /index/getui bound to this account, and its apptype. */
        public String clientid;
        public int apptype;
        public Application application;
        /** Recharge orders (MoneyApi); Alipay/WeChat ones stay unpaid. */
        public List<RechargeOrder> recharges = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        /** Cancellations of booked parcels left free this month (/index/cancelbook). */
        public int free_cancel_count = 3;
        /** Terminal id (-1: the system events) -> id of the latest message read through /index/msgdetail. */
        public Map<Integer, Integer> read = new HashMap<>();
    }

    /** What /index/apply sent: every field, with the image urls split as VerifyInfo reads them. */
    public static class Application {
        public Map<String, String> fields = new LinkedHashMap<>();
        public String company_no;
        public List<String> id_images = new ArrayList<>(), express_images = new ArrayList<>();
        public String reason_id = "", reason_image = "", reason_express = "";
        public long time;
    }

    public static class Terminal {
        public int id;
        public String terminal_name, terminal_num, detail_address, community_name, business_time, contact;
        public int terminal_type;
        public double lat, lon;
        public boolean open = true;
        public float s_price, m_price, l_price;
        public int bonus_ratio;
        /** Fees (/terminal/price): change of a fetcher's mobile, SMS and voice re-notice, a parcel merged into a taken cell. */
        public float modify_mobile = 1f, re_sms = 0f, re_voice_sms = 0.2f, merge_price = 0.5f;
        public List<String> img_list = new ArrayList<>();
        /** A locker's cells; empty for a store. */
        public List<Cell> cells = new ArrayList<>();

        public int freeCells(int size) {
            int n = 0;
            for (Cell c : cells) if (c.size == size && c.package_id == 0 && !c.reserved()) n++;
            return n;
        }
    }

    public static class Cell {
        /** Numeric, as the app reads it with Helper.parse2int. */
        public int cabinet_id;
        /** SMALL, MIDDLE or LARGE (cabinet_size). */
        public int size;
        /** The parcel in it, 0 when free. */
        public int package_id;
        /** Held for this courier (mobile) by /index/getcabinet until reserved_until (seconds). */
        public String reserved_by;
        public long reserved_until;

        public boolean reserved() {
            return reserved_by != null && reserved_until > now();
        }
    }

    /** A sender's parcel left at a terminal for a courier to collect (IncomePackage fields). */
    public static class Parcel {
        public int package_id, terminal_id, cabinet_id;
        public String send_name, send_mobile, receiver_name, receiver_mobile, collect_to, collect_addr, collect_addr_from;
        public String express_no = "";
        public float weight, insured, postage;
        /** collect_status: 3 to collect, 4 waiting for express no, 5 to pay, 6 refused, 8 done, 12 refused and fetched back. */
        public int collect_status = 3;
        public long create_time, store_time;
        public List<String> collect_images = new ArrayList<>();
        /** Mobile of the courier who collected it, null before. */
        public String courier;
        /** The code on the parcel that the courier scans (UnfetchPackage.label). */
        public String label;
        /** Times of the later steps (seconds, 0 = not yet): collected, express no recorded, paid, refused, fetched back. */
        public long fetch_time, complte_time, pay_time, reject_time, reject_fetch_time;
        /** Why the courier refused it. */
        public String rejection = "";
        /** Parts of the postage besides weight (see RecordsApi.postage). */
        public float package_charge, promotion;
    }

    /**
     * A parcel a courier booked or stored for a receiver at a terminal (the app's StoreRecord):
     * booked, then stored into the terminal, then fetched by the receiver or recalled by the
     * courier. Replies take the terminal's name, type and address from terminals.
     */
    public static class StoreRecord {
        /**
         * package_status: 0 in the terminal, waiting for the receiver; 1 fetched; 2 recalled by the
         * courier; 4 being stored (shown as 存入中); 6 booked at a locker and 9 booked at a store,
         * both waiting to be stored (4, 6 and 9 are "to store").
         */
        public static final int UNFETCHED = 0, FETCHED = 1, RECALLED = 2, STORING = 4, BOOKED = 6, BOOKED_STORE = 9;
        public int package_id, terminal_id, cabinet_id, package_status;
        /** Mobile of the courier who booked it. */
        public String courier;
        public String custom_id = "", express_no = "", fetcher_mobile;
        /** Cash on delivery; storage fee paid and the red envelope part of it. */
        public float to_pay, pay_money, pay_red_envelope;
        public int pay_status;
        public long book_store_time, store_time, fetch_time;
        /** Until when (seconds) a booked parcel may be stored, or a stored one waits; 0 = no limit. */
        public long expired_time;
        public List<String> images = new ArrayList<>();
        /** Cancelled, or hidden after expiry (/index/cancelbook): left out of lists. */
        public boolean hidden;
        /** Notices sent to fetcher_mobile, "sms" or "voice" each (/user/renotice). */
        public List<String> notices = new ArrayList<>();

        public boolean toStore() {
            return package_status == STORING || package_status == BOOKED || package_status == BOOKED_STORE;
        }

        /** Past expired_time while to store or waiting in the terminal. */
        public boolean expired() {
            return expired_time > 0 && expired_time <= now() && (toStore() || package_status == UNFETCHED);
        }
    }

    /**
     * A message of a terminal's conversation with couriers (/index/msgdetail); terminal_id -1 holds
     * the system events.
     */
    public static class Message {
        public int id, terminal_id;
        /** The courier (mobile) it is for, null for every courier. */
        public String courier;
        /** 1 official, 3 sent by the courier, any other sent by the terminal (BaseMessage). */
        public int message_type;
        public String message_title = "", message_content = "", message_url = "";
        public long create_time;
    }

    /** A recharge order: channel alipay / wechat / card; only a card is paid at once. */
    public static class RechargeOrder {
        public String channel, trade_no;
        public float money;
        public long time;
        public boolean paid;
    }

    /** A recharge card the back office issued: its value, and the mobile that used it. */
    public static class RechargeCard {
        public float value;
        public String usedBy;
    }

    /** A withdrawal request (WithdrawDepositHistoryActivity.Withdraw): status 0 pending, 1 done, 2 refused. */
    public static class Withdrawal {
        public String user_name, account;
        public float money;
        public long create_time, process_time;
        public int status;
    }

    /** A home page ad (AdItem). */
    public static class Ad {
        public String title, image, url;
        public boolean force;
        public long create_time;
    }

    /** A published app version and its APK. */
    public static class Release {
        public String packageName, versionName, message, url;
        public int versionCode;
        public boolean forceUpdate;
        public byte[] apk;
    }

    public static class StoredFile {
        public final String type;
        public final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** uuid -> mobile. */
    public final Map<String, String> sessions = new HashMap<>();
    /** "register:mobile" / "reset:mobile" -> the code last sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    public final Map<Integer, Terminal> terminals = new LinkedHashMap<>();
    public final Map<Integer, Parcel> parcels = new LinkedHashMap<>();
    /** Couriers' parcels for receivers, by package_id (see StoreRecord). */
    public final Map<Integer, StoreRecord> storeRecords = new LinkedHashMap<>();
    /** Terminals' messages, oldest first (see Message). */
    public final List<Message> messages = new ArrayList<>();
    /** Package name -> latest published version. */
    public final Map<String, Release> releases = new HashMap<>();
    /** Full url -> bytes, for uploads, seeded images and APKs. */
    public final Map<String, StoredFile> files = new HashMap<>();
    /** Card key -> recharge card. */
    public final Map<String, RechargeCard> rechargeCards = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    final Random random = new Random();
    int nextId = 10000;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    int newId() {
        return ++nextId;
    }

    // ---- seed -----------------------------------------------------------------------------

    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    public static State seeded() {
        State s = new State();
        Account ok = s.addAccount("13800000001", "123456", "张师傅", SUCCESS, "认证已通过");
        ok.company_name = "顺丰速运";
        ok.branch_name = "高新区营业部";
        ok.branch_band = true;
        ok.collect_access = true;
        ok.balance = 128.5f;
        ok.red_envelope = 10f;
        ok.store_money = 30f;
        s.addAccount("13800000002", "123456", "李师傅", WAIT, "您的认证资料正在审核中，请耐心等待");
        Account failed = s.addAccount("13800000003", "123456", "王师傅", FAILED, "您的认证资料未通过审核，请按提示修改后重新提交");
        Application app = new Application();
        app.id_images.add(s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/seed-id.png", "image/png", PLACEHOLDER_PNG));
        app.id_images.add(s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/seed-hold.png", "image/png", PLACEHOLDER_PNG));
        app.express_images.add(s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/seed-express.png", "image/png", PLACEHOLDER_PNG));
        app.company_no = "1";
        app.reason_id = "身份证照片不清晰，请重新拍摄";
        app.reason_express = "工牌照片与所选快递公司不符";
        app.time = now() - 86400;
        failed.application = app;
        s.addAccount("13800000004", "123456", "赵师傅", TODO, "请先提交快递员认证资料");

        Terminal t1 = s.seedTerminal(1001, EBOX, "天府软件园A区智能柜", "CD0001", "成都市高新区天府大道中段1268号软件园A区", 30.5468, 104.0665);
        s.seedCells(t1, 4, 3, 2);
        Terminal t2 = s.seedTerminal(1002, EBOX, "锦城花园智能柜", "CD0002", "成都市高新区锦城大道666号锦城花园3栋", 30.5712, 104.0588);
        s.seedCells(t2, 1, 1, 0);
        Terminal st = s.seedTerminal(2001, STORE, "好邻居便利店(天府三街店)", "CD2001", "成都市高新区天府三街88号", 30.5401, 104.0712);
        st.business_time = "08:00-22:00";

        s.seedParcel(t1, "陈女士", "13900000011", "刘先生", "13900000021", "北京市", "北京市朝阳区建国路88号", 1.0f);
        s.seedParcel(t1, "周先生", "13900000012", "孙女士", "13900000022", "上海市", "上海市浦东新区世纪大道100号", 0f);
        s.seedParcel(st, "吴先生", "13900000013", "郑女士", "13900000023", "广州市", "广州市天河区体育西路1号", 0f);
        RecordsApi.seed(s, ok);
        TerminalApi.seed(s);

        Release r = new Release();
        r.packageName = "com.cymemex.eboxcourier";
        r.versionCode = 1;
        r.versionName = "1.0";
        s.releases.put(r.packageName, r);

        s.seedRechargeCard("EB20170001", 50f);
        s.seedRechargeCard("EB20170002", 100f);
        Ad ad = new Ad();
        ad.title = "充值送红包";
        ad.image = s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/ad-1.png", "image/png", PLACEHOLDER_PNG);
        ad.url = s.storeFile("http://" + StubServer.INTERFACE_HOST + "/files/ad-1.html", "text/html; charset=utf-8",
                "<html><body><h1>充值送红包</h1><p>单笔充值满100元赠送10%红包</p></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ad.create_time = now() - 86400;
        s.ads.add(ad);
        return s;
    }

    Account addAccount(String mobile, String password, String name, int status, String message) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        a.login_name = name;
        a.apply_status = status;
        a.apply_message = message;
        a.user_url = "";
        a.company_name = "";
        a.branch_name = "";
        accounts.put(mobile, a);
        return a;
    }

    void seedRechargeCard(String key, float value) {
        RechargeCard c = new RechargeCard();
        c.value = value;
        rechargeCards.put(key, c);
    }

    Terminal seedTerminal(int id, int type, String name, String num, String address, double lat, double lon) {
        Terminal t = new Terminal();
        t.id = id;
        t.terminal_type = type;
        t.terminal_name = name;
        t.terminal_num = num;
        t.detail_address = address;
        t.community_name = name;
        t.lat = lat;
        t.lon = lon;
        t.business_time = "00:00-24:00";
        t.contact = "028-8000" + id;
        t.s_price = 0.5f;
        t.m_price = 1f;
        t.l_price = 1.5f;
        t.bonus_ratio = 10;
        t.img_list.add(storeFile("http://" + StubServer.INTERFACE_HOST + "/files/terminal-" + id + ".png", "image/png", PLACEHOLDER_PNG));
        terminals.put(id, t);
        return t;
    }

    void seedCells(Terminal t, int small, int middle, int large) {
        int n = 0;
        for (int[] sizeCount : new int[][]{{SMALL, small}, {MIDDLE, middle}, {LARGE, large}})
            for (int i = 0; i < sizeCount[1]; i++) {
                Cell c = new Cell();
                c.cabinet_id = t.id * 100 + ++n;
                c.size = sizeCount[0];
                t.cells.add(c);
            }
    }

    Parcel seedParcel(Terminal t, String sender, String senderMobile, String receiver, String receiverMobile,
                      String city, String address, float insured) {
        Parcel p = new Parcel();
        p.package_id = newId();
        p.terminal_id = t.id;
        p.send_name = sender;
        p.send_mobile = senderMobile;
        p.receiver_name = receiver;
        p.receiver_mobile = receiverMobile;
        p.collect_to = city;
        p.collect_addr = address;
        p.collect_addr_from = t.detail_address;
        p.insured = insured;
        p.label = "SP" + p.package_id;
        p.create_time = now() - 3600;
        p.store_time = p.create_time + 600;
        p.collect_images.add(storeFile("http://" + StubServer.INTERFACE_HOST + "/files/parcel-" + p.package_id + ".png", "image/png", PLACEHOLDER_PNG));
        for (Cell c : t.cells)
            if (c.size == MIDDLE && c.package_id == 0) {
                c.package_id = p.package_id;
                p.cabinet_id = c.cabinet_id;
                break;
            }
        parcels.put(p.package_id, p);
        return p;
    }

    // ---- used by the endpoints --------------------------------------------------------------

    /** Adds a message to terminalId's conversation (courier null: for every courier); tests use it too. */
    public synchronized Message addMessage(int terminalId, String courier, int type, String content) {
        Message m = new Message();
        m.id = newId();
        m.terminal_id = terminalId;
        m.courier = courier;
        m.message_type = type;
        m.message_content = content;
        m.create_time = now();
        messages.add(m);
        return m;
    }

    synchronized Account accountByUuid(String uuid) {
        String mobile = sessions.get(uuid);
        return mobile == null ? null : accounts.get(mobile);
    }

    synchronized String newSession(Account a) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(uuid, a.mobile);
        return uuid;
    }

    /** Generates a 6-digit code for purpose ("register" / "reset"), keeps it and writes it to the log. */
    synchronized String sendSmsCode(String purpose, String mobile, boolean voice) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        lastSms.put(mobile, code);
        StubServer.log((voice ? "voice" : "SMS") + " code for " + purpose + " to " + mobile + ": " + code);
        return code;
    }

    /** True and the code used up when it is the one last sent to mobile for purpose. */
    synchronized boolean useSmsCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    synchronized String storeFile(String url, String type, byte[] bytes) {
        files.put(url, new StoredFile(type, bytes));
        return url;
    }

    // ---- hooks for tests --------------------------------------------------------------------

    /** The last SMS/voice code generated for mobile (register or reset), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** Back office accepts mobile's application. */
    public synchronized void approve(String mobile) {
        Account a = accounts.get(mobile);
        a.apply_status = SUCCESS;
        a.apply_message = "认证已通过";
    }

    /**
     * Back office refuses mobile's application; an empty reason accepts that image. The account
     * must have applied (verify reads the application's images).
     */
    public synchronized void reject(String mobile, String reasonId, String reasonImage, String reasonExpress) {
        Account a = accounts.get(mobile);
        a.apply_status = FAILED;
        a.apply_message = "您的认证资料未通过审核，请按提示修改后重新提交";
        a.application.reason_id = reasonId;
        a.application.reason_image = reasonImage;
        a.application.reason_express = reasonExpress;
    }

    /**
     * Publishes a version of packageName; the version service offers it to clients with a lower
     * versionCode. Returns the url the APK bytes are served at.
     */
    public synchronized String publishVersion(String packageName, int versionCode, String versionName,
                                              String message, boolean forceUpdate, byte[] apk) {
        Release r = new Release();
        r.packageName = packageName;
        r.versionCode = versionCode;
        r.versionName = versionName;
        r.message = message;
        r.forceUpdate = forceUpdate;
        r.apk = apk;
        r.url = storeFile("https://" + StubServer.VERSION_HOST + "/apk/" + packageName + "-" + versionCode + ".apk",
                "application/vnd.android.package-archive", apk);
        releases.put(packageName, r);
        return r.url;
    }
}
