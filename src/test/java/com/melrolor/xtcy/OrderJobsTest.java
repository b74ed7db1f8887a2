/*
 * Robolectric tests of the orders, dispatch and waybills tabs of the home screen, the order detail
 * and the dispatch form, run against the served seed. Each test logs in, opens a tab through tab
 * and follows clicks into the next activity with opened. Robolectric does not return a finished
 * activity's result, so giveBack passes the child's result code and intent to its parent and idles
 * the main looper so the reload that follows runs. pullUp and offered advance the main looper, so
 * paging and the delayed search pop-ups happen at set points. onlyO1001ToDispatch rewrites the
 * seed and restarts the backend, and must run before login.
 */
package com.melrolor.xtcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolor.xtcy.activity.HomeActivity;
import com.melrolor.xtcy.activity.SendCarActivity;
import com.melrolor.xtcy.activity.WaybillDetailActivity;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Jobs J5-J9 from a logged-in home screen: orders, dispatch and waybills tabs, the detail screen
 * and dispatching a car, against the backend stand-in.
 */
public class OrderJobsTest extends AppTestBase {

    /** J5: 15 a page; pull up loads the rest, then says there is no more; pull down reloads page 1; a row opens the detail. */
    @Test
    public void ordersTabPagesByPullsAndOpensTheDetail() {
        HomeActivity home = loginToHome();
        PullToRefreshListView ptr = home.findViewById(R.id.order_list_view);
        ListView list = ptr.getRefreshableView();
        // Waits for any rows first and then asserts the exact page size, so a wrong size fails
        // with the count rather than a timeout.
        waitFor("page 1", () -> list.getAdapter().getCount() > 0);
        assertEquals(15, list.getAdapter().getCount());

        // Pulling up from the last row loads page 2: 15 + 7 = 22 rows.
        pullUp(ptr);
        waitFor("page 2", () -> list.getAdapter().getCount() == 22);
        // A further pull finds no more rows; the toast says so and the count stays at 22.
        pullUp(ptr);
        assertEquals("已经没有更多记录", toast());
        assertEquals(22, list.getAdapter().getCount());
        // The list is scrolled back to the top before the downward drag of 300. The refresh
        // replaces the 22 rows with page 1's 15.
        list.setSelection(0);
        drag(ptr, 300);
        waitFor("page 1 again", () -> list.getAdapter().getCount() == 15);

        // getChildAt(1) is the second visible row, which is row 1 while the list sits at the top.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WaybillDetailActivity detail = opened(WaybillDetailActivity.class);
        assertEquals("动力煤[33吨]", title(detail));
        // Opened from the orders tab, the detail hides the dispatch button.
        assertEquals(View.GONE, detail.findViewById(R.id.recipt_btn).getVisibility());
        failingPullDownEnds(ptr);
    }

    /** J6: status-0 orders only; a row's button opens SendCarActivity for it; coming back reloads page 1. */
    @Test
    public void dispatchTabListsNewOrdersAndReloadsAfterDispatching() {
        HomeActivity home = loginToHome();
        ListView list = tab(home, R.id.ll_sendcar, R.id.sendcar_list_view);
        assertEquals(15, list.getAdapter().getCount());
        pullUp(home.findViewById(R.id.sendcar_list_view));
        // The dispatch tab holds 18 orders in all, so page 2 adds 3.
        waitFor("page 2", () -> list.getAdapter().getCount() == 18);
        // Orders arrive in id order, O1001 to O1018, across both pages.
        for (int i = 0; i < 18; i++) {
            assertEquals(String.format("O%d", 1001 + i), ((OrderBean) list.getAdapter().getItem(i)).id);
        }

        // Row 1's own button, not a row click, opens the dispatch form. Its order, O1002, travels
        // as the serializable extra "order".
        row(list, 1).findViewById(R.id.pickup_btn).performClick();
        SendCarActivity send = opened(SendCarActivity.class);
        assertEquals("O1002", ((OrderBean) send.getIntent().getSerializableExtra("order")).id);
        send.finish();
        giveBack(home, send);
        // Finishing the form and giving its result back makes the tab reload, which drops the 18
        // rows back to page 1's 15.
        waitFor("page 1 again", () -> list.getAdapter().getCount() == 15);
    }

    /** J7: each waybill shows its state label; a row opens the detail as a waybill (its own amount). */
    @Test
    public void waybillsTabShowsStateLabelsAndOpensTheWaybill() {
        HomeActivity home = loginToHome();
        ListView list = tab(home, R.id.ll_way_bill, R.id.waybill_list_view);
        assertEquals(3, list.getAdapter().getCount());
        // row scrolls each waybill into view before its label is read.
        assertEquals("待接货", text(row(list, 0), R.id.waybill_statue_tv));
        assertEquals("待送达", text(row(list, 1), R.id.waybill_statue_tv));
        assertEquals("已送达", text(row(list, 2), R.id.waybill_statue_tv));

        list.performItemClick(row(list, 2), 2, 2);
        // The title carries the waybill's own amount rather than an order's.
        assertEquals("H型钢[25.86吨]", title(opened(WaybillDetailActivity.class)));
    }

    /** J8: the detail's fields, the goods image or none, and the dispatch button hidden after return. */
    @Test
    public void detailShowsTheOrderAndHidesDispatchAfterReturn() {
        HomeActivity home = loginToHome();
        ListView list = tab(home, R.id.ll_sendcar, R.id.sendcar_list_view);
        // A click on row 0 as a whole opens the detail, not the dispatch form.
        list.performItemClick(list.getChildAt(0), 0, 0);
        WaybillDetailActivity detail = opened(WaybillDetailActivity.class);
        assertEquals("动力煤[32吨]", title(detail));
        View root = detail.getWindow().getDecorView();
        assertEquals("需篷布遮盖", text(root, R.id.good_remark_tv));
        assertEquals("￥1440", text(root, R.id.good_price_tv));
        assertEquals("126KM", text(root, R.id.good_mileage_tv));
        ImageView image = detail.findViewById(R.id.good_icon_iv);
        // The goods image loads asynchronously, so the test waits until a drawable is set.
        waitFor("the goods image", () -> image.getDrawable() != null);

        View dispatch = detail.findViewById(R.id.recipt_btn);
        // Opened from the dispatch tab, the detail shows the dispatch button, unlike in J5.
        assertEquals(View.VISIBLE, dispatch.getVisibility());
        dispatch.performClick();
        SendCarActivity send = opened(SendCarActivity.class);
        send.finish();
        giveBack(detail, send);
        // Only once the form's result has been handed back is the button hidden.
        assertEquals(View.GONE, dispatch.getVisibility());

        list.performItemClick(list.getChildAt(1), 1, 1);
        detail = opened(WaybillDetailActivity.class);
        // The second order shows 暂无 for its remark and hides the goods image view.
        assertEquals("暂无", text(detail.getWindow().getDecorView(), R.id.good_remark_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.good_icon_iv).getVisibility());
    }

    /** J9: search pop-ups after 500 ms, picking (also after a search that finds nothing), the tips for a car or driver not picked, sending, then the lists change. */
    @Test
    public void dispatchingACarMakesAWaybill() throws IOException {
        // This has to run before login, so the dispatch tab loads only O1001 and empties after a
        // single dispatch.
        onlyO1001ToDispatch();
        HomeActivity home = loginToHome();
        ListView list = tab(home, R.id.ll_sendcar, R.id.sendcar_list_view);
        list.getChildAt(0).findViewById(R.id.pickup_btn).performClick();
        SendCarActivity send = opened(SendCarActivity.class);
        View root = send.getWindow().getDecorView();
        click(root, R.id.send_car_btn);
        // An empty form asks for the car first.
        assertEquals(app.getString(R.string.sencar_car), toast());

        type(send, R.id.transport_car_et, "鲁A");
        // The search runs after a 500 ms delay; 鲁A offers 2 cars and 鲁A7 narrows that to 1.
        ListView cars = offered(2);
        assertEquals(2, cars.getChildCount());
        type(send, R.id.transport_car_et, "鲁A7");
        offered(1);
        assertEquals(1, cars.getChildCount());
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        assertEquals("鲁A7M316", text(root, R.id.transport_car_et));
        assertFalse(latestPopup().isShowing());
        click(root, R.id.send_car_btn);
        // With the car picked, the tip moves on to the driver.
        assertEquals(app.getString(R.string.sencar_driver), toast());
        // Editing the car text after the pick drops the pick, so the car tip comes back until a
        // car is picked again from the pop-up.
        type(send, R.id.transport_car_et, "鲁A7M31");
        click(root, R.id.send_car_btn);
        assertEquals(app.getString(R.string.sencar_car), toast());
        offered(1);
        cars.performItemClick(cars.getChildAt(0), 0, 0);

        type(send, R.id.transport_driver_et, "1390531");
        click(root, R.id.send_car_btn);
        // A typed driver that was not picked from the pop-up still leaves the driver tip.
        assertEquals(app.getString(R.string.sencar_driver), toast());
        ListView drivers = offered(2);
        type(send, R.id.transport_driver_et, "13905319");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForToast(app.getString(R.string.search_null_driver));
        // A search that finds no driver shows a tip but leaves the 2 earlier offers in the pop-up,
        // and the first of them is still picked.
        assertEquals(2, drivers.getAdapter().getCount());
        drivers.performItemClick(drivers.getChildAt(0), 0, 0);
        assertEquals("王志强", text(root, R.id.transport_driver_et));

        click(root, R.id.send_car_btn);
        waitForToast(app.getString(R.string.sendcar_success));
        // A successful send finishes the form on its own.
        assertTrue(send.isFinishing());
        giveBack(home, send);
        // The dispatched order leaves the dispatch tab, which held only O1001. The waybills tab
        // grows from 3 to 4, with the new waybill first and waiting for pickup.
        waitFor("O1001 gone", () -> list.getAdapter().getCount() == 0);
        ListView waybills = tab(home, R.id.ll_way_bill, R.id.waybill_list_view);
        assertEquals(4, waybills.getAdapter().getCount());
        assertEquals("G1001", ((OrderBean) waybills.getAdapter().getItem(0)).goodsId);
        assertEquals("待接货", text(row(waybills, 0), R.id.waybill_statue_tv));
    }

    /** Restarts the stand-in with O1001 as the only order still to dispatch. */
    private void onlyO1001ToDispatch() throws IOException {
        // The seed is read from stubs/seed.json, relative to the working directory.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            // Every order other than O1001 gets operateStatus 1. The dispatch tab lists only
            // status-0 orders, so only O1001 stays there.
            if (!order.getAsJsonObject().get("id").getAsString().equals("O1001")) {
                order.getAsJsonObject().addProperty("operateStatus", "1");
            }
        }
        // The edited seed goes to a temporary file removed on exit, so stubs/seed.json is left as
        // it was.
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The backend is stopped and served again from the new file, so the next login reads it.
        backend.stop();
        serveSeed(file.toString());
    }

    /** Opens a home tab and waits for its list's first rows. */
    private static ListView tab(HomeActivity home, int tabId, int listId) {
        click(home.getWindow().getDecorView(), tabId);
        // The tab's list only exists once the tab is first shown, so the id is waited for before
        // the cast.
        waitFor("tab list", () -> home.findViewById(listId) != null);
        ListView list = ((PullToRefreshListView) home.findViewById(listId)).getRefreshableView();
        // Waits for laid-out children rather than an adapter count, because callers reach rows
        // through getChildAt.
        waitFor("tab rows", () -> list.getChildCount() > 0);
        return list;
    }

    /** Lets the 500 ms search delay pass; the pop-up's list once it offers n rows. */
    private static ListView offered(int n) {
        // Moves the looper clock past the search delay, then waits for the latest pop-up to show
        // exactly n rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(n + " rows offered", () -> latestPopup() != null && latestPopup().isShowing()
                && ((ListView) latestPopup().getContentView().findViewById(R.id.selelct_list_view)).getAdapter().getCount() == n);
        // Idles again so the pop-up's list lays out its children, which callers click through
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return latestPopup().getContentView().findViewById(R.id.selelct_list_view);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Scrolls the list to row i and returns its view. */
    private static View row(ListView list, int i) {
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position; for example,
        // row 2 of a list whose first visible row is 1 is child 1.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String title(Activity activity) {
        // The title text view is found by its tv_title tag inside the title bar.
        return ((TextView) activity.findViewById(R.id.titlebar).findViewWithTag("tv_title")).getText().toString();
    }

    /** Hands a finished child's result back to the activity that started it, as Android does. */
    private static void giveBack(Activity parent, Activity child) {
        // The child's starting intent identifies the request. The looper is then idled so the
        // parent's reaction, such as a reload, runs before the test checks it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the last row, then drags up. */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // The last row is made visible first, so the upward drag of 300 starts at the end of the
        // list.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(ptr, -300);
    }
}
