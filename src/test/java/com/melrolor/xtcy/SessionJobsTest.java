/*
 * Robolectric tests that walk the app's screens against the backend object the base class keeps,
 * judging each step by toasts, finishing flags, saved preferences and the intents the app starts.
 * Activities are built with Robolectric and driven through base-class helpers such as click, type,
 * login and opened. The private helpers here check the next started intent, find the single
 * visible home fragment and pick rows in a choice pop-up. State carries over inside a test through
 * the application object, its preferences file and the backend, so the order of steps matters: a
 * login saves the account a later splash uses, and a registration leaves an account a later login
 * finds.
 */
package com.melrolor.xtcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolor.xtcy.activity.AnchoreListActivity;
import com.melrolor.xtcy.activity.CarListActivity;
import com.melrolor.xtcy.activity.DriverListActivity;
import com.melrolor.xtcy.activity.HomeActivity;
import com.melrolor.xtcy.activity.LoginActivity;
import com.melrolor.xtcy.activity.PrivacyActivity;
import com.melrolor.xtcy.activity.ProtocalActivity;
import com.melrolor.xtcy.activity.RegisterAccountActivity;
import com.melrolor.xtcy.activity.SettingActivity;
import com.melrolor.xtcy.activity.SplashActivity;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.fragment.MyFragment;
import com.melrolor.xtcy.fragment.OrderFragment;
import com.melrolor.xtcy.fragment.SendCarFragment;
import com.melrolor.xtcy.fragment.WayBillFragment;
import com.melrolor.xtcy.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * J1-J4, J10, J18, J19: start, login, register, home tabs, my tab, settings, session errors.
 */
public class SessionJobsTest extends AppTestBase {

    /**
     * Each link in the first-start dialog opens its screen and leaves the dialog up, while closing
     * it finishes the splash without starting any screen.
     */
    @Test
    public void firstStartDialogLinksAndDecline() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() has run the splash to resumed, so the latest dialog Robolectric recorded is the
        // one the splash showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = dialog.getWindow().getDecorView();
        click(view, R.id.privacy_tv);
        opened(PrivacyActivity.class);
        click(view, R.id.protocal_tv);
        opened(ProtocalActivity.class);
        assertTrue(dialog.isShowing());

        click(view, R.id.close_btn);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // null asserts that no intent is queued, so declining starts nothing, not even Login.
        assertStarts(null);
        // declined: the next start asks again
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A different dialog object proves the second splash built a new dialog, rather than the
        // old one still being the latest recorded.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterStartWaitsForLoginOrLogsInWithTheSavedAccount() {
        LoginActivity login = acceptPrivacy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms of main-looper time is not enough and 100 ms more is, so the splash waits more
        // than 2.9 s and at most 3.0 s before it opens Login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        assertStarts(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        opened(LoginActivity.class);

        // This login saves the account, so the splash built next goes to Home instead of Login.
        login(login, MOBILE, PASSWORD);
        opened(HomeActivity.class);
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(HomeActivity.class);
        // a saved password the backend refuses, then no backend: Login
        SharedPreferencesUtil.saveToFile(app, "userpwd", "654321");
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(LoginActivity.class);
        backend.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(LoginActivity.class);
    }

    @Test
    public void loginChecksInputAndAnswersAndKeepsTheSession() {
        LoginActivity login = acceptPrivacy();
        // With both fields empty the mobile is reported first (login_tip1), then the password
        // (register_tip1). toast() is read at once for these, while the backend's refusals below
        // need waitForToast.
        login(login, "", "");
        assertEquals(app.getString(R.string.login_tip1), toast());
        login(login, MOBILE, "");
        assertEquals(app.getString(R.string.register_tip1), toast());
        // A mobile the backend does not know gives login_tip3, and a wrong password for MOBILE
        // gives login_tip5.
        login(login, "13900000000", PASSWORD);
        waitForToast(app.getString(R.string.login_tip3));
        login(login, MOBILE, "654321");
        waitForToast(app.getString(R.string.login_tip5));
        // Neither refusal starts a screen.
        assertStarts(null);

        MyApplication my = MyApplication.getInstance();
        assertSame(app, my);
        // The token is kept from before the successful login, so the last assertion can show the
        // login replaced it.
        String oldToken = my.token;
        login(login, MOBILE, PASSWORD);
        opened(HomeActivity.class);
        assertTrue(login.isFinishing());
        // The flag and the credentials are saved as strings in the preferences file. The other
        // tests show the splash logs in with them, and that changing or clearing them sends it to
        // Login.
        assertEquals("true", SharedPreferencesUtil.getFromFile(app, "isautologin"));
        assertEquals(MOBILE, SharedPreferencesUtil.getFromFile(app, "useraccount"));
        assertEquals(PASSWORD, SharedPreferencesUtil.getFromFile(app, "userpwd"));
        // These are the account data the backend returns for MOBILE, copied into fields of the
        // application object.
        assertEquals("Q1001", my.qualificationInfo.id);
        assertEquals("张建国", my.myUserInfo.name);
        // imageUrl comes from the login answer and is the backend's base URL, so an uploaded path
        // is fetched relative to it.
        assertEquals(backend.baseUrl(), my.imageUrl);
        assertTrue(my.token != null && !my.token.isEmpty());
        assertNotEquals(oldToken, my.token);
    }

    @Test
    public void registerChecksFieldsInOrderAndRefusesAKnownMobile() {
        LoginActivity login = acceptPrivacy();
        click(login.getWindow().getDecorView(), R.id.register_tv);
        RegisterAccountActivity reg = opened(RegisterAccountActivity.class);
        View root = reg.getWindow().getDecorView();
        click(root, R.id.register_btn);
        assertEquals(app.getString(R.string.register_tip11), toast());
        // Row 1 of the operating-property list is expected to show its text in the field; that
        // choice then makes the certificate type required (register_tip12).
        pick(root, R.id.register_operation_properties_tv, 1, "企业");
        click(root, R.id.register_btn);
        assertEquals(app.getString(R.string.register_tip12), toast());
        pick(root, R.id.register_cetificate_type_tv, 0, "统一社会信用代码");

        int[][] fields = {{R.id.register_cetificate_numb_et, R.string.register_tip13},
                {R.id.register_name_et, R.string.register_tip14}, {R.id.register_contacter_numb_et, R.string.register_tip15},
                {R.id.register_operate_name_et, R.string.register_tip16}, {R.id.register_bank_owner_name_et, R.string.register_tip17},
                {R.id.register_bank_name_et, R.string.register_tip18}, {R.id.register_bank_branch_et, R.string.register_tip21},
                {R.id.register_bank_number_et, R.string.register_tip19}, {R.id.register_address_et, R.string.register_tip20}};
        // The contact number is MOBILE, which already has an account, so the first complete form
        // is refused as a duplicate.
        String[] values = {"91370100MA3N0R8X2C", "泉城运输有限公司", MOBILE, "王磊", "王磊", "中国银行",
                "济南分行", "6217000000000000001", "山东省济南市市中区经十路1号"};
        // Each press reports the first empty field, and the loop then fills that field. For
        // example, at i=0 the press shows register_tip13 and the certificate number is typed; at
        // i=1 the press now shows register_tip14. After i=8 every field is filled.
        for (int i = 0; i < fields.length; i++) {
            click(root, R.id.register_btn);
            assertEquals(app.getString(fields[i][1]), toast());
            type(reg, fields[i][0], values[i]);
        }
        // agree_iv is clicked twice. After the first click the form is refused with
        // register_tip22; after the second it reaches the backend, so the control toggles.
        click(root, R.id.agree_iv);
        click(root, R.id.register_btn);
        assertEquals(app.getString(R.string.register_tip22), toast());
        click(root, R.id.agree_iv);

        click(root, R.id.register_btn);
        // This text is the app's own for code -11 (HttpJsonRequestTest checks the mapping), not
        // the backend's message. The form stays open so the number can be corrected.
        waitForToast("手机号码重复,请重新输入");
        assertFalse(reg.isFinishing());
        type(reg, R.id.register_contacter_numb_et, "13912345678");
        click(root, R.id.register_btn);
        waitForToast(app.getString(R.string.create_account_success));
        assertTrue(reg.isFinishing());
        // the backend keeps the new account: it is no longer unknown
        login(login, "13912345678", PASSWORD);
        waitForToast(app.getString(R.string.login_tip5));
    }

    @Test
    public void tabsSwitchIconsColoursAndFragmentsAndBackTwiceLeaves() {
        HomeActivity home = loginToHome();
        int[] tabs = {R.id.ll_order, R.id.ll_sendcar, R.id.ll_way_bill, R.id.ll_my};
        int[] icons = {R.id.iv_order, R.id.iv_sendcar, R.id.iv_way_bill, R.id.iv_my};
        int[] labels = {R.id.tv_order, R.id.tv_sendcar, R.id.tv_way_bill, R.id.tv_my};
        int[] on = {R.drawable.arrive_on, R.drawable.pickup_on, R.drawable.waybill_on, R.drawable.my_on};
        int[] off = {R.drawable.unarrive, R.drawable.unpickup, R.drawable.unwaybill, R.drawable.unmy};
        Class<?>[] fragments = {OrderFragment.class, SendCarFragment.class, WayBillFragment.class, MyFragment.class};
        assertEquals(OrderFragment.class, shown(home).getClass());
        // Order is already shown, so the loop visits the other three tabs first and ends on Order
        // to check that switching back works too.
        for (int t : new int[] {1, 2, 3, 0}) {
            click(home.getWindow().getDecorView(), tabs[t]);
            for (int i = 0; i < 4; i++) {
                ImageView icon = home.findViewById(icons[i]);
                // The drawable's shadow reports the resource it was created from. Only the clicked
                // tab may carry its _on icon and the tab_bg colour; the other three must show the
                // off icon and grey.
                assertEquals(i == t ? on[i] : off[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
                assertEquals(app.getColor(i == t ? R.color.tab_bg : R.color.text_gray_label),
                        ((TextView) home.findViewById(labels[i])).getCurrentTextColor());
            }
            assertEquals(fragments[t], shown(home).getClass());
        }

        // other keys go on as usual; recreated (a rotation), Home holds the order list alone
        assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The activity is a new one, not home. A count of 1 after recreate() means the fragments
        // restored from saved state are not joined by a second set.
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        assertEquals(1, recreated.getFragmentManager().getFragments().size());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns and keeps Home; the second finishes it.
        home.dispatchKeyEvent(back);
        assertEquals("再按一次将退出应用", toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void myTabShowsTheNameOpensItsEntriesAndLogsOut() {
        HomeActivity home = loginToHome();
        click(home.getWindow().getDecorView(), R.id.ll_my);
        View my = shown(home).getView();
        assertEquals("张建国", text(my, R.id.name_tv));
        int[] entries = {R.id.my_car_tv, R.id.my_driver_tv, R.id.my_anchore_tv, R.id.per_setting_tv};
        Class<?>[] screens = {CarListActivity.class, DriverListActivity.class, AnchoreListActivity.class, SettingActivity.class};
        // Each click's intent is taken off the queue by assertStarts, so the next check sees only
        // the next entry's start.
        for (int i = 0; i < entries.length; i++) {
            click(my, entries[i]);
            assertStarts(screens[i]);
        }
        // Logging out from the My tab shows logout_tip, opens Login and finishes Home.
        click(my, R.id.logout_btn);
        assertEquals(app.getString(R.string.logout_tip), toast());
        opened(LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsLinksAndLogoutClearsTheSavedLogin() {
        HomeActivity home = loginToHome();
        click(home.getWindow().getDecorView(), R.id.ll_my);
        click(shown(home).getView(), R.id.per_setting_tv);
        SettingActivity settings = opened(SettingActivity.class);
        View root = settings.getWindow().getDecorView();
        click(root, R.id.per_protocal_tv);
        assertStarts(ProtocalActivity.class);
        click(root, R.id.per_privicy_tv);
        assertStarts(PrivacyActivity.class);

        click(root, R.id.logout_btn);
        assertEquals(app.getString(R.string.logout_tip), toast());
        opened(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout leaves the saved account and password as empty strings.
        assertEquals("", SharedPreferencesUtil.getFromFile(app, "useraccount"));
        assertEquals("", SharedPreferencesUtil.getFromFile(app, "userpwd"));
        // the next start no longer logs in by itself
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 3000 ms covers the splash delay measured in the second test, so reaching Login here
        // shows no automatic login was tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        opened(LoginActivity.class);
    }

    @Test
    public void aMissingOrUnknownTokenIsHandled() {
        HomeActivity home = loginToHome();
        View root = home.getWindow().getDecorView();
        // With no token, opening a tab ends in token_null and no screen is started.
        MyApplication.getInstance().token = null;
        click(root, R.id.ll_sendcar);
        waitForToast(app.getString(R.string.token_null));
        assertStarts(null);

        // A token the backend never issued ends in logined, a new Login screen and a finished
        // Home.
        MyApplication.getInstance().token = "0123456789abcdef";
        click(root, R.id.ll_way_bill);
        waitForToast(app.getString(R.string.logined));
        opened(LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noConnectionIsShown() {
        LoginActivity login = acceptPrivacy();
        // With the backend stopped the request cannot connect, so the login screen shows the
        // no-connection text and stays open.
        backend.stop();
        login(login, MOBILE, PASSWORD);
        waitForToast(app.getString(R.string.global_no_network_connection));
        assertFalse(login.isFinishing());
    }

    /** Asserts the next activity the app starts (null: none); it is not built. */
    private void assertStarts(Class<?> type) {
        // Idling first runs work posted to the main looper, so starts it makes are queued before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Comparing class names, with null on either side, lets an expected "none" and an actual
        // "none" match.
        assertEquals(type == null ? null : type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The one fragment the home screen shows. */
    private static Fragment shown(HomeActivity home) {
        // Idling runs pending fragment transactions before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails the test. If none is visible the method returns
                // null.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Opens a choice pop-up from its field, picks a row and checks the field shows it. */
    private void pick(View root, int field, int row, String name) {
        click(root, field);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.selelct_list_view);
        // Clicks the list row at that position with no view, using the position as the item id.
        list.performItemClick(null, row, row);
        // Choosing a row is expected to close the pop-up before the field's text is checked.
        assertFalse(popup.isShowing());
        assertEquals(name, text(root, field));
    }
}
