/*
 * Drives the mall through an AppDriver, signed in as a company user, and checks three flows: a
 * price-on-request part that becomes a price ask and a purchase suggestion, a price ask raised for
 * a newly added machine with its chat, and a cart whose totals change with edits before its order
 * is left unpaid and cancelled. Each test signs in with its own phone number and company id.
 * MallTest.tap searches the window of driver.current, so a test sets current back to an earlier
 * screen before tapping on it. Most steps pair follow with idle so the next screen has loaded
 * before its texts are read.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The mall, continued: cart edits, unpaid and cancelled orders, price asks and purchase suggestions. */
@RunWith(AppTestRunner.class)
public class MallOrdersTest {

    /**
     * Puts a part priced on request into the cart, then checks that it shows up both in the
     * price-ask records, marked Recommended, and as a ¥300.00 purchase suggestion, and that
     * ordering the suggestion opens an order for it.
     */
    @Test
    public void askedPriceComesBackAsSuggestionThatOrdersInOneStep() {
        AppDriver driver = new AppDriver();
        // The home activity stays the anchor of the test: each later section starts from it by
        // making it current again.
        Activity main = driver.openHomeAsCompanyUser("13940000003", 1402);
        driver.current = main;
        MallTest.tap(driver, "Mall");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.mall_search_layout);
        driver.follow();
        driver.type(R.id.search_et_input, "FU-40");
        driver.click(R.id.search_btn);
        driver.idle(1000);
        // The result row is tapped by the product's full name. find compares whole texts, so the
        // typed code alone would not match it.
        MallTest.tap(driver, "Fuser unit FU-40");
        Activity detail = driver.follow();
        driver.idle(1500);
        // No figure is shown for this part, yet add_shopping still puts it in the cart, which is
        // what the later sections rely on.
        assertTrue(AppDriver.visibleTexts(detail).contains("Price on request"));
        driver.click(R.id.add_shopping);
        driver.idle(1500);

        // The detail screen is left open; tap now searches main's window again because current
        // points back to it.
        driver.current = main;
        MallTest.tap(driver, "Ask a price");
        Activity records = driver.follow();
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(records);
        // Both strings must each be the full text of a view on the records screen, since contains
        // compares whole list entries.
        assertTrue(texts.contains("FU-40") && texts.contains("Recommended"));
        MallTest.tap(driver, "FU-40");
        Activity ask = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(ask).contains("FU-40"));

        driver.current = main;
        MallTest.tap(driver, "Purchase suggestions");
        Activity suggestions = driver.follow();
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(suggestions).contains("¥300.00"));
        MallTest.tap(driver, "Change quantity");
        Activity sug = driver.follow();
        driver.idle(1000);
        // The quantity screen joins the product name and the model into one text, hence the model
        // appears twice in the expected string.
        assertTrue(AppDriver.visibleTexts(sug).containsAll(java.util.Arrays.asList("Fuser unit FU-40 FU-40", "¥300.00")));
        // Order sits on the suggestions list, not on the quantity screen opened just before, so
        // current is put back first.
        driver.current = suggestions;
        MallTest.tap(driver, "Order");
        driver.idle(1000);
        Activity order = driver.follow();
        driver.idle(1500);
        texts = AppDriver.visibleTexts(order);
        assertTrue(texts.contains("Fuser unit FU-40") && texts.contains("¥300.00"));

        // the ordered suggestion shows what was bought, and its button opens the order
        driver.current = suggestions;
        MallTest.tap(driver, "View details");
        Activity ordered = driver.follow();
        driver.idle(1000);
        // One order was placed in this test, so the suggestion's detail counts one item bought.
        assertTrue(AppDriver.visibleTexts(ordered).contains("Bought: 1"));
        driver.click(R.id.btn_one_order);
        driver.idle(1000);
        // The order opened from the ordered suggestion shows the same product that was ordered
        // above.
        assertTrue(AppDriver.visibleTexts(driver.follow()).contains("Fuser unit FU-40"));
    }

    /**
     * The company starts with no machine, so the machine is added from inside the chooser flow
     * before it can be picked. The ask is then submitted with a description, and its chat and the
     * records list are checked.
     */
    @Test
    public void askAPriceForAChosenMachine() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13940000005", 1404);
        driver.current = main;
        MallTest.tap(driver, "Ask a price");
        Activity records = driver.follow();
        driver.idle(1000);
        // big_btn on the records screen starts a new ask.
        driver.click(R.id.big_btn);
        Activity ask = driver.follow();
        driver.idle(1000);
        // no machine yet: choosing one first adds it, then offers it
        driver.click(R.id.choose_machine_btn);
        driver.idle(1000);
        // WorkTest.addMachine fills in the add-machine screen; its result is then handed back to
        // ask, which goes on to open the chooser read by the next follow.
        Activity add = WorkTest.addMachine(driver, "Folder", "Fabrikam", "FB-10", "SN-4404", "Back office");
        driver.returnResult(ask, add);
        Activity choose = driver.follow();
        driver.idle(1000);
        MallTest.tap(driver, "SN-4404");
        // The pick by serial is returned to ask before the description is typed and the ask
        // submitted.
        driver.returnResult(ask, choose);
        driver.type(R.id.buy_desc_et, "Feed rollers slip");
        driver.click(R.id.btn_submit);
        driver.idle(1500);
        // the ask's chat opens under the ask's number; a colleague who joins the company after the ask talks in it
        Activity chat = driver.follow();
        // The colleague is created in company 1404 only now, after the ask exists, and connects as
        // a separate chat peer.
        ChatTest.Peer colleague = new ChatTest.Peer(driver, driver.server.state.addCompanyUser("13940000015", "pw15", 1404));
        // Lets the app's background services run for two seconds so pending chat data reaches the
        // screen and the colleague.
        driver.runServices(2000);
        // Some visible text starts with A and digits, the ask's number, for example A1024 followed
        // by more text.
        assertTrue(AppDriver.visibleTexts(chat).stream().anyMatch(text -> text.matches("A\\d+.*")));
        assertTrue(driver.sendInChat("Is the roller in stock?"));
        // waitFor(105) yields the pushed message. Its msg object carries the text sent and the
        // guid of the conversation it belongs to.
        JsonObject asked = colleague.waitFor(105).getAsJsonObject("msg");
        assertEquals("Is the roller in stock?", asked.get("msg").getAsString());
        // The reply is a raw send_msg frame (cmd 103). It puts the same guid in to and guid, with
        // gtype 3, so it lands in the ask's conversation. A ret of 0 in the 103 answer means the
        // server took it.
        colleague.send("{\"head\":{\"cmd\":103,\"pid\":\"send_msg\"},\"body\":{\"msgkey\":1,\"type\":1,\"to\":" + asked.get("guid")
                + ",\"gtype\":3,\"guid\":" + asked.get("guid") + ",\"msgtype\":0,\"msg\":\"Two left\"}}");
        assertEquals(0, colleague.waitFor(103).get("ret").getAsInt());
        colleague.close();
        driver.runServices(2000);
        assertTrue(AppDriver.visibleTexts(chat).contains("Two left"));
        // Hands ask's result to records, which then lists the description and the machine as
        // serial with its location in parentheses.
        driver.returnResult(records, ask);
        driver.idle(1000);
        List<String> texts = AppDriver.visibleTexts(records);
        assertTrue(texts.contains("Feed rollers slip") && texts.contains("SN-4404(Back office)"));
    }

    /**
     * Freight is charged per seller: 10 while that seller's goods total under 200, and nothing
     * from 200 up. The cart total is checked through a delete and quantity changes. The order is
     * then left unpaid after an Alipay attempt on an empty account, and after it is cancelled it
     * leaves the to-pay tab for the completed one.
     */
    @Test
    public void cartCountsChangeAndAnOrderLeftUnpaidCanBeCancelled() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13940000004", 1403);
        driver.current = main;
        MallTest.tap(driver, "Mall");
        Activity mall = driver.follow();
        driver.idle(1500);
        MallTest.tap(driver, "Drum unit DR-20");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.add_shopping);
        driver.idle(2000);
        driver.current = mall;
        MallTest.tap(driver, "Cyan toner TK-11C");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.add_shopping);
        driver.idle(2000);
        driver.click(R.id.shoping_cart_iv);
        Activity cart = driver.follow();
        driver.idle(1500);
        // 480 + 150, and 10 freight for the seller whose goods stay under 200
        assertTrue(AppDriver.visibleTexts(cart).contains("¥640.00"));

        // edit: delete one of them, then one more (free shipping from 200) and one fewer of the other
        driver.click(R.id.next_step_layout);
        // locate may scroll the list to reach the row. The loop then climbs to the direct child of
        // the AdapterView, so the delete button found is that row's own.
        View row = MallTest.locate(cart.getWindow().getDecorView(), "Drum unit DR-20");
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delete_shopping).performClick();
        // Deleting asks for confirmation in a pop-up, which topWindow returns as the last window
        // added.
        MallTest.topWindow().findViewById(R.id.dialog_ok_btn).performClick();
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(cart);
        assertFalse(texts.contains("Drum unit DR-20"));
        // Only the toner is left: 150 plus 10 freight, since 150 is under 200.
        assertTrue(texts.contains("¥160.00"));
        View list = cart.findViewById(R.id.x_list);
        // With one row left, findViewById on the list reaches that row's button. Two toners make
        // 300, at or above 200, so freight drops to 0.
        list.findViewById(R.id.up_ib).performClick();
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(cart).contains("¥300.00"));
        // Back to one toner, 150 plus 10 is 160 again; next_step_layout leaves edit mode before
        // the total is read.
        list.findViewById(R.id.down_ib).performClick();
        driver.idle(1500);
        driver.click(R.id.next_step_layout);
        assertTrue(AppDriver.visibleTexts(cart).contains("¥160.00"));

        driver.click(R.id.submit_order_btn);
        driver.idle(1500);
        Activity order = driver.follow();
        driver.idle(1500);

        // an address, then pay with an empty company account: Alipay's answer is unpaid
        driver.click(R.id.orders_rec_addr_layout);
        Activity addresses = driver.follow();
        driver.idle(1000);
        // No address exists yet, so this opens the address editor.
        driver.click(R.id.set_default_addr_layout);
        Activity edit = driver.follow();
        driver.type(R.id.addr_name_et, "Bo Chen");
        driver.type(R.id.addr_phone_et, "13940000004");
        driver.type(R.id.addr_et, "4 Toner Lane");
        driver.click(R.id.btn_submit);
        driver.idle(1000);
        // Hands the editor's result to the address list and resumes it, so the new address can be
        // tapped there.
        MallTest.back(driver, addresses, edit);
        driver.idle(1000);
        MallTest.tap(driver, "4 Toner Lane");
        driver.idle(1000);
        // Tapping the address finishes the list, and back hands the choice to the order screen.
        MallTest.back(driver, order, addresses);
        driver.idle(1500);
        // The lookup is scoped to the order's bottom bar; performClick returns true only when a
        // click listener ran.
        assertTrue(order.findViewById(R.id.buttom_layout).findViewById(R.id.pay_instant_btn).performClick());
        Activity pay = driver.follow();
        driver.idle(1500);
        // the cart's amount, freight included, is what is left to pay
        assertTrue(AppDriver.visibleTexts(pay).contains("¥160.00"));
        driver.click(R.id.pay_instant_btn);
        Activity payMode = driver.follow();
        driver.click(R.id.id_zhifubao);
        driver.idle(2000);
        // The pay-mode screen stays open and the company balance stays 0.0, which is how an unpaid
        // Alipay answer shows here.
        assertFalse(payMode.isFinishing());
        assertEquals(0.0, replacement.Finance.balance(driver.server.state, 1403), 0.001);
        // The pay-mode screen is finished by hand so back can hand its result to pay.
        payMode.finish();
        MallTest.back(driver, pay, payMode);
        // leaving asks first, naming the time left to pay
        driver.click(R.id.back_layout);
        // The confirm dialog is read from topWindow, since it sits above the pay screen.
        assertTrue(MallTest.textsOf(MallTest.topWindow()).contains("The order will be canceled if not paid within 24小时."));
        pay.finish();
        MallTest.back(driver, order, pay);
        driver.idle(1500);
        // the to-pay list names the order's freight line as freight
        driver.current = main;
        MallTest.tap(driver, "My orders");
        Activity toPay = driver.follow();
        driver.idle(1500);
        // getItem(0) is the to-pay fragment; its view is read directly, without swiping the pager.
        View toPayPage = ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) toPay.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
        List<String> rows = MallTest.textsOf(toPayPage);
        assertTrue(rows.toString(), rows.contains("Total freight"));
        // its pay button shows the whole of its label, the time left included
        android.widget.Button payNow = toPayPage.findViewById(R.id.order_op_btn);
        assertTrue(payNow.getText().toString().contains("left to pay"));
        // The label is whole when its text layout height plus top and bottom padding fits in the
        // button's height, and the button ends inside its parent.
        assertTrue(payNow.getLayout().getHeight() + payNow.getTotalPaddingTop() + payNow.getTotalPaddingBottom() <= payNow.getHeight()
                && payNow.getBottom() <= ((View) payNow.getParent()).getHeight());
        driver.current = order;

        // still unpaid, so it can be cancelled
        assertTrue(order.findViewById(R.id.buttom_layout).findViewById(R.id.pay_recharge_btn).performClick());
        Activity cancel = driver.follow();
        driver.idle(1000);
        MallTest.tap(driver, "Ordered by mistake");
        driver.click(R.id.cancel_btn);
        driver.idle(1000);
        assertTrue(cancel.isFinishing());
        MallTest.back(driver, order, cancel);
        // Once the cancel result is handed over, the order screen finishes as well.
        assertTrue(order.isFinishing());

        driver.current = main;
        MallTest.tap(driver, "My orders");
        Activity orders = driver.follow();
        driver.idle(1500);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) orders.findViewById(R.id.pager)).getAdapter();
        // tabs: to pay, to receive, completed (received or cancelled), all
        assertFalse(MallTest.textsOf(pages.getItem(0).getView()).contains("Cyan toner TK-11C"));
        // Index 2 is the completed tab from the comment above; the cancelled order is listed
        // there.
        assertTrue(MallTest.textsOf(pages.getItem(2).getView()).contains("Cyan toner TK-11C"));
    }
}
