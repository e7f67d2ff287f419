/*
 * Drives the car and car-address screens under Robolectric. Server data is seeded and read through
 * the same HttpRequest login posts the app sends, and the backend's replies are steered through
 * static fields on BackendServer. Each static helper builds a request object, serializes it with a
 * plain Gson, posts it under the request's own code() and parses the reply with the application's
 * Gson; OrderTest reuses all four. Every test signs up a fresh phone number first, so the lists
 * start empty and the helpers post as that user. Screens are chained by building the next activity
 * from the intent the previous one started, and results are handed back with receiveResult.
 */
package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.vehicle.cleaning.activity.AddNewAddressActivity;
import com.mobile.vehicle.cleaning.activity.AddNewMyCarActivity;
import com.mobile.vehicle.cleaning.activity.CarAddressActivity;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.MyCarActivity;
import com.mobile.vehicle.cleaning.activity.SelectCarAddressActivity;
import com.mobile.vehicle.cleaning.activity.SelectMyCarActivity;
import com.mobile.vehicle.cleaning.activity.SortListActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSaveRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSearchRequest;
import com.mobile.vehicle.cleaning.json.CarAddrSearchResponse;
import com.mobile.vehicle.cleaning.json.CarSaveRequest;
import com.mobile.vehicle.cleaning.json.CarSearchRequest;
import com.mobile.vehicle.cleaning.json.CarSearchResponse;
import com.mobile.vehicle.cleaning.json.mian.Car;
import com.mobile.vehicle.cleaning.json.mian.CarAddr;
import com.mobile.vehicle.cleaning.parent.MVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CarTest extends AppTest {

    /** Saves a car through the app's own request, as AddNewMyCarActivity sends it. */
    static void saveCar(int categoryId, String color, String plate) {
        CarSaveRequest csr = new CarSaveRequest();
        csr.setCarCategoryId(categoryId);
        csr.setColor(color);
        csr.setPlateNo(plate);
        csr.setPicBase64("");
        // The reply is discarded, so a failed save only shows up when a later listing comes back
        // shorter than expected.
        HttpRequest.httpLoginPost(new Gson().toJson(csr), csr.code());
    }

    /**
     * Lists the logged-in user's cars by posting an empty search request and parsing the reply as
     * CarSearchResponse; callers index into the list, so they rely on it being in save order.
     */
    static List<Car> cars() {
        CarSearchRequest csr = new CarSearchRequest();
        return MVApplication.getInstance().getGson().fromJson(
                HttpRequest.httpLoginPost(new Gson().toJson(csr), csr.code()), CarSearchResponse.class).getCars();
    }

    /**
     * Same shape as saveCar, with the reply discarded; the picker test depends on the first saved
     * address coming back at index 0.
     */
    static void saveAddress(String address, String no) {
        CarAddrSaveRequest casr = new CarAddrSaveRequest();
        casr.setAddress(address);
        casr.setNo(no);
        HttpRequest.httpLoginPost(new Gson().toJson(casr), casr.code());
    }

    /**
     * Reads the address list the same way cars() reads cars, parsing the reply into
     * CarAddrSearchResponse.
     */
    static List<CarAddr> addresses() {
        CarAddrSearchRequest casr = new CarAddrSearchRequest();
        return MVApplication.getInstance().getGson().fromJson(
                HttpRequest.httpLoginPost(new Gson().toJson(casr), casr.code()), CarAddrSearchResponse.class).getCarAddrs();
    }

    @Test
    public void addACarWithCategoryAndPhotoThenEditIt() throws Exception {
        // A new account, so the car list is empty and the confirm bar stays hidden.
        signUp(newPhone(), "吴磊", "pass123");
        // openMenu(3) opens the menu on the tab whose rows carry the "Fourth" ids.
        MainMenuActivity menu = openMenu(3);
        menu.findViewById(R.id.layoutFourthMyCar).performClick();
        final MyCarActivity myCars = follow(menu, MyCarActivity.class);
        assertEquals("我的爱车", title(myCars));
        assertEquals(View.GONE, myCars.findViewById(R.id.layoutMyCarConfirm).getVisibility());

        myCars.findViewById(R.id.layoutAddNewCar).performClick();
        AddNewMyCarActivity editor = follow(myCars, AddNewMyCarActivity.class);
        // With nothing filled in, saving stops at the first check in the editor's order, the
        // missing-category toast.
        editor.findViewById(R.id.buttonAddNewMyCar).performClick();
        assertEquals("车型不能为空", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.layoutAddNewMyCar).performClick();
        // The category picker is started for result, so the test builds SortListActivity from that
        // very intent and later returns the picker's result against it.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        final SortListActivity sort = Robolectric.buildActivity(SortListActivity.class, pick).setup().get();
        // The picker fills its list after loading, hence the wait; eight category rows are
        // expected from the backend.
        waitUntil(() -> count(sort, R.id.country_lvcountry) == 8);
        View audi = row(sort, R.id.country_lvcountry, 0), bmw = row(sort, R.id.country_lvcountry, 1),
                benz = row(sort, R.id.country_lvcountry, 2);
        // The catalog header shows once per letter group: rows 0 and 1 show A and B, and row 2,
        // which follows row 1 in the same group, hides its header.
        assertEquals("A", ((TextView) audi.findViewById(R.id.catalog)).getText().toString());
        assertEquals("B", ((TextView) bmw.findViewById(R.id.catalog)).getText().toString());
        assertEquals(View.GONE, benz.findViewById(R.id.catalog).getVisibility());
        ListView categories = (ListView) sort.findViewById(R.id.country_lvcountry);
        // Clicking position 1 picks the second category; the picker sets result code 10001 and its
        // result intent carries the choice.
        categories.performItemClick(bmw, 1, 1);
        assertEquals(10001, shadowOf(sort).getResultCode());
        // Passing the picker's own result intent back to the editor fills the category text shown
        // on the form.
        shadowOf(editor).receiveResult(pick, 10001, shadowOf(sort).getResultIntent());
        assertEquals("宝马 3系", text(editor, R.id.textViewAddShowMyCar));

        editor.findViewById(R.id.buttonAddNewMyCar).performClick();
        // With a category set, the next check in order is the body colour, so the save stops again
        // with that toast.
        assertEquals("车身颜色不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.editTextMyCarColor, "白色");
        type(editor, R.id.editTextMyCarChepai, "沪A12345");

        // Tapping the photo area opens a chooser dialog; item 0 starts an image-capture activity
        // for result.
        editor.findViewById(R.id.layoutShowPic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names an output Uri; a real 120x120 JPEG is written at that path so
        // the editor has a file to read when RESULT_OK comes back with no data.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // After the capture the editor starts a crop activity for result; answering RESULT_OK with
        // an empty intent is enough for it to hide the placeholder layout.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, editor.findViewById(R.id.layoutGetPic).getVisibility());

        // All fields are valid, so the save goes to the server and the editor finishes once the
        // reply arrives.
        editor.findViewById(R.id.buttonAddNewMyCar).performClick();
        waitUntil(editor::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The editor finishes with 10002, and the list reloads when it receives that code; a new
        // intent to the same component is enough because Robolectric matches it against the intent
        // that was started for result.
        assertEquals(10002, shadowOf(editor).getResultCode());
        shadowOf(myCars).receiveResult(new Intent(myCars, AddNewMyCarActivity.class), 10002, null);
        waitUntil(() -> count(myCars, R.id.listViewMyCars) == 1);
        View car = row(myCars, R.id.listViewMyCars, 0);
        assertEquals("宝马 3系", ((TextView) car.findViewById(R.id.textViewListTitle)).getText().toString());

        ((ListView) myCars.findViewById(R.id.listViewMyCars)).performItemClick(car, 0, 0);
        // Tapping the saved row opens the editor prefilled from that car, including the stored
        // photo, which loads later, hence the wait on the placeholder layout.
        final AddNewMyCarActivity edit = follow(myCars, AddNewMyCarActivity.class);
        assertEquals("白色", text(edit, R.id.editTextMyCarColor));
        assertEquals("沪A12345", text(edit, R.id.editTextMyCarChepai));
        waitUntil(() -> edit.findViewById(R.id.layoutGetPic).getVisibility() == View.GONE);
        assertNotNull(((BitmapDrawable) edit.findViewById(R.id.layoutShowPic).getBackground()).getBitmap());
        // Only the colour is changed, so the server copy must show the new colour while keeping
        // category id 2 from the second category row, and still be a single entry at index 0.
        type(edit, R.id.editTextMyCarColor, "黑色");
        edit.findViewById(R.id.buttonAddNewMyCar).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("黑色", cars().get(0).getColor());
        assertEquals(2, cars().get(0).getCarCategoryId().intValue());

        // With emptyReplies set, a reload after a result must keep the row already shown instead
        // of clearing the list; settle makes the reload run before the count is read.
        BackendServer.emptyReplies = true;
        settle(() -> shadowOf(myCars).receiveResult(new Intent(myCars, AddNewMyCarActivity.class), 10002, null));
        assertEquals(1, count(myCars, R.id.listViewMyCars));
    }

    @Test
    public void pickersCheckTheCurrentChoiceAndHandBackTheNewOne() throws Exception {
        signUp(newPhone(), "郑爽", "pass123");
        // Two cars and two addresses are seeded in that order, so index 0 and 1 of each list match
        // the save order.
        saveCar(1, "红色", "沪B1");
        saveCar(6, "银色", "沪B2");
        saveAddress("南桥镇 1 号", "A1");
        saveAddress("奉城镇 2 号", "B2");
        List<Car> cars = cars();
        List<CarAddr> addrs = addresses();
        // Without a carID extra, the picker still lists both cars.
        final SelectMyCarActivity noChoice = Robolectric.buildActivity(SelectMyCarActivity.class).setup().get();
        waitUntil(() -> count(noChoice, R.id.listViewMyCars) == 2);

        // The current choice goes in as the id written as a string; the picker checks only the row
        // with that id, here row 1.
        Intent carIntent = new Intent(RuntimeEnvironment.getApplication(), SelectMyCarActivity.class)
                .putExtra("carID", "" + cars.get(1).getCarId());
        final SelectMyCarActivity carPicker = Robolectric.buildActivity(SelectMyCarActivity.class, carIntent).setup().get();
        waitUntil(() -> count(carPicker, R.id.listViewMyCars) == 2);
        assertFalse(((CheckBox) row(carPicker, R.id.listViewMyCars, 0).findViewById(R.id.checkBox_select_item)).isChecked());
        assertTrue(((CheckBox) row(carPicker, R.id.listViewMyCars, 1).findViewById(R.id.checkBox_select_item)).isChecked());
        ListView carRows = (ListView) carPicker.findViewById(R.id.listViewMyCars);
        // Rebinds row 0's view to position 1, as ListView does when recycling; confirming
        // afterwards must still return car 1, so the choice lives in the adapter's data, not in
        // the recycled checkbox.
        carRows.getAdapter().getView(1, row(carPicker, R.id.listViewMyCars, 0), carRows);
        carPicker.findViewById(R.id.buttonSelectCar).performClick();
        assertEquals("" + cars.get(1).getCarId(), shadowOf(carPicker).getResultIntent().getStringExtra("car_id"));
        // Ticking row 0 moves the choice; the picker answers 10086 with the category label and id
        // of car 0 as strings.
        row(carPicker, R.id.listViewMyCars, 0).findViewById(R.id.checkBox_select_item).performClick();
        carPicker.findViewById(R.id.buttonSelectCar).performClick();
        assertEquals(10086, shadowOf(carPicker).getResultCode());
        assertEquals("奥迪 A4L", shadowOf(carPicker).getResultIntent().getStringExtra("car_category"));
        assertEquals("" + cars.get(0).getCarId(), shadowOf(carPicker).getResultIntent().getStringExtra("car_id"));

        // The same checks for addresses: the addressID extra pre-selects address 0, and the picker
        // answers with code 10085.
        Intent addrIntent = new Intent(RuntimeEnvironment.getApplication(), SelectCarAddressActivity.class)
                .putExtra("addressID", "" + addrs.get(0).getCarAddrId());
        final SelectCarAddressActivity addrPicker = Robolectric.buildActivity(SelectCarAddressActivity.class, addrIntent).setup().get();
        waitUntil(() -> count(addrPicker, R.id.listViewCarsAddress) == 2);
        assertTrue(((CheckBox) row(addrPicker, R.id.listViewCarsAddress, 0).findViewById(R.id.checkBox_select_item)).isChecked());
        ListView addrRows = (ListView) addrPicker.findViewById(R.id.listViewCarsAddress);
        // Rebinding row 1's view to position 0 must not change the address text that confirm
        // returns.
        addrRows.getAdapter().getView(0, row(addrPicker, R.id.listViewCarsAddress, 1), addrRows);
        addrPicker.findViewById(R.id.buttonSelectAddress).performClick();
        assertEquals("南桥镇 1 号", shadowOf(addrPicker).getResultIntent().getStringExtra("address_category"));
        row(addrPicker, R.id.listViewCarsAddress, 1).findViewById(R.id.checkBox_select_item).performClick();
        addrPicker.findViewById(R.id.buttonSelectAddress).performClick();
        assertEquals(10085, shadowOf(addrPicker).getResultCode());
        assertEquals("奉城镇 2 号", shadowOf(addrPicker).getResultIntent().getStringExtra("address_category"));

        // The add row starts AddNewAddressActivity for result; the address is saved directly
        // through the API, and handing back 10002 makes the picker reload to three rows.
        addrPicker.findViewById(R.id.layoutAddNewAddress).performClick();
        Intent add = shadowOf(addrPicker).getNextStartedActivityForResult().intent;
        assertEquals(AddNewAddressActivity.class.getName(), add.getComponent().getClassName());
        saveAddress("金汇镇 3 号", "C3");
        shadowOf(addrPicker).receiveResult(add, 10002, null);
        waitUntil(() -> count(addrPicker, R.id.listViewCarsAddress) == 3);
    }

    @Test
    public void addressesAreAddedAndEdited() throws Exception {
        signUp(newPhone(), "黄渤", "pass123");
        MainMenuActivity menu = openMenu(3);
        menu.findViewById(R.id.layoutFourthAddress).performClick();
        final CarAddressActivity list = follow(menu, CarAddressActivity.class);
        assertEquals("车辆地址", title(list));
        list.findViewById(R.id.layoutAddNewAddress).performClick();
        AddNewAddressActivity editor = follow(list, AddNewAddressActivity.class);
        // An empty form fails on the address first.
        editor.findViewById(R.id.buttonAddNewAddress).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.editTextAddress, "南桥镇百齐路 88 号");
        type(editor, R.id.editTextCarPosition, "B2-015");
        editor.findViewById(R.id.buttonAddNewAddress).performClick();
        waitUntil(editor::isFinishing);
        assertEquals(10002, shadowOf(editor).getResultCode());

        // Code 10002 handed to the list makes it reload, which brings in the newly saved row.
        shadowOf(list).receiveResult(new Intent(list, AddNewAddressActivity.class), 10002, null);
        waitUntil(() -> count(list, R.id.listViewCarsAddress) == 1);
        View first = row(list, R.id.listViewCarsAddress, 0);
        // The row title is the address and the position joined by four spaces.
        assertEquals("南桥镇百齐路 88 号    B2-015", ((TextView) first.findViewById(R.id.textViewListTitle)).getText().toString());

        ((ListView) list.findViewById(R.id.listViewCarsAddress)).performItemClick(first, 0, 0);
        // Tapping the row opens the editor prefilled with the entry; changing only the position
        // and saving updates the same entry, so the count stays at one.
        AddNewAddressActivity edit = follow(list, AddNewAddressActivity.class);
        assertEquals("B2-015", text(edit, R.id.editTextCarPosition));
        type(edit, R.id.editTextCarPosition, "B2-016");
        edit.findViewById(R.id.buttonAddNewAddress).performClick();
        waitUntil(edit::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, AddNewAddressActivity.class), 10002, null);
        // Waits until the reload has reached the list, detected by the new position at the end of
        // the title, before counting.
        waitUntil(() -> ((TextView) row(list, R.id.listViewCarsAddress, 0).findViewById(R.id.textViewListTitle))
                .getText().toString().endsWith("B2-016"));
        assertEquals(1, count(list, R.id.listViewCarsAddress));

        // As for cars, an empty reply on reload must leave the existing row in place.
        BackendServer.emptyReplies = true;
        settle(() -> shadowOf(list).receiveResult(new Intent(list, AddNewAddressActivity.class), 10002, null));
        assertEquals(1, count(list, R.id.listViewCarsAddress));
    }
}
