/*
 * Robolectric tests that log in, open the my tab of the home screen and drive the vehicle, driver
 * and linked-company screens against the served seed data. fromMyTab starts every test; list and
 * row read the pull-to-refresh lists, and openRow and clickAdd follow a tap into the next
 * activity. The form tests build the form from the intent clickAdd captured and fill it with type,
 * pickDate, pickFromPopup and the picture helpers. They then hand the form's result back to the
 * list by hand. Pictures made by writePicture are one flat PICTURE colour, so shown can tell them
 * from the seeded card by one pixel.
 */
package com.melrolor.xtcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.melrolor.xtcy.activity.AddCarActivity;
import com.melrolor.xtcy.activity.AddDriverActivity;
import com.melrolor.xtcy.activity.AnchoreListActivity;
import com.melrolor.xtcy.activity.CarDetailActivity;
import com.melrolor.xtcy.activity.CarListActivity;
import com.melrolor.xtcy.activity.DriverDetailActivity;
import com.melrolor.xtcy.activity.DriverListActivity;
import com.melrolor.xtcy.activity.HomeActivity;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * J11-J17 (shared/JOBS.md): the carrier's vehicles, drivers, their forms and details, and the
 * linked companies, each reached from the my tab of a logged-in home screen.
 */
public class FleetJobsTest extends AppTestBase {
    /** The colour of the pictures the tests pick. */
    private static final int PICTURE = 0xff3366cc;
    /** The colour of the stand-in's seeded card.png. */
    private static final int CARD = 0xff3478c8;

    /** Logs in, opens the my tab and there the entry with the given id. */
    private <T extends Activity> T fromMyTab(int entry, Class<T> type) {
        HomeActivity home = loginToHome();
        click(home.getWindow().getDecorView(), R.id.ll_my);
        // Clicking the tab does not put the entry on screen at once, so this polls until
        // findViewById sees it; clicking before then would miss the view.
        waitFor("the my tab", () -> home.findViewById(entry) != null);
        click(home.getWindow().getDecorView(), entry);
        return opened(type);
    }

    private static ListView list(Activity activity, int id, int rows) {
        // The id names the pull-to-refresh wrapper, while the rows live in the ListView it wraps.
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // The wait is for an exact count rather than any rows, so a test expecting 2 rows fails
        // here if 3 arrive. After an add, the same call with 3 waits for the reload to finish.
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String row(ListView list, int i) {
        // Builds row i afresh from the adapter instead of reading an on-screen child, so rows off
        // screen can be read too. Car, driver and company rows all carry their title in
        // car_name_tv.
        return text(list.getAdapter().getView(i, null, list), R.id.car_name_tv);
    }

    /** Clicks row i and builds the activity it opens. */
    private <T extends Activity> T openRow(ListView list, int i, Class<T> type) {
        // Passes i as both the position and the id of the click.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return opened(type);
    }

    /** The title bar's 添加 starts the form for a result. */
    private IntentForResult clickAdd(Activity list) {
        View add = ((TitleBarView) list.findViewById(R.id.titlebar)).getRightView();
        // Checks by its text that the title bar's right view is the add button before clicking it.
        assertEquals(app.getString(R.string.add), ((TextView) add).getText().toString());
        add.performClick();
        // Robolectric records the start instead of launching the form. The returned intent and
        // request code let the test build the form itself and later feed its result back under the
        // same request.
        return shadowOf(list).getNextStartedActivityForResult();
    }

    /** Opens the date picker of the field, picks the day and confirms. */
    private static void pickDate(Activity form, int id, int year, int month, int day) {
        click(form.getWindow().getDecorView(), id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so callers pass calendar months: pickDate(...,
        // 2028, 2, 3) sets month 1, and the field then reads 2028-02-03.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, so the field shows the date before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks entry i of the pop-up list the view opens. */
    private void pickFromPopup(Activity form, int id, int i) {
        click(form.getWindow().getDecorView(), id);
        // The application's latest pop-up is the one this click opened; the assertion fails if
        // none is showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = popup.getContentView().findViewById(R.id.selelct_list_view);
        options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
        // Picking an entry has to close the list again.
        assertFalse(popup.isShowing());
    }

    /** Opens the picture menu of a photo slot and there chooses the gallery or the camera. */
    private IntentForResult pictureMenu(Activity form, int slot, int choice) {
        click(form.getWindow().getDecorView(), slot);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        click(menu.getContentView(), choice);
        assertFalse(menu.isShowing());
        // The gallery or camera start is recorded rather than run, so the caller gets its request
        // to answer.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** A gallery pick (request 404) that hands back a file of the given name. */
    private void fromGallery(Activity form, int slot, String name) throws IOException {
        IntentForResult pick = pictureMenu(form, slot, R.id.popup_window_picture_phone_photo);
        // 404 is the request code the form uses for a gallery pick; fromCamera checks 202 for the
        // camera.
        assertEquals(404, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file always holds PNG data whatever its name, so a refusal of notes.txt or id.gif
        // can come only from the name.
        File file = new File(app.getCacheDir(), name);
        writePicture(file);
        // The picked file comes back as a file Uri in the result's data, as a gallery app returns
        // it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A camera shot (request 202): the picture is written where the app told the camera to. */
    private void fromCamera(Activity form, int slot) throws IOException {
        // External storage is marked mounted before the menu opens the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IntentForResult shot = pictureMenu(form, slot, R.id.popup_window_picture_photograph);
        assertEquals(202, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be told to write to MyApplication.phtotName. The test writes the picture
        // there itself, as a camera app would, and returns a null data intent, so the form has to
        // read the file at that path.
        assertEquals(MyApplication.phtotName.getAbsolutePath(), output.getPath());
        writePicture(MyApplication.phtotName);
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private static void writePicture(File file) throws IOException {
        // A 64×48 bitmap filled with one colour has PICTURE at every pixel, including the (0,0)
        // that shown reads. PNG is lossless, so the colour survives decoding.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour of the bitmap an image view shows, or 0. */
    private static int shown(Activity activity, int id) {
        ImageView iv = activity.findViewById(id);
        // Returns 0 when there is no drawable or a non-bitmap one, such as Glide's
        // TransitionDrawable. That is why Glide loads are checked by waitForGlide instead. 0 never
        // equals PICTURE or CARD, since both have full alpha.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** Waits until the view shows a picture of the colour (set once an upload's path came back, or by UIL). */
    private static void waitForPhoto(Activity activity, int id, int colour) {
        waitFor("the photo", () -> shown(activity, id) == colour);
    }

    /** Waits until Glide has put the picture it loaded into the view. */
    private static void waitForGlide(Activity activity, int id) {
        ImageView iv = activity.findViewById(id);
        // Layer 1 of the transition is the drawable being faded in. A GlideBitmapDrawable there
        // shows the load finished; its colour is not compared.
        waitFor("Glide's photo", () -> iv.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) iv.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void j11_carListOpensTheFormAndTheDetail() {
        CarListActivity cars = fromMyTab(R.id.my_car_tv, CarListActivity.class);
        ListView list = list(cars, R.id.car_list_view, 2);
        // The seed gives this carrier two cars, listed in this order.
        assertEquals("鲁A3K582", row(list, 0));
        assertEquals("鲁A7M316", row(list, 1));

        IntentForResult add = clickAdd(cars);
        // Only the form's class is checked here; j12 builds the form from this intent.
        assertEquals(AddCarActivity.class.getName(), add.intent.getComponent().getClassName());

        CarDetailActivity detail = openRow(list, 1, CarDetailActivity.class);
        // Row 1 opens the detail of the second car, not the first.
        assertEquals("鲁A7M316", text(detail.getWindow().getDecorView(), R.id.car_numb_tv));
        failingPullDownEnds(cars.findViewById(R.id.car_list_view));
    }

    @Test
    public void j12_addCarUploadsBothPhotosAndTheListReloadsWithIt() throws IOException {
        CarListActivity cars = fromMyTab(R.id.my_car_tv, CarListActivity.class);
        ListView list = list(cars, R.id.car_list_view, 2);
        IntentForResult add = clickAdd(cars);
        // The form is built from the captured intent, so it sees whatever extras the list put in
        // it.
        AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class, add.intent).setup().get();
        View root = form.getWindow().getDecorView();
        click(root, R.id.add_btn);
        // An empty submit stops at the first field tip and leaves the form open.
        assertEquals(app.getString(R.string.add_car_tip1), toast());

        type(form, R.id.add_car_numb_et, "鲁A3K582");
        // Option 6 of the type pop-up and option 1 of the colour pop-up are checked by the text
        // they put in the field.
        pickFromPopup(form, R.id.add_car_type_tv, 6);
        assertEquals("重型半挂牵引车", text(root, R.id.add_car_type_tv));
        pickFromPopup(form, R.id.add_car_color_tv, 1);
        assertEquals("黄色", text(root, R.id.add_car_color_tv));
        type(form, R.id.add_car_long_et, "12");
        type(form, R.id.add_car_wide_et, "2.5");
        type(form, R.id.add_car_height_et, "3");
        type(form, R.id.add_car_approved_quality_et, "30");
        type(form, R.id.add_car_full_load_et, "45");
        type(form, R.id.add_car_transport_id_et, "370112009001");
        pickDate(form, R.id.add_car_transport_id_start_et, 2024, 1, 2);
        pickDate(form, R.id.add_car_transport_id_end_et, 2030, 1, 2);
        type(form, R.id.add_car_road_id_et, "鲁交运管济字370112009001号");
        pickDate(form, R.id.add_car_road_id_start_et, 2024, 2, 3);
        pickDate(form, R.id.add_car_road_id_end_et, 2028, 2, 3);
        assertEquals("2028-02-03", text(root, R.id.add_car_road_id_end_et));
        // With every text field and date filled, the submit now stops at the missing transport
        // photo.
        click(root, R.id.add_btn);
        assertEquals(app.getString(R.string.add_car_tip11), toast());

        // The .txt name is refused even though the file is a valid PNG, and the slot stays empty.
        fromGallery(form, R.id.add_car_transport_iv, "notes.txt");
        assertEquals("选择图片格式不正确", toast());
        assertNull(((ImageView) form.findViewById(R.id.add_car_transport_iv)).getDrawable());
        fromGallery(form, R.id.add_car_transport_iv, "license.png");
        waitForPhoto(form, R.id.add_car_transport_iv, PICTURE);
        // Once the transport photo is set, the submit tip moves on to the road transport photo.
        click(root, R.id.add_btn);
        assertEquals(app.getString(R.string.add_car_tip12), toast());
        fromCamera(form, R.id.add_car_road_transport_iv);
        waitForPhoto(form, R.id.add_car_road_transport_iv, PICTURE);

        // the stand-in refuses a plate the carrier already has; the form stays
        click(root, R.id.add_btn);
        // The refusal arrives asynchronously, hence waitForToast, and the form stays open for
        // another try with a new plate.
        waitForToast(app.getString(R.string.add_failed));
        assertFalse(form.isFinishing());
        type(form, R.id.add_car_numb_et, "鲁A9Z001");
        click(root, R.id.add_btn);
        waitFor("the form to close", form::isFinishing);
        assertEquals(app.getString(R.string.add_success), toast());
        // 2 is the result code the car form finishes with. The list only gets it through
        // receiveResult, because Robolectric does not deliver results between activities.
        assertEquals(2, shadowOf(form).getResultCode());
        shadowOf(cars).receiveResult(add.intent, 2, shadowOf(form).getResultIntent());
        // Calling list again with 3 waits for the reload that the result sets off.
        list(cars, R.id.car_list_view, 3);
        assertEquals("鲁A9Z001", row(list, 2));

        CarDetailActivity detail = openRow(list, 2, CarDetailActivity.class);
        // shows joins the detail's texts with " | ". The size comes out length*height*width,
        // 12*3*2.5, from the 12, 2.5 and 3 typed as length, width and height. Each date pair is
        // joined with ~.
        assertEquals("车辆详情 | 鲁A9Z001 | 重型半挂牵引车 | 黄色 | 12*3*2.5 | 30 | 45 | 370112009001 | 2024-01-02~2030-01-02"
                + " | 鲁交运管济字370112009001号 | 2024-02-03~2028-02-03 |", shows(detail.getWindow().getDecorView()));
        // driver_iv is checked by colour against the uploaded PICTURE, while transport_iv is
        // loaded through Glide, so each gets its own wait.
        waitForPhoto(detail, R.id.driver_iv, PICTURE);
        waitForGlide(detail, R.id.transport_iv);
    }

    @Test
    public void j13_carDetailShowsEveryFieldAndBothPhotos() {
        CarListActivity cars = fromMyTab(R.id.my_car_tv, CarListActivity.class);
        CarDetailActivity detail = openRow(list(cars, R.id.car_list_view, 2), 0, CarDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("鲁A3K582", text(root, R.id.car_numb_tv));
        assertEquals("重型半挂牵引车", text(root, R.id.car_type_tv));
        assertEquals("黄色", text(root, R.id.car_color_tv));
        // The seeded size is shown with the same length*height*width order as in j12.
        assertEquals("6900*2500*3600", text(root, R.id.car_size_tv));
        assertEquals("40", text(root, R.id.car_approved_quality_tv));
        assertEquals("49", text(root, R.id.car_full_quality_tv));
        assertEquals("370112005821", text(root, R.id.car_driver_numb_tv));
        assertEquals("2022-03-15~2028-03-14", text(root, R.id.car_driver_card_date_tv));
        assertEquals("鲁交运管济字370112003581号", text(root, R.id.car_transport_numb_tv));
        assertEquals("2022-04-01~2026-03-31", text(root, R.id.car_transport_card_date_tv));
        // The seeded card.png is CARD colour, which tells it apart from the PICTURE that the form
        // tests upload.
        waitForPhoto(detail, R.id.driver_iv, CARD);
        waitForGlide(detail, R.id.transport_iv);
    }

    @Test
    public void j14_driverListOpensTheFormAndTheDetail() {
        DriverListActivity drivers = fromMyTab(R.id.my_driver_tv, DriverListActivity.class);
        ListView list = list(drivers, R.id.driver_list_view, 2);
        // The seed gives this carrier two drivers in this order, and their names sit in the same
        // car_name_tv as car plates.
        assertEquals("王志强", row(list, 0));
        assertEquals("刘海涛", row(list, 1));

        IntentForResult add = clickAdd(drivers);
        assertEquals(AddDriverActivity.class.getName(), add.intent.getComponent().getClassName());

        DriverDetailActivity detail = openRow(list, 1, DriverDetailActivity.class);
        // Row 1 opens the second driver's detail.
        assertEquals("刘海涛", text(detail.getWindow().getDecorView(), R.id.driver_name_tv));
    }

    @Test
    public void j15_addDriverUploadsThreePhotosAndTheListReloadsWithIt() throws IOException {
        DriverListActivity drivers = fromMyTab(R.id.my_driver_tv, DriverListActivity.class);
        ListView list = list(drivers, R.id.driver_list_view, 2);
        IntentForResult add = clickAdd(drivers);
        // The form is built from the captured intent, as in j12.
        AddDriverActivity form = Robolectric.buildActivity(AddDriverActivity.class, add.intent).setup().get();
        View root = form.getWindow().getDecorView();
        click(root, R.id.add_btn);
        assertEquals(app.getString(R.string.add_driver_tip1), toast());

        type(form, R.id.add_driver_driver_name_et, "李明");
        type(form, R.id.add_driver_driver_numb_et, "13905310001");
        type(form, R.id.add_driver_driver_id_numb_et, "370102199001011234");
        pickDate(form, R.id.add_driver_driver_id_start_et, 2015, 3, 1);
        pickDate(form, R.id.add_driver_driver_id_end_et, 2035, 3, 1);
        type(form, R.id.add_driver_driver_license_numb_et, "370102199001011235");
        pickDate(form, R.id.add_driver_driver_license_start_et, 2018, 4, 2);
        pickDate(form, R.id.add_driver_driver_license_end_et, 2028, 4, 2);
        type(form, R.id.add_driver_driver_cetificate_numb_et, "370102199001011236");
        pickDate(form, R.id.add_driver_driver_certificate_start_et, 2019, 5, 3);
        pickDate(form, R.id.add_driver_driver_certificate_end_et, 2029, 5, 3);
        type(form, R.id.add_driver_driver_address_et, "山东省济南市市中区经七路1号");
        click(root, R.id.add_btn);
        // With all texts and dates filled, the submit stops on the photo tip.
        assertEquals(app.getString(R.string.add_driver_tip9), toast());

        // The .gif name is refused just like .txt, while the .jpg and .png names are taken; every
        // file holds the same PNG data.
        fromGallery(form, R.id.id_iv, "id.gif");
        assertEquals("选择图片格式不正确", toast());
        assertNull(((ImageView) form.findViewById(R.id.id_iv)).getDrawable());
        fromGallery(form, R.id.id_iv, "id.jpg");
        waitForPhoto(form, R.id.id_iv, PICTURE);
        fromCamera(form, R.id.license_iv);
        waitForPhoto(form, R.id.license_iv, PICTURE);
        click(root, R.id.add_btn);
        // With two of the three photos set, the submit stops on a further tip.
        assertEquals(app.getString(R.string.add_driver_tip11), toast());
        fromGallery(form, R.id.certificate_iv, "cert.png");
        waitForPhoto(form, R.id.certificate_iv, PICTURE);

        // the stand-in refuses a mobile the carrier already has (status -11); the form stays
        click(root, R.id.add_btn);
        // The duplicate mobile comes back asynchronously as this message, and the form stays open
        // so the number can be changed.
        waitForToast("手机号码重复,请重新输入");
        assertFalse(form.isFinishing());
        type(form, R.id.add_driver_driver_numb_et, "13905310009");
        click(root, R.id.add_btn);
        waitFor("the form to close", form::isFinishing);
        assertEquals(app.getString(R.string.add_success), toast());
        // The driver form finishes with 4 where the car form uses 2; the test passes the code on
        // to the list unchanged.
        assertEquals(4, shadowOf(form).getResultCode());
        shadowOf(drivers).receiveResult(add.intent, 4, shadowOf(form).getResultIntent());
        list(drivers, R.id.driver_list_view, 3);
        assertEquals("李明", row(list, 2));

        DriverDetailActivity detail = openRow(list, 2, DriverDetailActivity.class);
        // The fields come in this order: name, mobile and address, then the number and date range
        // of each of the three documents.
        assertEquals("司机详情 | 李明 | 13905310009 | 山东省济南市市中区经七路1号 | 370102199001011234 | 2015-03-01~2035-03-01"
                + " | 370102199001011235 | 2018-04-02~2028-04-02 | 370102199001011236 | 2019-05-03~2029-05-03 |",
                shows(detail.getWindow().getDecorView()));
        // All three driver photos are loaded through Glide, so none is compared by colour.
        waitForGlide(detail, R.id.driver_id_iv);
        waitForGlide(detail, R.id.driver_drive_iv);
        waitForGlide(detail, R.id.driver_qualification_iv);
    }

    @Test
    public void j16_driverDetailShowsEveryFieldAndThreePhotos() {
        DriverListActivity drivers = fromMyTab(R.id.my_driver_tv, DriverListActivity.class);
        DriverDetailActivity detail = openRow(list(drivers, R.id.driver_list_view, 2), 0, DriverDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("王志强", text(root, R.id.driver_name_tv));
        assertEquals("13905310001", text(root, R.id.driver_number_tv));
        assertEquals("山东省济南市历下区解放路56号", text(root, R.id.driver_address_tv));
        assertEquals("370102198503124518", text(root, R.id.driver_id_numb_tv));
        assertEquals("2015-05-10~2035-05-10", text(root, R.id.driver_id_date_tv));
        // The seed uses the same number for all three documents of this driver, so these rows
        // differ only in their dates.
        assertEquals("370102198503124518", text(root, R.id.driver_drive_numb_tv));
        assertEquals("2019-09-01~2025-09-01", text(root, R.id.driver_drive_date_tv));
        assertEquals("370102198503124518", text(root, R.id.driver_qualification_numb_tv));
        assertEquals("2020-01-06~2026-01-05", text(root, R.id.driver_qualification_date_tv));
        // Each of the three photo views has to finish its own Glide load.
        waitForGlide(detail, R.id.driver_id_iv);
        waitForGlide(detail, R.id.driver_drive_iv);
        waitForGlide(detail, R.id.driver_qualification_iv);
    }

    @Test
    public void j17_linkedCompaniesListed() {
        AnchoreListActivity companies = fromMyTab(R.id.my_anchore_tv, AnchoreListActivity.class);
        // Linked companies use the same row layout, so row reads their names from car_name_tv as
        // well.
        ListView list = list(companies, R.id.anchore_list_view, 2);
        assertEquals("山东鲁中煤业有限公司", row(list, 0));
        assertEquals("河北冀东钢铁贸易有限公司", row(list, 1));
    }
}
