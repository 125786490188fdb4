/*
 * Mall tests plus the view helpers that the other test classes call statically. find walks a view
 * tree for an exact visible text, lists gathers visible ListViews, and locate scrolls each of
 * those lists until find sees the text. tap climbs from that text to whatever takes the click,
 * textsOf and rows collect texts, topWindow returns the last window added, and back hands a
 * finished screen's result to the one below. Both tests here go from the mall home through the
 * cart to an order, a payment or a pre-order.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The mall: its home, goods lists and filters, a purchase paid from the company account, pre-orders. */
@RunWith(AppTestRunner.class)
public class MallTest {


    /** Finds the view showing the text on the current screen (the last one drawn, when several do). */
    static View find(View root, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so texts inside hidden
        // views never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match. For example, "FU-40" does not match a view
        // showing "Fuser unit FU-40".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried from last to first. With matches at child 0 and child 2, child 2
            // is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds each visible, shown ListView that has been laid out (height above 0) to out, depth
     * first, and returns out. It does not descend into a ListView, so a list inside another list
     * is not collected.
     */
    static java.util.List<android.widget.ListView> lists(View root, java.util.List<android.widget.ListView> out) {
        if (root.getVisibility() == View.VISIBLE && root.isShown()) {
            if (root instanceof android.widget.ListView && root.getHeight() > 0) {
                out.add((android.widget.ListView) root);
            } else if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    lists(((ViewGroup) root).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** The texts of every row of a screen's list, whether scrolled into view or not. */
    static List<String> rows(Activity activity, int listId) {
        // Each position's view is built anew from the adapter with no view to reuse, so rows off
        // screen are read too.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            // A position whose adapter returns null adds no texts.
            if (row != null) {
                texts.addAll(textsOf(row));
            }
        }
        return texts;
    }

    /**
     * Depth first in child order, collects the text of each visible TextView whose text is
     * non-empty. A view that is not VISIBLE contributes nothing, and neither do its children.
     */
    static List<String> textsOf(View root) {
        List<String> texts = new java.util.ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0 && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Finds the view showing the text, scrolling the lists of the window until one shows it. */
    static View locate(View root, String text) {
        // The plain search runs first. Lists are scrolled only when it finds nothing.
        View view = find(root, text);
        for (android.widget.ListView list : lists(root, new java.util.ArrayList<>())) {
            for (int i = 0; view == null && i < list.getCount(); i++) {
                // Each position is selected in turn and the list is measured and laid out at its
                // current size, so its rows are bound for that position before find searches the
                // list. Once a match is found the loops stop and the list stays scrolled there;
                // null is returned if no list ever shows the text.
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                view = find(list, text);
            }
        }
        return view;
    }

    /** Taps the row or cell that shows the text, as a person taps a list or grid entry. */
    static void tap(AppDriver driver, String text) {
        // Searches the whole window of driver.current, pop-ups excluded.
        tap(driver, driver.current.getWindow().getDecorView(), text);
    }

    /** Taps the entry showing the text inside a window's views (a screen or a pop-up). */
    static void tap(AppDriver driver, View root, String text) {
        View view = locate(root, text);
        if (view == null) {
            // The failure message lists what the current screen shows, to help see why the text
            // was not found.
            throw new AssertionError("no '" + text + "' in " + AppDriver.visibleTexts(driver.current));
        }
        View child = view;
        // Climbs from the text view and stops at the first view with a click listener, or at the
        // row whose parent is an AdapterView.
        while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
            if (child.hasOnClickListeners()) {
                break;
            }
            child = (View) child.getParent();
        }
        // A row without its own listener gets the list's item click, with its adapter position and
        // id, as a finger tap on a list entry would. Any other view is clicked directly.
        if (!child.hasOnClickListeners() && child.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) child.getParent();
            int position = list.getPositionForView(child);
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        } else {
            child.performClick();
        }
        // Every tap waits one second afterwards, so callers see what that click started.
        driver.idle(1000);
    }

    /** The window shown last (a pop-up over the screen). */
    static View topWindow() {
        try {
            // Reads the private mViews list of WindowManagerGlobal by reflection. The last root
            // view added is returned, such as a dialog above the activity. Reflection failures
            // become IllegalStateException; an empty list would throw on the index.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> all = (List<?>) views.get(global);
            return (View) all.get(all.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns to an earlier screen when the one above it has finished, handing on its result. */
    static void back(AppDriver driver, Activity to, Activity from) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
        // peek checks whether `to` started a screen for a result, and get then takes that intent.
        // It is answered with from's result code and data; with nothing started, no result is
        // delivered.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(to).peekNextStartedActivityForResult() == null
                ? null : org.robolectric.Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        if (started != null) {
            org.robolectric.Shadows.shadowOf(to).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        }
        // `to` is resumed and made current either way, so later taps search its window.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        driver.current = to;
    }

    /**
     * Puts 1000 in the company account and buys goods from two sellers. The total is 120 plus 10
     * freight plus 480, which is 610, paid from the account. The test then confirms receipt of a
     * parcel and reads its track.
     */
    @Test
    public void buyFromTheMallPayFromTheCompanyAccountAndConfirmReceipt() {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13940000001", 1400);
        replacement.Finance.credit(driver.server.state, 1400, 1000, "top-up");
        tap(driver, "Mall");
        Activity mall = driver.follow();
        assertEquals(MallActivity.class, mall.getClass());
        driver.idle(2000);
        // The mall home shows its Recommended and Consumables sections and the Kyra brand.
        assertTrue(AppDriver.visibleTexts(mall).containsAll(java.util.Arrays.asList("Recommended", "Consumables", "Kyra")));

        // goods of two sellers into the cart: 120 + 10 freight (under 200) and 480
        tap(driver, "Black toner TK-10");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.add_shopping);
        driver.idle(2000);
        // The detail screen is current after follow, so current goes back to the mall before the
        // next product is tapped.
        driver.current = mall;
        tap(driver, "Drum unit DR-20");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.add_shopping);
        driver.idle(2000);
        driver.click(R.id.shoping_cart_iv);
        Activity cart = driver.follow();
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(cart).contains("¥610.00"));

        // settle: the order waits for an address and payment
        driver.click(R.id.submit_order_btn);
        driver.idle(1500);
        Activity order = driver.follow();
        driver.idle(1500);
        driver.click(R.id.orders_rec_addr_layout);
        Activity addresses = driver.follow();
        driver.idle(1000);
        driver.click(R.id.set_default_addr_layout);
        Activity edit = driver.follow();
        driver.type(R.id.addr_name_et, "Ann Lee");
        driver.type(R.id.addr_phone_et, "13940000001");
        driver.type(R.id.addr_et, "1 Print Road");
        driver.click(R.id.btn_submit);
        driver.idle(1000);
        // Saving the address finishes the editor, which back needs before it can hand the result
        // on.
        assertTrue(edit.isFinishing());
        back(driver, addresses, edit);
        driver.idle(1000);
        tap(driver, "1 Print Road");
        driver.idle(1000);
        assertTrue(addresses.isFinishing());
        back(driver, order, addresses);
        driver.idle(1500);
        // The shipping line is the 10 charged on the 120 toner; the 480 drum reaches 200 and ships
        // free.
        assertTrue(AppDriver.visibleTexts(order).containsAll(java.util.Arrays.asList("Ann Lee", "1 Print Road", "¥610.00", "Shipping: ¥10.00")));

        // pay from the company account
        assertTrue(order.findViewById(R.id.buttom_layout).findViewById(R.id.pay_instant_btn).performClick());
        Activity pay = driver.follow();
        driver.idle(1500);
        // The balance is shown with a grouping comma and two decimals.
        assertTrue(AppDriver.visibleTexts(pay).contains("Company account balance: ¥1,000.00"));
        driver.click(R.id.pay_instant_btn);
        driver.idle(1500);
        // 1000 minus the 610 paid leaves 390.
        assertEquals(390.0, replacement.Finance.balance(driver.server.state, 1400), 0.001);
        Activity orders = driver.follow();
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(orders).contains("Black toner TK-10"));

        // both parcels are sent, each listed once: confirm receipt of one, then its track shows both steps
        tap(driver, "View detail");
        Activity paid = driver.follow();
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(paid);
        // Exactly one occurrence of each product, so neither parcel is listed twice.
        assertEquals(1, java.util.Collections.frequency(texts, "Black toner TK-10"));
        assertEquals(1, java.util.Collections.frequency(texts, "Drum unit DR-20"));
        tap(driver, "Confirm receipt");
        // The first tap opens a confirm dialog; the second confirms inside it, found through
        // topWindow.
        tap(driver, topWindow(), "Confirm receipt");
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(paid).contains("Received"));
        tap(driver, "Track shipment");
        Activity track = driver.follow();
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(track).containsAll(java.util.Arrays.asList(
                "East Parts: parcel received", "East Parts: parcel handed to the carrier")));
    }

    @Test
    public void goodsListsFilterByCategoryBrandAndKeywordAndOffSaleGoodsArePreOrdered() {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13940000002", 1401);
        tap(driver, "Mall");
        Activity mall = driver.follow();
        driver.idle(1500);

        ((ViewPager) mall.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(500);
        tap(driver, "Toner cartridges");
        Activity goods = driver.follow();
        driver.idle(1000);
        // rows reads every adapter row, so products below the visible part of the list still
        // count.
        List<String> texts = rows(goods, R.id.x_list);
        assertTrue(texts.contains("Black toner TK-10") && texts.contains("Cyan toner TK-11C") && texts.contains("Black toner RT-30"));
        assertFalse(texts.contains("Drum unit DR-20"));

        tap(driver, "Brand");
        // The brand picker is a pop-up; choosing Ricona leaves RT-30 in the list and drops TK-10.
        tap(driver, topWindow(), "Ricona");
        driver.idle(1000);
        texts = rows(goods, R.id.x_list);
        assertTrue(texts.contains("Black toner RT-30"));
        assertFalse(texts.contains("Black toner TK-10"));

        // After the keyword search, the list holds the cyan toner and no longer RT-30.
        driver.type(R.id.search_et_input, "cyan");
        driver.click(R.id.search_btn);
        driver.idle(1000);
        texts = rows(goods, R.id.x_list);
        assertTrue(texts.contains("Cyan toner TK-11C"));
        assertFalse(texts.contains("Black toner RT-30"));

        // a brand's goods; one of them is off sale and can only be pre-ordered
        driver.current = mall;
        ((ViewPager) mall.findViewById(R.id.pager)).setCurrentItem(0);
        driver.idle(500);
        tap(driver, "Ricona");
        Activity brand = driver.follow();
        driver.idle(1500);
        texts = rows(brand, R.id.x_list);
        assertTrue(texts.contains("Drum unit DR-20") && texts.contains("Black toner RT-30"));
        assertFalse(texts.contains("Black toner TK-10"));

        tap(driver, "Black toner RT-30");
        driver.follow();
        driver.idle(1500);
        driver.click(R.id.add_shopping);
        driver.idle(2000);
        driver.click(R.id.shoping_cart_iv);
        Activity cart = driver.follow();
        driver.idle(1500);
        // The cart marks RT-30 as off sale, and submitting leads to a pre-order screen rather than
        // a normal order.
        assertTrue(AppDriver.visibleTexts(cart).contains("Goods no longer on sale"));
        driver.click(R.id.submit_order_btn);
        driver.idle(1500);
        Activity destine = driver.follow();
        driver.idle(1500);
        texts = AppDriver.visibleTexts(destine);
        // The pre-order lists the toner with the state Waiting for stock.
        assertTrue(texts.contains("Black toner RT-30") && texts.contains("Waiting for stock"));
    }
}
