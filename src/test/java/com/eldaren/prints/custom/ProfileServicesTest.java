/*
 * Robolectric tests that drive the profile-side service screens through an AppDriver. Each test
 * creates users in the driver's server state, logs in, and moves between activities by clicking
 * views and following the screens that open. It then checks texts, dialogs, toasts and loaded
 * URLs. Clicks and typing act on driver.current, so a test resets it before going back to an
 * earlier screen. Waits through driver.idle let queued work and server replies land before each
 * assertion. One test edits the release record in the server's seed data by reflection and sets it
 * back in a finally block.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.ui.assistance.AssistanceWebActivity;
import com.eldaren.prints.custom.ui.assistance.DialogActivity;
import com.eldaren.prints.custom.ui.assistance.ServiceAssistantActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.service_map.BindServerActivity;
import com.eldaren.prints.custom.ui.service_map.GoTopActivity;
import com.eldaren.prints.custom.ui.service_map.PopularityListActivity;
import com.eldaren.prints.custom.ui.service_map.ServerListActivity;
import com.eldaren.prints.custom.ui.service_map.ServiceMapActivity;
import com.eldaren.prints.custom.ui.service_map.ServiceSubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.State;

@RunWith(AppTestRunner.class)
public class ProfileServicesTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /** Logs in, shows the home tab and clicks the function of that name in its grid. */
    private Activity openFunction(String account, int companyId, String name) {
        // The account must exist in the server before logIn. The 1500 ms wait lets the home tab
        // load before its grid is searched for the function's name.
        driver.server.state.addCompanyUser(account, "pwd", companyId);
        Activity main = driver.logIn(account, "pwd");
        driver.idle(1500);
        return driver.openHomeFunction(main, name);
    }

    @Test
    public void serviceMapListsProvidersBindsOneAndShowsTheRanking() throws Exception {
        Activity map = openFunction("13980000021", 1802, "Service map");
        assertEquals(ServiceMapActivity.class, map.getClass());
        assertTrue(AppDriver.visibleTexts(map).contains("Northgate Printing"));

        // Binding opens its own form. Company, contact name and phone are typed into it and
        // submitted, and the server's answer leads to the server list, which must then show the
        // bound company.
        driver.click(R.id.bind_my_service_btn);
        assertEquals(BindServerActivity.class, driver.follow().getClass());
        driver.type(R.id.bind_server_company_edit, "Harbour Copy Centre");
        driver.type(R.id.bind_keyman_name_edit, "Sun Hao");
        driver.type(R.id.bind_keyman_phone_edit, "13912345678");
        driver.click(R.id.bind_my_server_btn);
        driver.idle(800);
        Activity servers = driver.follow();
        assertEquals(ServerListActivity.class, servers.getClass());
        driver.idle(800);
        assertTrue(AppDriver.visibleTexts(servers).contains("Harbour Copy Centre"));

        // Without this reset, the next click would look for the popularity view on the server list
        // instead of the map screen.
        driver.current = map;
        driver.click(R.id.service_radar_popularity);
        Activity ranking = driver.follow();
        assertEquals(PopularityListActivity.class, ranking.getClass());
        driver.idle(800);
        assertTrue(AppDriver.visibleTexts(ranking).contains("Li Wei"));
        driver.click(R.id.popularity_my_ranking_btn);
        Activity mine = driver.follow();
        driver.idle(800);
        // three seeded people have points, this user has none
        assertEquals("4", ((TextView) mine.findViewById(R.id.my_ranking_seq_tv)).getText().toString());
        driver.click(R.id.increase_pop_btn);
        Activity top = driver.follow();
        assertEquals(GoTopActivity.class, top.getClass());
        // The uid is read from the server state rather than hard-coded, so the expected URL
        // matches whatever uid the account was given.
        int uid = driver.server.state.usersByAccount.get("13980000021").uid;
        assertEquals("http://www.printhub.example/rank/add?uid=" + uid,
                Shadows.shadowOf((WebView) top.findViewById(R.id.my_web_view)).getLastLoadedUrl());
        // sharing goes through WeChat, which this device does not have
        driver.click(R.id.go_top_share_btn);
        // The share option is found through the activity window's decor view and clicked directly,
        // not through driver.click.
        top.getWindow().getDecorView().findViewById(R.id.share_wechat_layout).performClick();
        driver.idle(300);
        assertEquals(top.getString(R.string.text_not_found_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceAssistantOpensAHelpPageAndTheOnlineChat() throws Exception {
        Activity assistant = openFunction("13980000031", 1803, "Service assistant");
        assertEquals(ServiceAssistantActivity.class, assistant.getClass());
        // The help grid holds two entries. Position 1 opens the second entry's web page, whose
        // title is checked.
        AdapterView<?> grid = (AdapterView<?>) assistant.findViewById(R.id.my_gv);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        Activity page = driver.follow();
        assertEquals(AssistanceWebActivity.class, page.getClass());
        assertEquals("How to book a service", ((TextView) page.findViewById(R.id.title)).getText().toString());

        driver.current = assistant;
        driver.click(R.id.service_assistance_online_btn);
        driver.idle(800);
        // The chat intent is taken from the application shadow's queue of started activities
        // instead of through follow, then opened explicitly with driver.open.
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatMsgViewActivity.class.getName(), chat.getComponent().getClassName());
        // a message typed there is taken by the server: no resend mark beside it
        Activity online = driver.open(chat);
        assertTrue(driver.sendInChat("My printer jams"));
        assertTrue(AppDriver.visibleTexts(online).contains("My printer jams"));

        // a service chat's bookable services, as the chat screen opens them
        Activity services = driver.open(new Intent(assistant, ServiceSubscribeActivity.class)
                .putExtra("extra_recv_model", new RecvInfoModel()));
        // An empty RecvInfoModel is enough for the subscribe screen to load and list two services.
        driver.idle(800);
        assertEquals(2, ((AdapterView<?>) services.findViewById(R.id.grid_subscribe)).getCount());
    }

    @Test
    public void aNewerReleaseIsOfferedAndDownloadedWithProgress() throws Exception {
        // The seed JSON is reached by reflection rather than by direct calls. The Number and
        // String overloads of addProperty are fetched separately, so the code, name and file can
        // each be set.
        Object seed = State.class.getField("seed").get(driver.server.state);
        Object release = seed.getClass().getMethod("getAsJsonObject", String.class).invoke(seed, "app_release");
        java.lang.reflect.Method set = release.getClass().getMethod("addProperty", String.class, Number.class);
        java.lang.reflect.Method setText = release.getClass().getMethod("addProperty", String.class, String.class);
        // Version code 2, with a matching version name and file, makes the release newer than the
        // seeded one, so the login below should bring up the update offer.
        set.invoke(release, "version_code", 2);
        setText.invoke(release, "version", "2.0");
        setText.invoke(release, "file", "app/update/prints-2.apk");
        try {
            // External storage is reported as mounted before login so the download has somewhere
            // to write.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            driver.server.state.addCompanyUser("13980000041", "pwd", 1804);
            driver.logIn("13980000041", "pwd");
            driver.idle(3000);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(offer);
            assertTrue(offer.isShowing());
            // Here the negative button starts the download. After it, the latest dialog must be a
            // different one: the progress dialog.
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            driver.idle(300);
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress != offer);
            ProgressBar bar = (ProgressBar) progress.findViewById(R.id.progress);
            // Polls at most 30 times at 200 ms each, about 6 s of scheduler time, and stops as
            // soon as the progress dialog closes.
            for (int i = 0; i < 30 && progress.isShowing(); i++) {
                driver.idle(200);
            }
            assertEquals(100, bar.getProgress());
            assertTrue(!progress.isShowing());
        } finally {
            // Puts the release back to version code 1, version 1.0 and its file, whether or not
            // the assertions passed.
            set.invoke(release, "version_code", 1);
            setText.invoke(release, "version", "1.0");
            setText.invoke(release, "file", "app/update/prints-1.apk");
        }
    }

    @Test
    public void ratingTheAssistantShowsTheStarsAndMessage() {
        // The dialog screen is opened directly by intent. After confirm, the rating dialog must
        // close and its stars and message must appear on the screen, with 4 stars shown as the
        // text "4".
        Activity screen = driver.open(new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
        driver.click(R.id.dialog_rate_btn);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.dialog_assistant_rating_bar)).setRating(4);
        ((EditText) rating.findViewById(R.id.dialog_assistant_leave_message_et)).setText("Quick answer");
        rating.findViewById(R.id.dialog_assistant_confirm_btn).performClick();
        driver.idle(200);
        assertTrue(!rating.isShowing());
        assertEquals("4", ((TextView) screen.findViewById(R.id.star_tv)).getText().toString());
        assertEquals("Quick answer", ((TextView) screen.findViewById(R.id.message_tv)).getText().toString());
    }
}
