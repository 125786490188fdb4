/*
 * Exercises the contacts flows against users seeded in the driver's server state: colleagues,
 * friends, invitations, service groups, level changes and company verification. The private
 * helpers log in with a password of pw followed by the account, open the contacts tab, click a
 * list row by its text, pick a level and hand it back, and walk a new user through the first
 * verification step. Results pass between screens explicitly through returnResult or
 * receiveResult, so the helpers reset driver.current to the screen that should take the next
 * click. Two tests start a second AppDriver after clearing the stored login, to act as another
 * user.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.eldaren.prints.custom.ui.ContactsActivity;
import com.eldaren.prints.custom.ui.personservice.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.State;

@RunWith(AppTestRunner.class)
public class PeopleTest {

    /** A member of an authenticated company; its name is its account. */
    private static State.User colleague(AppDriver driver, String account, int company) {
        // The password is pw followed by the account, the pattern that contactsTab and the tests'
        // own logins rely on.
        return driver.server.state.addCompanyUser(account, "pw" + account, company);
    }

    /** Logs in and shows the contacts tab. */
    private static Activity contactsTab(AppDriver driver, String account) {
        // The helper assumes the pw-plus-account password that colleague and the tests' addUser
        // calls set.
        Activity main = driver.logIn(account, "pw" + account);
        driver.idle(1000);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // The wait after switching to page 1, the contacts tab, lets it load before the caller
        // clicks.
        driver.idle(1000);
        return main;
    }

    /** Clicks the row of a list of the current screen that shows the text. */
    private static void clickRow(AppDriver driver, int listId, String text) {
        // The list is read from driver.current, so the caller must first make the list's screen
        // current.
        ListView list = (ListView) driver.current.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter builds each row fresh with no view to reuse, so rows outside the visible
            // area are searched too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row != null && AppDriver.texts(row).contains(text)) {
                // performItemClick, given the row's position and item id, fires the list's item
                // listener as a tap would; only the first matching row is clicked.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                driver.idle(500);
                return;
            }
        }
        // This is reached when no row matches, including when the adapter is empty.
        throw new AssertionError("no row " + text);
    }

    /**
     * Of two members of company 1201, the first's colleagues list shows the second, whose row
     * opens a person detail naming them.
     */
    @Test
    public void colleaguesListOpensAColleague() {
        AppDriver driver = new AppDriver();
        colleague(driver, "13920000001", 1201);
        colleague(driver, "13920000002", 1201);
        contactsTab(driver, "13920000001");
        driver.click(R.id.my_colleague_layout);
        driver.idle(1500);
        Activity contacts = driver.follow();
        assertEquals(ContactsActivity.class, contacts.getClass());
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(contacts).toString(), AppDriver.visibleTexts(contacts).contains("13920000002"));
        clickRow(driver, R.id.company_member_list, "13920000002");
        Activity detail = driver.follow();
        assertEquals(PersonDetailActivity.class, detail.getClass());
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).contains("13920000002"));
    }

    /**
     * A user without verification taps the colleagues entry and leaves main before the answer
     * comes, and no screen may open when the answer later arrives.
     */
    @Test
    public void colleaguesEntryLeftBeforeItsAnswerOpensNothing() {
        AppDriver driver = new AppDriver();
        driver.server.state.addUser("13920000005", "pw13920000005"); // not verified: the entry opens re-verification
        Activity main = contactsTab(driver, "13920000005");
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // The loop drains every activity started so far, so the final check sees only what starts
        // after the click.
        while (app.getNextStartedActivity() != null) {
            // the prompt to verify, opened over the main screen
        }
        main.findViewById(R.id.my_colleague_layout).performClick();
        // Backing out before idle makes the server's answer arrive after main is gone.
        driver.back(); // the main screen closes before the server answers
        driver.idle(1500);
        assertNull(app.getNextStartedActivity());
    }

    /**
     * One user without a company finds another by search, adds them, chats, sees them listed and
     * deletes them, after which the add button shows again.
     */
    @Test
    public void friendIsFoundAddedListedAndDeleted() {
        AppDriver driver = new AppDriver();
        driver.server.state.addUser("13920000011", "pw13920000011");
        driver.server.state.addUser("13920000012", "pw13920000012");
        contactsTab(driver, "13920000011");
        driver.click(R.id.my_friends_layout);
        Activity friends = driver.follow();
        driver.idle(1000);
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.click(R.id.person_search_tv);
        driver.follow();
        driver.type(R.id.person_seach_edit, "13920000012");
        driver.click(R.id.search_content_ll);
        driver.idle(1000);
        clickRow(driver, R.id.search_person_lv, "13920000012");
        Activity detail = driver.follow();
        assertEquals(PersonDetailActivity.class, detail.getClass());
        driver.idle(1000);
        driver.click(R.id.add_btn);
        driver.idle(1000);
        // After the add, the send button shows, marking the person as a friend.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.send_btn_big).getVisibility());
        // a chat with the friend, who is in no company, closed and opened again still has its input bar and sends
        for (int opening = 0; opening < 2; opening++) {
            driver.current = detail;
            driver.click(R.id.send_btn_big);
            Activity chat = driver.follow();
            driver.idle(1000);
            assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.msg_send_container).getVisibility());
            // Only the first chat is finished, so the second stays open for sendInChat.
            if (opening == 0) {
                chat.finish();
            }
        }
        assertTrue(driver.sendInChat("Shall we meet"));

        // The friends list is reopened from its intent so that it is read anew with the added
        // friend.
        driver.open(friends.getIntent());
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(driver.current).toString(), AppDriver.visibleTexts(driver.current).contains("13920000012"));

        driver.current = detail;
        driver.click(R.id.next_step_layout);
        Activity more = driver.follow();
        driver.click(R.id.delete_this_btn);
        driver.confirm();
        assertTrue(more.isFinishing());
        // The finished more page's result reaches detail with result code 100 and no data.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(more.getIntent(), 100, null);
        driver.idle(1000);
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.add_btn).getVisibility());
    }

    /** Fills the invite-by-phone form (name, phone, level Engineer) and sends it. */
    private static void invite(AppDriver driver, Activity form, String phone) {
        driver.type(R.id.user_name_et, "Carol");
        driver.type(R.id.user_phone_et, phone);
        driver.click(R.id.choose_level_btn);
        // Clicking choose_level_btn opens the chooser that pickLevel follows.
        pickLevel(driver, form, "Engineer");
        driver.click(R.id.ok_btn);
        driver.confirm();
    }

    /**
     * A phone invitation to a user without a company is sent once and refused when repeated. The
     * invitee then accepts it and belongs to company 1202.
     */
    @Test
    public void invitedColleagueAcceptsAndJoinsTheCompany() {
        AppDriver driver = new AppDriver();
        colleague(driver, "13920000021", 1202);
        driver.server.state.addUser("13920000022", "pw13920000022");
        contactsTab(driver, "13920000021");
        driver.click(R.id.my_colleague_layout);
        driver.follow();
        driver.idle(800);
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.click(R.id.vg_1);
        Activity form = driver.follow();
        invite(driver, form, "13920000022");
        assertTrue(form.isFinishing());
        // an open invitation is not sent twice
        form = driver.open(form.getIntent());
        invite(driver, form, "13920000022");
        assertEquals(form.getString(R.string.text_invite_send_failed_repeat),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        com.eldaren.prints.custom.utils.AppPrefs.clearLoginState(); // as logging out does
        // A second driver acts as the invitee, after the first one's login has been cleared.
        AppDriver invited = new AppDriver();
        invited.logIn("13920000022", "pw13920000022");
        invited.idle(1000);
        // After login the invitee is shown a prompt, and confirming it leads to the invitation
        // detail.
        invited.confirm();
        Activity detail = invited.follow();
        assertEquals(com.eldaren.prints.custom.ui.InviteDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).contains("Engineer"));
        invited.click(R.id.accept_btn);
        invited.idle(1000);
        // The company is checked in the app's local database for its current user, not on the
        // server.
        assertEquals(1202, com.eldaren.prints.custom.dao.DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getCompanyid());
    }

    /**
     * Service groups are added from the group list and from search. They are then listed among the
     * user's groups and on the contacts tab, and applied for from the service page.
     */
    @Test
    public void serviceGroupsAreFoundAddedListedAndAppliedFor() {
        AppDriver driver = new AppDriver();
        colleague(driver, "13920000031", 1203);
        Activity main = contactsTab(driver, "13920000031");
        driver.click(R.id.add_group);
        Activity add = driver.follow();
        driver.idle(1000);
        clickRow(driver, R.id.addcontact_Lv, "Harbour Copier Service");
        Activity detail = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).contains("Copier and printer repair, toner and parts"));
        driver.click(R.id.add_to_my_manager1);
        driver.idle(1000);
        assertTrue(detail.isFinishing());

        // the search finds the other group by name; chatting with it adds it too
        driver.current = add;
        driver.click(R.id.person_search_tv);
        driver.follow();
        // A lower-case query finds the row shown as Company 1203(), and a company with no brands
        // shows empty parentheses.
        driver.type(R.id.person_seach_edit, "company 1203");
        driver.click(R.id.search_content_ll);
        driver.idle(800);
        assertTrue(AppDriver.visibleTexts(driver.current).toString(), AppDriver.visibleTexts(driver.current).contains("Company 1203()"));
        driver.type(R.id.person_seach_edit, "northside");
        driver.click(R.id.search_content_ll);
        driver.idle(800);
        // a group's row names its brands
        List<String> found = AppDriver.visibleTexts(driver.current);
        assertTrue(found.toString(), found.contains("Northside Print Care(Lumen)") && !found.toString().contains("null"));
        clickRow(driver, R.id.search_person_lv, "Northside Print Care");
        detail = driver.follow();
        driver.idle(1000);
        // tv_go_msg opens a chat with the group, which also adds it, and the detail screen
        // finishes.
        driver.click(R.id.tv_go_msg);
        driver.idle(1000);
        assertTrue(detail.isFinishing());

        driver.current = main;
        driver.click(R.id.important_group_layout);
        Activity groups = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(groups).toString(), AppDriver.visibleTexts(groups).containsAll(
                java.util.Arrays.asList("Harbour Copier Service", "Northside Print Care")));

        // the contacts tab lists it; its search finds it and opens the service, which can be applied for
        main = driver.open(main.getIntent());
        driver.idle(1000);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(main).toString(), AppDriver.visibleTexts(main).contains("Harbour Copier Service"));
        // the conversations tab has a search row of its own
        ((android.view.View) main.findViewById(R.id.my_friends_layout).getParent()).findViewById(R.id.search_layout).performClick();
        driver.follow();
        driver.type(R.id.search_edit, "harbour");
        clickRow(driver, R.id.search_list1, "Harbour Copier Service");
        Activity service = driver.follow();
        assertEquals(com.eldaren.prints.custom.ui.personservice.ServiceInfoActivity.class, service.getClass());
        driver.idle(1000);
        driver.click(R.id.tv_go_only);
        driver.idle(800);
        // The toast is compared with a string resource, so the check holds in any language.
        assertEquals(main.getString(R.string.text_toast_get_only1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Picks a level in the level chooser the current screen opened and hands it back. */
    private static void pickLevel(AppDriver driver, Activity form, String level) {
        // The helper assumes the caller has just clicked the chooser's button, so follow yields
        // the level list.
        Activity levels = driver.follow();
        driver.idle(800);
        clickRow(driver, R.id.data_list_view, level);
        // The chosen level travels back as the list screen's result intent, delivered to form with
        // RESULT_OK.
        org.robolectric.Shadows.shadowOf(form).receiveResult(levels.getIntent(), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(levels).getResultIntent());
        // form becomes current again so that the caller's next click lands on it.
        driver.current = form;
    }

    /**
     * A colleague's level is set to Manager and shown, then the colleague is removed from company
     * 1204. A second removal then reports that the user no longer exists.
     */
    @Test
    public void colleagueGetsALevelAndIsRemovedFromTheCompany() {
        AppDriver driver = new AppDriver();
        colleague(driver, "13920000041", 1204);
        State.User bob = colleague(driver, "13920000042", 1204);
        Activity main = driver.logIn("13920000041", "pw13920000041");
        // ContactInfoActivity is opened directly for bob by user id, without going through the
        // lists.
        android.content.Intent info = new android.content.Intent(main, com.eldaren.prints.custom.ui.ContactInfoActivity.class)
                .putExtra("extra_user_id", bob.uid);
        driver.open(info);
        driver.idle(800);
        driver.click(R.id.next_step_layout);
        Activity edit = driver.follow();
        driver.idle(800);
        driver.click(R.id.user_level_layout);
        pickLevel(driver, edit, "Manager");
        driver.click(R.id.next_step_layout);
        driver.idle(800);
        // If the save did not finish the edit screen, the latest toast is shown as the failure
        // message.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        Activity shown = driver.open(info);
        driver.idle(800);
        assertTrue(AppDriver.visibleTexts(shown).toString(), AppDriver.visibleTexts(shown).contains("Manager"));

        driver.click(R.id.next_step_layout);
        edit = driver.follow();
        driver.idle(800);
        driver.click(R.id.delete_contact_btn);
        driver.confirm();
        assertTrue(edit.isFinishing());
        // The contacts screen opened with extra_contact_type 1 lists the company's members: the
        // remover is still there and bob is gone.
        driver.open(new android.content.Intent(main, ContactsActivity.class).putExtra("extra_contact_type", 1));
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(driver.current).toString(), AppDriver.visibleTexts(driver.current).contains("13920000041"));
        assertTrue(!AppDriver.visibleTexts(driver.current).contains("13920000042"));

        // once removed, the colleague can no longer be edited
        driver.current = edit;
        // The already finished edit screen sends the removal a second time.
        driver.click(R.id.delete_contact_btn);
        driver.confirm();
        assertEquals(main.getString(R.string.text_edit_contact_info_delete_failed_user_not_exists),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A new user logs in, follows the prompt to company verification and fills its first step; returns the address step. */
    private static Activity verify(AppDriver driver, String account, String name, String company) {
        // The helper creates an unverified user with the pw-plus-account password, and the first
        // follow after login is the verification prompt.
        driver.server.state.addUser(account, "pw" + account);
        driver.logIn(account, "pw" + account);
        driver.idle(1000);
        driver.follow();
        driver.click(R.id.fill_in_info_btn);
        Activity auth = driver.follow();
        driver.type(R.id.input_company_name_actv, company);
        driver.type(R.id.input_user_name_et, name);
        driver.click(R.id.choose_level_btn);
        Activity levels = driver.follow();
        // The second row, position 1, is picked without a row view; the later check screen shows
        // this level as Engineer.
        driver.idle(800);
        ((ListView) levels.findViewById(R.id.data_list_view)).performItemClick(null, 1, 1);
        driver.returnResult(auth, levels);
        driver.click(R.id.base_next_step_btn);
        Activity address = driver.follow();
        driver.idle(1000);
        // Location permission is granted only once the address step has opened, before the caller
        // works on it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        return address;
    }

    /**
     * A first user verifies a new company with a picked city and a typed street. A second user
     * then asks to join under the same name, and the first accepts through a chat card.
     */
    @Test
    public void aNewCompanyIsVerifiedAndASecondUserAsksToJoinAndIsAccepted() {
        AppDriver driver = new AppDriver();
        // a company nobody has verified: a city from the picker and a typed street address
        Activity address = verify(driver, "13920000051", "Chen Jie", "Delta Copiers 51");
        driver.type(R.id.input_address_et, "8 Mill Lane");
        driver.click(R.id.choose_province_city_btn);
        Activity city = driver.follow();
        // only the province wheel turns: its first city and that city's first district come with it
        android.view.View provinces = city.findViewById(R.id.id_province_wv);
        ((com.eldaren.prints.custom.ui.view.yh.wheel.widget.WheelView) provinces).setCurrentItem(3);
        // the wheel shows the places' names
        List<String> drawn = new ArrayList<>();
        // Drawing into a Canvas subclass that records each drawText call captures the wheel's
        // labels without reading pixels; the 400 by 400 bitmap only gives the canvas a surface.
        provinces.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("浙江省"));
        driver.click(R.id.select_ok_btn);
        // The district code comes from the picker's defaults for the chosen province.
        assertEquals(330102, org.robolectric.Shadows.shadowOf(city).getResultIntent().getIntExtra("return_extra_district_code", 0));
        driver.returnResult(address, city);
        String cityText = ((android.widget.TextView) address.findViewById(R.id.choose_province_city_btn)).getText().toString();
        // The button joins province, city and district with no separators.
        assertEquals("浙江省杭州市上城区", cityText);
        driver.click(R.id.address_next_step_btn);
        driver.confirm();
        driver.idle(1000);
        driver.confirm();
        assertEquals(com.eldaren.prints.custom.ui.MainActivity.class, driver.follow().getClass());
        String companies = driver.server.state.companies.values().toString();
        // The saved address is cityText followed directly by the street, with nothing between
        // them.
        assertTrue(companies, companies.contains("\"name\":\"Delta Copiers 51\",\"addr\":\"" + cityText + "8 Mill Lane\""));

        // a second user verifies with that name: the company's member gets the request in a chat card
        com.eldaren.prints.custom.utils.AppPrefs.clearLoginState();
        AppDriver applicant = new AppDriver();
        verify(applicant, "13920000052", "Wang Fang", "Delta Copiers 51");
        applicant.click(R.id.address_next_step_btn);
        applicant.confirm();
        applicant.confirm();
        assertEquals(com.eldaren.prints.custom.ui.MainActivity.class, applicant.follow().getClass());
        applicant.idle(2000);
        AppDriver member = CommunitiesTest.logInAfterLogOut("13920000051", "pw13920000051");
        // Running the services lets the join request arrive as a conversation under the
        // applicant's name.
        member.runServices(3000);
        Activity main = member.current;
        clickRow(member, R.id.msg_list, "Wang Fang");
        Activity chat = member.follow();
        member.idle(1000);
        // The card's button is found by its text anywhere in the chat window.
        AppDriver.find(chat.getWindow().getDecorView(), "View the request").performClick();
        Activity check = member.follow();
        member.idle(800);
        List<String> shown = AppDriver.visibleTexts(check);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Delta Copiers 51", "Wang Fang", "Engineer")));
        member.click(R.id.accept_btn);
        member.confirm();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), check.isFinishing());
        // a decided request shows its outcome and can't be decided again
        AppDriver.find(chat.getWindow().getDecorView(), "View the request").performClick();
        check = member.follow();
        member.idle(800);
        // A decided request hides opt_layout, which holds the accept button.
        assertEquals(android.view.View.GONE, check.findViewById(R.id.opt_layout).getVisibility());
        assertTrue(AppDriver.visibleTexts(check).contains(main.getString(R.string.text_checked_info_agree)));

        // The colleagues list now includes the accepted applicant.
        member.open(new android.content.Intent(main, ContactsActivity.class).putExtra("extra_contact_type", 1));
        member.idle(1000);
        assertTrue(AppDriver.visibleTexts(member.current).toString(), AppDriver.visibleTexts(member.current).contains("Wang Fang"));
    }
}
