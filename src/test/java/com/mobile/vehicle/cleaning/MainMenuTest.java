/*
 * Exercises MainMenuActivity: the update dialog raised at start-up, the bottom tabs for logged-out
 * and logged-in users, the call, location, exit and share prompts, and the user-protocol page.
 * Dialog buttons are pressed on the real dialog objects, and their effect is read from the next
 * started activity, the latest toast or the main looper after idle(). The exit test puts in a
 * SecurityManager that intercepts System.exit and always puts the previous one back.
 */
package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.activity.LoginActivity;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTest {

    /**
     * Runs every task queued on the main looper, so UI work posted by a click has happened before
     * the asserts read it.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOffersDownloadAndIgnoreCloses() throws Exception {
        // With the package's default version name, the backend's 1.1 counts as newer, so the
        // dialog appears once the version check answers.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("新增免费体验服务，优化预约流程。", ((TextView) dialog.findViewById(R.id.feature)).getText().toString());
        // Update starts a VIEW intent for the download address and dismisses the dialog.
        dialog.findViewById(R.id.update).performClick();
        Intent download = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.carwash.example/download/vehicle-cleaning-1.1.apk", download.getDataString());
        assertFalse(dialog.isShowing());

        // A second menu raises a new dialog; waiting for a dialog other than the first keeps the
        // test from reading the stale one. Ignore only dismisses and starts nothing.
        MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ignore).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void installedLatestVersionShowsNoDialog() throws Exception {
        // Setting the installed version name to 1.1 matches what the backend offers, so no dialog
        // should appear.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The weather text is taken as a sign that start-up requests have answered; the short
        // sleep and idle give a late dialog a chance to show before asserting there is none.
        waitUntil(() -> text(menu, R.id.textViewWeatherNew).length() > 0);
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void orderAndUserTabsSendLoggedOutUsersToLogin() throws Exception {
        // Nobody is logged in here.
        MainMenuActivity menu = openMenu(0);
        // The third tab is open to everyone and hides the right title button.
        menu.findViewById(R.id.layoutButtomBarThird).performClick();
        idle();
        assertEquals("商品", title(menu));
        assertEquals(View.GONE, menu.findViewById(R.id.buttonMainRightButton).getVisibility());

        // The order tab needs a login: it toasts, starts LoginActivity through the application
        // context and finishes the menu.
        menu.findViewById(R.id.layoutButtomBarSecond).performClick();
        idle();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void loggedInUserOpensEveryTabWithItsTitle() throws Exception {
        // Once logged in, each tab sets its own title and shows only its own content: the order
        // list, the nickname from sign-up and the weather line.
        signUp(newPhone(), "王小明", "secret1");
        MainMenuActivity menu = openMenu(0);
        menu.findViewById(R.id.layoutButtomBarSecond).performClick();
        idle();
        assertEquals("订单", title(menu));
        assertTrue(menu.findViewById(R.id.listViewOrderList).isShown());
        menu.findViewById(R.id.layoutButtomBarForth).performClick();
        idle();
        assertEquals("我的", title(menu));
        assertFalse(menu.findViewById(R.id.listViewOrderList).isShown());
        assertEquals("王小明", text(menu, R.id.textViewNickName));
        menu.findViewById(R.id.layoutButtomBarFirst).performClick();
        idle();
        assertEquals("服务", title(menu));
        assertTrue(menu.findViewById(R.id.textViewWeatherNew).isShown());

        // After switching to the order tab and recreating the activity, exactly one child page of
        // ViewContent is visible, so restored state does not leave two tabs showing.
        ActivityController<MainMenuActivity> shown = Robolectric.buildActivity(MainMenuActivity.class).setup();
        shown.get().findViewById(R.id.layoutButtomBarSecond).performClick();
        idle();
        ViewGroup content = (ViewGroup) shown.recreate().get().findViewById(R.id.ViewContent);
        idle();
        int visible = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            visible += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);

        // For tab indexes 0 and 1 the menu is created and torn down at once; the test passes only
        // if settle raises nothing for this immediate create-and-destroy cycle.
        for (int tab = 0; tab < 2; tab++) {
            Intent leftAtOnce = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class).putExtra("tabIndex", tab);
            settle(() -> Robolectric.buildActivity(MainMenuActivity.class, leftAtOnce).setup().pause().stop().destroy());
        }
    }

    @Test
    public void callButtonDialsTheServiceNumberOnConfirm() throws Exception {
        MainMenuActivity menu = openMenu(0);
        menu.findViewById(R.id.buttonMainRightButton).performClick();
        // The right title button asks before calling.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打客服电话？", shadowOf(dialog).getMessage().toString());
        // In this dialog the positive button starts nothing; the negative button starts an
        // ACTION_CALL to the service number.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.buttonMainRightButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345678901", call.getDataString());
    }

    @Test
    public void locationTitleShowsTheServiceArea() throws Exception {
        MainMenuActivity menu = openMenu(0);
        // The left title area opens a prompt with a title and the location message resource.
        menu.findViewById(R.id.layoutLeftLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals(menu.getString(R.string.locatiion_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    @SuppressWarnings("removal")
    public void backAsksBeforeEndingTheProcess() throws Exception {
        MainMenuActivity menu = openMenu(0);
        // Back asks first; the positive button only closes the dialog and leaves the activity
        // running.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(menu.isFinishing());
        assertFalse(dialog.isShowing());

        // The negative button ends the process. checkExit records the status and throws, so
        // System.exit cannot end the test JVM; checkPermission is left empty so every other check,
        // including putting back the previous manager, passes.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SecurityManager previous = System.getSecurityManager();
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        // The SecurityException thrown from checkExit is expected and swallowed; finally restores
        // the previous manager on every path, and the recorded status must be 0.
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
    }

    @Test
    public void protocolRowOpensTheUserProtocol() throws Exception {
        signUp(newPhone(), "赵敏", "secret1");
        MainMenuActivity menu = openMenu(3);
        menu.findViewById(R.id.layoutFourthProtocol).performClick();
        UserProtocolActivity protocol = follow(menu, UserProtocolActivity.class);
        assertEquals("用户协议", title(protocol));
        // The protocol text is found by position, as the first child of the second child of the
        // title's parent, so moving views in that layout breaks the lookup.
        ViewGroup page = (ViewGroup) protocol.findViewById(R.id.titleUserProtocal).getParent();
        TextView text = (TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        assertTrue(text.getText().toString().contains("预约上门洗车服务"));
        // The back area finishes the page.
        protocol.findViewById(R.id.layoutLeftLayout).performClick();
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void shareRowAndTitleButtonShareToThePickedPlatform() throws Exception {
        signUp(newPhone(), "孙丽", "secret1");
        MainMenuActivity menu = openMenu(3);
        // The share row and the right title button on this tab open the same platform chooser;
        // each pass picks item 1 and checks the toast and the parameters that platform last
        // received.
        for (int trigger : new int[] {R.id.layoutFourthShare, R.id.buttonMainRightButton}) {
            menu.findViewById(trigger).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView platforms = dialog.getListView();
            // The chooser shows every platform ShareSDK lists, in the same order, so item 1 in the
            // dialog is entry 1 of getPlatformList().
            assertEquals(ShareSDK.getPlatformList().length, platforms.getAdapter().getCount());
            assertEquals("Wechat", platforms.getAdapter().getItem(1));
            shadowOf(dialog).clickOnItem(1);
            idle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            Platform.ShareParams shared = ShareSDK.getPlatformList()[1].getLastShareParams();
            assertEquals("上门洗车", shared.getTitle());
            assertEquals(menu.getString(R.string.share_content), shared.getText());
            assertEquals("http://www.carwash.example/", shared.getUrl());
            assertEquals("/sdcard/mbxiche/image/icon_logo.png", shared.getImagePath());
        }
    }
}
