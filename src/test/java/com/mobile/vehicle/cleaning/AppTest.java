/*
 * Base class for the Robolectric tests. It starts the BackendServer once per test class and resets
 * its emptyReplies switch after each test. The waits drive the paused main looper in a loop with
 * real sleeps between rounds, so answers from background threads get posted and run. follow turns
 * a started intent into a built activity, and signUp with newPhone gives each test a fresh
 * registered user.
 */
package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.http.HttpRequest;
import com.mobile.vehicle.cleaning.json.LoginResponse;
import com.mobile.vehicle.cleaning.json.RegInfoRequest;
import com.mobile.vehicle.cleaning.json.RegPhoneRequest;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared by the tests: the backend replacement runs on this machine, and the helpers wait for the
 * app's background work the way a user waits for the screen.
 */
public abstract class AppTest {

    /**
     * Runs once per test class, before any of its tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void answerAgain() {
        BackendServer.emptyReplies = false;
    }

    /**
     * Runs the action, then the background work it starts, to the end, each task followed by what
     * it posts to the main thread: so a test knows the screen has had its answers.
     */
    public static void settle(Runnable action) {
        // Background tasks go to a paused executor, so none of them runs until runAll.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            action.run();
            // Idles the main looper first, so work the action posted can queue its tasks, then
            // runs the queued tasks. It repeats until a round runs none, so a task that starts
            // another task is also run.
            do {
                shadowOf(Looper.getMainLooper()).idle();
            } while (background.runAll() > 0);
        } finally {
            // Restores the default executor even if the action throws.
            ShadowPausedAsyncTask.reset();
        }
    }

    /**
     * Signs a new user up through the app's own HttpRequest, as GetVerificationCodeActivity and
     * RegisterActivity do, and stores the login as RegisterActivity does. Returns the session cookie.
     */
    public static String signUp(String phone, String name, String password) {
        Gson gson = MVApplication.getInstance().getGson();
        RegPhoneRequest rpr = new RegPhoneRequest();
        rpr.setUsername(phone);
        // The first post asks the backend to send a code to the phone; its reply is not checked.
        HttpRequest.httpNotLoginPost(gson.toJson(rpr), rpr.code());
        RegInfoRequest rir = new RegInfoRequest();
        rir.setName(name);
        rir.setPassword(password);
        // The code is read back from the backend, as a user would read the message.
        rir.setValidCode(BackendServer.lastCodeSentTo(phone));
        String result = HttpRequest.httpNotLoginPost(gson.toJson(rir), rir.code());
        // Fails with the raw reply as the message if sign-up did not succeed.
        assertTrue(result, gson.fromJson(result, LoginResponse.class).getSuccess());
        UserLoginInfoShared.setLoginInfo(MVApplication.getInstance(), phone, password, name);
        // Returns whatever cookie is stored once the sign-up posts have run.
        return UserLoginInfoShared.getCookie(MVApplication.getInstance());
    }

    /**
     * Counter that starts from a clock-derived value with an absolute value below 1000000, so runs
     * begin at different numbers. Each newPhone call increments it first.
     */
    private static int phones = (int) (System.nanoTime() % 1000000);

    /** A phone number no test has used in this run. */
    public static String newPhone() {
        // 139 followed by the counter padded to 8 digits; a counter of 4217 gives 13900004217, an
        // 11-digit number.
        return String.format("139%08d", ++phones);
    }

    /** Opens the main menu on a tab as AddNewOrderActivity does, once its version check has answered. */
    public static MainMenuActivity openMenu(int tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class);
        intent.putExtra("tabIndex", tab);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        // Waits for the dialog and dismisses it so it cannot cover later clicks, then idles the
        // looper to finish the dismissal.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Uses real time because answers arrive from other threads. The condition is checked after
        // every looper run, with 20 ms sleeps between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked only after the condition has failed, so a condition that holds on the first
            // pass never times out.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Builds the row fresh through the adapter with no recycled view instead of reading
        // on-screen children, so rows off screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    public static int count(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title bar's text: TitleRelativeLayout adds its title view as its first child. */
    public static String title(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.titleView)).getChildAt(0)).getText().toString();
    }

    public static void waitForToast(final String text) throws Exception {
        // Compares only with the latest toast, so a toast replaced by a later one before a check
        // is missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the next started intent off the activity's queue, so each follow moves one step.
        // The failure message shows what was started instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " but got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        // Builds the target with the very intent that was sent, so its extras reach it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
