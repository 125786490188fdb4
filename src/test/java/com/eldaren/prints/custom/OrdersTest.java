/*
 * Drives the service-order screens from end to end against the server held by each AppDriver,
 * whose state each test seeds directly with users, friendships, quoted orders and balances. The
 * shared helpers chain screens the way a person does. clickHome scrolls the home grid and then
 * taps an entry, and orderFromChat opens the order form from any chat. submitOrder picks a service
 * type and confirms, and addServiceGroup joins a group from the contacts tab. Typing and clicks
 * act on driver.current, so the helpers set it or rely on the caller having set it, and follow
 * hands back the screen a click opened.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.create_order.OrderCreateActivity;
import com.eldaren.prints.custom.ui.create_order.OrderHistoryActivity;
import com.eldaren.prints.custom.ui.create_order.OrderDeleteActivity;
import com.eldaren.prints.custom.ui.create_order.OrderInfoActivity;
import com.eldaren.prints.custom.ui.create_order.OrderListActivity;
import com.eldaren.prints.custom.ui.create_order.OrderMoreActivity;
import com.eldaren.prints.custom.ui.create_order.OrderPrepayNewActivity;
import com.eldaren.prints.custom.ui.create_order.OrderSetActivity;
import com.eldaren.prints.custom.ui.create_order.SelectEquipmentActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.personservice.ServiceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import replacement.Finance;
import replacement.Orders;
import replacement.State;

/** Service orders: create, lists and one order; helpers shared with OrdersBookingsTest. */
@RunWith(AppTestRunner.class)
public class OrdersTest {


    /** Clicks a function of the home tab's grid (other tabs show some of the same names). */
    static void clickHome(AppDriver driver, Activity main, String text) {
        // The list scrolls first because an ExpandableListView only lays out rows near its visible
        // area, so a row further down could not be found.
        scrollTo(driver, main, text);
        // The search is confined to the ExpandableListView rather than the whole window, so a
        // same-named entry on another tab's page is not clicked.
        driver.clickIn(AppDriver.findType(main.getWindow().getDecorView(), ExpandableListView.class), text);
    }

    /** Scrolls the home tab's function list down until the text shows, as a person does. */
    private static void scrollTo(AppDriver driver, Activity main, String text) {
        ExpandableListView list = (ExpandableListView) AppDriver.findType(main.getWindow().getDecorView(), ExpandableListView.class);
        // The loop stops after 20 steps of 200 pixels, so at most 4000 pixels are scrolled. If the
        // text is still absent, it returns quietly and leaves the outcome to the caller's click.
        for (int i = 0; i < 20 && AppDriver.find(list, text) == null; i++) {
            list.scrollListBy(200);
            // The pause lets the list lay out the newly exposed rows before find looks again.
            driver.idle(100);
        }
    }

    /** Opens the chat's operations panel and its "create an order" entry. */
    static Activity orderFromChat(AppDriver driver, Activity chat) {
        // This guards that the caller really is on a chat screen, so a wrong earlier step shows up
        // here rather than as a missing view.
        assertEquals(ChatMsgViewActivity.class, chat.getClass());
        driver.idle(1000);
        // The add button is clicked directly so that its panel, which holds the create-order
        // entry, is open for driver.click.
        chat.findViewById(R.id.add_iv).performClick();
        driver.click(R.id.add_build_order_layout);
        Activity form = driver.follow();
        assertEquals(OrderCreateActivity.class, form.getClass());
        return form;
    }

    /** Picks the order's service type and submits the form with this description. */
    static void submitOrder(AppDriver driver, Activity form, String desc) {
        // Setting current makes typing and clicks land on the form even when the caller last
        // worked on another screen.
        driver.current = form;
        driver.type(R.id.ed_business_description, desc);
        driver.click(R.id.btn_equipment_type);
        // The service type is chosen on a separate screen, and returnResult must carry it back to
        // the form; without a type, the form refuses to submit, as the first test's toast check
        // shows.
        Activity types = driver.follow();
        assertEquals(SelectEquipmentActivity.class, types.getClass());
        driver.idle(1000);
        driver.clickText(types, "Maintenance");
        driver.returnResult(form, types);
        driver.click(R.id.next_step_layout);
        // The form finishes only after the confirmation is accepted, which the assertion checks.
        driver.confirm();
        assertTrue(form.isFinishing());
    }

    /** Contacts tab, add a service group: the group's page adds it to the user's groups. */
    static void addServiceGroup(AppDriver driver, Activity main, String name) {
        // The helper switches to pager page 1, the contacts tab, where the add-group entry lives.
        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(1000);
        driver.click(R.id.add_group);
        Activity add = driver.follow();
        driver.idle(1000);
        // The group is chosen by its shown name, and the group's own page then opens; that page's
        // add button puts the group in the user's groups.
        driver.clickText(add, name);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.add_to_my_manager1);
        driver.idle(1000);
    }

    /**
     * Two machines registered by the user are both attached to one order made from a friend's
     * chat. Each machine then shows on the order's info screen and its edit screen.
     */
    @Test
    public void orderFromAOneToOneChatListsItsTwoMachines() {
        AppDriver driver = new AppDriver();
        // The friendship is recorded on both users so that each appears in the other's friends
        // list.
        State.User me = driver.server.state.addCompanyUser("13960000001", "pw13960000001", 1601);
        // a friend of the Harbour service group's company
        State.User friend = driver.server.state.addCompanyUser("13960000011", "pw13960000011", 1290);
        me.friends.add(friend.uid);
        friend.friends.add(me.uid);
        Activity main = driver.logIn(me.account, me.pwd);
        driver.idle(1500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        driver.idle(1500);
        // Page 3, chosen above, is the home tab, whose grid holds both My machines and Service
        // orders.
        clickHome(driver, main, "My machines");
        Activity machines = driver.follow();
        driver.idle(1000);
        driver.click(R.id.next_step_layout);
        assertTrue(WorkTest.addMachine(driver, "Toner press", "Contoso", "CX-1000", "SN-1601A", "").isFinishing());
        // Each addMachine ends on its own finished form, so current is reset to the machines list
        // before the second machine is added.
        driver.current = machines;
        driver.click(R.id.next_step_layout);
        assertTrue(WorkTest.addMachine(driver, "Toner press", "Contoso", "CX-2000", "SN-1601B", "").isFinishing());

        driver.current = main;
        clickHome(driver, main, "Service orders");
        Activity history = driver.follow();
        assertEquals(OrderHistoryActivity.class, history.getClass());
        driver.idle(1000);
        // The history is empty before any order, so the later listing can only come from this
        // test's order.
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_layout).getVisibility());

        // the friend's page opens the chat, whose operations panel opens the order form
        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(1000);
        driver.click(R.id.my_friends_layout);
        Activity friends = driver.follow();
        driver.idle(1000);
        driver.clickText(friends, friend.account);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.send_btn_big);
        Activity form = orderFromChat(driver, driver.follow());
        // submitting without a service type is refused before anything is sent
        driver.type(R.id.ed_business_description, "Streaks on every copy");
        driver.click(R.id.next_step_layout);
        // The toast is compared with the app's string resource, so the check holds in any
        // language.
        assertEquals(form.getString(R.string.text_order1), ShadowToast.getTextOfLatestToast());
        driver.click(R.id.btn_equipment_add);
        Activity equipment = driver.follow();
        driver.idle(1000);
        // Both serials are ticked before next_step_layout and returnResult carry the selection
        // back to the form.
        driver.clickText(equipment, "SN-1601A");
        driver.clickText(equipment, "SN-1601B");
        driver.click(R.id.next_step_layout);
        driver.returnResult(form, equipment);
        // submitOrder types the description again and picks the type, and the machines chosen
        // above stay on the form.
        submitOrder(driver, form, "Streaks on every copy");

        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        driver.idle(1000);
        clickHome(driver, main, "Service orders");
        history = driver.follow();
        driver.idle(1000);
        driver.clickText(history, "Streaks on every copy");
        Activity info = driver.follow();
        assertEquals(OrderInfoActivity.class, info.getClass());
        driver.idle(1000);
        List<String> texts = AppDriver.visibleTexts(info);
        // Each machine row reads serial then model, so SN-1601A with CX-1000 shows as SN-1601A
        // CX-1000.
        assertTrue(texts.toString(), texts.contains("Streaks on every copy")
                && texts.contains("SN-1601A CX-1000") && texts.contains("SN-1601B CX-2000"));
        String orderNum = ((TextView) info.findViewById(R.id.order_num1)).getText().toString();
        // The order number is generated, so only its SO prefix is checked.
        assertTrue(orderNum, orderNum.startsWith("SO"));
        // From the info screen, next_step_layout opens the more page and set_vg opens the edit
        // screen, which lists the serials alone.
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.click(R.id.set_vg);
        Activity set = driver.follow();
        driver.idle(1000);
        texts = AppDriver.visibleTexts(set);
        assertTrue(texts.toString(), texts.contains("SN-1601A") && texts.contains("SN-1601B"));
    }

    /**
     * The order is made from a chat with a person who is not a friend but was found by account
     * search, and it still shows in the user's history.
     */
    @Test
    public void orderFromAChatWithAPersonFoundBySearch() {
        AppDriver driver = new AppDriver();
        State.User me = driver.server.state.addCompanyUser("13960000007", "pw13960000007", 1607);
        State.User engineer = driver.server.state.addCompanyUser("13960000017", "pw13960000017", 1290);
        Activity main = driver.logIn(me.account, me.pwd);
        driver.idle(1500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(1000);
        driver.click(R.id.my_friends_layout);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.click(R.id.person_search_tv);
        Activity search = driver.follow();
        driver.type(R.id.person_seach_edit, engineer.account);
        driver.click(R.id.search_content_ll);
        driver.idle(1000);
        // The click is confined to the results list so that the account typed in the search box is
        // not what gets matched.
        driver.clickIn(search.findViewById(R.id.search_person_lv), engineer.account);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.send_btn);
        submitOrder(driver, orderFromChat(driver, driver.follow()), "Paper jams in tray two");

        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        driver.idle(1000);
        clickHome(driver, main, "Service orders");
        Activity history = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(history).contains("Paper jams in tray two"));
    }

    /**
     * An order made in a service group's chat counts as that group's work and not as another
     * group's. A message to a different group while that chat is open stays out of it.
     */
    @Test
    public void orderFromAServiceGroupsChatIsTheGroupsWork() throws Exception {
        AppDriver driver = new AppDriver();
        // a new community and new personal group chats never take a number another group chat holds
        // (the Harbour group's 7101, Northside's 7102)
        ChatTest.Peer peer = new ChatTest.Peer(driver, driver.server.state.addCompanyUser("13960000016", "pw16", 1616));
        State.User other = driver.server.state.addCompanyUser("13960000026", "pw26", 1616);
        Set<Integer> held = new HashSet<>(Arrays.asList(7101, 7102));
        // The call to held.add returns false for an id already held, so the assertion fails if the
        // new community reuses 7101 or 7102.
        assertTrue(held.add(peer.post("add_community", "add_community", "{\"name\":\"Press owners\",\"user_ids\":["
                + other.uid + "]}").get("gid").getAsInt()));
        int gid = 0;
        // The loop creates personal group chats until one gets an id of 7103 or more, asserting
        // that each id is new. For example, ids 7099, 7100 and 7103 pass and end the loop, while a
        // returned 7101 fails at once. gid starts at 0, so the loop runs at least once.
        while (gid < 7103) {
            gid = peer.post("add_or_create_chat_group", "add", "{\"type\":1,\"uids\":[" + other.uid + "]}").get("gid").getAsInt();
            assertTrue(gid + " is held", held.add(gid));
        }
        // the user works for the company of another service group, Northside's
        Activity main = driver.openHomeAsCompanyUser("13960000006", 1291);
        addServiceGroup(driver, main, "Harbour Copier Service");
        addServiceGroup(driver, main, "Northside Print Care");
        driver.current = main;
        driver.click(R.id.important_group_layout);
        Activity groups = driver.follow();
        driver.idle(1000);
        driver.clickText(groups, "Harbour Copier Service");
        Activity chat = driver.follow();
        // The user's message goes into the Harbour chat, which stays open as chat for the checks
        // below.
        assertTrue(driver.sendInChat("Can you look at our press"));
        // with the Harbour chat open, a message to the user's personal group shows in that group's conversation alone
        int user = driver.server.state.usersByAccount.get("13960000006").uid;
        // A fresh personal group that includes the user is created, so its gid differs from every
        // group chat held above.
        gid = peer.post("add_or_create_chat_group", "add", "{\"type\":1,\"uids\":[" + user + "]}").get("gid").getAsInt();
        // The raw send uses the group id for both to and guid, and the reply to command 103 must
        // carry ret 0 before the app's services run.
        peer.send("{\"head\":{\"cmd\":103,\"pid\":\"send_msg\"},\"body\":{\"msgkey\":1,\"type\":1,\"to\":" + gid
                + ",\"gtype\":10,\"guid\":" + gid + ",\"msgtype\":0,\"msg\":\"our own group\"}}");
        assertEquals(0, peer.waitFor(103).get("ret").getAsInt());
        // Running the app's services lets it receive the message before the lists are read.
        driver.runServices(2000);
        List<String> shown = AppDriver.texts(chat.findViewById(R.id.chat_list));
        assertTrue(shown.toString(), shown.contains("Can you look at our press") && !shown.contains("our own group"));
        View conversations = main.findViewById(R.id.msg_list);
        View row = AppDriver.find(conversations, "our own group");
        // The loop climbs from the matched text to the list's direct child, so the unread badge
        // found is the one in that conversation's row.
        while (row.getParent() != conversations) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_tv).getVisibility());
        // The peer is closed before the order is made, so its connection plays no part in the
        // rest.
        peer.close();
        submitOrder(driver, orderFromChat(driver, chat), "Toner leaks in the press");

        // the Harbour group's work grid counts the order and opens the list of its orders
        driver.current = main;
        // Reopening main from its intent gives a new home screen whose team list is read afresh.
        main = driver.open(main.getIntent());
        driver.idle(1000);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(1000);
        driver.clickIn(main.findViewById(R.id.my_team_list), "Harbour Copier Service");
        Activity service = driver.follow();
        assertEquals(ServiceInfoActivity.class, service.getClass());
        driver.idle(1000);
        // The work-type entry is found by its string resource and opens the group's list of
        // orders.
        driver.clickText(service, service.getString(R.string.text_work_type1));
        Activity orders = driver.follow();
        assertEquals(OrderListActivity.class, orders.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(orders).contains("Toner leaks in the press"));
        // Northside serves none of it
        driver.current = main;
        driver.clickIn(main.findViewById(R.id.my_team_list), "Northside Print Care");
        service = driver.follow();
        driver.idle(1000);
        driver.clickText(service, service.getString(R.string.text_work_type1));
        orders = driver.follow();
        driver.idle(1000);
        assertFalse(AppDriver.visibleTexts(orders).contains("Toner leaks in the press"));
    }

    /**
     * An order seeded on the server with a quote is prepaid from the company balance, then edited,
     * then deleted with a reason. Each step is checked both on screen and in the server state.
     */
    @Test
    public void quotedOrderIsPrepaidThenDeletedFromItsMorePage() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13960000005", 1605);
        int uid = driver.server.state.usersByAccount.get("13960000005").uid;
        // The order, its quote and the money are put straight into the server state, so the test
        // starts at the history list.
        int orderId = Orders.addServiceOrder(driver.server.state, uid, 1, "Paper jams in tray 2");
        Orders.quote(driver.server.state, orderId, 15000);
        Finance.credit(driver.server.state, 1605, 500, "Opening balance");
        clickHome(driver, main, "Service orders");
        Activity history = driver.follow();
        driver.idle(1000);
        driver.clickText(history, "Paper jams in tray 2");
        Activity info = driver.follow();
        driver.idle(1000);

        driver.click(R.id.go_pay);
        Activity prepay = driver.follow();
        assertEquals(OrderPrepayNewActivity.class, prepay.getClass());
        driver.idle(1000);
        driver.click(R.id.pay_instant_btn);
        driver.idle(1000);
        assertEquals(3, Orders.serviceOrderStatus(driver.server.state, orderId));
        // The quote of 15000 takes 150.0 from the 500 credited, leaving 350.0.
        assertEquals(350.0, Finance.balance(driver.server.state, 1605), 0.001);
        // The prepay screen's result is handed to info before the more page is opened from it.
        driver.returnResult(info, prepay);
        driver.idle(1000);

        driver.click(R.id.next_step_layout);
        Activity more = driver.follow();
        assertEquals(OrderMoreActivity.class, more.getClass());
        driver.click(R.id.set_vg);
        Activity set = driver.follow();
        assertEquals(OrderSetActivity.class, set.getClass());
        driver.idle(1000);
        assertEquals("Paper jams in tray 2", ((TextView) set.findViewById(R.id.ed_business_description)).getText().toString());
        driver.type(R.id.ed_business_description, "Paper jams in trays 2 and 3");
        driver.click(R.id.next_step_layout);
        driver.confirm();
        // Results travel back one screen at a time: from set to more, which then finishes, and
        // from more to info, whose description then shows the edit.
        driver.returnResult(more, set);
        assertTrue(more.isFinishing());
        driver.returnResult(info, more);
        driver.idle(1000);
        assertEquals("Paper jams in trays 2 and 3", ((TextView) info.findViewById(R.id.order_about1)).getText().toString());

        driver.click(R.id.next_step_layout);
        more = driver.follow();
        driver.click(R.id.delete_bt);
        Activity delete = driver.follow();
        assertEquals(OrderDeleteActivity.class, delete.getClass());
        driver.idle(1000);
        // The reason is picked by its shown text and must then appear on info in tv_reason.
        driver.clickText(delete, "No longer needed");
        driver.click(R.id.next_step_layout);
        driver.confirm();
        assertTrue(delete.isFinishing());
        driver.returnResult(more, delete);
        assertTrue(more.isFinishing());
        driver.returnResult(info, more);
        driver.idle(1000);
        // The status is read back from the server state rather than from the screen.
        assertEquals(8, Orders.serviceOrderStatus(driver.server.state, orderId));
        assertEquals("No longer needed", ((TextView) info.findViewById(R.id.tv_reason)).getText().toString());
    }
}
