/*
 * Drives the company finance screens end to end under Robolectric. Each test seeds the test
 * server's state through the Finance helpers (credits, debits, contracts, paper credit, receipts),
 * then moves through the screens with an AppDriver. It asserts both on the views that appear and
 * on the server state after the taps. The private helpers share one pattern: find a view by its
 * visible text, walk up to the row or container that holds it, and read or click a sibling there
 * by id. next checks which activity was started and idles so that screen's first requests are
 * answered before any assertion. Tests that return to an earlier screen reassign driver.current
 * first, because the lookups go through that activity.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.PayHelperActivity;
import com.eldaren.prints.custom.ui.ReceiptListActivity;
import com.eldaren.prints.custom.ui.company_account.CashFlowDetailActivity;
import com.eldaren.prints.custom.ui.company_account.CompanyAccountActivity;
import com.eldaren.prints.custom.ui.company_account.InputRechargeAmountActivity;
import com.eldaren.prints.custom.ui.company_account.PayActivity;
import com.eldaren.prints.custom.ui.company_account.PowerListActivity;
import com.eldaren.prints.custom.ui.company_account.PrepaymentDetailActivity;
import com.eldaren.prints.custom.ui.company_account.PrepaymentListActivity;
import com.eldaren.prints.custom.ui.company_account.RechargeDetailActivity;
import com.eldaren.prints.custom.ui.company_account.SetPowerActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.GiftsOrderPayActivity;
import com.eldaren.prints.custom.ui.company_account.invoice.InvoiceHistroyActivity;
import com.eldaren.prints.custom.ui.company_account.invoice.InvoiceHomeActivity;
import com.eldaren.prints.custom.ui.company_account.invoice.InvoiceInfoActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesDetailActivity;
import com.eldaren.prints.custom.ui.company_account.gifts.ServicePackagesDetailListActivity;
import com.eldaren.prints.custom.ui.contract.ContractActivity;
import com.eldaren.prints.custom.ui.contract.ContractDetailActivity;
import com.eldaren.prints.custom.ui.paper_credit.CreditPaperRepayActivity;
import com.eldaren.prints.custom.ui.paper_credit.PaperCreditAmountActivity;
import com.eldaren.prints.custom.ui.paper_credit.PaperCreditInfoActivity;
import com.eldaren.prints.custom.ui.paper_credit.PaperCreditListActivity;
import com.eldaren.prints.custom.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import replacement.Finance;
import replacement.State;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FinanceTest {


    /** Taps a button of the list row that shows the text. */
    private static void tapIn(AppDriver driver, String rowText, int button) {
        // Searches the whole view tree of the current activity for the text. If the row is
        // missing, the failure lists every visible text so the cause is easy to see.
        View view = MallTest.find(driver.current.getWindow().getDecorView(), rowText);
        if (view == null) {
            throw new AssertionError("no '" + rowText + "' in " + AppDriver.visibleTexts(driver.current));
        }
        // Climbs from the text view to the row that is a direct child of the AdapterView, so the
        // button id is searched only inside that one row. The text must therefore sit inside a
        // list row.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener ran, so this assert also checks
        // that the button is wired.
        assertTrue(view.findViewById(button).performClick());
        // Leaves time for the work the click starts before the caller follows the next screen.
        driver.idle(1000);
    }

    /** Opens the screen the app started last and lets its first answers come in. */
    private static Activity next(AppDriver driver, Class<?> expected) {
        // follow gives the activity started last, or null. Comparing classes rather than
        // activities gives a readable failure when nothing was started.
        Activity activity = driver.follow();
        assertEquals(expected, activity == null ? null : activity.getClass());
        // The 1500 idle lets the new screen's first server requests finish before the caller reads
        // its views.
        driver.idle(1500);
        return activity;
    }

    private static String text(int res, Object... args) {
        // Expected texts are formatted from the app's own resources, so they match what the
        // screens render.
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    /** The count the power list shows beside a role. */
    private static String powerCount(Activity powers, String role) {
        View title = MallTest.find(powers.getWindow().getDecorView(), role);
        // The role title and its count share a row two levels above the title view. The count id
        // is looked up only inside that row, so it belongs to this role.
        return ((TextView) ((View) title.getParent().getParent()).findViewById(R.id.power_num_tv)).getText().toString();
    }

    /** Rows of the pay helper's page (0 waiting for pay, 1 settled). */
    private static int payOrders(Activity helper, int page) {
        // Fragments are taken by their position in the fragment manager's list, so page 0 and page
        // 1 depend on the order in which the helper added them.
        android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentActivity) helper)
                .getSupportFragmentManager().getFragments().get(page);
        ListView list = (ListView) fragment.getView().findViewById(R.id.x_list);
        // The list carries header views, so its adapter is a HeaderViewListAdapter. Counting the
        // wrapped adapter leaves those header rows out.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static State state(AppDriver driver) {
        return driver.server.state;
    }

    @Test
    public void companyAccountShowsBalanceAndCashFlowDetail() {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13950000001", 1501);
        Finance.credit(state(driver), 1501, 800, "Opening balance");
        // The debit is recorded against the user object so that the cash-flow row can name that
        // account. 800 − 120.5 = 679.50 is the balance both screens must show.
        Finance.debit(state(driver), 1501, 120.5, "Toner", state(driver).usersByAccount.get("13950000001"));
        MallTest.tap(driver, "Company account");
        Activity account = next(driver, CompanyAccountActivity.class);
        // The amount is passed to text_cc_cash_format already formatted to two decimals.
        assertEquals(text(R.string.text_cc_cash_format, "679.50"),
                ((TextView) account.findViewById(R.id.balance_tv)).getText().toString());
        List<String> texts = AppDriver.visibleTexts(account);
        // The cash-flow row shows the debit as a signed amount, -120.50.
        assertTrue(texts.toString(), texts.contains("Toner") && texts.contains(text(R.string.text_cc_cash_format, "-120.50")));

        // Tapping the row by its label opens its detail screen, where the remaining balance, the
        // amount and the account that spent it are checked.
        MallTest.tap(driver, "Toner");
        Activity detail = next(driver, CashFlowDetailActivity.class);
        assertEquals(text(R.string.text_cc_cash_format, "679.50"),
                ((TextView) detail.findViewById(R.id.cash_flow_remain_tv)).getText().toString());
        assertEquals(text(R.string.text_cc_cash_format, "-120.50"),
                ((TextView) detail.findViewById(R.id.cash_flow_cash_tv)).getText().toString());
        assertEquals("13950000001", ((TextView) detail.findViewById(R.id.cash_flow_name_tv)).getText().toString());
    }

    @Test
    public void rechargeByAlipayStaysUnpaidAndBankTransferTakesAVoucher() throws Exception {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13950000002", 1502);
        MallTest.tap(driver, "Company account");
        Activity account = next(driver, CompanyAccountActivity.class);
        // recharge_btn exists on both screens: this first click opens the amount entry, and the
        // second click below submits 1000.
        driver.click(R.id.recharge_btn);
        next(driver, InputRechargeAmountActivity.class);
        driver.type(R.id.input_recharge_amount_edittext, "1000");
        driver.click(R.id.recharge_btn);
        driver.idle(1000);
        Activity pay = next(driver, PayActivity.class);

        MallTest.tap(driver, "Alipay");
        driver.click(R.id.go_pay_btn);
        driver.idle(2000);
        // The Alipay attempt ends with the canceled toast and the balance stays at 0.
        assertEquals(text(R.string.pay_result_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, Finance.balance(state(driver), 1502), 0.001);

        // WeChat reports its pay screen done; the server's order is unpaid, so it shows as not paid.
        MallTest.tap(driver, "WeChat pay");
        driver.click(R.id.go_pay_btn);
        driver.idle(1000);
        // The WeChat pay entry screen is opened directly and handed the SDK's answer. errCode 0 is
        // the SDK's code for a finished payment.
        WXPayEntryActivity wechat = (WXPayEntryActivity) driver.open(new Intent(pay, WXPayEntryActivity.class));
        BaseResp answer = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        answer.errCode = 0;
        wechat.onResp(answer);
        driver.idle(1500);
        assertEquals(text(R.string.pay_result_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, Finance.balance(state(driver), 1502), 0.001);

        // The pay screen is made current again so that the next tap goes to its payment options.
        driver.current = pay;
        MallTest.tap(driver, "Bank transfer");
        driver.click(R.id.go_pay_btn);
        driver.idle(1000);
        // Bank transfer creates a prepayment and opens its detail, where the 1000 amount shows
        // with a thousands separator as 1,000.00.
        Activity prepayment = next(driver, PrepaymentDetailActivity.class);
        assertEquals(text(R.string.text_cc_cash_format, "1,000.00"),
                ((TextView) prepayment.findViewById(R.id.cash_tv)).getText().toString());

        // The picker hands back a picture of the transfer receipt; the voucher is uploaded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40×40 PNG into the cache dir so that the picked path points to a file
            // the upload can read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdapterView<?> grid = (AdapterView<?>) prepayment.findViewById(R.id.add_image_gv);
        // Clicking the first grid cell, the add-picture slot, starts the picture picker for a
        // result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        driver.idle(500);
        // Robolectric records the picker intent instead of launching it. The same intent is then
        // answered with RESULT_OK and a select_result list holding the one path.
        Intent picker = Shadows.shadowOf(prepayment).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        Shadows.shadowOf(prepayment).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        driver.idle(1000);
        driver.click(R.id.commit_btn);
        // confirm answers the dialog that the commit raises before the voucher is uploaded.
        driver.confirm();
        driver.idle(3000);
        assertEquals(text(R.string.text_cc_submit_pay_voucher_success), ShadowToast.getTextOfLatestToast());
        // The detail screen finishes itself once the voucher is accepted.
        assertTrue(prepayment.isFinishing());

        // The prepayment waits in the list until the back office confirms the transfer.
        driver.current = account;
        // Back on the account screen, prepayment_layout opens the list of prepayments.
        driver.click(R.id.prepayment_layout);
        next(driver, PrepaymentListActivity.class);
        MallTest.tap(driver, "Bank transfer recharge");
        Activity submitted = next(driver, PrepaymentDetailActivity.class);
        // A submitted prepayment shows its uploaded voucher and hides the add-picture section.
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.view_image_layout).getVisibility());
        assertEquals(View.GONE, submitted.findViewById(R.id.add_image_layout).getVisibility());
        assertEquals(0.0, Finance.balance(state(driver), 1502), 0.001);

        // Once the transfer is confirmed the money is on the account and waits for its invoice.
        int seq = submitted.getIntent().getIntExtra("extra_prepayment_seq", -1);
        assertTrue(Finance.confirmPrepayment(state(driver), 1502, seq));
        assertEquals(1000.0, Finance.balance(state(driver), 1502), 0.001);
        Activity history = driver.open(new Intent(account, InvoiceHistroyActivity.class));
        driver.idle(1500);
        // The invoice history names the recharge "Recharge BT" followed by the prepayment seq.
        assertTrue(AppDriver.visibleTexts(history).toString(), AppDriver.visibleTexts(history).contains("Recharge BT" + seq));

        // The pay helper lists it as settled and opens its recharge detail.
        driver.current = driver.open(new Intent(account, PayHelperActivity.class));
        driver.idle(1500);
        // Page 0 (waiting for pay) is empty, and after switching, page 1 (settled) holds the
        // confirmed recharge.
        assertEquals(0, payOrders(driver.current, 0));
        driver.click(R.id.order_settled_btn);
        assertEquals(1, payOrders(driver.current, 1));
        MallTest.tap(driver, "Bank transfer recharge");
        Activity recharge = next(driver, RechargeDetailActivity.class);
        assertEquals(text(R.string.text_cc_cash_format, "1,000.00"),
                ((TextView) recharge.findViewById(R.id.order_balance_tv)).getText().toString());
        // The recharge detail names the account that made the recharge.
        assertEquals("13950000002", ((TextView) recharge.findViewById(R.id.order_user_name_tv)).getText().toString());
    }

    @Test
    public void servicePackageIsBoughtFromTheBalanceAndItsFlowShown() {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13950000003", 1503);
        // A balance of 1500 covers the 1000 package once. After the purchase 500 is left, which is
        // less than the price.
        Finance.credit(state(driver), 1503, 1500, "Opening balance");
        MallTest.tap(driver, "Service packages");
        Activity packages = next(driver, ServicePackagesActivity.class);
        tapIn(driver, "Service package 1000", R.id.buy_btn);
        Activity pay = next(driver, GiftsOrderPayActivity.class);
        // With 1500 on the balance the pay button starts enabled.
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());
        driver.click(R.id.pay_btn);
        driver.idle(1000);
        assertEquals(text(R.string.text_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(500.0, Finance.balance(state(driver), 1503), 0.001);

        // What is left on the balance no longer buys the same package.
        driver.current = packages;
        tapIn(driver, "Service package 1000", R.id.buy_btn);
        Activity again = next(driver, GiftsOrderPayActivity.class);
        assertFalse(again.findViewById(R.id.pay_btn).isEnabled());
        // With 500 left, pay stays disabled and the shortfall notice shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.balance_less_layout).getVisibility());

        driver.current = packages;
        // has_service_packages_btn switches the list to the packages already bought, whose rows
        // carry a check button.
        driver.click(R.id.has_service_packages_btn);
        driver.idle(1500);
        tapIn(driver, "Service package 1000", R.id.check_btn);
        next(driver, ServicePackagesDetailListActivity.class);
        MallTest.tap(driver, "Bought");
        Activity detail = next(driver, ServicePackagesDetailActivity.class);
        // The bought package's gift balance reads 1100.00, written without the currency format.
        assertEquals("1100.00", ((TextView) detail.findViewById(R.id.gifts_balance_tv)).getText().toString());
    }

    @Test
    public void contractsTabOpensAContractsDetail() {
        AppDriver driver = new AppDriver();
        // Two contracts are signed for company 1504 before login, and the contracts tab then
        // reports a machine count of 3.
        Finance.signContract(state(driver), 1504, 0);
        Finance.signContract(state(driver), 1504, 4);
        driver.current = driver.openHomeAsCompanyUser("13950000004", 1504);
        MallTest.tap(driver, "Service packages");
        next(driver, ServicePackagesActivity.class);
        driver.click(R.id.has_contract_btn);
        driver.idle(1500);
        assertTrue(AppDriver.visibleTexts(driver.current).contains(text(R.string.text_machine_count_format, 3)));
        // On the contracts tab, next_step_layout opens the contract list.
        driver.click(R.id.next_step_layout);
        next(driver, ContractActivity.class);
        MallTest.tap(driver, "Full-service contract A");
        Activity detail = next(driver, ContractDetailActivity.class);
        // The contract detail lists the serial SN-A-0001 among its texts.
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).toString().contains("SN-A-0001"));
    }

    @Test
    public void aCompanyWithoutContractsSeesNone() {
        AppDriver driver = new AppDriver();
        driver.current = driver.openHomeAsCompanyUser("13950000010", 1510);
        MallTest.tap(driver, "Service packages");
        next(driver, ServicePackagesActivity.class);
        driver.click(R.id.has_contract_btn);
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(driver.current);
        // With no contracts, the machine count reads 0 and the no-contract text shows.
        assertTrue(texts.toString(), texts.contains(text(R.string.text_machine_count_format, 0))
                && texts.contains(text(R.string.text_no_contract)));
    }

    @Test
    public void aUserWithoutTheContractsPermissionIsRefusedTheList() throws Exception {
        AppDriver driver = new AppDriver();
        // Company 1511 gets one contract, which the assertion below expects to show a count of 2
        // machines.
        Finance.signContract(state(driver), 1511, 0);
        // The user's uid is kept because the power request below names its owner by uid.
        int uid = state(driver).addCompanyUser("13950000011", "pw13950000011", 1511).uid;
        // the company's administrator takes the contracts power (role 3) from the user
        ChatTest.Peer admin = new ChatTest.Peer(driver, state(driver).addCompanyUser("13950000012", "pw", 1511));
        // A second user of the same company posts submit_power_owner_list through a chat peer,
        // with has 0 for the first user. A ret of 0 means the server accepted it.
        assertEquals(0, admin.post("submit_power_owner_list", "set", "{\"role_acc_id\":3,\"owners\":[{\"uid\":" + uid
                + ",\"has\":0}]}").get("ret").getAsInt());
        admin.close();
        // The user logs in only after the change, so the app loads the reduced powers.
        Activity main = driver.logIn("13950000011", "pw13950000011");
        driver.idle(1500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        driver.idle(1500);
        driver.current = main;
        MallTest.tap(driver, "Service packages");
        next(driver, ServicePackagesActivity.class);
        driver.click(R.id.has_contract_btn);
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(driver.current);
        // Neither the contract's name nor its 2-machine count may appear for a user without the
        // power.
        assertFalse(texts.toString(), texts.contains("Full-service contract A")
                || texts.contains(text(R.string.text_machine_count_format, 2)));
    }

    @Test
    public void powerIsTakenFromAColleagueButNotFromTheLastHolder() {
        AppDriver driver = new AppDriver();
        // The colleague joins company 1505 before the main user opens home, so both are listed on
        // the set-power screen.
        state(driver).addCompanyUser("13950000006", "pw", 1505);
        Activity main = driver.openHomeAsCompanyUser("13950000005", 1505);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        driver.idle(500);
        driver.click(R.id.next_step_layout);
        driver.follow();
        driver.idle(1000);
        driver.click(R.id.power_layout);
        Activity powers = next(driver, PowerListActivity.class);
        MallTest.tap(driver, "Payment");
        Activity set = next(driver, SetPowerActivity.class);

        // The checkbox sits in the parent of the row's text. Toggling it takes Payment away from
        // the colleague.
        View row = MallTest.find(set.getWindow().getDecorView(), "13950000006");
        ((View) row.getParent()).findViewById(R.id.select_cb).performClick();
        driver.click(R.id.next_step_layout);
        driver.confirm();
        assertEquals(text(R.string.text_company_power_commit_success), ShadowToast.getTextOfLatestToast());
        // Reopening the power list reloads the counts: Payment drops to 1 holder and Contracts
        // keeps 2.
        powers = driver.open(new Intent(main, PowerListActivity.class));
        driver.idle(1500);
        assertEquals(text(R.string.text_company_power_person_num, 1), powerCount(powers, "Payment"));
        assertEquals(text(R.string.text_company_power_person_num, 2), powerCount(powers, "Contracts"));

        // Taking it from the one member who still holds it is refused.
        MallTest.tap(driver, "Payment");
        // The main user is now Payment's only holder, so unchecking their own row must be refused.
        Activity last = next(driver, SetPowerActivity.class);
        row = MallTest.find(last.getWindow().getDecorView(), "13950000005");
        ((View) row.getParent()).findViewById(R.id.select_cb).performClick();
        driver.click(R.id.next_step_layout);
        driver.confirm();
        assertEquals(text(R.string.text_company_power_lastone), ShadowToast.getTextOfLatestToast());
        powers = driver.open(new Intent(main, PowerListActivity.class));
        driver.idle(1500);
        assertEquals(text(R.string.text_company_power_person_num, 1), powerCount(powers, "Payment"));
    }

    @Test
    public void paperCreditIsRepaidFromTheWorkTab() {
        AppDriver driver = new AppDriver();
        state(driver).addCompanyUser("13950000007", "pw13950000007", 1507);
        Finance.credit(state(driver), 1507, 100, "Opening balance");
        // Amounts are in cents: 300000 is 3000.00 and 50000 is 500.00. Spending 45600 on the paper
        // credit leaves 2,544.00 available and 456.00 due.
        int ticket = Finance.grantPaperCredit(state(driver), 1507, "Paper Supplier", 300000, 30);
        int toner = Finance.grantPaperCredit(state(driver), 1507, "Toner Supplier", 50000, 30);
        assertTrue(Finance.spendPaperCredit(state(driver), ticket, 45600, "A4 paper"));
        assertTrue(Finance.spendPaperCredit(state(driver), toner, 10000, "Toner"));
        Activity main = driver.logIn("13950000007", "pw13950000007");
        // Lets the app's background services run so that the grant messages reach the message
        // list.
        driver.runServices(3000);

        // Each grant's card in the user's chat from the service desk opens the credits.
        assertTrue(AppDriver.texts(main.findViewById(R.id.msg_list)).contains("Service desk"));
        // The service desk conversation is opened by its preview text, which is the later Toner
        // grant.
        driver.clickIn(main.findViewById(R.id.msg_list), "Toner Supplier granted your company paper credit of 500.00");
        Activity chat = driver.follow();
        driver.idle(1000);
        List<String> cards = AppDriver.visibleTexts(chat);
        // The Paper Supplier card must come before the Toner card, in the order the grants were
        // made.
        int paper = cards.indexOf("Paper Supplier granted your company paper credit of 3000.00");
        assertTrue(cards.toString(), paper >= 0 && paper < cards.indexOf("Toner Supplier granted your company paper credit of 500.00"));
        driver.clickText(chat, "Paper Supplier granted your company paper credit of 3000.00");
        Activity list = next(driver, PaperCreditListActivity.class);
        assertTrue(AppDriver.visibleTexts(list).toString(),
                AppDriver.visibleTexts(list).contains(text(R.string.text_cc_cash_format, "2,544.00")));

        // The amounts due wait on the Work tab, its badge counting both.
        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        driver.idle(1000);
        View tabs = (View) main.findViewById(R.id.indicator).getParent();
        TextView badge = tabs.findViewById(R.id.unread_msg_point_tv2);
        assertEquals("2", badge.getText().toString());
        // The badge lives next to the tab indicator rather than inside it, so its screen x is
        // checked to fall within the third tab's horizontal span.
        View workTab = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2);
        int[] tab = new int[2];
        int[] at = new int[2];
        workTab.getLocationOnScreen(tab);
        badge.getLocationOnScreen(at);
        assertTrue(at[0] + " not over " + tab[0] + "+" + workTab.getWidth(),
                at[0] >= tab[0] && at[0] < tab[0] + workTab.getWidth());
        MallTest.tap(driver, "Paper Supplier");
        Activity amounts = next(driver, PaperCreditAmountActivity.class);
        assertTrue(AppDriver.visibleTexts(amounts).contains("A4 paper"));
        driver.click(R.id.id_lay_can_use);
        Activity info = next(driver, PaperCreditInfoActivity.class);
        assertEquals(text(R.string.text_cc_cash_format, "3,000.00"),
                ((TextView) info.findViewById(R.id.tv_paper_credit_title_zongedu)).getText().toString());
        // The amounts screen is made current again so that the repay button is clicked there.
        driver.current = amounts;

        // The balance covers less than is due: the rest goes to the pay services.
        driver.click(R.id.id_lay_btn_pay_money);
        Activity repay = next(driver, CreditPaperRepayActivity.class);
        // 456.00 due minus the 100.00 balance leaves 356.00 to pay through the pay services.
        assertEquals(text(R.string.text_cc_cash_format, "356.00"),
                ((TextView) repay.findViewById(R.id.pay_amount_tv)).getText().toString());

        // After a 400 top-up the balance of 500 covers the 456 due. pay_instant_btn pays from the
        // balance and leaves 44.
        Finance.credit(state(driver), 1507, 400, "Top-up");
        driver.current = amounts;
        driver.click(R.id.id_lay_btn_pay_money);
        next(driver, CreditPaperRepayActivity.class);
        driver.click(R.id.pay_instant_btn);
        driver.idle(1000);
        assertEquals(text(R.string.text_credit_paper_repay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(44.0, Finance.balance(state(driver), 1507), 0.001);
        list = driver.open(new Intent(main, PaperCreditListActivity.class));
        driver.idle(1500);
        // Once repaid, the paper credit is back to its full 3,000.00 available.
        assertTrue(AppDriver.visibleTexts(list).toString(),
                AppDriver.visibleTexts(list).contains(text(R.string.text_cc_cash_format, "3,000.00")));
    }

    @Test
    public void payHelperListsWaitingAndSettledOrdersAndReceiptsShow() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13950000008", 1508);
        // One dispatch order of 300 for company 1508 waits for payment and is the only row on page
        // 0.
        replacement.Orders.addDispatchOrder(state(driver), 1508, "Drum replacement", "Printer P-8", 300);
        Finance.addReceipt(state(driver), 1508, "DO-R1", "Company 1508", "Toner refill", 88.5, 2);
        // Two receipts are added with amounts 88.5 and 1005.56.
        Finance.addReceipt(state(driver), 1508, "DO-R2", "Company 1508", "Drum", 1005.56, 2);
        MallTest.tap(driver, "Pay helper");
        Activity helper = next(driver, PayHelperActivity.class);
        assertTrue(AppDriver.visibleTexts(helper).toString(), AppDriver.visibleTexts(helper).contains("Drum replacement"));
        assertEquals(1, payOrders(helper, 0));
        driver.click(R.id.order_settled_btn);
        driver.idle(1000);
        // No order is settled, so the settled page shows no rows.
        assertEquals(0, payOrders(helper, 1));

        Activity receipts = driver.open(new Intent(main, ReceiptListActivity.class));
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(receipts);
        assertTrue(texts.toString(), texts.contains("DO-R1") && texts.contains("Toner refill"));
        assertTrue(texts.toString(), texts.contains("壹仟零伍元伍角陆分")); // inner zeros read once, cents exact
        // The cash receipt type starts checked.
        assertTrue(((android.widget.RadioButton) receipts.findViewById(R.id.receipt_type_cash_rb)).isChecked());
    }

    /** Answers the picture picker the screen opened last with one picture. */
    private static void pickPicture(AppDriver driver, Activity activity, String name) throws Exception {
        // Follows the same steps as the voucher upload in the recharge test, but with a named
        // file. The screen must already have started the picker, since the recorded intent is
        // answered here.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        driver.idle(500);
    }

    @Test
    public void invoiceDetailsWithCertificatesAreSubmittedAndShown() throws Exception {
        AppDriver driver = new AppDriver();
        // The phone is on Wi-Fi: the invoice screen uploads pictures only over a fast network.
        Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        driver.current = driver.openHomeAsCompanyUser("13950000009", 1509);
        MallTest.tap(driver, "Company account");
        Activity account = next(driver, CompanyAccountActivity.class);
        driver.click(R.id.invoice_layout);
        next(driver, InvoiceHomeActivity.class);
        driver.click(R.id.add_invoice_layout);
        Activity info = next(driver, InvoiceInfoActivity.class);
        driver.type(R.id.invoice_title_et, "Company 1509 Ltd");
        driver.type(R.id.invoice_reg_addr_et, "1 Main Street");
        driver.type(R.id.invoice_company_phone_et, "13950000009");
        driver.type(R.id.invoice_registernum_et, "TX1509");
        driver.type(R.id.invoice_bank_name_et, "Printhub Bank");
        driver.type(R.id.invoice_bank_num_et, "622200001509");
        driver.click(R.id.invoice_add_rec_addr_layout);
        // The receiving-address picker is answered with an AddressModel under the "address" extra.
        Intent picker = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        com.eldaren.prints.custom.models.mall.AddressModel address = new com.eldaren.prints.custom.models.mall.AddressModel();
        address.setName("Li Lei");
        address.setPhone("13950000009");
        address.setAddr("2 Harbour Road");
        Shadows.shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
        // Each of the four certificate views has its own not-uploaded slot. Each click is answered
        // with its own file before the next click, because pickPicture answers the intent that was
        // started last.
        int[] certificates = {R.id.taxpayer_cuv, R.id.business_licence_cuv, R.id.tax_reg_cuv, R.id.open_account_cuv};
        for (int i = 0; i < certificates.length; i++) {
            info.findViewById(certificates[i]).findViewById(R.id.unupload_layout).performClick();
            driver.idle(300);
            pickPicture(driver, info, "certificate" + i + ".png");
        }
        driver.click(R.id.next_step_layout);
        // The long idle leaves time for the four uploads and the submit.
        driver.idle(4000);
        assertEquals(text(R.string.text_mall_invoice_info_commit_success), ShadowToast.getTextOfLatestToast());

        Activity home = driver.open(new Intent(account, InvoiceHomeActivity.class));
        driver.idle(1500);
        List<String> texts = AppDriver.visibleTexts(home);
        // The invoice home then lists the new title and the receiving address.
        assertTrue(texts.toString(), texts.contains("Company 1509 Ltd") && texts.contains("2 Harbour Road"));
    }
}
