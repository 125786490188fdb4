/*
 * Robolectric tests of the new-user prompt, company verification and the user's profile screens,
 * driven through AppDriver against its server state. Helpers create a user in the server, log in
 * and walk to a starting screen. The tests then click, type and return activity results, and
 * finally read the user info the server stored to check what the app sent. Picked photos are real
 * JPEG files written to the cache directory and handed back as an image selector result. Native
 * graphics mode gives the bitmaps real pixels to compress and crop.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.CropImageActivity;
import com.eldaren.prints.custom.ui.EditActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.NotifySettingActivity;
import com.eldaren.prints.custom.ui.PayHelperActivity;
import com.eldaren.prints.custom.ui.PromptActivity;
import com.eldaren.prints.custom.ui.SettingsActivity;
import com.eldaren.prints.custom.ui.UserActivity;
import com.eldaren.prints.custom.ui.UserInfoActivity;
import com.eldaren.prints.custom.ui.ViewImageActivity1;
import com.eldaren.prints.custom.ui.WebViewActivity;
import com.eldaren.prints.custom.ui.auth.CompanyAuthActivity;
import com.eldaren.prints.custom.ui.company_account.CompanyAccountActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesActivity;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;
import com.eldaren.prints.custom.utils.AppPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import replacement.State;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private final AppDriver driver = new AppDriver();

    /** The server's record of a user, as JSON (read through its text: the server's Gson is not the app's). */
    private JSONObject serverInfo(String account) throws Exception {
        // The info field is read by reflection and reparsed from its JSON text. An unknown account
        // gives a null user, and Field.get then throws a NullPointerException.
        State.User user = driver.server.state.usersByAccount.get(account);
        return new JSONObject(State.User.class.getField("info").get(user).toString());
    }

    /** A photo as the phone's gallery holds it. */
    private String photo(String name) throws Exception {
        // Writes a 120x90 ARGB bitmap as a JPEG at quality 90. Using the same name again
        // overwrites the earlier file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getAbsolutePath();
    }

    /** Logs in a user of a verified company and opens the user screen from the contacts tab's title bar. */
    private Activity openUserScreen(String account, int companyId) {
        driver.server.state.addCompanyUser(account, "pwd", companyId);
        Activity main = driver.logIn(account, "pwd");
        driver.idle(1000);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // The wait lets the pager settle on item 1 before its title bar control is clicked.
        driver.idle(300);
        driver.click(R.id.next_step_layout);
        Activity user = driver.follow();
        assertEquals(UserActivity.class, user.getClass());
        driver.idle(800);
        return user;
    }

    /**
     * Logs in a new user, follows the prompt to company verification, fills the standard form and
     * submits the address step; returns the address screen.
     */
    private Activity submitVerification(String account, String company) {
        // addUser, unlike addCompanyUser, gives an account with no company, so the login leads to
        // the prompt screen instead of the main screen.
        driver.server.state.addUser(account, "pwd");
        driver.logIn(account, "pwd");
        driver.idle(1000);
        assertEquals(PromptActivity.class, driver.follow().getClass());
        driver.click(R.id.fill_in_info_btn);
        Activity auth = driver.follow();
        assertEquals(CompanyAuthActivity.class, auth.getClass());
        driver.type(R.id.input_company_name_actv, company);
        driver.type(R.id.input_user_name_et, "Chen Jie");
        driver.click(R.id.choose_level_btn);
        Activity choose = driver.follow();
        driver.idle(800);
        ListView levels = (ListView) choose.findViewById(R.id.data_list_view);
        // Position 1 of the level list is the level the server later stores as levelname, which
        // the first test expects to be Engineer.
        levels.performItemClick(null, 1, 1);
        // The chooser's result goes back to the verification form, which keeps the chosen level
        // for the submit.
        driver.returnResult(auth, choose);
        driver.click(R.id.base_next_step_btn);
        Activity address = driver.follow();
        driver.idle(1000);
        // Location permission is granted just before the address step. driver.confirm then accepts
        // the dialog that the submit raises.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        driver.click(R.id.address_next_step_btn);
        driver.confirm();
        driver.idle(1000);
        return address;
    }

    @Test
    public void newUserIsPromptedAndVerifiesACompany() throws Exception {
        Activity address = submitVerification("13980000001", "Harbour Print Works");
        // the registry's address of the company was filled in and submitted
        assertEquals("12 Quay Road", ((TextView) address.findViewById(R.id.input_address_et)).getText().toString());
        // A second confirm closes the result dialog and leads on to the main screen.
        driver.confirm();
        assertEquals(MainActivity.class, driver.follow().getClass());

        JSONObject info = serverInfo("13980000001");
        // auth reads 2 after this full verification. Quick verification below leaves 1, and
        // quitting the company resets it to 0.
        assertEquals(2, info.getInt("auth"));
        // Only a lower bound of 501 is checked for the new company's id, not an exact value.
        assertTrue(info.getInt("companyid") >= 501);
        assertEquals("Harbour Print Works", info.getString("companyname"));
        assertEquals("Chen Jie", info.getString("name"));
        assertEquals("Engineer", info.getString("levelname"));
    }

    @Test
    public void userRenamesChangesThePhotoOpensTheCompanyRowsAndLogsOut() throws Exception {
        Activity user = openUserScreen("13980000011", 1801);
        driver.click(R.id.user_info_layout);
        Activity userInfo = driver.follow();
        assertEquals(UserInfoActivity.class, userInfo.getClass());
        driver.idle(800);

        // The edited name comes back as an activity result: returnResult passes EditActivity's
        // result to the info screen, which then sends it to the server.
        driver.click(R.id.user_name_layout);
        assertEquals(EditActivity.class, driver.follow().getClass());
        driver.type(R.id.edit_edittext, "Zhao Lei");
        driver.click(R.id.next_step_layout);
        driver.returnResult(userInfo, driver.current);
        driver.idle(1000);
        assertEquals("Zhao Lei", serverInfo("13980000011").getString("name"));

        // the photo picked in the image selector is cropped and uploaded
        driver.click(R.id.user_icon_layout);
        // The selector intent is answered as the selector would: RESULT_OK with the photo's path
        // in the select_result list.
        Intent selector = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("g8-photo.jpg"));
        Shadows.shadowOf(userInfo).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(CropImageActivity.class, driver.follow().getClass());
        driver.click(R.id.next_step_layout);
        driver.returnResult(userInfo, driver.current);
        driver.idle(1500);
        // The avatar must be an image host URL. Adding 9, the length of ".example/", to that
        // substring's index gives the file key, which must be in the server's files.
        String av = serverInfo("13980000011").getString("av");
        assertTrue(av, av.startsWith("http://qiniu-pic.printhub.example/"));
        assertTrue(driver.server.state.files.containsKey(av.substring(av.lastIndexOf(".example/") + 9)));

        driver.click(R.id.user_icon_iv);
        Activity viewer = driver.follow();
        assertEquals(ViewImageActivity1.class, viewer.getClass());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());

        // Finishing the info screen returns to the user screen. rows and screens are parallel
        // arrays, so rows[i] must open screens[i], and current is reset before each click so the
        // row is looked up on the user screen.
        userInfo.finish();
        int[] rows = {R.id.service_packages_layout, R.id.company_account_layout, R.id.pay_helper_layout};
        Class<?>[] screens = {ServicePackagesActivity.class, CompanyAccountActivity.class, PayHelperActivity.class};
        for (int i = 0; i < rows.length; i++) {
            driver.current = user;
            driver.click(rows[i]);
            assertEquals(screens[i], driver.follow().getClass());
        }
        driver.current = user;
        driver.click(R.id.menu_settings_layout);
        Activity settings = driver.follow();
        assertEquals(SettingsActivity.class, settings.getClass());
        driver.click(R.id.item_help_layout);
        Activity help = driver.follow();
        assertEquals(WebViewActivity.class, help.getClass());
        assertEquals("http://guide.printhub.example/home.html",
                Shadows.shadowOf((WebView) help.findViewById(R.id.my_web_view)).getLastLoadedUrl());
        driver.current = settings;
        driver.click(R.id.item_notify_setting_layout);
        Activity notify = driver.follow();
        assertEquals(NotifySettingActivity.class, notify.getClass());
        // The switch must flip the stored preference, whatever value it started with.
        boolean shown = AppPrefs.getInstance().isStayNotificationBarShown();
        notify.findViewById(R.id.set_notify_switch).performClick();
        assertEquals(!shown, AppPrefs.getInstance().isStayNotificationBarShown());
        driver.current = settings;
        driver.click(R.id.logout_btn);
        // Logout needs a confirmation. After it, the login screen shows and the stored token is
        // empty.
        driver.confirm();
        assertEquals(LoginActivity.class, driver.follow().getClass());
        assertTrue(AppPrefs.getToken().isEmpty());
    }

    @Test
    public void quickVerificationSendsLicencePhotosForReview() throws Exception {
        driver.server.state.addUser("13980000051", "pwd5");
        driver.logIn("13980000051", "pwd5");
        driver.idle(1000);
        assertEquals(PromptActivity.class, driver.follow().getClass());
        driver.click(R.id.fill_in_info_btn);
        Activity auth = driver.follow();
        // This opens the quick verification part. The grid's position 0 opens the image selector,
        // and after one photo is picked the grid holds 2 items.
        driver.click(R.id.history_trouble_layout);
        AdapterView<?> photos = (AdapterView<?>) auth.findViewById(R.id.trouble_image_gridview);
        photos.performItemClick(null, 0, 0);
        Intent selector = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("g8-licence.jpg"));
        Shadows.shadowOf(auth).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        driver.idle(300);
        assertEquals(2, photos.getAdapter().getCount());
        driver.click(R.id.quick_auth_submit_btn);
        driver.confirm();
        driver.idle(2000);
        // The success text is read from the message view of the latest dialog, not from a toast.
        assertEquals(auth.getString(R.string.text_quick_auth_submit_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString());
        assertEquals(1, serverInfo("13980000051").getInt("auth"));
    }

    @Test
    public void quittingTheCompanyNeedsTheRightPassword() throws Exception {
        openUserScreen("13980000061", 1806);
        driver.click(R.id.user_info_layout);
        Activity userInfo = driver.follow();
        driver.idle(800);
        // Tries the wrong password first and then the right one. Each pass runs the same chain:
        // the company row, the popup's OK, a confirmation, then the password dialog.
        for (String pwd : new String[]{"wrong", "pwd"}) {
            driver.click(R.id.user_company_layout);
            userInfo.getWindow().getDecorView().findViewById(R.id.plus_dialog_ok_tv).performClick();
            driver.idle(300);
            driver.confirm();
            Dialog pwdDialog = ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) pwdDialog.findViewById(R.id.dialog_content_layout)).getChildAt(0)).setText(pwd);
            pwdDialog.findViewById(R.id.dialog_ok_btn).performClick();
            driver.idle(1000);
            // After the wrong password, the server must still hold company 1806. After the right
            // one, the loop ends and the app shows the login screen.
            if (pwd.equals("wrong")) {
                assertEquals(userInfo.getString(R.string.text_user_info_quite_failed_pwd_error), ShadowToast.getTextOfLatestToast());
                assertEquals(1806, serverInfo("13980000061").getInt("companyid"));
            }
        }
        assertEquals(LoginActivity.class, driver.follow().getClass());
        JSONObject info = serverInfo("13980000061");
        // Quitting removes companyid from the stored info and sets auth to 0.
        assertTrue(!info.has("companyid"));
        assertEquals(0, info.getInt("auth"));
    }
}
