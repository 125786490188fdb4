/*
 * Drives the app end to end under Robolectric through AppDriver, whose server state is seeded with
 * company users before anyone logs in. Each step clicks or types into the driver's current
 * activity, picks up the activity that opened with follow(), or hands a finished screen's result
 * back with returnResult(). The first test creates two communities, then a user of another company
 * joins one and applies to the other, and the admin accepts the request. The second test manages a
 * community, adds and edits themes, and uses its group chat. The static helpers at the end are
 * shared with CompanyHomeTest.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityApplyListActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityCommunicationListActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityInfoActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityManagerActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeAllActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeInfoActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeNewActivity;
import com.eldaren.prints.custom.ui.company_home.CommunityDetailActivity;
import com.eldaren.prints.custom.ui.company_home.RecommendCommunityListActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeSetThemeActivity;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.UserModel;
import android.widget.DatePicker;
import com.eldaren.prints.custom.ui.company_home.SearchCommunityActivity;
import com.eldaren.prints.custom.ui.company_home.SendApplyCommunitySuccessActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CommunitiesTest {

    /**
     * A company user creates a private and a public community from the home tab's
     * "Communities"; a user of another company joins the public one from its info page, finds the
     * private one by name and applies with a reason; the admin accepts; both counts rise.
     */
    @Test
    public void privateCommunityCreatedFoundAppliedForAndAccepted() throws Exception {
        // One driver seeds both users; the third argument is the company number, which later shows
        // as the text "Company 1302" or "Company 1303".
        AppDriver admin = new AppDriver();
        admin.server.state.addCompanyUser("13930000011", "pw11", 1302);
        admin.server.state.addCompanyUser("13930000012", "pw12", 1303);
        // openFunction logs in and taps the grid cell labelled "Communities", which must open the
        // community list asserted next.
        Activity list = openFunction(admin, "13930000011", "pw11", "Communities");
        assertEquals(CommunityCommunicationListActivity.class, list.getClass());
        // On the list screen this button opens the add-community screen.
        admin.click(R.id.next_step_layout);
        Activity add = admin.follow();
        admin.type(R.id.et_community_name, "Fixers 1302");
        // "Short" is 5 characters, so the submit below fails the less-than-15 check: the toast is
        // shown and the add screen stays current for the retry.
        admin.type(R.id.et_community_desc, "Short");
        admin.click(R.id.next_step_layout);
        assertEquals(add.getString(R.string.text_tips_community_desc_less_than_15), ShadowToast.getTextOfLatestToast());
        // This 30-character description passes the length check.
        admin.type(R.id.et_community_desc, "Where printer fixers talk shop");
        admin.click(R.id.choose_type_layout);
        Activity type = admin.follow();
        // Picking private and confirming finishes the type chooser. returnResult then hands its
        // result to the add screen, which must update the type label asserted next.
        admin.click(R.id.type_choose_private_layout);
        admin.click(R.id.next_step_layout);
        admin.returnResult(add, type);
        assertEquals(add.getString(R.string.text_community_type_private),
                ((TextView) add.findViewById(R.id.tv_community_type)).getText().toString());
        // The submit is followed by a confirm dialog; accepting it creates the community and
        // starts its group chat.
        admin.click(R.id.next_step_layout);
        admin.confirm();
        // the creator is a member: the community's group chat opens
        assertEquals(ChatMsgViewActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Returning the add screen's result makes the list reload, so the new community's name
        // becomes visible.
        admin.returnResult(list, add);
        assertTrue(AppDriver.visibleTexts(list).toString(), AppDriver.visibleTexts(list).contains("Fixers 1302"));
        // The second community is created without opening the type chooser. It keeps the add
        // screen's default type, which the applicant later finds joinable without applying.
        admin.click(R.id.next_step_layout);
        admin.follow();
        admin.type(R.id.et_community_name, "Open 1302");
        admin.type(R.id.et_community_desc, "Anyone may join this community");
        admin.click(R.id.next_step_layout);
        admin.confirm();

        // A second session on the same server logs in as the other company's user.
        AppDriver applicant = logInAfterLogOut("13930000012", "pw12");
        // The search screen is opened directly; the idle lets its recommended list load before
        // rows are looked up by text.
        Activity find = applicant.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));
        applicant.idle(1000);
        // a public community is recommended and joined from its info page; its group chat opens
        clickItem(applicant, find, R.id.lv_list, textPosition(find, R.id.lv_list, "Open 1302"));
        Activity open = applicant.follow();
        applicant.idle(1000);
        // A joinable community shows the add button and hides the apply button.
        assertEquals(View.VISIBLE, open.findViewById(R.id.vg_add).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.vg_apply).getVisibility());
        applicant.click(R.id.vg_add);
        applicant.idle(1000);
        assertEquals(ChatMsgViewActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a private one is found by name and applied for
        applicant.current = find;
        applicant.click(R.id.person_search_tv);
        Activity search = applicant.follow();
        // The lower-case, partial query must still match "Fixers 1302", because the only row taken
        // is position 0.
        applicant.type(R.id.person_seach_edit, "fixers 13");
        applicant.idle(1500);
        clickItem(applicant, search, R.id.search_person_lv, 0);
        Activity info = applicant.follow();
        applicant.idle(1500);
        assertEquals(CommunityInfoActivity.class, info.getClass());
        assertTrue(AppDriver.visibleTexts(info).contains("Where printer fixers talk shop"));
        // A private community offers the apply button instead.
        assertEquals(View.VISIBLE, info.findViewById(R.id.vg_apply).getVisibility());
        // the founding company's home: no editing, and no business contacts to reach yet
        applicant.click(R.id.tv_go_company_home);
        Activity other = applicant.follow();
        applicant.idle(1000);
        assertTrue(AppDriver.visibleTexts(other).contains("Company 1302"));
        assertEquals(View.GONE, other.findViewById(R.id.tv_edit).getVisibility());
        // Grid cell 2 of the founding company's home is expected to toast text_no_company_connet,
        // because this outsider has no business contacts there.
        clickItem(applicant, other, R.id.gv_work_list, 2);
        assertEquals(other.getString(R.string.text_no_company_connet), ShadowToast.getTextOfLatestToast());
        // Back on the info page, because the company home became current while following the link.
        applicant.current = info;
        applicant.click(R.id.vg_apply);
        applicant.follow();
        applicant.type(R.id.reason_et, "We service Fixers' printers");
        applicant.click(R.id.next_step_layout);
        applicant.idle(1000);
        // After the reason is submitted and the reply arrives, the next started activity must be
        // the success screen.
        assertEquals(SendApplyCommunitySuccessActivity.class, applicant.follow().getClass());

        // the admin reaches the request from the application card in the chat with the applicant
        AppDriver review = logInAfterLogOut("13930000011", "pw11");
        // Background services need time to fetch the new message, so the conversation with the
        // applicant exists before it is looked up.
        review.runServices(3000);
        Activity conversations = review.current;
        clickItem(review, conversations, R.id.msg_list, textPosition(conversations, R.id.msg_list, "13930000012"));
        Activity card = review.follow();
        review.idle(1000);
        // The card's button is found by its label rather than by an id.
        AppDriver.find(card.getWindow().getDecorView(), "View join requests").performClick();
        Activity applies = review.follow();
        review.idle(1500);
        assertEquals(CommunityApplyListActivity.class, applies.getClass());
        // One row carries both the reason and the applicant's account and company; the text is
        // matched exactly as rendered.
        assertTrue(AppDriver.visibleTexts(applies).toString(), AppDriver.visibleTexts(applies)
                .containsAll(java.util.Arrays.asList("We service Fixers' printers", "13930000012（）Company 1303")));
        // Clicks the first request row; the short idle lets the detail screen start before
        // follow().
        applies.findViewById(R.id.apply_layout).performClick();
        review.idle(300);
        Activity detail = review.follow();
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).contains("Company 1303"));
        // No field of the applicant's details may render as the literal text "null".
        assertTrue(AppDriver.visibleTexts(detail).toString(), !AppDriver.visibleTexts(detail).contains("null"));
        review.click(R.id.agree_btn);
        Activity mine = review.open(new Intent(RuntimeEnvironment.getApplication(), CommunityCommunicationListActivity.class));
        review.idle(1500);
        // Both communities now have two members: Fixers through the accepted request, Open through
        // the direct join. So the count text appears exactly twice.
        assertEquals(2, java.util.Collections.frequency(AppDriver.visibleTexts(mine), "（2人）"));
        // the brand support screen lists the communities the user is in
        Activity brands = review.open(new Intent(RuntimeEnvironment.getApplication(),
                com.eldaren.prints.custom.ui.personservice.MyPeerActivity.class));
        review.idle(1000);
        assertTrue(AppDriver.visibleTexts(brands).toString(),
                AppDriver.visibleTexts(brands).containsAll(java.util.Arrays.asList("Fixers 1302", "Open 1302")));
        // a brand's support chat is joined from its row and takes a message, which reaches the brand
        // company's colleague who arrived after the chat was made
        review.clickText(brands, "Lumen Imaging");
        Activity support = review.follow();
        assertEquals(ChatMsgViewActivity.class, support.getClass());
        // The colleague is added to the brand's company only after the chat already exists. The
        // message must still reach them.
        ChatTest.Peer brandColleague = new ChatTest.Peer(review, review.server.state.addCompanyUser("13930000019", "pw19", 1292));
        assertTrue(review.sendInChat("Where is the firmware"));
        // Waits on the peer's connection for a packet of type 105 and reads the text from its
        // nested msg object.
        assertEquals("Where is the firmware", brandColleague.waitFor(105).getAsJsonObject("msg").get("msg").getAsString());
        brandColleague.close();
        // its row counts the members of its chat, the user and the colleague
        brands = review.open(brands.getIntent());
        review.idle(1000);
        assertTrue(AppDriver.visibleTexts(brands).contains(brands.getString(R.string.text_num, 2)));
    }

    /**
     * The community's admin renames it from its management screen, adds a theme
     * with a speaker and times, edits the theme and makes it the present one.
     */
    @Test
    public void communityRenamedAndThemeCreatedEditedAndMadePresent() {
        // Both users belong to company 1321; the second is later chosen as an admin from the
        // member picker.
        AppDriver driver = new AppDriver();
        driver.server.state.addCompanyUser("13930000031", "pw31", 1321);
        driver.server.state.addCompanyUser("13930000032", "pw32", 1321);
        Activity list = openFunction(driver, "13930000031", "pw31", "Communities");
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.type(R.id.et_community_name, "Talk 1321");
        driver.type(R.id.et_community_desc, "Where we talk about printers");
        driver.click(R.id.next_step_layout);
        // No type is chosen, so the community starts with the default type and is switched to
        // private further down.
        driver.confirm();
        // the creator is a member: the community's group chat opens; its settings manage the community
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int gid = ((RecvInfoModel) chat.getSerializableExtra("extra_recv_info")).getGid();
        Activity manager = driver.open(new Intent(RuntimeEnvironment.getApplication(), CommunityManagerActivity.class).putExtra("key_id", gid));
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(manager).contains("Talk 1321"));
        // The name row opens a text editor; its returned result must update the manager screen.
        driver.click(R.id.vg_community_name);
        Activity set = driver.follow();
        driver.type(R.id.remark_et, "Chat 1321");
        driver.click(R.id.next_step_layout);
        driver.returnResult(manager, set);
        assertTrue(AppDriver.visibleTexts(manager).contains("Chat 1321"));
        // Cell 1 of the member grid opens a picker. The colleague is chosen by text and confirmed,
        // and the returned result must list them on the manager.
        clickItem(driver, manager, R.id.person_group_gv, 1);
        Activity admins = driver.follow();
        driver.idle(1000);
        clickItem(driver, admins, R.id.my_list, textPosition(admins, R.id.my_list, "13930000032"));
        driver.click(R.id.next_step_layout);
        driver.returnResult(manager, admins);
        assertTrue(AppDriver.visibleTexts(manager).contains("13930000032"));
        driver.click(R.id.vg_community_type);
        Activity type = driver.follow();
        driver.click(R.id.type_choose_private_layout);
        driver.click(R.id.next_step_layout);
        driver.returnResult(manager, type);
        assertTrue(AppDriver.visibleTexts(manager).contains(manager.getString(R.string.text_community_type_private)));

        driver.click(R.id.vg_all_theme);
        Activity all = driver.follow();
        driver.idle(1000);
        assertEquals(ThemeAllActivity.class, all.getClass());
        addTheme(driver, all, "Toner week", "All about toner for a whole week");
        assertTrue(AppDriver.visibleTexts(all).toString(), AppDriver.visibleTexts(all).contains("Toner week"));

        // Position 2 of the themes list is taken as the new theme's row; the info screen must show
        // its description.
        clickItem(driver, all, R.id.id_my_listView, 2);
        Activity info = driver.follow();
        driver.idle(1000);
        assertEquals(ThemeInfoActivity.class, info.getClass());
        assertTrue(AppDriver.visibleTexts(info).contains("All about toner for a whole week"));

        // The info screen's button opens an editor, where the switch is turned on and the dialog
        // that follows is accepted.
        driver.click(R.id.next_step_layout);
        Activity editor = driver.follow();
        ((android.widget.CompoundButton) editor.findViewById(R.id.no_disturb_switch)).setChecked(true);
        driver.confirm();
        // The time-edit button opens the theme form filled from the saved theme, as the
        // description check shows.
        driver.click(R.id.btn_theme_edit_time);
        Activity edit = driver.follow();
        driver.idle(1000);
        assertEquals("All about toner for a whole week", ((TextView) edit.findViewById(R.id.ed_theme_des)).getText().toString());
        driver.type(R.id.ed_theme_name, "Toner fortnight");
        driver.click(R.id.next_step_layout);
        driver.confirm();
        // Results are handed back innermost first: the form to the editor, then the editor to the
        // info screen, which then shows the new name.
        driver.returnResult(editor, edit);
        driver.returnResult(info, editor);
        assertTrue(AppDriver.visibleTexts(info).contains("Toner fortnight"));

        // the header shows the present theme, a newer one added after it notwithstanding
        addTheme(driver, all, "Drum day", "Everything about drums for one day");
        assertEquals("Toner fortnight", ((TextView) all.findViewById(R.id.theme_all_set_content)).getText().toString());
        driver.click(R.id.id_lay_theme);
        Activity present = driver.follow();
        driver.idle(1000);
        assertEquals(ThemeSetThemeActivity.class, present.getClass());
        assertTrue(AppDriver.visibleTexts(present).contains("Toner fortnight"));

        // the community's group chat shows the present theme in its bar and takes a message
        Activity talk = driver.open(chat);
        driver.runServices(2000);
        assertEquals(talk.getString(R.string.text_msg_theme, "Toner fortnight"),
                ((TextView) talk.findViewById(R.id.theme_title_tv)).getText().toString());
        assertTrue(driver.sendInChat("Welcome to the toner fortnight"));

        // the group chat's settings show the community's details; a chat recommends the community
        Activity detail = driver.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("key_community_id", gid));
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList("Chat 1321", "Company 1321")));
        int peer = driver.server.state.usersByAccount.get("13930000032").uid;
        // The recommend screen is opened for a chat of type 0 with the colleague's uid from server
        // state.
        Activity recommend = driver.open(new Intent(RuntimeEnvironment.getApplication(), RecommendCommunityListActivity.class)
                .putExtra("extra_chat_type", 0).putExtra("extra_peer_uid", peer));
        driver.idle(1000);
        // Submitting with no row selected shows text_recommend_un_select and leaves the screen
        // open.
        driver.click(R.id.next_step_layout);
        assertEquals(recommend.getString(R.string.text_recommend_un_select), ShadowToast.getTextOfLatestToast());
        // After selecting row 0, submitting finishes the screen.
        clickItem(driver, recommend, R.id.community_list, 0);
        driver.click(R.id.next_step_layout);
        assertTrue(recommend.isFinishing());
    }

    // ---- helpers ----

    /** Adds a theme from the themes screen, the admin its speaker, from today to tomorrow; the list is then reloaded. */
    static void addTheme(AppDriver driver, Activity all, String name, String description) {
        // Callers may have moved current elsewhere, so the themes screen is made current before
        // its add button is clicked.
        driver.current = all;
        driver.click(R.id.next_step_layout);
        Activity create = driver.follow();
        assertEquals(ThemeNewActivity.class, create.getClass());
        driver.click(R.id.add_custom_member_iv);
        Activity speakers = driver.follow();
        // the contact chooser hands back the chosen speaker
        UserModel speaker = com.eldaren.prints.custom.dao.DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        java.util.ArrayList<UserModel> chosen = new java.util.ArrayList<>();
        chosen.add(speaker);
        speakers.setResult(Activity.RESULT_OK, new Intent().putExtra("custom_member_list", chosen));
        speakers.finish();
        driver.returnResult(create, speakers);
        driver.type(R.id.ed_theme_name, name);
        driver.type(R.id.ed_theme_des, description);
        // The two confirms accept the start-time dialogs at their preset values, which the doc
        // comment calls today.
        driver.click(R.id.btn_theme_start_time);
        driver.confirm();
        driver.confirm();
        driver.click(R.id.btn_theme_end_time);
        // Only the end date is changed, on the latest dialog's picker. Calendar months are
        // zero-based like DatePicker's, so they pass through unchanged, and adding a day on a
        // month's last day rolls to day 1 of the next month.
        DatePicker end = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker1);
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        end.updateDate(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        driver.confirm();
        driver.confirm();
        // Submitting asks for one more confirm; after it the form must be finishing.
        driver.click(R.id.next_step_layout);
        driver.confirm();
        assertTrue(create.isFinishing());
        ((ThemeAllActivity) all).onRefresh();
        driver.current = all;
        driver.idle(1000);
    }

    /** A new start of the app after the user before logged out (as the settings screen does). */
    static AppDriver logInAfterLogOut(String account, String pwd) {
        // Stored login state is cleared so the fresh driver's logIn starts from a logged-out app,
        // as after a logout.
        com.eldaren.prints.custom.utils.AppPrefs.clearLoginState();
        AppDriver driver = new AppDriver();
        driver.logIn(account, pwd);
        return driver;
    }

    /** Logs in, shows the home tab and clicks the function of that name in its grid. */
    static Activity openFunction(AppDriver driver, String account, String pwd, String name) {
        // The activity returned by logIn is the one whose home tab holds the function grid.
        return driver.openHomeFunction(driver.logIn(account, pwd), name);
    }

    /**
     * Builds the row view straight from the adapter with no recycled view and fires the item click
     * with the adapter's id. The listener therefore runs without any layout pass, and the idle
     * afterwards lets any reply arrive.
     */
    static void clickItem(AppDriver driver, Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        View item = list.getAdapter().getView(position, null, list);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        driver.idle(1000);
    }

    /** Clicks the picture of a member grid's cell (members, then the add and remove buttons). */
    static void clickCell(AppDriver driver, Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        // The cell is built from the adapter like a list row, and the first ImageView inside it
        // receives the click.
        View cell = grid.getAdapter().getView(position, null, grid);
        findImage(cell).performClick();
        driver.idle(1000);
    }

    /**
     * Searches depth first, the view itself before its children in child order, and returns the
     * first ImageView found, or null when the subtree has none.
     */
    static View findImage(View view) {
        if (view instanceof android.widget.ImageView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first adapter position whose row texts contain the substring, or whose item's
     * string form does. For example, "13930000012" matches a row that also shows a company name.
     * When no row matches it throws AssertionError, so the calling test fails with that text.
     */
    static int textPosition(Activity activity, int listId, String text) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppDriver.texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains(text))
                    || String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}
