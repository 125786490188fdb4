/*
 * Drives the company home page and its product screens through AppDriver, reusing
 * CommunitiesTest's static helpers for logging in and clicking rows and grid cells. The first test
 * has the owner edit the introduction and add a colleague as steward of the business group. A user
 * of another company then connects and sends a message, and after logging back in the owner
 * removes the steward. The second test adds a product after a rejected first attempt, opens it,
 * renames it through the more screen, and deletes it until the list shows its empty text.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldaren.prints.custom.ui.company_home.AddProductIntroductionActivity;
import com.eldaren.prints.custom.ui.company_home.BusinessGroupActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeSetActivity;
import com.eldaren.prints.custom.ui.company_home.ProductDetailActivity;
import com.eldaren.prints.custom.ui.company_home.ProductDetailMoreActivity;
import com.eldaren.prints.custom.ui.company_home.ProductIntroductionListActivity;
import com.eldaren.prints.custom.ui.company_home.SetStewardActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Company home and its products; helpers are CommunitiesTest's. */
@RunWith(AppTestRunner.class)
public class CompanyHomeTest {

    /** The home tab's "Company home" opens the page; its introduction is edited; stewards are added. */
    @Test
    public void companyHomeIntroductionAndBusinessGroup() {
        // Two users share company 1301, so the second can become a steward; the third belongs to
        // 1302 and visits as an outsider.
        AppDriver driver = new AppDriver();
        driver.server.state.addCompanyUser("13930000001", "pw1", 1301);
        driver.server.state.addCompanyUser("13930000002", "pw2", 1301);
        driver.server.state.addCompanyUser("13930000003", "pw3", 1302);
        Activity home = CommunitiesTest.openFunction(driver, "13930000001", "pw1", "Company home");
        assertEquals(CompanyHomeActivity.class, home.getClass());
        assertTrue(AppDriver.visibleTexts(home).contains("Company 1301"));
        // A home without an introduction shows text_no_company_about, and its own user sees the
        // edit button.
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.text_no_company_about)));
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.tv_edit).getVisibility());

        driver.click(R.id.tv_edit);
        Activity set = driver.follow();
        assertEquals(CompanyHomeSetActivity.class, set.getClass());
        driver.type(R.id.et_c_about, "We repair printers");
        driver.click(R.id.next_step_layout);
        driver.confirm();
        driver.returnResult(home, set);
        assertTrue(AppDriver.visibleTexts(home).contains("We repair printers"));

        // Cell 2 of the work grid opens the business group for the owner.
        CommunitiesTest.clickItem(driver, home, R.id.gv_work_list, 2);
        Activity group = driver.follow();
        assertEquals(BusinessGroupActivity.class, group.getClass());
        // With no stewards yet, cell 0 of the member grid is the add button.
        CommunitiesTest.clickCell(driver, group, R.id.member_gv, 0);
        Activity steward = driver.follow();
        assertEquals(SetStewardActivity.class, steward.getClass());
        driver.idle(1000);
        CommunitiesTest.clickItem(driver, steward, R.id.engineer_list, CommunitiesTest.textPosition(steward, R.id.engineer_list, "13930000002"));
        driver.click(R.id.next_step_layout);
        driver.confirm();
        driver.returnResult(group, steward);
        assertTrue(AppDriver.visibleTexts(group).contains("13930000002"));

        // a user of another company connects to the business group, whose chat takes a message
        AppDriver visitor = CommunitiesTest.logInAfterLogOut("13930000003", "pw3");
        // The other company's home is opened by passing the company number under key_c_id.
        Activity other = visitor.open(new android.content.Intent(home, CompanyHomeActivity.class).putExtra("key_c_id", 1301));
        visitor.idle(1000);
        // The connect button is expected to open the business group's chat.
        visitor.click(R.id.bt_add);
        visitor.idle(1000);
        assertEquals(ChatMsgViewActivity.class, visitor.follow().getClass());
        assertTrue(visitor.sendInChat("Can you quote a repair"));

        // back with the owner: the grid now holds the steward, the add and the remove button
        com.eldaren.prints.custom.utils.AppPrefs.clearLoginState();
        driver = new AppDriver();
        home = CommunitiesTest.openFunction(driver, "13930000001", "pw1", "Company home");
        CommunitiesTest.clickItem(driver, home, R.id.gv_work_list, 2);
        group = driver.follow();
        driver.idle(1000);
        // The grid now holds the steward at 0, then add and remove, so cell 2 is the remove
        // button.
        CommunitiesTest.clickCell(driver, group, R.id.member_gv, 2);
        steward = driver.follow();
        driver.idle(1000);
        // Row 0 is the only steward, chosen for removal.
        CommunitiesTest.clickItem(driver, steward, R.id.engineer_list, 0);
        driver.click(R.id.next_step_layout);
        driver.confirm();
        driver.returnResult(group, steward);
        assertFalse(AppDriver.visibleTexts(group).contains("13930000002"));
    }

    /** A product is added from the company home, shown, edited, and deleted. */
    @Test
    public void productAddedShownEditedAndDeleted() {
        AppDriver driver = new AppDriver();
        driver.server.state.addCompanyUser("13930000021", "pw21", 1311);
        Activity home = CommunitiesTest.openFunction(driver, "13930000021", "pw21", "Company home");
        // Cell 1 of the work grid opens the product list.
        CommunitiesTest.clickItem(driver, home, R.id.gv_work_list, 1);
        Activity list = driver.follow();
        driver.idle(1000);
        assertEquals(ProductIntroductionListActivity.class, list.getClass());
        driver.click(R.id.next_step_layout);
        Activity add = driver.follow();
        assertEquals(AddProductIntroductionActivity.class, add.getClass());
        driver.type(R.id.et_product_name, "Toner T1");
        // Submitting with only a name filled in is rejected, so the add screen must not be
        // finishing.
        driver.click(R.id.next_step_layout);
        assertFalse(add.isFinishing());
        driver.type(R.id.et_product_desc, "Black toner for the P100");
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        driver.returnResult(list, add);
        assertTrue(AppDriver.visibleTexts(list).contains("Toner T1"));

        // Adapter position 1 is clicked to open the new product's detail.
        CommunitiesTest.clickItem(driver, list, R.id.xlistview, 1);
        Activity detail = driver.follow();
        driver.idle(1000);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains("Black toner for the P100"));
        driver.click(R.id.next_step_layout);
        Activity more = driver.follow();
        assertEquals(ProductDetailMoreActivity.class, more.getClass());
        driver.click(R.id.tv_product_detail_more_edit);
        Activity edit = driver.follow();
        driver.type(R.id.et_product_name, "Toner T2");
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        // The edit result goes back to the more screen. The test then finishes that screen itself,
        // so its result can reach the detail screen, which must show the new name.
        driver.returnResult(more, edit);
        more.finish();
        driver.returnResult(detail, more);
        assertTrue(AppDriver.visibleTexts(detail).contains("Toner T2"));

        driver.click(R.id.next_step_layout);
        more = driver.follow();
        driver.click(R.id.btn_product_detail_more_delete);
        driver.confirm();
        // Results are handed back from the more screen to the detail screen to the list, which
        // must drop the product and show text_product_empty.
        driver.returnResult(detail, more);
        driver.returnResult(list, detail);
        assertFalse(AppDriver.visibleTexts(list).contains("Toner T2"));
        assertTrue(AppDriver.visibleTexts(list).contains(list.getString(R.string.text_product_empty)));
    }
}
