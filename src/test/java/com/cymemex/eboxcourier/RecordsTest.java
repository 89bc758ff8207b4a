/*
 * Drives the courier's delivery record and parcel record pages of MainActivity, and the list and
 * detail screens their tiles open, against StubServer for the seeded account COURIER. Tiles and
 * rows are found and compared by the text they show: helpers walk the view tree for TextViews with
 * a given id or text, and read lists through their data adapter, building each row with getView.
 * Each step that waits on a reply uses Host.later, since the lists apply replies only after the
 * main looper's clock moves on. Every test then checks both the screen and the matching State
 * record, such as balances, notices, hidden flags and package status.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.later;
import static com.cymemex.eboxcourier.Host.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.StoreRecord;
import com.cymemex.eboxlibrary.PackageBigImagesActivity;
import com.dhy.xintent.XIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.State;

/** J12-J15: the courier's store records and collected parcels against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * All tests log in as this seeded courier, and State lookups of the account use it too.
     */
    private static final String COURIER = "13800000001";

    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    /**
     * Depth-first, parent before children, so the texts come back in screen order; the root itself
     * counts too. The same list is filled and returned, so callers pass a new one.
     */
    private static List<String> texts(View view, int id, List<String> into) {
        if (view.getId() == id && view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), id, into);
        return into;
    }

    /** Opens a drawer page of Main and waits for its tiles' counts; returns "name=count" per tile. */
    private static List<String> tiles(MainActivity main, int menu) throws Exception {
        // A count reading "-" is taken as not loaded yet, so the wait lasts until every tile shows
        // a number.
        main.findViewById(menu).performClick();
        later("tiles", () -> main.findViewById(R.id.itemLayout) != null
                && !texts(main.findViewById(R.id.itemLayout), R.id.textViewCount, new ArrayList<>()).contains("-"));
        View tiles = main.findViewById(R.id.itemLayout);
        List<String> names = texts(tiles, R.id.textViewName, new ArrayList<>());
        List<String> counts = texts(tiles, R.id.textViewCount, new ArrayList<>());
        List<String> shown = new ArrayList<>();
        // Names and counts are paired by position, which assumes each tile has exactly one of
        // each; for example the 超时 tile with count 2 gives "超时=2".
        for (int i = 0; i < names.size(); i++) shown.add(names.get(i) + "=" + counts.get(i));
        return shown;
    }

    /** Taps the tile whose name (or, for the two 拒收 tiles, nickname) is name, and opens the list it starts. */
    private static <A extends Activity> A openTile(MainActivity main, String name, Class<A> list) throws Exception {
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.itemLayout);
        View tile = null;
        // Tiles are looked up by the ids 0 to 9 and the first match wins; when none matches, tile
        // stays null and the click throws.
        for (int i = 0; tile == null && i < 10; i++) {
            View v = tiles.findViewById(i);
            if (v != null && (texts(v, R.id.textViewName, new ArrayList<>()).contains(name)
                    || texts(v, R.id.textViewNickName, new ArrayList<>()).contains(name))) tile = v;
        }
        tile.performClick();
        Intent intent = Host.started(main);
        assertEquals(list.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(list, intent).setup().get();
    }

    /** The list's data adapter (without the load-more footer). */
    private static ListAdapter data(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        // Unwraps the header/footer wrapper so getCount is the number of records only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list's rows, each as the texts of the given ids joined by "|", once a reply filled it. */
    private static List<String> rows(Activity screen, int... ids) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        // Also stops waiting when the no-record view shows, so an empty reply gives an empty list
        // instead of a timeout.
        later("the list", () -> data(screen) != null && (data(screen).getCount() > 0
                || screen.findViewById(R.id.NoRecordLayout).getVisibility() == View.VISIBLE));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < data(screen).getCount(); i++) {
            // A null convertView makes the adapter build a new row that is not attached to the
            // list, so no populateItems is needed.
            View row = data(screen).getView(i, null, list);
            List<String> cells = new ArrayList<>();
            // Cells follow the order of ids; an id the row lacks adds no cell, so the joined
            // string just has fewer parts.
            for (int id : ids) texts(row, id, cells);
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    /** Taps the row showing text and opens the screen it starts. */
    private static <A extends Activity> A openRow(Activity screen, String text, Class<A> detail) throws Exception {
        // The text is matched against each row's number, phone and address joined together, so a
        // part of any of them is enough.
        List<String> rows = rows(screen, R.id.textViewPackageNumber, R.id.textViewPhone, R.id.textViewAddress);
        ListView list = screen.findViewById(R.id.listView);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(text)) {
                // Clicks the first matching row, with the newly built view and i as both position
                // and id.
                list.performItemClick(data(screen).getView(i, null, list), i, i);
                Intent intent = Host.started(screen);
                assertEquals(detail.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(detail, intent).setup().get();
            }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    private static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches either TextViews with id textView inside the row (a substring of their
            // joined texts) or a row that is itself a TextView with exactly that text.
            if (texts(row, R.id.textView, new ArrayList<>()).toString().contains(text)
                    || row instanceof TextView && ((TextView) row).getText().toString().equals(text)) {
                list.performItemClick(row, i, i);
                // Idling runs whatever the item's handler posted, such as a dialog or request,
                // before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Runs the keyword search of a list screen. */
    private static void search(Activity screen, String key) {
        EditText edit = screen.findViewById(R.id.editTextKey);
        edit.setText(key);
        // Sends the keyboard's search action, as pressing search would; the reply is not waited
        // for here.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static State.StoreRecord record(String expressNo) {
        // First record with that express number; a missing one fails with the number as its
        // message.
        for (State.StoreRecord r : StubServer.state().storeRecords.values()) if (r.express_no.equals(expressNo)) return r;
        throw new AssertionError(expressNo);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // Uses each item's string form; for the phone menu these are the option labels compared in
        // the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        return items;
    }

    /** The messages of every simple dialog still showing (a later progress dialog hides the one shown last). */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Walks every dialog shown during the test, but keeps only those still showing that have a
        // message view.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.textViewMessage) != null)
                messages.add(((TextView) d.findViewById(R.id.textViewMessage)).getText().toString());
        return messages;
    }

    private static State.Parcel parcel(String senderMobile) {
        // First parcel sent from that mobile; a missing one fails with the mobile as its message.
        for (State.Parcel p : StubServer.state().parcels.values()) if (p.send_mobile.equals(senderMobile)) return p;
        throw new AssertionError(senderMobile);
    }

    private static View withText(View view, String text) {
        // Exact text match, depth-first; null when nothing under view shows it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void deliveryRecordsAreCountedListedAndFiltered() throws Exception {
        MainActivity main = logInToMain(COURIER);
        // The tiles show counts in their on-screen order: 3 to store, 1 waiting, 1 withdrawn, 2
        // overdue, 1 collected.
        assertEquals(Arrays.asList("待存入=3", "待取=1", "撤回=1", "超时=2", "已取=1"),
                tiles(main, R.id.radiobuttonDeliveryRecord));

        StoreRecordListActivity list = openTile(main, "超时", StoreRecordListActivity.class);
        assertEquals("超时快件", text(list, R.id.titleTextview));
        assertEquals(2, rows(list, R.id.textViewPackageNumber).size());

        list.findViewById(R.id.topRightIcon).performClick();
        ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        clickItem(popup, "合并");
        // Combining the two overdue records leaves one row showing both express numbers joined by
        // a comma.
        later("the combined parcel", () -> data(list).getCount() == 1);
        assertEquals(Arrays.asList("取件手机：13900000032|快递单号：YT2000000001,YT2000000002|待取"),
                rows(list, R.id.textViewPhone, R.id.textViewPackageNumber, R.id.textViewStatus));

        search(list, "13900000038");
        // A search for 13900000038 matches no record, so the no-record view shows instead of rows.
        later("no record", () -> list.findViewById(R.id.NoRecordLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());

        TextView searchType = list.findViewById(R.id.textViewSearchType);
        // Tapping the search type switches it to order numbers.
        searchType.performClick(); // order numbers take a text keyboard
        assertEquals("订单编号", searchType.getText().toString());
        // Masking with TYPE_MASK_CLASS drops the variation flags and leaves only the input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) list.findViewById(R.id.editTextKey)).getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void aWaitingParcelIsNotifiedAgainAndGetsANewMobile() throws Exception {
        MainActivity main = logInToMain(COURIER);
        tiles(main, R.id.radiobuttonDeliveryRecord);
        StoreRecordListActivity list = openTile(main, "待取", StoreRecordListActivity.class);
        StoreRecordDetailActivity detail = openRow(list, "SF1000000001", StoreRecordDetailActivity.class);
        assertEquals("待取", text(detail, R.id.textViewStatus));
        assertEquals("取件手机：13900000031", text(detail, R.id.textViewPhone));
        assertEquals("存件费用：0.50元", text(detail, R.id.textViewMoney));
        // A waiting parcel gets no commit button on its detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.buttonCommit).getVisibility());

        detail.findViewById(R.id.textViewPhone).performClick();
        ListView menu = (ListView) Host.latestDialog().findViewById(R.id.listView);
        assertEquals(Arrays.asList("修改取件手机", "重发短信通知", "重发语音通知", "拨打"), items(menu));
        clickItem(menu, "重发语音通知");
        assertEquals("语音通知发送成功", Host.dialogMessage());
        // An SMS notice is already recorded for this record; the voice notice is added after it.
        assertEquals(Arrays.asList("sms", "voice"), record("SF1000000001").notices);
        Host.closeDialog();

        detail.findViewById(R.id.textViewPhone).performClick();
        clickItem((ListView) Host.latestDialog().findViewById(R.id.listView), "修改取件手机");
        Dialog change = Host.latestDialog();
        ((EditText) change.findViewById(R.id.editTextPhone)).setText("13911110000");
        change.findViewById(R.id.buttonCommit).performClick();
        assertEquals("修改取件手机成功", Host.dialogMessage());
        assertEquals("13911110000", record("SF1000000001").fetcher_mobile);
        Host.closeDialog();
        // Closing the success message restarts the detail screen with the updated record, and the
        // old one finishes.
        Intent again = Host.started(detail);
        assertEquals("13911110000", XIntent.readSerializableExtra(again, StoreRecord.class).fetcher_mobile);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theParcelsPhotoOpensLarge() throws Exception {
        MainActivity main = logInToMain(COURIER);
        tiles(main, R.id.radiobuttonDeliveryRecord);
        StoreRecordDetailActivity detail = openRow(openTile(main, "超时", StoreRecordListActivity.class),
                "YT2000000001", StoreRecordDetailActivity.class);
        // This is the combined overdue record, so it shows a count of 2 and both numbers.
        assertEquals("到付金额：12.50元", text(detail, R.id.textViewReward));
        assertEquals("2", text(detail, R.id.textViewCount));
        detail.findViewById(R.id.imageView).performClick();
        Intent intent = Host.started(detail);
        assertEquals(PackageBigImagesActivity.class.getName(), intent.getComponent().getClassName());
        PackageBigImagesActivity images = Robolectric.buildActivity(PackageBigImagesActivity.class, intent).setup().get();
        // The large-image screen lists the combined numbers one per line.
        assertEquals("快递单号：YT2000000001\nYT2000000002", text(images, R.id.textViewPackageNumber));
    }

    /** The commit button of a parcel to store: cancel with the month's free count, hide after expiry, none while storing. */
    @Test
    public void bookedParcelsAreCancelledOrHidden() throws Exception {
        MainActivity main = logInToMain(COURIER);
        tiles(main, R.id.radiobuttonDeliveryRecord);
        StoreRecordListActivity list = openTile(main, "待存入", StoreRecordListActivity.class);
        // A record that is being stored shows no commit button at all.
        StoreRecordDetailActivity storing = openRow(list, "YD5000000002", StoreRecordDetailActivity.class);
        assertEquals("存入中", text(storing, R.id.textViewStatus));
        assertEquals(View.GONE, storing.findViewById(R.id.buttonCommit).getVisibility());

        StoreRecordDetailActivity booked = openRow(list, "SF1000000005", StoreRecordDetailActivity.class);
        TextView commit = (TextView) booked.findViewById(R.id.buttonCommit);
        assertEquals("取消", commit.getText().toString());
        commit.performClick();
        // The prompt shows the month's three free cancellations left and the 1.00 fee to be
        // refunded.
        assertEquals("本月免费取消次数还有3次\n本次取消退还存件费用1.00\n确认取消？", Host.dialogMessage());
        Host.latestDialog().findViewById(R.id.buttonPositive).performClick();
        assertEquals("操作成功", Host.dialogMessage());
        Host.closeDialog();
        assertTrue(booked.isFinishing());
        State.Account courier = StubServer.state().account(COURIER);
        // Cancelling refunds the 1.00 fee: 128.50 + 1.00 = 129.50, and the free cancellations drop
        // from 3 to 2.
        assertEquals(129.5f, courier.balance, 0.001f);
        assertEquals(2, courier.free_cancel_count);
        assertTrue(record("SF1000000005").hidden);

        StoreRecordDetailActivity expired = openRow(openTile(main, "超时", StoreRecordListActivity.class),
                "SF1000000008", StoreRecordDetailActivity.class);
        commit = (TextView) expired.findViewById(R.id.buttonCommit);
        assertEquals("不再显示", commit.getText().toString());
        commit.performClick();
        // No confirmation is asked first: the click goes straight to the request and its success
        // message.
        assertEquals("操作成功", Host.dialogMessage());
        assertTrue(record("SF1000000008").hidden);
    }

    @Test
    public void collectedParcelsAreCountedListedAndSearched() throws Exception {
        MainActivity main = logInToMain(COURIER);
        // The two 拒收 tiles show the same name; the one opened below is picked by its nickname.
        assertEquals(Arrays.asList("待揽收=3", "待录单=1", "待支付=1", "拒收=1", "拒收=1", "已完成=1"),
                tiles(main, R.id.radiobuttonParcleRecord));

        IncomePackageListActivity list = openTile(main, "用户待取回", IncomePackageListActivity.class);
        assertEquals(Arrays.asList("拒收待取回|寄件手机：13900000043"), rows(list, R.id.textViewStatus, R.id.textViewPhone));

        list.findViewById(R.id.topRightIcon).performClick();
        clickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView), "全部");
        // 全部 lists every parcel: 3 + 1 + 1 + 1 + 1 + 1 = 8, the sum of the six tiles.
        later("every parcel", () -> data(list).getCount() == 8);
        // Searching by a sender's mobile narrows the eight parcels down to that one.
        search(list, "13900000042");
        later("the searched parcel", () -> data(list).getCount() == 1);
        assertEquals(Arrays.asList("待支付|寄件手机：13900000042"), rows(list, R.id.textViewStatus, R.id.textViewPhone));
    }

    @Test
    public void recordingExpressNumberAndWeightLeavesThePostageToPay() throws Exception {
        MainActivity main = logInToMain(COURIER);
        tiles(main, R.id.radiobuttonParcleRecord);
        IncomePackageDetailActivity detail = openRow(openTile(main, "待录单", IncomePackageListActivity.class),
                "13900000041", IncomePackageDetailActivity.class);
        assertEquals("待录单", text(detail, R.id.textViewStatus));

        detail.findViewById(R.id.buttonCommit).performClick();
        Dialog weight = Host.latestDialog();
        // The weight dialog opens with the parcel's current weight, 1.2.
        assertEquals("1.2", ((TextView) weight.findViewById(R.id.editText)).getText().toString());
        ((EditText) weight.findViewById(R.id.editText)).setText("2.3");
        ((EditText) weight.findViewById(R.id.editTextPackageNumber)).setText("SF7");
        // The short number "SF7" keeps commit disabled; a full-length number enables it.
        assertFalse(weight.findViewById(R.id.buttonCommit).isEnabled());
        ((EditText) weight.findViewById(R.id.editTextPackageNumber)).setText("SF7000000001");
        weight.findViewById(R.id.buttonCommit).performClick();
        // The detail refreshes after the commit, which is why the status moves on to 待支付.
        later("the refreshed parcel", () -> text(detail, R.id.textViewStatus).equals("待支付"));
        // The refresh's progress dialog can be the latest dialog, so the success message is looked
        // for among every dialog still showing.
        assertTrue(messages().contains("操作成功"));
        assertEquals("运费：22.00元（点击查看明细）", text(detail, R.id.textViewMoney));
        State.Parcel parcel = parcel("13900000041");
        assertEquals("SF7000000001", parcel.express_no);
        assertEquals(2.3f, parcel.weight, 0.001f);

        detail.findViewById(R.id.textViewMoney).performClick();
        Intent intent = Host.started(detail);
        assertEquals(IncomePackageMoneyDetailActivity.class.getName(), intent.getComponent().getClassName());
        IncomePackageMoneyDetailActivity money = Robolectric.buildActivity(IncomePackageMoneyDetailActivity.class, intent).setup().get();
        // 22.00 for 2.30 kg is the 12.00 first-weight price plus 10.00 for the extra weight plus
        // 0.00 packaging.
        assertEquals(Arrays.asList("合计：22.00元", "重量：2.30公斤", "首重：12.00元", "续重：10.00元", "包装费：0.00元"),
                Arrays.asList(text(money, R.id.textViewMoney), text(money, R.id.textViewWeight),
                        text(money, R.id.textViewDefaultPrice), text(money, R.id.textViewIncreasePrice),
                        text(money, R.id.textViewPackagePrice)));
    }

    @Test
    public void aBookedParcelShowsItsTerminalAndIsStoredFromTheApp() throws Exception {
        MainActivity main = logInToMain(COURIER);
        tiles(main, R.id.radiobuttonDeliveryRecord);
        StoreRecordDetailActivity booked = openRow(openTile(main, "待存入", StoreRecordListActivity.class),
                "SF1000000005", StoreRecordDetailActivity.class);
        assertEquals("天府软件园A区智能柜", text(booked, R.id.textViewProviderAddress));
        ((View) booked.findViewById(R.id.textViewProviderAddress).getParent()).performClick();
        assertEquals(ProviderInfoActivity.class.getName(), Host.started(booked).getComponent().getClassName());

        // The store button is found by its label, since the test looks it up by text rather than
        // by id.
        withText(booked.getWindow().getDecorView(), "App存入").performClick();
        // peek does not take the intent off the queue, so it can be checked on every pass until
        // the message list is the next one started.
        Host.until("the message list", () -> shadowOf(booked).peekNextStartedActivity() != null
                && shadowOf(booked).peekNextStartedActivity().getComponent().getClassName().equals(MessageListActivity.class.getName()));
        // Storing from the app moves the record on the server to UNFETCHED.
        assertEquals(State.StoreRecord.UNFETCHED, record("SF1000000005").package_status);
    }
}
