/*
 * Drives the courier's terminal screens under Robolectric against the in-memory State that
 * StubServer keeps: address search, the conversation and panel, booking a cell, storing and
 * recalling parcels, and collecting or refusing senders' parcels. Most tests log in COURIER
 * through Host.logInToMain. They open each next screen from the intent the previous one started,
 * so the navigation is checked too. They act on views, wait on conditions through Host.until or
 * Host.later, and then assert on both the screen and State. Helpers such as mine, record, cell and
 * parcel read State directly, so assertions see what the server holds. Several tests edit State
 * objects in place.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.later;
import static com.cymemex.eboxcourier.Host.logInToMain;
import static com.cymemex.eboxcourier.Host.type;
import static com.cymemex.eboxcourier.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.cymemex.eboxcourier.data.ConfirmStorePackage;
import com.cymemex.eboxcourier.data.ProviderSimpleInfo;
import com.cymemex.eboxcourier.data.UnfetchPackage;
import com.cymemex.eboxlibrary.Helper;
import com.dhy.xintent.XIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import server.State;
import server.StubServer;

/**
 * J6 (find a terminal), J7 (terminal panel and conversation), J8 (details, prices), J9 (book a parcel),
 * J10 (store booked parcels, recall stored ones) and J11 (collect or refuse senders' parcels) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
    /**
     * The login every test uses, and the courier field that mine() matches store records against.
     */
    static final String COURIER = "13800000001";

    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    /**
     * Casts the view, so id must name a TextView or a subclass of it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The messages the conversation shows. */
    private static List<EboxProviderMessage> shown(ListView list) {
        List<EboxProviderMessage> messages = new ArrayList<>();
        // The null-adapter check runs on every pass, so a list without an adapter gives an empty
        // result. Rows that are not EboxProviderMessage, such as other row types, are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof EboxProviderMessage) messages.add((EboxProviderMessage) list.getAdapter().getItem(i));
        return messages;
    }

    /** A terminal as the search list hands it on (ProviderSimpleInfo). */
    private static ProviderSimpleInfo terminal(int id) {
        // Builds the terminal from State through Gson, from lenient JSON with the id quoted as a
        // string. This gives screens the same ProviderSimpleInfo shape the search list hands on.
        State.Terminal t = StubServer.state().terminals.get(id);
        return Helper.getGson().fromJson(String.format("{id:'%d',terminal_name:'%s',terminal_type:%d}",
                t.id, t.terminal_name, t.terminal_type), ProviderSimpleInfo.class);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails when the started intent targets another screen, so a wrong navigation step is
        // caught before anything is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Serializable... extras) {
        // No target check here: the test hands the screen its extras directly, wrapped by XIntent.
        return Robolectric.buildActivity(screen, new XIntent(
                RuntimeEnvironment.getApplication(), screen, extras)).setup().get();
    }

    /** The first row the search screen lists, once it is a terminal named name. */
    private static void nearestIs(ListView list, String name) throws InterruptedException {
        // Only row 0 is checked, and only once it is a ProviderSimpleInfo rather than a
        // suggestion.
        Host.until(name, () -> list.getAdapter() != null && list.getAdapter().getItem(0) instanceof ProviderSimpleInfo
                && ((ProviderSimpleInfo) list.getAdapter().getItem(0)).terminal_name.equals(name));
    }

    /** Types an address and taps 搜索. */
    private static void searchFor(SearchEboxActivity search, String address) {
        type(search, R.id.editTextInput, address);
        ViewGroup bar = (ViewGroup) search.findViewById(R.id.editTextInput).getParent();
        // The search button is taken as the last child of the input's parent, so this depends on
        // the order of that layout.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    @Test
    public void anAddressListsTheTerminalsNearItAndStaysInTheHistory() throws Exception {
        MainActivity main = logInToMain(COURIER);
        main.findViewById(R.id.textViewSearchEbox).performClick();
        SearchEboxActivity search = open(SearchEboxActivity.class, Host.started(main));
        ListView list = search.findViewById(R.id.listView);
        type(search, R.id.editTextInput, "天府大道中段");
        // The list first fills with SuggestionInfo rows while typing; tapping row 0 below searches
        // around that place.
        Host.until("the suggestions", () -> list.getAdapter().getCount() == 2); // 1268号 and 666号
        assertEquals("天府大道中段1268号", ((SuggestionInfo) list.getAdapter().getItem(0)).key);
        list.performItemClick(null, 0, 0);
        nearestIs(list, "天府软件园A区智能柜");
        // The tip reports how many terminals were found near the chosen place; three are expected
        // here.
        assertEquals("附近共有3个投递点", text(search, R.id.textViewTip));
        // Row 0 is now the nearest terminal, and tapping it must open its TerminalPanelActivity.
        list.performItemClick(null, 0, 0);
        assertEquals("天府软件园A区智能柜", text(open(TerminalPanelActivity.class, Host.started(search)), R.id.titleTextview));

        searchFor(search, "成都市高新区锦城大道666号锦城花园3栋");
        nearestIs(list, "锦城花园智能柜");
        searchFor(search, "火星基地");
        // An address with no match ends in a toast instead of a list.
        Host.until("the toast", () -> "抱歉，没有找到结果".equals(ShadowToast.getTextOfLatestToast()));

        // A new SearchEboxActivity without extras shows the history. Only one place is expected
        // there after the three searches above.
        ListView history = open(SearchEboxActivity.class, new Intent(main, SearchEboxActivity.class)).findViewById(R.id.listView);
        assertEquals(2, history.getAdapter().getCount()); // the place and the clear-history row
        history.performItemClick(null, 0, 0);
        nearestIs(history, "天府软件园A区智能柜");
        history = open(SearchEboxActivity.class, new Intent(main, SearchEboxActivity.class)).findViewById(R.id.listView);
        // populateItems makes the ListView create its row views; getChildAt(1), the clear-history
        // row, needs them.
        shadowOf(history).populateItems();
        history.getChildAt(1).performClick();
        // Clearing drops the adapter and empties the places kept in Common's settings.
        assertEquals(null, history.getAdapter());
        assertTrue(Common.getSettings(main).getEboxes(SuggestionInfo.class).isEmpty());

        // Back on the first search screen and its list: a place with no terminal near it must
        // leave the list empty rather than keep the earlier rows.
        type(search, R.id.editTextInput, "双流国际机场"); // no terminal within reach: nothing earlier stays listed
        Host.until("the suggestion", () -> list.getAdapter() != null && list.getAdapter().getItem(0) instanceof SuggestionInfo);
        list.performItemClick(null, 0, 0);
        Host.until("an empty list", () -> list.getAdapter() == null);
    }

    @Test
    public void theConversationShowsTheTerminalsMessagesAndItsMenu() throws Exception {
        logInToMain(COURIER);
        // Terminal 1001 is handed over as the extra, the way the search list would pass it.
        MessageListActivity messages = open(MessageListActivity.class, terminal(1001));
        ListView list = messages.findViewById(R.id.listView);
        later("the messages", () -> !shown(list).isEmpty());
        assertTrue(shown(list).get(0).getContent().startsWith("欢迎使用天府软件园A区智能柜"));
        // Terminal 1001's conversation has no store menu and five entries in its terminal menu;
        // compare terminal 2001 further down, which has a store menu.
        assertEquals(null, messages.findViewById(R.id.storeLayout));
        assertEquals(5, ((ViewGroup) messages.findViewById(R.id.eboxLayout)).getChildCount());

        // tookPackage is the collect entry; it must start ExpressDealTakeActivity.
        messages.tookPackage(null);
        assertEquals(ExpressDealTakeActivity.class.getName(), Host.started(messages).getComponent().getClassName());
    }

    @Test
    public void thePanelShowsTheDetailsAndThePriceList() throws Exception {
        logInToMain(COURIER);
        TerminalPanelActivity panel = open(TerminalPanelActivity.class, terminal(1001));
        // Each step is driven by calling the handler with a null view, and the next screen is
        // opened from the intent it started.
        panel.showEboxInfo(null);
        ProviderInfoActivity info = open(ProviderInfoActivity.class, Host.started(panel));
        assertEquals("天府软件园A区智能柜", text(info, R.id.textViewName));
        assertEquals("00:00-24:00", text(info, R.id.textViewTime));
        assertEquals("成都市高新区天府大道中段1268号软件园A区", text(info, R.id.textViewProviderAddress));

        info.showPriceInfo(null);
        ProviderPriceInfoActivity prices = open(ProviderPriceInfoActivity.class, Host.started(info));
        assertEquals("快递柜价格表", text(prices, R.id.titleTextview));
        ListView list = prices.findViewById(R.id.listView);
        // Six rows are expected in the price list.
        assertEquals(6, list.getAdapter().getCount());
        // getView builds row 1 straight from the adapter, without laying out the list.
        View delivery = list.getAdapter().getView(1, null, list);
        assertEquals("0.50元/次（红包抵扣10%）", ((TextView) delivery.findViewById(R.id.textViewPrice)).getText().toString());
    }

    // ---- J9: booking ---------------------------------------------------------------------------

    /** The booking form, opened from terminal id's panel. */
    private static CommitPackageInfoActivity bookingForm(int id) throws Exception {
        // Logs in, opens terminal id's panel and follows makeAppointmentOrder to the form. open()
        // checks that the intent targets CommitPackageInfoActivity.
        logInToMain(COURIER);
        TerminalPanelActivity panel = open(TerminalPanelActivity.class, terminal(id));
        panel.makeAppointmentOrder(null);
        return open(CommitPackageInfoActivity.class, Host.started(panel));
    }

    /** Picks a cell size once the locker's free cells are known, and waits for the cell. */
    private static void chooseCell(CommitPackageInfoActivity form, int radioButton) throws Exception {
        RadioButton size = form.findViewById(radioButton);
        // The size buttons stay disabled until the locker's free cells have been fetched.
        Host.until("the free cells", size::isEnabled);
        size.performClick();
        // textViewTimeoutCount showing is taken as the sign that a cell is being held for this
        // booking.
        Host.until("the cell", () -> form.findViewById(R.id.textViewTimeoutCount).getVisibility() == View.VISIBLE);
    }

    /** What the scanner returns for code, given to the screen that opened it. */
    private static void scan(Activity from, String code) throws Exception {
        // The scanner is opened from the intent that from just started, so the request is what
        // from asked for.
        Intent request = Host.started(from);
        CourierScanActivity scanner = open(CourierScanActivity.class, request);
        scanner.decode(code);
        // A single-code request finishes the scanner by itself after decode.
        if (!scanner.isFinishing()) { // a list: when all are scanned a tip returns them, else 提交 does
            if (Host.latestDialog() != null && Host.latestDialog().getOwnerActivity() == scanner) Host.closeDialog();
            else scanner.findViewById(com.example.qr_codescan.R.id.capture_activity_submit_tv).performClick();
        }
        assertTrue(scanner.isFinishing());
        // Passes the scanner's result code and intent back to from, the way the framework does
        // once the scanner finishes; from then fills its fields.
        shadowOf(from).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void commit(CommitPackageInfoActivity form, String phone) throws Exception {
        type(form, R.id.editTextPhone, phone);
        // The commit button must be enabled once the phone is typed, before the click.
        assertTrue(form.findViewById(R.id.buttonCommit).isEnabled());
        form.findViewById(R.id.buttonCommit).performClick();
    }

    private static View dialogButton(int id) throws Exception {
        // Waits for a dialog that actually contains id, since an earlier dialog may still be the
        // latest one.
        Host.until("a dialog with that button", () -> Host.latestDialog() != null && Host.latestDialog().findViewById(id) != null);
        return Host.latestDialog().findViewById(id);
    }

    private static State.StoreRecord record(String expressNo) {
        // Uses contains because one record's express_no can hold several numbers joined by commas.
        // Returns the first match, or null when there is none.
        for (State.StoreRecord r : StubServer.state().storeRecords.values())
            if (r.express_no.contains(expressNo)) return r;
        return null;
    }

    /** The courier's store records at terminal that pass the test, as the server keeps them. */
    private static List<State.StoreRecord> mine(int terminal, Predicate<State.StoreRecord> test) {
        List<State.StoreRecord> list = new ArrayList<>();
        for (State.StoreRecord r : StubServer.state().storeRecords.values())
            if (COURIER.equals(r.courier) && r.terminal_id == terminal && !r.hidden && test.test(r)) list.add(r);
        return list;
    }

    private static State.Cell cell(int terminal, int cabinetId) {
        // Returns null when the terminal has no cell with that cabinet_id.
        for (State.Cell c : StubServer.state().terminals.get(terminal).cells) if (c.cabinet_id == cabinetId) return c;
        return null;
    }

    @Test
    public void bookingAParcelHoldsACellAndRecordsIt() throws Exception {
        CommitPackageInfoActivity form = bookingForm(1001);
        chooseCell(form, R.id.radioButtonCabinetMiddle);
        form.toScan(null);
        scan(form, "SF9000000001");
        assertEquals("SF9000000001", text(form, R.id.editTextPackageNumber));
        commit(form, "13912340000");
        dialogButton(R.id.buttonPositive).performClick();
        // After success the number field is emptied, ready for the next parcel.
        assertEquals("", text(form, R.id.editTextPackageNumber));

        State.StoreRecord booked = record("SF9000000001");
        assertEquals(State.StoreRecord.BOOKED, booked.package_status);
        assertEquals(COURIER, booked.courier);
        // The held cell is a middle one, matching the size chosen, and it now points at the new
        // package.
        assertEquals(State.MIDDLE, cell(1001, booked.cabinet_id).size);
        assertEquals(booked.package_id, cell(1001, booked.cabinet_id).package_id);
        assertEquals(128.5f - 0.9f, StubServer.state().account(COURIER).balance, 0.001f); // 1 yuan, 10% from the red envelope
    }

    /** The media store's scan, which Android asks before it hands a camera a file uri: it keeps the file's uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers any call with a Bundle whose EXTRA_STREAM is the file uri of path.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void aPhotoFromTheCameraGoesWithTheBooking() throws Exception {
        // Registering under MediaStore.AUTHORITY makes calls to the media store reach MediaScan.
        Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        // An activity answering ACTION_IMAGE_CAPTURE with CATEGORY_DEFAULT lets the form find a
        // camera to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        CommitPackageInfoActivity form = bookingForm(2001);
        form.findViewById(R.id.imageViewPhoto).performClick();
        ((ListView) Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.listView)).performItemClick(null, 0, 0); // 拍照
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing a 40x30 JPEG to EXTRA_OUTPUT plays the camera's part; the width of 40 is what
        // the assertion below looks for.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, new Intent()); // cameras often hand back an empty intent
        ImageView photo = form.findViewById(R.id.imageViewPhoto);
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth()); // the photo, not the 96px placeholder

        type(form, R.id.editTextPackageNumber, "YD9000000002");
        commit(form, "13912340000");
        dialogButton(R.id.buttonPositive).performClick();
        // Exactly one image went with the booking, stored on the server under an upload1- path.
        assertEquals(1, record("YD9000000002").images.size());
        assertTrue(record("YD9000000002").images.get(0).contains("/upload1-"));
    }

    @Test
    public void theScannersSweepEndsWithItsScreen() throws Exception {
        CommitPackageInfoActivity form = bookingForm(1001);
        form.toScan(null);
        ActivityController<CourierScanActivity> scanner = Robolectric.buildActivity(CourierScanActivity.class, Host.started(form)).setup();
        View finder = scanner.get().findViewById(com.example.qr_codescan.R.id.capture_activity_viewfinderView);
        // The viewfinder is drawn once onto a bitmap of its size before its animator is read.
        finder.draw(new Canvas(Bitmap.createBitmap(finder.getWidth(), finder.getHeight(), Bitmap.Config.ARGB_8888)));
        // The animator sits in a private field named animator, so it is read through reflection.
        Field field = finder.getClass().getDeclaredField("animator");
        field.setAccessible(true);
        ValueAnimator sweep = (ValueAnimator) field.get(finder);
        assertTrue(sweep.isRunning());
        // Taking the scanner through pause, stop and destroy must stop the sweep.
        scanner.pause().stop().destroy();
        assertFalse(sweep.isRunning());
    }

    @Test
    public void aSizeWithNoFreeCellLeftIsTurnedOff() throws Exception {
        CommitPackageInfoActivity form = bookingForm(1002);
        RadioButton middle = form.findViewById(R.id.radioButtonCabinetMiddle);
        Host.until("the free cells", middle::isEnabled);
        // reserved_until is in epoch seconds, so each middle cell at 1002 is held by another
        // courier for 60 seconds.
        for (State.Cell c : StubServer.state().terminals.get(1002).cells)
            if (c.size == State.MIDDLE) { // another courier holds the last middle cell meanwhile
                c.reserved_by = "13800000002";
                c.reserved_until = System.currentTimeMillis() / 1000 + 60;
            }
        middle.performClick();
        // The form learns that the size is full only on the click, from the server's reply.
        assertEquals("该尺寸的格口已满，请选择其他格口", dialogMessage());
        RadioButton small = form.findViewById(R.id.radioButtonCabinetSmall);
        // The free cells are fetched again; middle ends up disabled and unchecked, so no full size
        // stays selected.
        Host.until("the cells asked again", small::isEnabled);
        assertFalse(middle.isEnabled());
        assertFalse(middle.isChecked());
    }

    @Test
    public void aParcelForAReceiverWithOneInACellSharesThatCell() throws Exception {
        // A waiting parcel that sits in a cell, has nothing to pay and has not expired. Only such
        // a record can take a second parcel for the same receiver.
        State.StoreRecord waiting = mine(1001, r -> r.package_status == State.StoreRecord.UNFETCHED
                && r.cabinet_id != 0 && r.to_pay == 0 && !r.expired()).get(0);
        String before = waiting.express_no;
        CommitPackageInfoActivity form = bookingForm(1001);
        chooseCell(form, R.id.radioButtonCabinetSmall);
        type(form, R.id.editTextPackageNumber, "SF9000000002");
        // Committing with the waiting parcel's receiver phone leads to the prompt to share its
        // cell.
        commit(form, waiting.fetcher_mobile);
        dialogButton(R.id.buttonPositive).performClick(); // 确定: store it with the waiting one
        assertEquals("快件信息已提交成功", dialogMessage());

        // The new number is appended to the waiting record with a comma, for example "X" becomes
        // "X,SF9000000002".
        assertEquals(before + ",SF9000000002", waiting.express_no);
        // The small cell chosen earlier is no longer held once the parcel shares the existing
        // cell.
        for (State.Cell c : StubServer.state().terminals.get(1001).cells) assertFalse(c.reserved());
    }

    @Test
    public void aStoreBookingKeepsTheCustomNumberGoing() throws Exception {
        CommitPackageInfoActivity form = bookingForm(2001);
        // Terminal 2001's form shows the custom number field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.editTextCustomNum).getVisibility());
        type(form, R.id.editTextCustomNum, "B009");
        type(form, R.id.editTextPackageNumber, "YD9000000001");
        commit(form, "13912340000");
        dialogButton(R.id.buttonPositive).performClick();

        assertEquals(State.StoreRecord.BOOKED_STORE, record("YD9000000001").package_status);
        assertEquals("B009", record("YD9000000001").custom_id);
        // After a successful booking the custom number steps on by one, for example B009 to B010.
        assertEquals("B010", text(form, R.id.editTextCustomNum));
    }

    // ---- J10, J11: at the terminal -------------------------------------------------------------

    private static MessageListActivity conversation(int id) throws Exception {
        logInToMain(COURIER);
        return open(MessageListActivity.class, terminal(id));
    }

    @Test
    public void scanningABookedParcelStoresIt() throws Exception {
        // The courier's booked, unexpired parcels at 1001; their count is the n in the title
        // 存入k/n.
        List<State.StoreRecord> toStore = mine(1001, r -> r.package_status == State.StoreRecord.BOOKED && !r.expired());
        State.StoreRecord booked = toStore.get(0);
        MessageListActivity messages = conversation(1001);
        // Child 0 of the terminal menu opens the booking menu, whose popup holds the entries by
        // tag.
        messages.makeAppointmentOrderMenu(((ViewGroup) messages.findViewById(R.id.eboxLayout)).getChildAt(0));
        messages.orderMenu.pop.getContentView().findViewWithTag(1).performClick(); // 存入
        ExpressDealSaveOrCancleActivity store = open(ExpressDealSaveOrCancleActivity.class, Host.started(messages));
        Host.until("the booked parcels", () -> text(store, R.id.express_deal_save_title_tv).equals("存入0/" + toStore.size()));

        store.findViewById(R.id.express_deal_save_scan_iv).performClick();
        scan(store, booked.express_no);
        // Scanning a booked number marks it, so the count of chosen parcels rises to 1.
        assertEquals("存入1/" + toStore.size(), text(store, R.id.express_deal_save_title_tv));
        store.findViewById(R.id.express_deal_save_submit_bt).performClick();

        assertEquals("你已成功存入选中快件", dialogMessage());
        // The stored parcel leaves the list, so n drops by one and nothing stays chosen.
        assertEquals("存入0/" + (toStore.size() - 1), text(store, R.id.express_deal_save_title_tv));
        assertEquals(State.StoreRecord.UNFETCHED, booked.package_status);
        assertEquals(booked.package_id, cell(1001, booked.cabinet_id).package_id);
    }

    @Test
    public void recallingAStoredParcelFreesItsCell() throws Exception {
        // Counted before the screen opens, to match the 撤回0/n title.
        List<State.StoreRecord> inTerminal = mine(1001, r -> r.package_status == State.StoreRecord.UNFETCHED);
        State.StoreRecord stored = inTerminal.get(0);
        // The cabinet is kept before the recall so the cell can still be found and checked
        // afterwards.
        int cabinet = stored.cabinet_id;
        MessageListActivity messages = conversation(1001);
        messages.applyBack(null);
        ExpressDealSaveOrCancleActivity recall = open(ExpressDealSaveOrCancleActivity.class, Host.started(messages));
        Host.until("the stored parcels", () -> text(recall, R.id.express_deal_save_title_tv).equals("撤回0/" + inTerminal.size()));
        ListView list = recall.findViewById(R.id.express_deal_save_listview);
        assertEquals(stored.express_no, ((ConfirmStorePackage) list.getAdapter().getItem(0)).express_no);
        // Tapping row 0 chooses the stored parcel for the recall.
        list.performItemClick(null, 0, 0);
        recall.findViewById(R.id.express_deal_save_submit_bt).performClick();

        assertEquals("你已成功撤回选中快件", dialogMessage());
        assertEquals(State.StoreRecord.RECALLED, stored.package_status);
        // Recalling clears the package from its cell.
        assertEquals(0, cell(1001, cabinet).package_id);
    }

    @Test
    public void withoutCollectAccessAStoresMenuLeavesOutCollecting() throws Exception {
        // Turns off the account's collect access in State before the conversation fetches it.
        StubServer.state().account(COURIER).collect_access = false;
        MessageListActivity messages = conversation(2001);
        ViewGroup menu = messages.findViewById(R.id.storeLayout);
        // The store menu keeps two entries, 录单 first, and the store records entry stays visible.
        assertEquals(2, menu.getChildCount());
        assertEquals("录单", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.showStoreRecords).getVisibility());
    }

    /** The senders' parcels waiting at 1001, listed on the collect screen. */
    private static ExpressDealTakeActivity collectScreen() throws Exception {
        MessageListActivity messages = conversation(1001);
        messages.tookPackage(null);
        ExpressDealTakeActivity take = open(ExpressDealTakeActivity.class, Host.started(messages));
        ListView list = take.findViewById(R.id.express_deal_take_listview);
        int waiting = 0;
        // Counts the parcels at 1001 with collect_status 3, the ones the list is expected to show.
        for (State.Parcel p : StubServer.state().parcels.values()) if (p.terminal_id == 1001 && p.collect_status == 3) waiting++;
        // waiting changes inside the loop, so a final copy is needed for the lambda.
        int count = waiting;
        Host.until("the parcels", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return take;
    }

    private static State.Parcel parcel(String label) {
        for (State.Parcel p : StubServer.state().parcels.values()) if (label.equals(p.label)) return p;
        return null;
    }

    @Test
    public void aScannedSendersParcelIsCollectedWithItsWeight() throws Exception {
        ExpressDealTakeActivity take = collectScreen();
        ListView list = take.findViewById(R.id.express_deal_take_listview);
        // Row 1's parcel is looked up in State by its label.
        State.Parcel p = parcel(((UnfetchPackage) list.getAdapter().getItem(1)).label);
        int cabinet = p.cabinet_id;
        take.findViewById(R.id.express_deal_take_scan_iv).performClick();
        scan(take, p.label);
        take.findViewById(R.id.express_deal_take_submit_bt).performClick();
        ((EditText) Host.latestDialog().findViewById(R.id.editText)).setText("1.5");
        Host.latestDialog().findViewById(R.id.buttonCommit).performClick();

        assertEquals("你已成功揽收选中快件", dialogMessage());
        // Collecting sets collect_status to 4, records the courier and weight, and empties the
        // parcel's cell.
        assertEquals(4, p.collect_status);
        assertEquals(1.5f, p.weight, 0.001f);
        assertEquals(COURIER, p.courier);
        assertEquals(0, cell(1001, cabinet).package_id);
    }

    @Test
    public void aRefusedSendersParcelKeepsTheReason() throws Exception {
        ExpressDealTakeActivity take = collectScreen();
        ListView list = take.findViewById(R.id.express_deal_take_listview);
        // Row 0 is chosen before refusing.
        list.performItemClick(null, 0, 0);
        State.Parcel p = parcel(((UnfetchPackage) list.getAdapter().getItem(0)).label);
        take.findViewById(R.id.express_deal_take_refuse_bt).performClick();
        Host.latestDialog().findViewById(R.id.buttonCommit).performClick(); // the first reason

        assertEquals("你已成功拒绝揽收选中快件", dialogMessage());
        // Refusing sets collect_status to 6 and keeps the chosen reason text on the parcel.
        assertEquals(6, p.collect_status);
        assertEquals("违禁物品", p.rejection);
    }
}
