/*
 * Robolectric tests of registration, login and password recovery, driving the app through
 * AppDriver against its in-process server replacement. Each test starts at the launcher and lets
 * the first screen's delayed work run. It then follows the screens the app opens and checks the
 * screen reached, the latest toast or the user data the server holds. openCodeScreen and register
 * share the path from a guide button through the set-password screen to the code screen.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.guide_register_login.GetCodeActivity;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;
import com.eldaren.prints.custom.ui.guide_register_login.SetPwdActivity;
import com.eldaren.prints.custom.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AccountTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver, server
     * and reset singletons.
     */
    private final AppDriver driver = new AppDriver();

    private String toast(int resId) {
        // Toasts are compared with the resource text, so the checks follow the string resources.
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** From the guide screen to the code screen with a phone number and a password. */
    private void openCodeScreen(int guideButton, String phone, String pwd) {
        driver.launch();
        // Runs 3500 ms of the app's clock so the first screen's delayed start of the next screen
        // happens before follow opens it.
        driver.idle(3500);
        driver.follow();
        driver.click(guideButton);
        // Checking the class here makes a wrong turn fail at the screen where it happens.
        assertEquals(SetPwdActivity.class, driver.follow().getClass());
        driver.type(R.id.phone_edittext, phone);
        driver.type(R.id.pwd_edittext, pwd);
        driver.click(R.id.next_btn);
        assertEquals(GetCodeActivity.class, driver.follow().getClass());
    }

    private void register(String phone, String pwd) {
        openCodeScreen(R.id.tv_guide_register, phone, pwd);
        driver.click(R.id.get_ver_code_btn);
        driver.idle(1000);
        // The code is read from the server's state. No code is typed afterwards, so the test
        // relies on the app taking it from the delivered SMS.
        String code = driver.server.state.codeFor(phone);
        assertNotNull(code);
        driver.receiveSms("10690000", "Your code is " + code);
        driver.click(R.id.register_next_btn);
        driver.idle(2000);
    }

    @Test
    public void registerWithTheCodeFromTheSmsAndLogIn() {
        register("13800000001", "secret1");
        assertEquals(MainActivity.class, driver.follow().getClass());
        // A logged-in registration leaves a token and the uid the server gave the new user.
        assertFalse(AppPrefs.getToken().isEmpty());
        assertEquals(driver.server.state.usersByAccount.get("13800000001").uid, AppPrefs.getUid());

    }

    @Test
    public void wrongCodeIsRefused() {
        openCodeScreen(R.id.tv_guide_register, "13800000003", "secret3");
        driver.click(R.id.get_ver_code_btn);
        driver.idle(1000);
        // Picks a code that is sure to differ from the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        String wrong = driver.server.state.codeFor("13800000003").equals("000000") ? "111111" : "000000";
        driver.type(R.id.code_edittext, wrong);
        driver.click(R.id.register_next_btn);
        driver.idle(1000);
        assertEquals(toast(R.string.text_error_code_error), ShadowToast.getTextOfLatestToast());
        // A refused code must not create the account on the server.
        assertFalse(driver.server.state.usersByAccount.containsKey("13800000003"));
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        driver.launch();
        driver.idle(3500);
        driver.follow();
        driver.click(R.id.tv_guide_register);
        driver.follow();
        driver.type(R.id.pwd_edittext, "secret4");
        // The phone field is cleared last. The check is that the next button is disabled, not that
        // a toast appears.
        driver.type(R.id.phone_edittext, "");
        assertFalse(driver.current.findViewById(R.id.next_btn).isEnabled());
    }

    private Activity openLogin() {
        driver.launch();
        driver.idle(3500);
        driver.follow();
        driver.click(R.id.tv_guide_login);
        return driver.follow();
    }

    @Test
    public void logInShowsTheWrongPasswordAndThenGetsIn() {
        // The user exists on the server before the app starts, so only the login path is
        // exercised.
        driver.server.state.addUser("13800000005", "secret5");
        assertEquals(LoginActivity.class, openLogin().getClass());
        driver.type(R.id.account_edittext, "13800000005");
        driver.type(R.id.password_edittext, "wrong55");
        driver.click(R.id.login_btn);
        driver.idle(1000);
        assertEquals(toast(R.string.text_error_password_error), ShadowToast.getTextOfLatestToast());

        // The retry uses the same login screen; no new screen is followed in between.
        driver.type(R.id.password_edittext, "secret5");
        driver.click(R.id.login_btn);
        driver.idle(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
    }

    @Test
    public void recoverThePasswordAndLogInWithTheNewOne() {
        driver.server.state.addUser("13800000006", "old666");
        openLogin();
        driver.type(R.id.account_edittext, "13800000006");
        driver.click(R.id.forget_pwd);
        Activity setPwd = driver.follow();
        // The screen opened by forgot-password must carry extra_op_type 1; the default of 0 would
        // fail this.
        assertEquals(1, setPwd.getIntent().getIntExtra("extra_op_type", 0));
        driver.type(R.id.phone_edittext, "13800000006");
        driver.type(R.id.pwd_edittext, "new666");
        driver.click(R.id.next_btn);
        driver.follow();
        driver.click(R.id.get_ver_code_btn);
        driver.idle(1000);
        // Here the code is typed into the field rather than sent by SMS.
        driver.type(R.id.code_edittext, driver.server.state.codeFor("13800000006"));
        driver.click(R.id.register_next_btn);
        driver.idle(2000);
        assertEquals(MainActivity.class, driver.follow().getClass());
        // Success is checked on the server's stored password, not only by reaching the main
        // screen.
        assertEquals("new666", driver.server.state.usersByAccount.get("13800000006").pwd);
    }
}
