/*
 * Drives the courier app's home shell, top-up screen and withdraw screen through Robolectric
 * against StubServer, checking both what the screens show and what the server's State recorded.
 * Every test logs in through Host.logInToMain and then walks on by clicking views and building
 * each next activity from the intent the previous one started, because Robolectric records started
 * activities without launching them. Replies come back on Volley's threads, so each check that
 * depends on one waits with Host.until or Host.later, which keep idling the main looper. The
 * @Before and @After pair gives each test the same seeded accounts, ads and messages and keeps its
 * requests from leaking into the next test.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.logInToMain;
import static com.cymemex.eboxcourier.Host.type;
import static com.cymemex.eboxcourier.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.ProviderSummary;
import com.cymemex.eboxlibrary.AdActivity;
import com.cymemex.eboxlibrary.EventDetailActivity;
import com.cymemex.eboxlibrary.SimpleWebPage;
import com.dhy.xintent.XIntent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** J5 (home shell and its conversations), J16 (top up) and J17 (withdraw) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Reseeds the server and drops the app's static state, so seeded values such as the 128.50
     * balance are the same at the start of every test.
     */
    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
    }

    @After
    public void done() {
        // Cancels only; the queue is left running so the next test can reuse it.
        Host.dropLateReplies();
    }

    /** Opens a tab of the drawer menu and returns its fragment's view. */
    private static View tab(MainActivity main, int menuId) {
        // The fragment swap only happens when the looper runs, so the idle below must come before
        // the fragment view is looked up.
        main.findViewById(menuId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.fragment);
    }

    /** Draws the screen once, as the device does after it opens (lists tagged REFRESH_LATER load then). */
    private static void firstFrame(Activity screen) {
        // The decor view may not have been laid out yet, so it can measure 0 by 0.
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of zero, so Math.max(1, …) turns a 0 by
        // 0 view into a 1 by 1 bitmap; drawing into it is what triggers the first-frame work.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private static String text(View parent, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is not under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeShellShowsTheAdTheMenusAndExitsOnTheSecondBack() throws Exception {
        // The seeded account 13800000001 has parcel access, which is why the menu group holds four
        // buttons here and only three in the next test.
        MainActivity main = logInToMain("13800000001");
        assertEquals("张师傅", text(main.getWindow().getDecorView(), R.id.textViewName));
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.radioGroupMenus)).getChildCount());
        View ad = main.findViewById(R.id.buttonHomePageAd);
        // The ad button only becomes visible once the ad reply has been handled, so the test waits
        // for it instead of checking it straight away.
        Host.until("the ad button", () -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        // The ad dialog is the latest dialog, and its pager is read from it before the looper
        // runs.
        ViewGroup pager = (ViewGroup) Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.adv_pager);
        // Idling lets the pager create its pages; without it getChildAt(0) would be null.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        Intent page = Host.started(main);
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        // The first seeded ad is the one whose page the first pager child opens, so its url must
        // match the SimpleWebPage extra.
        State.Ad seeded = StubServer.state().ads.get(0);
        assertEquals(seeded.url, XIntent.readSerializableExtra(page, SimpleWebPage.class).getUrl());

        tab(main, R.id.radiobuttonPersonalCenter);
        assertEquals("个人中心", text(main.getWindow().getDecorView(), R.id.textViewTitle));
        // The ad button belongs to the home page: hidden on the personal center, shown again on
        // return.
        assertEquals(View.GONE, ad.getVisibility());
        tab(main, R.id.radiobuttonHomePage);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // The first back press is consumed (true) and only shows a toast; the activity must still
        // be alive.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press's return value is not checked; idling lets the finish go through before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutParcelAccessTheParcelRecordTabIsGoneAndAForcedAdShowsItself() throws Exception {
        // Both seeds are changed before logging in, because the menus and the forced ad are
        // decided from what the login and ad replies carry.
        StubServer.state().account("13800000001").collect_access = false;
        StubServer.state().ads.get(0).force = true;
        MainActivity main = logInToMain("13800000001");
        RadioGroup menus = (RadioGroup) main.findViewById(R.id.radioGroupMenus);
        assertEquals(3, menus.getChildCount());
        assertNull(menus.findViewById(R.id.radiobuttonParcleRecord));
        tab(main, R.id.radiobuttonDeliveryRecord);
        assertEquals("投递记录", text(main.getWindow().getDecorView(), R.id.textViewTitle));
        // A forced ad opens its dialog without any click, so the test waits for a showing dialog
        // that contains the ad pager.
        Host.until("the forced ad", () -> Host.latestDialog() != null
                && Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.adv_pager) != null);
        assertEquals(View.GONE, main.findViewById(R.id.buttonHomePageAd).getVisibility()); // not on this page
    }

    /** The conversations the home page lists, in their order. */
    private static List<String> titles(ListView list) {
        // Only ProviderSummary items are collected, so rows of other types are skipped; an adapter
        // that is still null gives an empty list.
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof ProviderSummary) titles.add(((ProviderSummary) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    private static int row(ListView list, String title) {
        // Fills the list's child views first, so marked() can read a row's dot; the result is -1
        // when no conversation has that title.
        shadowOf(list).populateItems();
        return titles(list).indexOf(title);
    }

    private static boolean marked(ListView list, int row) {
        // Needs populateItems to have run, or getChildAt returns null for the row.
        return list.getChildAt(row).findViewById(R.id.imageViewDot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theHomePageListsTheConversationsNewestFirstAndOpensThem() throws Exception {
        MainActivity main = logInToMain("13800000001");
        ListView list = (ListView) main.findViewById(R.id.fragment).findViewById(R.id.listView);
        // Host.later rather than until, because the list only applies its reply after the looper's
        // clock has moved on.
        Host.later("the conversations", () -> titles(list).size() == 4); // three terminals and the official one
        shadowOf(list).populateItems();
        assertEquals("系统通知", text(list.getChildAt(0), R.id.title));
        int store = row(list, "好邻居便利店(天府三街店)");
        // The store conversation (provider 2001) is seeded with something unread, so its dot is
        // visible before it is opened.
        assertTrue(marked(list, store));
        shadowOf(list).performItemClick(store);
        Intent opened = Host.started(main);
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", XIntent.readSerializableExtra(opened, ProviderSummary.class).getProviderId());
        // Building the conversation screen is what sends the read request; the server marks
        // provider 2001 read in the account's read map.
        Robolectric.buildActivity(MessageListActivity.class, opened).setup();
        Host.until("the conversation read", () -> StubServer.state().account("13800000001").read.containsKey(2001));

        // A new message from provider 1002 for this account; that conversation then has the newest
        // message.
        StubServer.state().addMessage(1002, "13800000001", 2, "柜门已关闭");
        // Leaving the home page and coming back is what the test relies on for the list to be
        // asked for again.
        tab(main, R.id.radiobuttonPersonalCenter);
        tab(main, R.id.radiobuttonHomePage);
        // Newest first: the terminal that just got a message moves to row 0, ahead of the system
        // notice that was first before.
        Host.later("the new message first", () -> titles(list).get(0).equals("锦城花园智能柜"));
        shadowOf(list).populateItems();
        assertEquals("柜门已关闭", text(list.getChildAt(0), R.id.msg));
        assertTrue(marked(list, 0));
        // The store conversation was read above, so its dot is now gone.
        assertFalse(marked(list, row(list, "好邻居便利店(天府三街店)")));

        shadowOf(list).performItemClick(row(list, "系统通知"));
        // The system notice row opens the event list, whose first event opens EventDetailActivity.
        MyEventListActivity events = Robolectric.buildActivity(MyEventListActivity.class, Host.started(main)).setup().get();
        ListView eventList = (ListView) events.findViewById(R.id.listView);
        shadowOf(eventList).populateItems();
        shadowOf(eventList).performItemClick(0);
        assertEquals(EventDetailActivity.class.getName(), Host.started(events).getComponent().getClassName());
    }

    /** Taps an entry of the personal center and returns the intent it starts. */
    private static Intent fromPersonalCenter(MainActivity main, int entry) throws Exception {
        // Looks up the entry inside the personal center's fragment view returned by tab.
        tab(main, R.id.radiobuttonPersonalCenter).findViewById(entry).performClick();
        return Host.started(main);
    }

    private static RechargeActivity recharge() throws Exception {
        // Logs in afresh each call, so each recharge test gets its own MainActivity.
        MainActivity main = logInToMain("13800000001");
        return Robolectric.buildActivity(RechargeActivity.class, fromPersonalCenter(main, R.id.textViewRecharge)).setup().get();
    }

    private static void payWith(RechargeActivity screen, int radioButton) {
        // Does not wait for the reply; callers wait for the resulting dialog or for the server
        // state.
        screen.findViewById(radioButton).performClick();
        screen.findViewById(R.id.buttonCommit).performClick();
    }

    @Test
    public void aRechargeCardTopsUpTheBalance() throws Exception {
        RechargeActivity screen = recharge();
        // The red envelope text only appears once the screen's reply arrived; 2.50 belongs to the
        // amount selected when the screen opens.
        Host.until("the red envelope", () -> text(screen.getWindow().getDecorView(), R.id.textViewRedEnvelope).equals("充值赠送红包：2.50元"));
        type(screen, R.id.editTextCardKey, "EB20170001");
        payWith(screen, R.id.radioButtonCard);
        assertEquals("充值成功", dialogMessage());
        Host.closeDialog();
        assertTrue(screen.isFinishing());
        // The balance rises from the seeded 128.50 (left unchanged in the online payment test) to
        // 178.50, a rise of 50.00.
        assertEquals(178.5f, StubServer.state().account("13800000001").balance, 0.001f);
    }

    @Test
    public void anOnlinePaymentIsOrderedButNeverPaid() throws Exception {
        RechargeActivity screen = recharge();
        screen.findViewById(R.id.radioButtonAlipay).performClick();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.rootLayout)).getChildAt(0)).getChildAt(2).performClick();
        Host.until("the red envelope", () -> text(screen.getWindow().getDecorView(), R.id.textViewRedEnvelope).equals("充值赠送红包：10.00元"));
        screen.findViewById(R.id.buttonCommit).performClick();
        // The Alipay order is placed but no payment comes back, so the screen reports failure and
        // stays open.
        assertEquals("充值失败", dialogMessage());
        Host.closeDialog();
        payWith(screen, R.id.radioButtonWechat);
        // The WeChat attempt shows no asserted dialog, so the test waits for the server to hold
        // both orders, in the order they were placed.
        Host.until("the WeChat order", () -> StubServer.state().account("13800000001").recharges.size() == 2);
        State.Account account = StubServer.state().account("13800000001");
        assertEquals("alipay", account.recharges.get(0).channel);
        assertEquals(100f, account.recharges.get(0).money, 0.001f);
        assertEquals("wechat", account.recharges.get(1).channel);
        assertFalse(account.recharges.get(0).paid || account.recharges.get(1).paid);
        // Neither order was paid, so the balance stays at the seeded 128.50.
        assertEquals(128.5f, account.balance, 0.001f);
        assertFalse(screen.isFinishing());
    }

    private static WithdrawDepositActivity withdraw(MainActivity main) throws Exception {
        return Robolectric.buildActivity(WithdrawDepositActivity.class, fromPersonalCenter(main, R.id.textViewMoneyOut)).setup().get();
    }

    private static void fillWithdrawal(WithdrawDepositActivity screen, String money, String payPassword) {
        // The form takes the amount, the account, the account holder's name and the pay password;
        // the commit click sends without waiting.
        type(screen, R.id.editTextMoney, money);
        type(screen, R.id.editTextAccount, "zhang@example.com");
        type(screen, R.id.editTextName, "张三");
        type(screen, R.id.editTextPwd, payPassword);
        screen.findViewById(R.id.buttonCommit).performClick();
    }

    @Test
    public void aWithdrawalAsksForAPayPasswordThenLowersTheBalance() throws Exception {
        MainActivity main = logInToMain("13800000001");
        WithdrawDepositActivity screen = withdraw(main);
        // The maximum shown equals the seeded balance, 128.50.
        assertEquals("可提现金额：128.50元", text(screen.getWindow().getDecorView(), R.id.textViewMaxMoney));
        fillWithdrawal(screen, "28.5", "654321");
        // The seeded account has no pay password yet, so the 28.5 withdrawal is stopped by this
        // prompt instead of being sent.
        assertEquals("为了您的资金安全\n请先设置支付密码，再申请提现", dialogMessage());
        Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.buttonPositive).performClick();
        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, Host.started(screen)).setup().get();
        type(set, R.id.editTextPwd, "654321");
        // The commit button stays disabled until the confirmation field is filled as well.
        assertFalse(set.findViewById(R.id.buttonCommit).isEnabled());
        type(set, R.id.editTextPwdConfirm, "654321");
        set.findViewById(R.id.buttonCommit).performClick();
        assertEquals("操作成功", dialogMessage());
        Host.closeDialog();
        assertTrue(set.isFinishing());

        // The fields still hold 28.5 and 654321 from the first attempt, so a second commit resends
        // them now that a pay password exists.
        screen.findViewById(R.id.buttonCommit).performClick();
        Host.until("the tip", () -> screen.findViewById(R.id.textViewTip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.contentLayout).getVisibility());
        State.Account account = StubServer.state().account("13800000001");
        // 128.50 − 28.50 = 100.00, taken off as soon as the request is accepted.
        assertEquals(100f, account.balance, 0.001f);

        // Calls the history click handler directly with no view.
        screen.showHistory(null);
        WithdrawDepositHistoryActivity history = Robolectric.buildActivity(WithdrawDepositHistoryActivity.class, Host.started(screen)).setup().get();
        // The history list only asks for its data after the first draw, so without this the wait
        // below would time out.
        firstFrame(history);
        ListView list = (ListView) history.findViewById(R.id.listView);
        // Counts through the wrapped adapter so the header and load-more views are not counted;
        // exactly one record is the withdrawal just made.
        Host.until("the record", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        // Skips the header views to reach the first data row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("提现审核中", text(row, R.id.textViewStatus));
        assertEquals("支付宝：zhang@example.com（张三）", text(row, R.id.textViewAccount));
    }
}
