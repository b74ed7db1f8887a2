package com.melrolor.xtcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrolor.xtcy.activity.HomeActivity;
import com.melrolor.xtcy.activity.LoginActivity;
import com.melrolor.xtcy.activity.SplashActivity;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.stub.BackendStub;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its start in Robolectric against the backend stand-in (stubs/seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected BackendStub backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        serveSeed("stubs/seed.json");
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in from the seed file and points the app's server setting at it. */
    protected void serveSeed(String seedPath) throws IOException {
        backend = BackendStub.start(0, seedPath);
        Constant.SERVER_URL = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity, then builds it; asserts its class. */
    protected <T extends Activity> T opened(Class<T> type) {
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class of the next activity the app starts, or null; the intent is taken. */
    protected String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** A real drag on the pull-to-refresh list: touch down, move dy pixels, up. */
    protected static void drag(PullToRefreshListView ptr, int dy) {
        shadowOf(Looper.getMainLooper()).idle();
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() / 2f - dy / 2f;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Pulls the list down while the backend is gone: the refresh ends with the no-network toast. */
    protected void failingPullDownEnds(PullToRefreshListView ptr) {
        backend.stop();
        drag(ptr, 300);
        waitForToast(app.getString(R.string.global_no_network_connection));
        assertFalse(shows(ptr).contains("正在刷新"));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** First start: the privacy dialog is accepted; Login opens. */
    protected LoginActivity acceptPrivacy() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("privacy dialog", dialog);
        click(dialog.getWindow().getDecorView(), R.id.accept_btn);
        return opened(LoginActivity.class);
    }

    /** Logs in with the given account on the login screen. */
    protected static void login(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_account_et, mobile);
        type(login, R.id.login_pwd_et, password);
        click(login.getWindow().getDecorView(), R.id.login_btn);
    }

    /** From a first start to the home screen with the seeded account. */
    protected HomeActivity loginToHome() {
        LoginActivity login = acceptPrivacy();
        login(login, MOBILE, PASSWORD);
        return opened(HomeActivity.class);
    }

    /** The texts a screen shows, in order: each visible text, or an empty field's hint in brackets. */
    protected static String shows(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                out.append(tv.getText()).append(" | ");
            } else if (tv.getHint() != null) {
                out.append('[').append(tv.getHint()).append("] | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
