/*
 * Robolectric tests that drive the account screens end to end against the BackendServer that
 * AppTest starts. They cover login, sign-up with a sent code, password reset, and the return to
 * login on exit or on an unknown session. Each test types into real views, clicks, waits for the
 * toasts or finishing that background work produces, and follows started intents to the next
 * screen. Users come from AppTest.signUp on fresh phone numbers, so tests do not collide.
 */
package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.vehicle.cleaning.activity.AddNewAddressActivity;
import com.mobile.vehicle.cleaning.activity.ForgetPasswordActivity;
import com.mobile.vehicle.cleaning.activity.GetVerificationCodeActivity;
import com.mobile.vehicle.cleaning.activity.LoginActivity;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.PasswordResetActivity;
import com.mobile.vehicle.cleaning.activity.RegisterActivity;
import com.mobile.vehicle.cleaning.parent.MVApplication;
import com.mobile.vehicle.cleaning.util.UserLoginInfoShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Reads the stored cookie through the application, so it sees what any screen stored.
     */
    private static String cookie() {
        return UserLoginInfoShared.getCookie(MVApplication.getInstance());
    }

    /**
     * Builds a fresh LoginActivity on each call, so every attempt starts with empty fields and its
     * own queue of started intents.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextLoginUserName, phone);
        type(login, R.id.editTextLoginPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainMenu() throws Exception {
        String phone = newPhone();
        signUp(phone, "周杰", "pass123");
        // Clears the cookie and login info that signUp stored, so the assertions below see only
        // what this login stores.
        UserLoginInfoShared.setCookie(MVApplication.getInstance(), "");
        UserLoginInfoShared.setLoginInfo(MVApplication.getInstance(), "", "", "");

        // An empty password fails before any request: the toast is already there without waiting,
        // and no screen starts.
        LoginActivity empty = login(phone, "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // A wrong password reaches the server. waitForToast runs the looper until the answer's
        // toast appears, and the cookie must stay empty.
        LoginActivity wrong = login(phone, "wrong99");
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertEquals("", cookie());

        // With emptyReplies the backend answers with nothing. The screen must show the network
        // toast and close its latest dialog.
        BackendServer.emptyReplies = true;
        login(phone, "pass123");
        waitForToast("网络未连接，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reset here, and again by AppTest's @After, so a failing assertion above cannot leave it
        // on for later tests.
        BackendServer.emptyReplies = false;

        LoginActivity right = login(phone, "pass123");
        // A successful login finishes the screen, and its next started intent must be the main
        // menu.
        waitUntil(right::isFinishing);
        follow(right, MainMenuActivity.class);
        assertEquals(phone, UserLoginInfoShared.getUsername(right));
        assertEquals("周杰", UserLoginInfoShared.getNickName(right));
        // The stored password is asserted empty, so a successful login must not keep it.
        assertEquals("", UserLoginInfoShared.getPassword(right));
        // The stored cookie must begin with the JSESSIONID name.
        assertTrue(cookie().startsWith("JSESSIONID="));
    }

    @Test
    public void registerWithTheSentCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The right-hand title button leads to the code request screen.
        login.findViewById(R.id.buttonRightButton).performClick();
        GetVerificationCodeActivity ask = follow(login, GetVerificationCodeActivity.class);

        // Seven digits fail the 11-digit check, and the toast is checked at once, with no wait for
        // a server answer.
        type(ask, R.id.editTextRegisterUserName, "1390000");
        ask.findViewById(R.id.buttonGetVerficationCode).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        // A number that is already signed up must get the failure toast from the server.
        String taken = newPhone();
        signUp(taken, "已注册", "pass123");
        type(ask, R.id.editTextRegisterUserName, taken);
        ask.findViewById(R.id.buttonGetVerficationCode).performClick();
        waitForToast("获取验证码失败");

        String phone = newPhone();
        type(ask, R.id.editTextRegisterUserName, phone);
        ask.findViewById(R.id.buttonGetVerficationCode).performClick();
        // On success the code screen finishes and opens RegisterActivity, which must show the
        // number the code went to.
        waitUntil(ask::isFinishing);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        RegisterActivity register = follow(ask, RegisterActivity.class);
        assertEquals("验证码已发送至：" + phone, text(register, R.id.textViewShowPhoneNumber));

        // Reads the code the backend sent, so the test can type the real one.
        String code = BackendServer.lastCodeSentTo(phone);
        // Picks a code that differs from the real one whatever it is. For a real 0000 the wrong
        // code is 1111; otherwise it is 0000.
        String wrongCode = code.equals("0000") ? "1111" : "0000";
        // Each case breaks one rule while the others are valid. Each toast is checked straight
        // after the click, so these checks must run before any request.
        String[][] cases = {
            {"12", "pass123", "李雷", "请输入4位验证码"},
            {code, "abc", "李雷", "密码至少需要5位"},
            {code, "pass123", "", "姓名不能为空"},
        };
        for (String[] c : cases) {
            type(register, R.id.editTextRegisterVerificationCode, c[0]);
            type(register, R.id.editTextRegisterPassword, c[1]);
            type(register, R.id.editTextRegisterUserTruename, c[2]);
            register.findViewById(R.id.buttonRegister).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the code is wrong here; the password is still pass123 from the last case, and the
        // name is filled in again.
        type(register, R.id.editTextRegisterVerificationCode, wrongCode);
        type(register, R.id.editTextRegisterUserTruename, "李雷");
        register.findViewById(R.id.buttonRegister).performClick();
        waitForToast("注册失败");

        // The real code, with the other fields unchanged, registers, finishes the screen and logs
        // the user in.
        type(register, R.id.editTextRegisterVerificationCode, code);
        register.findViewById(R.id.buttonRegister).performClick();
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        follow(register, MainMenuActivity.class);
        assertEquals(phone, UserLoginInfoShared.getUsername(register));
        assertEquals("李雷", UserLoginInfoShared.getNickName(register));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        String phone = newPhone();
        signUp(phone, "韩梅", "oldpass");
        UserLoginInfoShared.setCookie(MVApplication.getInstance(), "");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget button opens ForgetPasswordActivity; the code is read only after its send
        // toast confirms the backend has answered.
        login.findViewById(R.id.buttonForgetPassword).performClick();
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.editTextFPUserName, phone);
        forget.findViewById(R.id.buttonFPGetVerificationCode).performClick();
        waitForToast("验证码已发送，请注意查收");
        String code = BackendServer.lastCodeSentTo(phone);

        // Even with a wrong code the next step opens the reset screen; the failure shows only when
        // the reset request is answered.
        type(forget, R.id.editTextFPVerificationCode, code.equals("0000") ? "1111" : "0000");
        forget.findViewById(R.id.buttonFPNextStep).performClick();
        PasswordResetActivity wrong = follow(forget, PasswordResetActivity.class);
        type(wrong, R.id.editTextPRPassword, "newpass");
        wrong.findViewById(R.id.buttonPRFinish).performClick();
        waitForToast("密码修改失败");

        // The reset screen is started directly with the real code in its code extra, so the
        // finishing request carries that code.
        Intent withCode = new Intent(RuntimeEnvironment.getApplication(), PasswordResetActivity.class).putExtra("code", code);
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, withCode).setup().get();
        type(reset, R.id.editTextPRPassword, "newpass");
        reset.findViewById(R.id.buttonPRFinish).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        follow(reset, LoginActivity.class);

        // After the reset, the old password must be refused and the new one must log in.
        login(phone, "oldpass");
        waitForToast("用户名或密码错误");
        LoginActivity right = login(phone, "newpass");
        waitUntil(right::isFinishing);
        follow(right, MainMenuActivity.class);
    }

    @Test
    public void exitRowAndSessionEndReturnToLoginWithoutCookie() throws Exception {
        signUp(newPhone(), "陈晨", "pass123");
        // Opens tab 3. The next start is read from the application, since that is where
        // resetToLoginActivity starts the login screen.
        MainMenuActivity menu = openMenu(3);
        menu.findViewById(R.id.layoutFourthExit).performClick();
        waitUntil(menu::isFinishing);
        assertEquals("", cookie());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Stores a cookie for a session the backend never issued. An address request made with it
        // must lead back to login with the cookie cleared.
        UserLoginInfoShared.setCookie(MVApplication.getInstance(), "JSESSIONID=gone; Path=/");
        AddNewAddressActivity address = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        type(address, R.id.editTextAddress, "南桥镇 1 号");
        address.findViewById(R.id.buttonAddNewAddress).performClick();
        waitUntil(address::isFinishing);
        assertEquals("", cookie());
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The address screen must not have set result code 10002 after the session ended.
        assertNotEquals(10002, shadowOf(address).getResultCode());
    }
}
