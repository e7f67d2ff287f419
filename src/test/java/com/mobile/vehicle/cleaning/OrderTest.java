/*
 * Tests ordering end to end: the order tab's undone and done sections, the booking form with its
 * car, address, service and wash-time pickers, order detail, rating items of done orders, and the
 * weekly free service. Orders are seeded straight through HttpRequest with the app's own request
 * classes, reusing CarTest's seeding helpers. Each picker is built from the intent the form
 * started for result, and its result is handed back with answer(). Time is moved in two separate
 * places: BackendServer.clockOffsetMillis shifts the backend's clock and is reset after every
 * test, while Joda's DateTimeUtils fixes the app's clock in the late-evening test.
 */
package com.mobile.vehicle.cleaning;

import static com.mobile.vehicle.cleaning.CarTest.saveAddress;
import static com.mobile.vehicle.cleaning.CarTest.saveCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.vehicle.cleaning.activity.AddNewOrderActivity;
import com.mobile.vehicle.cleaning.activity.DatePickerActivity;
import com.mobile.vehicle.cleaning.activity.FeedbackActivity;
import com.mobile.vehicle.cleaning.activity.FreeServiceActivity;
import com.mobile.vehicle.cleaning.activity.LoginActivity;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.SelectCarAddressActivity;
import com.mobile.vehicle.cleaning.activity.SelectMyCarActivity;
import com.mobile.vehicle.cleaning.activity.ServiceSelectorActivity;
import com.mobile.vehicle.cleaning.activity.UnDoneOrderActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.BaseResponse;
import com.mobile.vehicle.cleaning.json.PorderAddRequest;
import com.mobile.vehicle.cleaning.json.PorderSearchRequest;
import com.mobile.vehicle.cleaning.json.PorderSearchResponse;
import com.mobile.vehicle.cleaning.json.ServiceRemarkRequest;
import com.mobile.vehicle.cleaning.json.ServiceRemarkResponse;
import com.mobile.vehicle.cleaning.json.WashtimeRequest;
import com.mobile.vehicle.cleaning.json.WashtimeResponse;
import com.mobile.vehicle.cleaning.json.mian.ServiceRemark;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemFeedback;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemS;
import com.mobile.vehicle.cleaning.parent.MVApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    /**
     * Serializes outgoing requests only; replies are parsed with the application's Gson, as the
     * CarTest helpers do.
     */
    private static final Gson gson = new Gson();

    /**
     * clockOffsetMillis is static, so without this reset a moved backend clock would change the
     * slots and order states seen by the tests that follow.
     */
    @After
    public void resetClock() {
        BackendServer.clockOffsetMillis = 0;
    }

    /**
     * Posts as the logged-in user under the given code, which callers take from request.code(),
     * and parses the reply into the answer class.
     */
    private static <T> T post(Object request, String code, Class<T> answer) {
        return MVApplication.getInstance().getGson().fromJson(HttpRequest.httpLoginPost(gson.toJson(request), code), answer);
    }

    /** The open wash-time slots, earliest first, as WashtimeRequest answers them. */
    private static List<WashtimeResponse.IWashtime> openSlots() {
        WashtimeRequest wr = new WashtimeRequest();
        wr.setType((short) 0);
        List<WashtimeResponse.IWashtime> open = new ArrayList<>();
        // Flattens days into their slots, keeping only those whose status equals STATUS_ACTIVE, in
        // the order returned; if none is open the list is empty and callers that take get(0)
        // throw.
        for (WashtimeResponse.IWashDate day : post(wr, wr.code(), WashtimeResponse.class).getWashdts()) {
            for (WashtimeResponse.IWashtime slot : day.getDisTimes()) {
                if (WashtimeResponse.IWashtime.STATUS_ACTIVE.equals(slot.getStatus())) {
                    open.add(slot);
                }
            }
        }
        return open;
    }

    /** Places an order with the user's first car and address at the earliest open slot. */
    private static long placeOrder(int type, String comment, Integer... services) {
        // Car and address are index 0 of the current lists, so the user needs at least one of
        // each, as signUpWithCar provides; with no services given the list is empty, which the
        // free type-1 orders use.
        PorderAddRequest par = new PorderAddRequest();
        par.setCarId(CarTest.cars().get(0).getCarId());
        par.setCarAddrId(CarTest.addresses().get(0).getCarAddrId());
        par.setName("下单人");
        par.setMobile("13900000000");
        par.setServices(Arrays.asList(services));
        par.setComment(comment);
        par.setPayType((short) 10);
        par.setType((short) type);
        // The slot's resTime is sent unchanged, and the assert makes a rejected order fail here
        // rather than at a later lookup.
        par.setWashTime(openSlots().get(0).getResTime());
        assertTrue(post(par, par.code(), BaseResponse.class).getSuccess());
        // Returns the wash time that was sent, which is what passTime takes.
        return par.getWashTime();
    }

    /** Moves the backend's clock past the wash time an order was sent with, so it counts as done. */
    private static void passTime(long washTime) {
        // With wash time W, shift S and current time N, the offset is W + S − N + 60000, so N plus
        // the offset lands at W + S + 60000, one minute after the shifted wash time.
        BackendServer.clockOffsetMillis = washTime + BackendServer.RES_TIME_SHIFT - System.currentTimeMillis() + 60000;
    }

    /**
     * Returns the id of the first order on page 0, at most ten per page, for the given status; an
     * empty page throws. Orders just placed are looked up with 10, orders after passTime with 20.
     */
    private static int latestOrderId(int status) {
        PorderSearchRequest psr = new PorderSearchRequest();
        psr.setStatus((short) status);
        psr.setCurrentPage(0);
        psr.setLimit(10);
        return post(psr, psr.code(), PorderSearchResponse.class).getPorders().get(0).getPorderId();
    }

    /**
     * A new account with one car of category 3 and one address, the minimum placeOrder and the
     * pickers need; the phone is returned so the form's prefilled number can be compared.
     */
    private static String signUpWithCar() {
        String phone = newPhone();
        signUp(phone, "马丽", "pass123");
        saveCar(3, "黑色", "沪D1");
        saveAddress("南桥镇 9 号", "D9");
        return phone;
    }

    /**
     * Takes the next intent started for result, checks that it targets the picker, and builds the
     * picker from that same intent, so extras set by the form reach it and answer() can match it
     * later.
     */
    private static <T extends Activity> T openForResult(Activity from, Class<T> picker) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    private static void answer(Activity form, Activity picker) {
        // Hands the picker's current result code and intent back to the form. The picker's own
        // intent serves as the request because Robolectric finds the request code by matching it
        // against the intent that was started for result.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Waits for the car list, ticks row 0 and confirms, then returns the choice to the form.
     */
    private static void pickFirstCar(AddNewOrderActivity form) throws Exception {
        form.findViewById(R.id.layoutChooseCar).performClick();
        final SelectMyCarActivity picker = openForResult(form, SelectMyCarActivity.class);
        waitUntil(() -> count(picker, R.id.listViewMyCars) > 0);
        row(picker, R.id.listViewMyCars, 0).findViewById(R.id.checkBox_select_item).performClick();
        picker.findViewById(R.id.buttonSelectCar).performClick();
        answer(form, picker);
    }

    /**
     * The same sequence for the address picker.
     */
    private static void pickFirstAddress(AddNewOrderActivity form) throws Exception {
        form.findViewById(R.id.layoutChooseAddress).performClick();
        final SelectCarAddressActivity picker = openForResult(form, SelectCarAddressActivity.class);
        waitUntil(() -> count(picker, R.id.listViewCarsAddress) > 0);
        row(picker, R.id.listViewCarsAddress, 0).findViewById(R.id.checkBox_select_item).performClick();
        picker.findViewById(R.id.buttonSelectAddress).performClick();
        answer(form, picker);
    }

    /**
     * Opens the service selector and waits until its expandable list has an adapter before any row
     * is read.
     */
    private static ServiceSelectorActivity openServices(AddNewOrderActivity form) throws Exception {
        form.findViewById(R.id.layoutChooseService).performClick();
        final ServiceSelectorActivity picker = openForResult(form, ServiceSelectorActivity.class);
        waitUntil(() -> ((ExpandableListView) picker.findViewById(R.id.firstFragmentlist)).getExpandableListAdapter() != null);
        return picker;
    }

    /**
     * Builds a new child view with no view to reuse, so each call shows the checkbox state the
     * adapter derives from its data for that group and child, and a click acts through the
     * adapter's own handling.
     */
    private static CheckBox serviceBox(ServiceSelectorActivity picker, int group, int child) {
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.firstFragmentlist);
        return (CheckBox) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.checkBox_item);
    }

    /**
     * Waits until the slot list has rows before handing back the picker.
     */
    private static DatePickerActivity openTimes(AddNewOrderActivity form) throws Exception {
        form.findViewById(R.id.ly_servicetime).performClick();
        final DatePickerActivity picker = openForResult(form, DatePickerActivity.class);
        waitUntil(() -> count(picker, R.id.listView2) > 0);
        return picker;
    }

    /**
     * Waits for the order list to load before tapping add, then returns the form that add started
     * for result.
     */
    private static AddNewOrderActivity formFromOrderTab() throws Exception {
        MainMenuActivity menu = openMenu(1);
        waitUntil(() -> count(menu, R.id.listViewOrderList) > 0);
        menu.findViewById(R.id.layoutAddNewOrder).performClick();
        return openForResult(menu, AddNewOrderActivity.class);
    }

    /**
     * Each press checks the fields in the order car, address, services, time, toasts the first one
     * missing, and submits once all are set.
     */
    private static void confirm(AddNewOrderActivity form) {
        form.findViewById(R.id.buttonAddNewConfirm).performClick();
    }

    @Test
    public void orderTabShowsUndoneAndDoneSectionsAndOpensAnOrder() throws Exception {
        signUpWithCar();
        // With no orders, the list holds two placeholder rows, one per section, each under its
        // section header.
        final MainMenuActivity empty = openMenu(1);
        waitUntil(() -> count(empty, R.id.listViewOrderList) == 2);
        View none = row(empty, R.id.listViewOrderList, 0);
        assertEquals("未完成订单", ((TextView) none.findViewById(R.id.catalog)).getText().toString());
        assertEquals("暂无未完成订单", ((TextView) none.findViewById(R.id.title)).getText().toString());
        assertEquals("暂无已完成订单", ((TextView) row(empty, R.id.listViewOrderList, 1).findViewById(R.id.title)).getText().toString());
        // Tapping a placeholder starts nothing.
        none.findViewById(R.id.title).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        empty.findViewById(R.id.layoutAddNewOrder).performClick();
        openForResult(empty, AddNewOrderActivity.class);

        // The first order's wash time is passed, so it moves to the done section; the next two are
        // placed after the clock shift and take later open slots, so they stay undone.
        passTime(placeOrder(0, "", 4));
        placeOrder(0, "", 5);
        placeOrder(0, "", 6);
        final MainMenuActivity menu = openMenu(1);
        // Three rows, two undone and one done; the section header shows only on the first row of
        // each section.
        waitUntil(() -> count(menu, R.id.listViewOrderList) == 3);
        View[] rows = {row(menu, R.id.listViewOrderList, 0), row(menu, R.id.listViewOrderList, 1), row(menu, R.id.listViewOrderList, 2)};
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.catalog).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.catalog).getVisibility());
        assertEquals("已完成订单", ((TextView) rows[2].findViewById(R.id.catalog)).getText().toString());
        // The title joins the car category label and the plate.
        assertEquals("奔驰 C级 沪D1", ((TextView) rows[2].findViewById(R.id.title)).getText().toString());

        // Tapping a done row opens the detail with type 1 and the id of the newest order found
        // under status 20.
        rows[2].findViewById(R.id.textViewTime).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(UnDoneOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(latestOrderId(20), open.getIntExtra("orderID", 0));
        assertEquals(1, open.getIntExtra("type", 0));
    }

    @Test
    public void bookAWashThroughTheFormAndItsPickers() throws Exception {
        String phone = signUpWithCar();
        AddNewOrderActivity form = formFromOrderTab();
        assertEquals("预约洗车", title(form));
        // The form is prefilled with the sign-up name and phone.
        assertEquals("马丽", text(form, R.id.editTextAddNewUserName));
        assertEquals(phone, text(form, R.id.editTextAddNewUserPhone));

        confirm(form);
        assertEquals("待洗车辆不能为空", ShadowToast.getTextOfLatestToast());
        pickFirstCar(form);
        assertEquals("奔驰 C级", text(form, R.id.textViewAddNewUncleanCar));
        confirm(form);
        assertEquals("洗车地址不能为空", ShadowToast.getTextOfLatestToast());
        pickFirstAddress(form);
        assertEquals("南桥镇 9 号", text(form, R.id.textViewAddNewCarAddress));
        confirm(form);
        assertEquals("服务项目不能为空", ShadowToast.getTextOfLatestToast());
        ServiceSelectorActivity services = openServices(form);
        // Group 1, child 0 is the only service chosen; the content line is its name, a newline and
        // the total, here 25.0.
        serviceBox(services, 1, 0).performClick();
        services.findViewById(R.id.buttonSelectConfirm).performClick();
        answer(form, services);
        assertEquals("标准洗车\n总价：25.0", text(form, R.id.textViewAddNewServiceContent));
        confirm(form);
        assertEquals("请选择洗车时间不能为空", ShadowToast.getTextOfLatestToast());
        DatePickerActivity times = openTimes(form);
        // Accepting without choosing returns the nearest open slot.
        times.findViewById(R.id.accept).performClick();
        answer(form, times);
        type(form, R.id.editTextAddNewnotices, "车停在B2层");

        confirm(form);
        // Submitting toasts success, finishes the form and starts MainMenuActivity on the order
        // tab, where the new order and the done placeholder give two rows.
        waitUntil(form::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        final MainMenuActivity menu = follow(form, MainMenuActivity.class);
        waitUntil(() -> count(menu, R.id.listViewOrderList) == 2);
        assertEquals("订单", title(menu));
        assertEquals("奔驰 C级 沪D1", ((TextView) row(menu, R.id.listViewOrderList, 0).findViewById(R.id.title)).getText().toString());

        // The detail is opened directly with the newest order id and type 0 to check that the note
        // typed on the form was stored.
        Intent detail = new Intent(menu, UnDoneOrderActivity.class).putExtra("orderID", latestOrderId(10)).putExtra("type", 0);
        final UnDoneOrderActivity order = Robolectric.buildActivity(UnDoneOrderActivity.class, detail).setup().get();
        waitUntil(() -> text(order, R.id.textViewUndonenotices).length() > 0);
        assertEquals("车停在B2层", text(order, R.id.textViewUndonenotices));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serviceSelectorShowsFiveGroupsWithTheCurrentChecked() throws Exception {
        signUpWithCar();
        // A selection passed in through the serviceItems extra; the selector must open with the
        // matching item checked.
        ItemS chosen = new ItemS("pic/type1.png", "精洗套餐", "外观精洗+内饰吸尘", "68", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewOrderActivity.class)
                .putExtra("serviceItems", new ArrayList<>(Arrays.asList(chosen)));
        AddNewOrderActivity form = Robolectric.buildActivity(AddNewOrderActivity.class, intent).setup().get();
        ServiceSelectorActivity services = openServices(form);
        assertEquals("服务项目", title(services));
        ExpandableListAdapter groups = ((ExpandableListView) services.findViewById(R.id.firstFragmentlist)).getExpandableListAdapter();
        // Expected number of children in each of the five groups.
        int[] sizes = {3, 2, 2, 1, 2};
        for (int g = 0; g < sizes.length; g++) {
            assertEquals(sizes[g], groups.getChildrenCount(g));
        }
        assertTrue(serviceBox(services, 0, 0).isChecked());
        assertFalse(serviceBox(services, 0, 1).isChecked());
        // Adding group 2, child 0 raises the total to 113.0, so that item adds 45 to the 68 of the
        // preselected package, and the names are joined with a plus.
        serviceBox(services, 2, 0).performClick();
        services.findViewById(R.id.buttonSelectConfirm).performClick();
        assertEquals(10084, shadowOf(services).getResultCode());
        answer(form, services);
        assertEquals("精洗套餐+内饰清洁\n总价：113.0", text(form, R.id.textViewAddNewServiceContent));
        // Reopening, ticking the same box and leaving through the back area keeps the form's
        // earlier text, so the change is not applied.
        services = openServices(form);
        serviceBox(services, 2, 0).performClick();
        services.findViewById(R.id.layoutLeftLayout).performClick();
        answer(form, services);
        assertEquals("精洗套餐+内饰清洁\n总价：113.0", text(form, R.id.textViewAddNewServiceContent));
    }

    @Test
    public void washTimePickerStartsAtTheNearestOpenSlotAndReturnsThePickedOne() throws Exception {
        signUpWithCar();
        AddNewOrderActivity form = formFromOrderTab();
        DatePickerActivity times = openTimes(form);
        assertEquals("选择洗车时间", title(times));
        // The day list is expected to show three rows besides one further row.
        assertEquals(3, count(times, R.id.listView) - 1);
        // Accepting with no choice answers 10087: showwashtime is the resTime of the nearest open
        // slot, and washtime is text ending in that slot's display time.
        times.findViewById(R.id.accept).performClick();
        assertEquals(10087, shadowOf(times).getResultCode());
        WashtimeResponse.IWashtime nearest = openSlots().get(0);
        assertEquals(nearest.getResTime().longValue(), shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));
        assertTrue(shadowOf(times).getResultIntent().getStringExtra("washtime").endsWith(nearest.getDisTime()));

        times = openTimes(form);
        ListView days = (ListView) times.findViewById(R.id.listView);
        // Choosing the second day and its sixth slot makes the form show that day's label followed
        // by the slot text.
        String tomorrow = ((TextView) days.getAdapter().getView(1, null, days)).getText().toString();
        days.getAdapter().getView(1, null, days).performClick();
        ListView slots = (ListView) times.findViewById(R.id.listView2);
        View sixOClock = slots.getAdapter().getView(5, null, slots);
        assertEquals("18:00-20:00", ((TextView) sixOClock).getText().toString());
        sixOClock.performClick();
        times.findViewById(R.id.accept).performClick();
        answer(form, times);
        assertEquals(tomorrow + "18:00-20:00", text(form, R.id.tv_servicetime));
        long picked = ((WashtimeResponse.IWashtime) slots.getAdapter().getItem(5)).getResTime();
        assertEquals(picked, shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));

        // Reopening and accepting at once returns the earlier pick, so the picker starts from the
        // form's current choice.
        times = openTimes(form);
        times.findViewById(R.id.accept).performClick();
        assertEquals(tomorrow + "18:00-20:00", shadowOf(times).getResultIntent().getStringExtra("washtime"));
        assertEquals(picked, shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));

        // Switching to the first day keeps the chosen slot position, so the result is today's
        // sixth slot with today's resTime.
        times = openTimes(form);
        days = (ListView) times.findViewById(R.id.listView);
        String today = ((TextView) days.getAdapter().getView(0, null, days)).getText().toString();
        days.getAdapter().getView(0, null, days).performClick();
        slots = (ListView) times.findViewById(R.id.listView2);
        times.findViewById(R.id.accept).performClick();
        assertEquals(today + "18:00-20:00", shadowOf(times).getResultIntent().getStringExtra("washtime"));
        long todaysSix = ((WashtimeResponse.IWashtime) slots.getAdapter().getItem(5)).getResTime();
        assertEquals(todaysSix, shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));
    }

    @Test
    public void lateEveningStartsOnTheNextDaysFirstOpenSlotAndPassedSlotsCannotBePicked() throws Exception {
        signUpWithCar();
        AddNewOrderActivity form = formFromOrderTab();
        // Fixes Joda's clock at 22:30 today for the app; the backend clock is not touched.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTimeAtStartOfDay().plusHours(22).plusMinutes(30).getMillis());
        try {
            DatePickerActivity times = openTimes(form);
            ListView slots = (ListView) times.findViewById(R.id.listView2);
            WashtimeResponse.IWashtime tomorrowFirst = (WashtimeResponse.IWashtime) slots.getAdapter().getItem(0);
            // Worked example: the first listed slot must be tomorrow 08:00 minus RES_TIME_SHIFT,
            // which shows that a late evening skips to the next day and that resTime is the slot
            // start moved back by that constant.
            assertEquals(new DateTime().withTimeAtStartOfDay().plusDays(1).plusHours(8).getMillis() - BackendServer.RES_TIME_SHIFT,
                    tomorrowFirst.getResTime().longValue());
            times.findViewById(R.id.accept).performClick();
            assertEquals(tomorrowFirst.getResTime().longValue(), shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }

        // The offset puts the backend at noon today, so today's first slot has passed; its row is
        // disabled, and clicking it must not make it the accepted slot.
        BackendServer.clockOffsetMillis = new DateTime().withTimeAtStartOfDay().plusHours(12).getMillis() - System.currentTimeMillis();
        DatePickerActivity times = openTimes(form);
        ListView days = (ListView) times.findViewById(R.id.listView);
        days.getAdapter().getView(0, null, days).performClick();
        ListView slots = (ListView) times.findViewById(R.id.listView2);
        View passed = slots.getAdapter().getView(0, null, slots);
        assertFalse(passed.isEnabled());
        passed.performClick();
        times.findViewById(R.id.accept).performClick();
        assertNotEquals(((WashtimeResponse.IWashtime) slots.getAdapter().getItem(0)).getResTime().longValue(),
                shadowOf(times).getResultIntent().getLongExtra("showwashtime", 0));
    }

    @Test
    public void orderDetailShowsTheOrderAndRatesOnlyDoneOrders() throws Exception {
        signUpWithCar();
        // Two services, 4 and 5, plus a note; the detail shows the order's name, phone, car,
        // address with its no, the note and the total of 55.
        placeOrder(0, "请提前电话联系", 4, 5);
        int undoneId = latestOrderId(10);
        Intent undone = new Intent(RuntimeEnvironment.getApplication(), UnDoneOrderActivity.class).putExtra("orderID", undoneId).putExtra("type", 0);
        final UnDoneOrderActivity open = Robolectric.buildActivity(UnDoneOrderActivity.class, undone).setup().get();
        waitUntil(() -> text(open, R.id.textViewUndoneUserName).length() > 0);
        assertEquals("未完成订单", title(open));
        assertEquals("下单人", text(open, R.id.textViewUndoneUserName));
        assertEquals("13900000000", text(open, R.id.textViewUndoneUserPhone));
        assertEquals("奔驰 C级 沪D1", text(open, R.id.textViewUndoneUncleanCar));
        assertEquals("南桥镇 9 号 D9", text(open, R.id.textViewUndoneCarAddress));
        assertEquals("请提前电话联系", text(open, R.id.textViewUndonenotices));
        assertEquals("标准洗车+轮毂清洁\n总价：55", text(open, R.id.textViewUndoneServiceContent));
        // A type-0 detail hides the rate button.
        assertEquals(View.GONE, open.findViewById(R.id.buttonUndoneRate).getVisibility());

        // Placing a type-1 order at a later slot and passing its time also takes the backend past
        // the first order's slot, so reopening the first order with type 1 shows the rate button.
        passTime(placeOrder(1, ""));
        Intent done = new Intent(RuntimeEnvironment.getApplication(), UnDoneOrderActivity.class).putExtra("orderID", undoneId).putExtra("type", 1);
        final UnDoneOrderActivity doneOrder = Robolectric.buildActivity(UnDoneOrderActivity.class, done).setup().get();
        waitUntil(() -> text(doneOrder, R.id.textViewUndoneServiceContent).length() > 0);
        assertEquals("已完成订单", title(doneOrder));
        assertEquals(View.VISIBLE, doneOrder.findViewById(R.id.buttonUndoneRate).getVisibility());

        // The newest status-20 order is the one without services; it shows the free-service label
        // and no rate button.
        Intent free = new Intent(RuntimeEnvironment.getApplication(), UnDoneOrderActivity.class).putExtra("orderID", latestOrderId(20)).putExtra("type", 1);
        final UnDoneOrderActivity freeOrder = Robolectric.buildActivity(UnDoneOrderActivity.class, free).setup().get();
        waitUntil(() -> text(freeOrder, R.id.textViewUndoneServiceContent).length() > 0);
        assertEquals("免费体验服务", text(freeOrder, R.id.textViewUndoneServiceContent));
        assertEquals(View.GONE, freeOrder.findViewById(R.id.buttonUndoneRate).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rateAnItemOfADoneOrder() throws Exception {
        signUpWithCar();
        // Services 6 and 7 are ordered and their time passed, so the order can be rated.
        passTime(placeOrder(0, "", 6, 7));
        Intent done = new Intent(RuntimeEnvironment.getApplication(), UnDoneOrderActivity.class).putExtra("orderID", latestOrderId(20)).putExtra("type", 1);
        final UnDoneOrderActivity order = Robolectric.buildActivity(UnDoneOrderActivity.class, done).setup().get();
        waitUntil(() -> text(order, R.id.textViewUndoneServiceContent).length() > 0);
        order.findViewById(R.id.buttonUndoneRate).performClick();
        final FeedbackActivity feedback = openForResult(order, FeedbackActivity.class);
        assertEquals("客户评价", title(feedback));
        // One feedback row per service, the first in typing state.
        assertEquals(2, count(feedback, R.id.listViewToFeedback));
        View first = row(feedback, R.id.listViewToFeedback, 0);
        assertEquals("内饰清洁", ((TextView) first.findViewById(R.id.feedback_name_detail)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.layoutFeedbacking).getVisibility());
        ListView items = (ListView) feedback.findViewById(R.id.listViewToFeedback);
        // Rebinds row 0's view to position 1 and types a draft into it; row 0 must still show its
        // own empty text in typing state, so text typed into a recycled view does not carry over.
        View second = items.getAdapter().getView(1, first, items);
        ((TextView) second.findViewById(R.id.editTexttyping)).setText("草稿");
        final View typing = row(feedback, R.id.listViewToFeedback, 0);
        assertEquals(View.VISIBLE, typing.findViewById(R.id.layoutFeedbacking).getVisibility());
        assertEquals("", ((TextView) typing.findViewById(R.id.editTexttyping)).getText().toString());
        ((TextView) typing.findViewById(R.id.editTexttyping)).setText("内饰很干净");
        // With empty replies the send fails and the row stays in typing state; settle lets the
        // send finish before the check, and the flag is cleared for the real send.
        BackendServer.emptyReplies = true;
        settle(() -> typing.findViewById(R.id.buttonSeedFeedback).performClick());
        BackendServer.emptyReplies = false;
        assertEquals(View.VISIBLE, row(feedback, R.id.listViewToFeedback, 0).findViewById(R.id.layoutFeedbacking).getVisibility());
        // The remark is confirmed by polling the public remark search for service 6 until its
        // first remark has the sent text.
        settle(() -> typing.findViewById(R.id.buttonSeedFeedback).performClick());
        final ServiceRemarkRequest srr = new ServiceRemarkRequest();
        srr.setServiceId(6);
        srr.setCurrentPage(0);
        srr.setLimit(10);
        final Gson app = MVApplication.getInstance().getGson();
        waitUntil(() -> {
            List<ServiceRemark> remarks = app.fromJson(HttpRequest.httpNotLoginPost(app.toJson(srr), srr.code()),
                    ServiceRemarkResponse.class).getServiceRemarks();
            return !remarks.isEmpty() && "内饰很干净".equals(remarks.get(0).getContent());
        });
        // The row then switches to the sent layout with the text and the signed-up name.
        first = row(feedback, R.id.listViewToFeedback, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.layoutFeedbacked).getVisibility());
        assertEquals("内饰很干净", ((TextView) first.findViewById(R.id.textViewFeedbackContent)).getText().toString());
        assertEquals("马丽", ((TextView) first.findViewById(R.id.textViewUsername)).getText().toString());

        // Back answers 100 with the feedbackItems list: the first item carries the remark, the
        // second has none.
        feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(100, shadowOf(feedback).getResultCode());
        List<ItemFeedback> back = (List<ItemFeedback>) shadowOf(feedback).getResultIntent().getSerializableExtra("feedbackItems");
        assertEquals("内饰很干净", back.get(0).getRemarkContent());
        assertNull(back.get(1).getRemarkContent());
    }

    @Test
    public void freeServiceShowsAdsAndIsTakenOncePerWeek() throws Exception {
        // Logged out, the free-service tile toasts, starts LoginActivity and finishes the menu.
        MainMenuActivity out = openMenu(0);
        out.findViewById(R.id.ff_selectot5).performClick();
        waitUntil(out::isFinishing);
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signUpWithCar();
        MainMenuActivity menu = openMenu(0);
        menu.findViewById(R.id.ff_selectot5).performClick();
        FreeServiceActivity free = follow(menu, FreeServiceActivity.class);
        assertEquals("免费体验服务", title(free));
        // The ad pager is the first child of network_indicate_view and gets its adapter after
        // loading; two pages are expected.
        final ViewPager ads = (ViewPager) ((ViewGroup) free.findViewById(R.id.network_indicate_view)).getChildAt(0);
        waitUntil(() -> ads.getAdapter() != null);
        // Clicking the instantiated second page starts a VIEW intent for its link.
        assertEquals(2, ads.getAdapter().getCount());
        ((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
        Intent link = shadowOf(free).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.carwash.example/activity/card", link.getDataString());

        // Accept disables itself once clicked and starts the order form with the free service
        // preset and the service row not clickable.
        assertTrue(free.findViewById(R.id.accept).isClickable());
        free.findViewById(R.id.accept).performClick();
        assertFalse(free.findViewById(R.id.accept).isClickable());
        Intent accept = shadowOf(free).getNextStartedActivity();
        AddNewOrderActivity form = Robolectric.buildActivity(AddNewOrderActivity.class, accept).setup().get();
        assertEquals("免费体验服务", text(form, R.id.textViewAddNewServiceContent));
        assertFalse(form.findViewById(R.id.layoutChooseService).isClickable());
        pickFirstCar(form);
        pickFirstAddress(form);
        DatePickerActivity times = openTimes(form);
        times.findViewById(R.id.accept).performClick();
        answer(form, times);
        confirm(form);
        waitUntil(form::isFinishing);

        // After the free order is placed, a new FreeServiceActivity shows the already-claimed text
        // and keeps accept disabled.
        final FreeServiceActivity again = Robolectric.buildActivity(FreeServiceActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.accept).equals("已领取，下周再来吧！"));
        assertFalse(again.findViewById(R.id.accept).isClickable());
    }
}
