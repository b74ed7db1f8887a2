/*
 * Runs one full start of the app under Robolectric. It accepts the splash screen's privacy dialog,
 * logs in with the seeded account, and waits on the home screen's order list. What each screen
 * shows is printed to the test output. The backend, app field and helpers come from AppTestBase.
 */
package com.melrolor.xtcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.melrolor.xtcy.activity.HomeActivity;
import com.melrolor.xtcy.activity.LoginActivity;
import com.melrolor.xtcy.activity.SplashActivity;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start (README): boots MyApplication and SplashActivity against the backend stand-in,
 * prints what each screen shows while it accepts the privacy dialog, logs in with the seeded
 * account and reaches the home order list.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startsThroughPrivacyAndLoginToTheOrderList() {
        assertTrue(app instanceof MyApplication);
        // setup() takes the activity through create, start and resume, and that is where the
        // privacy dialog appears.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String privacy = shows(dialog.getWindow().getDecorView());
        System.out.println("Splash, privacy dialog: " + privacy);
        // Checking for the agree label confirms the latest dialog is the privacy one before its
        // button is clicked.
        assertTrue(privacy.contains(app.getString(R.string.agree)));
        click(dialog.getWindow().getDecorView(), R.id.accept_btn);

        LoginActivity login = opened(LoginActivity.class);
        System.out.println("Login: " + shows(login.getWindow().getDecorView()));
        login(login, MOBILE, PASSWORD);

        HomeActivity home = opened(HomeActivity.class);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.order_list_view)).getRefreshableView();
        // Orders arrive asynchronously, so the adapter is polled until it has rows.
        waitFor("the order list", () -> list.getAdapter().getCount() > 0);
        System.out.println("Home, orders: " + shows(home.getWindow().getDecorView()));
        // The exact count the seeded data must give; changing the seed file means changing this
        // number.
        assertEquals(15, list.getAdapter().getCount());
    }
}
