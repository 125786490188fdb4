/*
 * Service bookings and dispatch orders, paid from the company account. Finance.credit puts money
 * in the account on the server state and Orders.addDispatchOrder puts a servicer's bill there,
 * while the screens are reached through OrdersTest.clickHome or ActivityNavigator. Each test
 * checks the balance afterwards: one booking paid, one dispatch order paid, and one refused order
 * that cannot be paid.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.ui.TroubleDetailActivity;
import com.eldaren.prints.custom.ui.bookings.BookingDetailActivity;
import com.eldaren.prints.custom.ui.bookings.BookingListActivityNew;
import com.eldaren.prints.custom.ui.bookings.BookingOrderActivity;
import com.eldaren.prints.custom.ui.bookings.BookingOrderPayActivity;
import com.eldaren.prints.custom.ui.bookings.BookingOrderPayDetailActivity;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.ui.bookings.ChooseMachineBrandTypeActivity;
import com.eldaren.prints.custom.ui.bookings.GeneralBookingActivity;
import com.eldaren.prints.custom.ui.bookings.GeneralBookingSubmitActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderDetailPayActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderPayActivity;
import com.eldaren.prints.custom.ui.order.dispatch.DispatchOrderResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.Finance;
import replacement.Orders;

/** Dispatch orders and service bookings; helpers in OrdersTest. */
@RunWith(AppTestRunner.class)
public class OrdersBookingsTest {

    /**
     * Books a yearly service for a chosen machine type and finds it in the booking list and its
     * details. Its pay card appears in the chat, and the booking is then paid through the pay
     * helper, taking 200 of a 500 balance.
     */
    @Test
    public void maintenanceBookingIsSubmittedAndListed() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13960000002", 1602);
        driver.runServices(2000);
        OrdersTest.clickHome(driver, main, "Maintenance booking");
        Activity list = driver.follow();
        assertEquals(BookingListActivityNew.class, list.getClass());
        driver.idle(1000);
        // The empty layout shows because the company has no bookings yet.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());

        driver.click(R.id.big_btn);
        Activity general = driver.follow();
        assertEquals(GeneralBookingActivity.class, general.getClass());
        driver.idle(1000);
        driver.click(R.id.btn_reservation_now);
        Activity submit = driver.follow();
        assertEquals(GeneralBookingSubmitActivity.class, submit.getClass());
        driver.click(R.id.choose_machine_type_btn);
        Activity chooser = driver.follow();
        assertEquals(ChooseMachineBrandTypeActivity.class, chooser.getClass());
        driver.idle(1000);
        driver.clickText(chooser, "Bolt");
        // The brand picked in the chooser is handed back to the submit screen as its result.
        driver.returnResult(submit, chooser);
        // the time is set last: setting it enables the submit button
        driver.type(R.id.booking_desc_et, "Yearly service of the press");
        driver.click(R.id.choose_booking_time_btn);
        driver.confirm();
        // The time control takes two confirmations before it is set.
        driver.confirm();
        assertTrue(submit.findViewById(R.id.booking_btn).isEnabled());
        driver.click(R.id.booking_btn);
        driver.idle(1000);
        // Each screen finishes once its result is handed down: submit, then general. The list,
        // given general's result, then shows the new booking.
        assertTrue(submit.isFinishing());
        driver.returnResult(general, submit);
        assertTrue(general.isFinishing());
        driver.returnResult(list, general);
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(list).contains("Digital press"));
        driver.clickText(list, "View details");
        Activity detail = driver.follow();
        assertEquals(BookingDetailActivity.class, detail.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(detail).contains("Yearly service of the press"));

        // it awaits payment: a card in the booker's chat opens its pay details, which pay through the pay-mode screen
        android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
        tabs.setCurrentItem(0);
        driver.idle(1000);
        // The card's text starts with "Booking BK". If no such text exists, the fallback string
        // lists the chat list's texts, so the click that follows fails with them in its message.
        String card = AppDriver.texts(main.findViewById(R.id.msg_list)).stream()
                .filter(text -> text.startsWith("Booking BK")).findFirst().orElse("no card in " + AppDriver.texts(main.findViewById(R.id.msg_list)));
        driver.clickIn(main.findViewById(R.id.msg_list), card);
        Activity chat = driver.follow();
        driver.idle(1000);
        driver.clickText(chat, card);
        Activity payDetail = driver.follow();
        assertEquals(BookingOrderPayDetailActivity.class, payDetail.getClass());
        driver.idle(1000);
        // The booking number is cut out of the card text. For example, "Booking BK12 awaits
        // payment" gives "BK12", which the pay details must show.
        assertTrue(AppDriver.visibleTexts(payDetail).contains(card.substring("Booking ".length(), card.indexOf(" awaits"))));
        driver.click(R.id.recharge_btn_iv);
        assertEquals(PayModeSelectMergeActivity.class, driver.follow().getClass());
        tabs.setCurrentItem(3);
        driver.idle(1000);

        // the booking waits for pay in the pay helper; it is paid from the company account
        Finance.credit(driver.server.state, 1602, 500, "Opening balance");
        driver.current = main;
        OrdersTest.clickHome(driver, main, "Pay helper");
        Activity helper = driver.follow();
        driver.idle(1000);
        // The button is found by the app's own string resource, so a change of wording does not
        // break the tap.
        driver.clickText(helper, helper.getString(R.string.text_booking_status_go_pay));
        Activity order = driver.follow();
        assertEquals(BookingOrderActivity.class, order.getClass());
        driver.idle(1000);
        driver.click(R.id.ok_btn);
        Activity pay = driver.follow();
        assertEquals(BookingOrderPayActivity.class, pay.getClass());
        driver.idle(1000);
        driver.click(R.id.pay_btn);
        driver.idle(1000);
        assertTrue(pay.isFinishing());
        // 500 credited minus the booking's price leaves 300, so the booking took 200.
        assertEquals(300.0, Finance.balance(driver.server.state, 1602), 0.001);
        driver.returnResult(order, pay);
        assertTrue(order.isFinishing());
    }

    /**
     * A machine trouble is reported and a 120 bill is added for it on the server. The bill is
     * opened from the pay helper, its trouble is checked, and it is paid. The paid order then
     * moves to the settled list, and its pay page refuses a second payment.
     */
    @Test
    public void dispatchOrderIsPaidFromTheCompanyAccountThroughThePayHelper() {
        AppDriver driver = new AppDriver();
        Finance.credit(driver.server.state, 1603, 500, "Opening balance");
        Activity main = driver.openHomeAsCompanyUser("13960000003", 1603);
        WorkTest.reportProblem(driver, main, "SN-1603", "Fuser runs too hot", new int[1]);
        // the servicer's bill for the machine's trouble
        String orderNum = Orders.addDispatchOrder(driver.server.state, 1603, "Fuser replacement", "SN-1603", 120);
        driver.current = main;
        OrdersTest.clickHome(driver, main, "Pay helper");
        Activity helper = driver.follow();
        driver.idle(1000);
        driver.clickText(helper, "Fuser replacement");
        Activity detail = driver.follow();
        assertEquals(DispatchOrderDetailPayActivity.class, detail.getClass());
        driver.idle(1000);
        // The order number shown is the one addDispatchOrder returned.
        assertEquals(orderNum, ((TextView) detail.findViewById(R.id.order_no_tv)).getText().toString());
        driver.click(R.id.view_trouble_detail_layout);
        Activity trouble = driver.follow();
        assertEquals(TroubleDetailActivity.class, trouble.getClass());
        driver.idle(1000);
        assertEquals("Fuser runs too hot", ((TextView) trouble.findViewById(R.id.trouble_desc_tv)).getText().toString());
        driver.current = detail;

        driver.click(R.id.pay_btn);
        Activity pay = driver.follow();
        assertEquals(DispatchOrderPayActivity.class, pay.getClass());
        driver.idle(1000);
        driver.click(R.id.pay_btn);
        driver.idle(1000);
        assertTrue(pay.isFinishing());
        // 500 minus the 120 bill leaves 380.
        assertEquals(380.0, Finance.balance(driver.server.state, 1603), 0.001);
        driver.returnResult(detail, pay);
        assertTrue(detail.isFinishing());

        // the paid order leaves the waiting list for the settled one, where it opens its result
        driver.returnResult(helper, detail);
        driver.idle(1000);
        // Switches the pay helper to its settled list, where the paid order now sits.
        driver.click(R.id.order_settled_layout);
        driver.idle(500);
        driver.clickText(helper, "Fuser replacement");
        Activity result = driver.follow();
        assertEquals(DispatchOrderResultActivity.class, result.getClass());
        driver.idle(1000);
        assertEquals(orderNum, ((TextView) result.findViewById(R.id.order_no_tv)).getText().toString());

        // opened again, the paid order's pay page shows it prepaid and cannot pay twice
        ActivityNavigator.openDispatchOrderPay(main, orderNum, false, 0);
        pay = driver.follow();
        driver.idle(1000);
        // The pay button is disabled and labelled with the prepaid text.
        assertTrue(!pay.findViewById(R.id.pay_btn).isEnabled());
        assertEquals(pay.getString(R.string.text_order_opt_prepayed), ((TextView) pay.findViewById(R.id.pay_btn)).getText().toString());
    }

    /**
     * Refuses an 80 bill from its pay details. Reopened, the order shows Refused with payment
     * disabled, and a direct try to pay gets a cancelled-order toast and leaves the balance at
     * 500.
     */
    @Test
    public void refusedDispatchOrderCanNoLongerBePaid() {
        AppDriver driver = new AppDriver();
        Finance.credit(driver.server.state, 1604, 500, "Opening balance");
        String orderNum = Orders.addDispatchOrder(driver.server.state, 1604, "Drum unit", "SN-1604", 80);
        Activity main = driver.openHomeAsCompanyUser("13960000004", 1604);
        // a chat message about the order opens its payment page
        ActivityNavigator.openDispatchOrderDetailPay(main, orderNum, false, 0);
        Activity detail = driver.follow();
        driver.idle(1000);
        driver.click(R.id.refuse_btn);
        // The refusal asks for confirmation; once it is given the detail screen finishes.
        driver.confirm();
        assertTrue(detail.isFinishing());

        ActivityNavigator.openDispatchOrderDetailPay(main, orderNum, false, 0);
        detail = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(detail).contains("Refused"));
        assertTrue(!detail.findViewById(R.id.pay_btn).isEnabled());
        // The pay screen opened directly still offers its button, so the refusal has to be caught
        // when paying.
        ActivityNavigator.openDispatchOrderPay(main, orderNum, false, 0);
        Activity pay = driver.follow();
        driver.idle(1000);
        driver.click(R.id.pay_btn);
        driver.idle(1000);
        assertEquals(pay.getString(R.string.text_order_opt_error_canceled), ShadowToast.getTextOfLatestToast());
        // Nothing was taken from the 500 credited at the start.
        assertEquals(500.0, Finance.balance(driver.server.state, 1604), 0.001);
    }
}
