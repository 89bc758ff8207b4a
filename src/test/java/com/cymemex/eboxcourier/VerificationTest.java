/*
 * Drives the courier app's screens under Robolectric against a local server whose state, read
 * through StubServer.state(), the tests both seed from and inspect. The tests cover courier
 * verification, the personal centre and push handling. Each test logs in with one of three seeded
 * mobiles and moves between screens by taking the intent a screen last started and building the
 * target activity from it with open. It then checks both the views and the server's account
 * records. Static app state is reset before each test, and a gallery pick is imitated by
 * registering a picker activity and answering it with a PNG written to the cache directory.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.later;
import static com.cymemex.eboxcourier.Host.logInToMain;
import static com.cymemex.eboxcourier.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.ExpressCompany;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.ProviderSimpleInfo;
import com.cymemex.eboxcourier.data.Setting;
import com.cymemex.eboxlibrary.AdActivity;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.ServiceAgreementActivity;
import com.cymemex.eboxlibrary.VersionChecker;
import com.dhy.xintent.XIntent;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.State;
import server.StubServer;

/** J4 courier verification, J18 personal centre, J19 push: against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    /**
     * Seeded mobiles: APPROVED is opened into MainActivity by logInToMain, REFUSED has an
     * application whose ID card photo was refused, and NEW has none; the tests rely on the server
     * state holding these three accounts.
     */
    private static final String APPROVED = "13800000001", REFUSED = "13800000003", NEW = "13800000004";

    /**
     * Runs before each test: Host.freshProcess resets process-level state and GeTuiPushReceiver's
     * static clientId is cleared, so a client id held from an earlier test is not carried into
     * this one.
     */
    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
        Host.clearStatic(GeTuiPushReceiver.class, "clientId");
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    private static TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Reads the library's shared title bar, which both the app's screens and library screens such
     * as AdActivity use.
     */
    private static String title(Activity screen) {
        return text(screen, com.cymemex.eboxlibrary.R.id.titleTextview).getText().toString();
    }

    /**
     * Builds an activity from an intent another screen started and runs it through setup; the
     * assertion first checks that the intent targets that class, so a test fails at the step where
     * navigation went elsewhere.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the positive button of the decision dialog that shows. */
    private static void confirm() {
        Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.buttonPositive).performClick();
    }

    /**
     * Fills the login form with the given mobile and password and taps login, returning without
     * waiting; callers read the outcome from a dialog or from the intent the login screen starts.
     */
    private static LoginActivity logIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextUser, mobile);
        type(login, R.id.editTextPwd, "123456");
        while (shadowOf(login).getNextStartedActivityForResult() != null) ; // earlier screens' starts
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Like a new process with the saved login: the app's static state goes, the server keeps its sessions. */
    private static MainActivity restartToMain() throws Exception {
        // Clearing the cached Setting, BaseActivity's static q and staticMethod drops what the app
        // holds in memory; a fresh LoginActivity then starts MainActivity from the saved login
        // without a click, and that start is opened.
        Host.clearStatic(Setting.class, "settings");
        Host.clearStatic(BaseActivity.class, "q");
        BaseActivity.staticMethod = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return open(MainActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
    }

    /**
     * Taps the personal-centre tab and hands Host.until a check that the avatar view is found; the
     * same MainActivity is returned so calls can be chained.
     */
    private static MainActivity openPersonalCentre(MainActivity main) throws Exception {
        main.findViewById(R.id.radiobuttonPersonalCenter).performClick();
        Host.until("the personal centre", () -> main.findViewById(R.id.imageViewPhotoUserCenter) != null);
        return main;
    }

    /** A picture file as a gallery app hands it back. */
    private static Uri picture(int rgb) throws Exception {
        // A 40 by 30 image of one colour in a cache-directory temp file; File.createTempFile gives
        // each call a new name, so repeated picks never overwrite one another.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, rgb);
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Taps the image, chooses "从相册选择" and lets the gallery hand back a picture. */
    private static void pickFromGallery(Activity screen, View image, int rgb) throws Exception {
        // Registers a gallery activity that answers ACTION_OPEN_DOCUMENT for image types, so the
        // package manager can resolve the pick intent the app sends.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);

        image.performClick();
        // Item 1 of the choice dialog's list is the gallery entry named in the javadoc.
        ListView choices = Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.listView);
        choices.performItemClick(null, 1, 1);
        // The app's pick request is read back and answered with RESULT_OK and the picture's file
        // Uri in the result's data.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(rgb)));
    }

    // ---- J4: courier verification -------------------------------------------------------------

    /** Logs in as a courier whose application is refused or not made, and opens the application screen. */
    private static CommitIdCardActivity logInToApplication(String mobile) throws Exception {
        // For refused and new accounts the login shows a dialog first; its message is read and it
        // is closed, and the intent started next must be CommitIdCardActivity.
        LoginActivity login = logIn(mobile);
        Host.dialogMessage();
        Host.closeDialog();
        return open(CommitIdCardActivity.class, Host.started(login));
    }

    /** Opens the company picker, searches and taps the first hit; returns that company. */
    private static ExpressCompany chooseCompany(CommitIdCardActivity screen, String search) throws Exception {
        // The picker is opened from the screen's started intent and the search text narrows its
        // list; hit 0 is taken from the adapter before the click so its name can be compared with
        // what the screen then shows.
        screen.findViewById(R.id.textViewCompany).performClick();
        ExpressCompanyChooseActivity picker = open(ExpressCompanyChooseActivity.class, Host.started(screen));
        type(picker, R.id.activity_choose_express_company_et, search);
        ListView hits = picker.findViewById(R.id.activity_choose_express_company_search_result_lv);
        ExpressCompany company = (ExpressCompany) hits.getAdapter().getItem(0);
        hits.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Host.until("the company", () -> text(screen, R.id.textViewCompany).getText().length() > 0);
        assertEquals(company.getName(), text(screen, R.id.textViewCompany).getText().toString());
        return company;
    }

    private static void submit(CommitIdCardActivity screen) throws Exception {
        // Commit is enabled only once all three photos are set, as the first test checks with two
        // of them; after the click the tip layout must show, the action layout must be gone and no
        // dialog may be left open.
        assertTrue(screen.findViewById(R.id.buttonCommit).isEnabled());
        screen.findViewById(R.id.buttonCommit).performClick();
        Host.until("the tip", () -> screen.findViewById(R.id.tipLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.actionLayout).getVisibility());
        assertNull(Host.latestDialog());
    }

    @Test
    public void aNewCourierSendsPhotosAndCompanyForReview() throws Exception {
        CommitIdCardActivity screen = logInToApplication(NEW);
        pickFromGallery(screen, screen.findViewById(R.id.imageViewIdCard), 0xCC0000);
        pickFromGallery(screen, screen.findViewById(R.id.imageViewHoldIdCard), 0x00CC00);
        assertFalse(screen.findViewById(R.id.buttonCommit).isEnabled());
        pickFromGallery(screen, screen.findViewById(R.id.imageViewExpressCard), 0x0000CC);
        ExpressCompany company = chooseCompany(screen, "顺丰");
        assertEquals("S", company.getSortLetters()); // filed under its pinyin's first letter
        submit(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewTip).getVisibility());
        // Back on the submitted screen must start LoginActivity rather than just closing the
        // screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), Host.started(screen).getComponent().getClassName());

        // The server record shows what was sent: status WAIT, the chosen company's number, two ID
        // images and one express image, each a URL holding the /upload3- marker.
        State.Account account = StubServer.state().account(NEW);
        assertEquals(State.WAIT, account.apply_status);
        assertEquals(company.getCompanyNo(), account.application.company_no);
        assertEquals(2, account.application.id_images.size());
        assertEquals(1, account.application.express_images.size());
        for (String url : account.application.id_images) assertTrue(url, url.contains("/upload3-"));
        assertTrue(account.application.express_images.get(0).contains("/upload3-"));

        Host.clearStatic(Setting.class, "settings"); // a new start: a login under review is not saved
        logIn(NEW);
        // Logging in again while under review must show the account's apply_message as the dialog
        // text.
        assertEquals(account.apply_message, Host.dialogMessage());
    }

    @Test
    public void aRefusedCourierSendsAgainOnlyTheRefusedPhotos() throws Exception {
        // The holding-ID image URL is read before the run, because only the ID card and express
        // card are picked again and that image must come back unchanged.
        String keptHold = StubServer.state().account(REFUSED).application.id_images.get(1);
        CommitIdCardActivity screen = logInToApplication(REFUSED);
        assertEquals("修改认证资料", title(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.stepLayout).getVisibility());
        // The refusal text shows only under the ID card; the holding photo had no error, so its
        // message view is hidden.
        assertEquals("身份证照片不清晰，请重新拍摄", text(screen, R.id.textViewErrorMsgCard).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.textViewErrorMsgHoldCar).getVisibility());

        pickFromGallery(screen, screen.findViewById(R.id.imageViewIdCard), 0xCC0000);
        pickFromGallery(screen, screen.findViewById(R.id.imageViewExpressCard), 0x0000CC);
        chooseCompany(screen, "圆通");
        submit(screen);
        // Unlike a first application, the tip text stays hidden after a resubmission.
        assertEquals(View.GONE, screen.findViewById(R.id.textViewTip).getVisibility());

        State.Application app = StubServer.state().account(REFUSED).application;
        assertEquals(State.WAIT, StubServer.state().account(REFUSED).apply_status);
        assertTrue(app.id_images.get(0).contains("/upload3-"));
        assertEquals(keptHold, app.id_images.get(1));
        assertTrue(app.express_images.get(0).contains("/upload3-"));
        // The resubmission must leave reason_id empty on the server.
        assertEquals("", app.reason_id);
    }

    @Test
    public void anApprovedCourierOpensTheApplicationFromThePersonalCentre() throws Exception {
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        main.findViewById(R.id.textViewVerify).performClick();
        CourierApplyInfoActivity info = open(CourierApplyInfoActivity.class, Host.started(main));
        // editApplyInfo is called directly with a null View instead of a click, and the
        // confirmation dialog is accepted before CommitIdCardActivity is started and the info
        // screen finishes.
        info.editApplyInfo(null);
        confirm();
        CommitIdCardActivity screen = open(CommitIdCardActivity.class, Host.started(info));
        assertTrue(info.isFinishing());
        assertEquals("修改认证资料", title(screen));
    }

    // ---- J18: personal centre -----------------------------------------------------------------

    /** Picks a new avatar in the personal centre; returns the photo the app then keeps. */
    private static String changeAvatar(MainActivity main, int rgb) throws Exception {
        // The photo in the saved login response is read before the pick; Host.until is handed a
        // check that it changed, which marks the end of the upload, and the new value is returned.
        String before = Common.getSettings(main).getLoginResponse().getPhoto();
        pickFromGallery(main, main.findViewById(R.id.imageViewPhotoUserCenter), rgb);
        Host.until("the new avatar", () -> !Objects.equals(before, Common.getSettings(main).getLoginResponse().getPhoto()));
        return Common.getSettings(main).getLoginResponse().getPhoto();
    }

    @Test
    public void thePersonalCentreShowsTheBalances() throws Exception {
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        Host.until("the balance", () -> text(main, R.id.user_center_middle_balance_tv).getText().length() > 0);
        // Each amount shows as a label, a line break, two decimals and the 元 unit, for example
        // 128.50 for the balance.
        assertEquals("余额\n128.50元", text(main, R.id.user_center_middle_balance_tv).getText().toString());
        assertEquals("投递费\n30.00元", text(main, R.id.textViewStoreMoney).getText().toString());
        assertEquals("红包\n10.00元", text(main, R.id.user_center_middle_wallet_tv).getText().toString());
    }

    @Test
    public void anAvatarIsUploadedAndShown() throws Exception {
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        String photo = changeAvatar(main, 0xCC0000);
        // The server's user_url must hold the /upload5- marker, while the app keeps a local file
        // Uri whose file must exist and an image shown on the main avatar view.
        assertTrue(StubServer.state().account(APPROVED).user_url.contains("/upload5-"));
        assertTrue(new File(Uri.parse(photo).getPath()).exists());
        assertNotNull(((ImageView) main.findViewById(R.id.imageViewPhotoMain)).getDrawable());
        assertNull(Host.latestDialog());
    }

    @Test
    public void aNewAvatarReplacesTheLastOne() throws Exception {
        State.Account account = StubServer.state().account(APPROVED);
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        changeAvatar(main, 0xCC0000);
        String first = account.user_url;
        String second = changeAvatar(main, 0x00CC00); // within the same second: a file of its own all the same
        assertNotEquals(first, account.user_url);

        // After a restart the third avatar must remove the second avatar's local file, leaving
        // only the current one on disk.
        MainActivity again = openPersonalCentre(restartToMain());
        String third = changeAvatar(again, 0x0000CC);
        assertFalse(new File(Uri.parse(second).getPath()).exists());
        assertTrue(new File(Uri.parse(third).getPath()).exists());
    }

    @Test
    public void leavingTheBranchTakesEffectAtTheNextLogin() throws Exception {
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        main.findViewById(R.id.textViewBranch).performClick();
        BranchInfoActivity branch = open(BranchInfoActivity.class, Host.started(main));
        assertEquals("快递公司：顺丰速运", text(branch, R.id.textViewCompany).getText().toString());
        assertEquals("所属网点：高新区营业部", text(branch, R.id.textViewBranch).getText().toString());
        // commit is called with a null View; once confirmed, the server's branch_band turns false
        // and the branch screen finishes.
        branch.commit(null);
        confirm();
        assertEquals("操作成功", Host.dialogMessage());
        Host.closeDialog();
        assertTrue(branch.isFinishing());
        assertFalse(StubServer.state().account(APPROVED).branch_band);

        // Logging out needs a confirmation, starts LoginActivity, finishes the main screen and
        // clears isLogin in the settings.
        main.findViewById(R.id.textViewLogout).performClick();
        confirm();
        open(LoginActivity.class, Host.started(main));
        assertTrue(main.isFinishing());
        assertFalse(Common.getSettings(main).isLogin());

        MainActivity again = openPersonalCentre(logInToMain(APPROVED));
        // Only after logging in again is the branch entry hidden, so leaving the branch is shown
        // at the next login and not at once.
        assertEquals(View.GONE, again.findViewById(R.id.textViewBranch).getVisibility());
    }

    @Test
    public void theHelpEntriesOpenTheirPages() throws Exception {
        MainActivity main = openPersonalCentre(logInToMain(APPROVED));
        main.findViewById(R.id.textViewEboxCourierBook).performClick();
        AdActivity book = open(AdActivity.class, Host.started(main));
        assertEquals("快递员手册", title(book));
        // The handbook page must load exactly HttpCommand.courierBook's URL in its WebView.
        assertEquals(HttpCommand.courierBook.getUrl(), shadowOf((WebView) book.findViewById(R.id.webView)).getLastLoadedUrl());

        main.findViewById(R.id.textViewServiceAgreement).performClick();
        assertEquals("服务协议", title(open(ServiceAgreementActivity.class, Host.started(main))));

        main.findViewById(R.id.textViewAboutVersion).performClick();
        AboutVersionActivity about = open(AboutVersionActivity.class, Host.started(main));
        assertEquals("当前版本：" + VersionChecker.getVersionName(about), text(about, R.id.textViewVersion).getText().toString());
        // checkVersion is called directly with a null View; the server reports no newer version,
        // so the dialog must say the app is current.
        about.checkVersion(null);
        assertEquals("当前已是最新版本", Host.dialogMessage());
        about.showVersionIntro(null);
        AdActivity intro = open(AdActivity.class, Host.started(about));
        assertEquals(HttpCommand.aboutVersion.getUrl(), shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- J19: push ----------------------------------------------------------------------------

    /** The texts of the conversation's messages. */
    private static List<String> contents(ListView list) {
        // Items that are not EboxProviderMessage are skipped and a null adapter gives an empty
        // list, so this can be checked before the conversation has loaded.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof EboxProviderMessage)
                texts.add(((EboxProviderMessage) list.getAdapter().getItem(i)).getContent());
        return texts;
    }

    /** A payload from the push service, broadcast by action name as the host delivers it. */
    private static void push(int terminalId) {
        // The payload is JSON of type 1 whose data names the terminal with message_type 2, sent as
        // UTF-8 bytes under the extras action and payload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION).putExtra("action", 10001).putExtra("payload",
                ("{\"type\":1,\"data\":{\"terminal_id\":" + terminalId + ",\"message_type\":2}}").getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void theClientIdReachesTheServerAfterLoginAndPayloadsReloadTheOpenLists() throws Exception {
        State.Account account = StubServer.state().account(APPROVED);
        logInToMain(APPROVED); // the client id was broadcast at the start, before login
        // The client id reaches the server account asynchronously, so the test waits for it and
        // then checks that apptype 1 came with it.
        Host.until("the client id", () -> account.clientid != null);
        assertEquals(1, account.apptype);

        State.Terminal t = StubServer.state().terminals.get(1001);
        // A ProviderSimpleInfo is built through the app's own Gson from terminal 1001's seeded
        // fields, with the id given as a string, and passed in an XIntent to open that terminal's
        // conversation.
        ProviderSimpleInfo terminal = Helper.getGson().fromJson(String.format("{id:'%d',terminal_name:'%s',terminal_type:%d}",
                t.id, t.terminal_name, t.terminal_type), ProviderSimpleInfo.class);
        MessageListActivity conversation = open(MessageListActivity.class,
                new XIntent(RuntimeEnvironment.getApplication(), MessageListActivity.class, terminal));
        ListView list = conversation.findViewById(R.id.listView);
        // Waiting for the first messages before the push lets the pushed message be told apart
        // from the initial load.
        later("the conversation", () -> !contents(list).isEmpty());
        // The message is stored on the server first; the push only tells the app that this
        // terminal has something new, and the open list must reload to show it.
        StubServer.state().addMessage(t.id, APPROVED, 2, "柜机门已关闭，请确认存件");
        push(t.id);
        later("the pushed message", () -> contents(list).contains("柜机门已关闭，请确认存件"));

        // fetchData starts the event list from the conversation; a push for terminal -1 with a new
        // system message must then make the open event list start itself again, and the new
        // instance must list 2 items.
        MyEventListActivity.fetchData(conversation, 20);
        MyEventListActivity events = open(MyEventListActivity.class, Host.started(conversation));
        StubServer.state().addMessage(-1, null, 1, "系统维护通知");
        push(-1);
        Intent reloaded = Host.started(events);
        assertEquals(MyEventListActivity.class.getName(), reloaded.getComponent().getClassName());
        assertEquals(2, open(MyEventListActivity.class, reloaded).<ListView>findViewById(R.id.listView).getAdapter().getCount());
    }
}
