/*
 * Robolectric tests of machine and trouble work. They cover adding, editing and unlinking a
 * machine, reporting a problem and following it through chat, detail, agreement, trace and
 * solution, and a repair task on the workbench. Static helpers walk the shared parts of these
 * flows and act on the driver's current activity, so tests set driver.current before clicking on a
 * screen they return to. Results between screens are passed with driver.returnResult, and
 * driver.idle lets server answers arrive before each check.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.AddMachineActivity;
import com.eldaren.prints.custom.ui.AgreeThirdEngineerActivity;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.InputUnresolvedReasonActivity;
import com.eldaren.prints.custom.ui.MachineInfoActivity;
import com.eldaren.prints.custom.ui.MachineListActivity;
import com.eldaren.prints.custom.ui.NeedSendWorkerActivity;
import com.eldaren.prints.custom.ui.ReportTroubleActivity;
import com.eldaren.prints.custom.ui.TroubleDetailActivity;
import com.eldaren.prints.custom.ui.TroubleGroupActivity;
import com.eldaren.prints.custom.ui.TroubleListActivity;
import com.eldaren.prints.custom.ui.TroubleSoluActivity;
import com.eldaren.prints.custom.ui.TroubleTraceActivity;
import com.eldaren.prints.custom.ui.UpdateMachineActivity;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;
import com.eldaren.prints.custom.ui.create_work.ChoosePersonActivity;
import com.eldaren.prints.custom.ui.create_work.SetProgressActivity;
import com.eldaren.prints.custom.ui.create_work.WorkInfoActivity;
import com.eldaren.prints.custom.ui.workbench.WorkListActivity;
import com.eldaren.prints.custom.ui.workbench.WorkTypeGridActivity;
import com.eldaren.prints.custom.ui.workbench.WorkTypeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class WorkTest {


    /**
     * A missing view gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Adds a machine through the add-machine wizard; the screen is left finished or showing its error. */
    static Activity addMachine(AppDriver driver, String subType, String brand, String model, String sn, String alias) {
        // The caller must already have clicked whatever opens the add-machine screen. The helper
        // picks the subtype, then the brand on the next step, waiting each time for the list to
        // load, and then fills in model, serial and alias.
        Activity add = driver.follow();
        assertEquals(AddMachineActivity.class, add.getClass());
        driver.idle(1000);
        driver.clickText(add, subType);
        driver.click(R.id.next_step_btn22);
        driver.idle(1000);
        driver.clickText(add, brand);

        driver.click(R.id.next_step_btn22);
        driver.type(R.id.machine_model_et, model);
        driver.type(R.id.machine_sn_et, sn);
        driver.type(R.id.machine_alias_et, alias);
        driver.click(R.id.add_machine_btn);
        // The result is left for the caller to judge: on success the screen is finishing, and when
        // the serial is refused it stays open with a toast.
        driver.idle(1000);
        return add;
    }

    /** Add a machine, see it listed and in detail, rename it, unlink it. */
    @Test
    public void addAMachineRenameAndUnlinkIt() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13970000001", 1701);
        driver.clickText(main, "My machines");
        Activity list = driver.follow();
        assertEquals(MachineListActivity.class, list.getClass());
        driver.idle(1000);
        // A new company user has no machines, so the list first shows its empty text.
        assertTrue(AppDriver.visibleTexts(list).contains(list.getString(R.string.text_no_machine)));
        driver.click(R.id.next_step_layout);
        Activity add = addMachine(driver, "Toner press", "Contoso", "CX-1000", "SN-4601", "Press A");
        assertTrue(add.isFinishing());

        // The same serial number again is refused by the server.
        driver.current = list;
        driver.click(R.id.next_step_layout);
        Activity again = addMachine(driver, "Toner press", "Contoso", "CX-1000", "SN-4601", "");
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.text_add_machine_failed_sn_is_exists), ShadowToast.getTextOfLatestToast());

        // The list is reopened from the home screen so it loads again and includes the added
        // machine.
        driver.current = main;
        driver.clickText(main, "My machines");
        list = driver.follow();
        driver.idle(1000);
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Toner press") && texts.contains("SN-4601"));

        driver.clickText(list, "SN-4601");
        Activity info = driver.follow();
        assertEquals(MachineInfoActivity.class, info.getClass());
        driver.idle(1000);
        assertEquals("Contoso", text(info, R.id.machine_s_brand_tv));

        assertEquals("CX-1000", text(info, R.id.machine_model_tv));
        assertEquals("Press A", text(info, R.id.machine_alias_name_tv));

        // The update screen edits alias and brand through two child screens, each returned with
        // returnResult before the next one opens. Saving then returns to the info screen, which
        // must show both new values.
        driver.click(R.id.next_step_layout);
        Activity update = driver.follow();
        assertEquals(UpdateMachineActivity.class, update.getClass());
        driver.click(R.id.machine_alias_name_layout);
        Activity edit = driver.follow();
        driver.type(R.id.edit_edittext, "Press B");
        driver.click(R.id.next_step_layout);
        driver.returnResult(update, edit);
        driver.click(R.id.machine_brand_layout);
        Activity brands = driver.follow();
        driver.idle(1000);
        driver.clickText(brands, "Fabrikam");
        driver.returnResult(update, brands);
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        driver.returnResult(info, update);
        assertEquals("Press B", text(info, R.id.machine_alias_name_tv));
        assertEquals("Fabrikam", text(info, R.id.machine_s_brand_tv));

        assertEquals(View.VISIBLE, info.findViewById(R.id.unbind_machine_btn).getVisibility());
        // After confirmation, the unbind button gives way to a visible bind button.
        driver.click(R.id.unbind_machine_btn);
        driver.confirm();
        assertEquals(View.VISIBLE, info.findViewById(R.id.bind_machine_btn).getVisibility());
    }

    /** Reports a problem from the home grid, adding its machine on the way; returns the problem list. */
    static Activity reportProblem(AppDriver driver, Activity main, String sn, String desc, int[] troubleId) {
        // The company user must have no problems and no machines: the group screen shows the
        // no-trouble prompt, and the chooser has no machine until one is added.
        driver.clickText(main, "Report a trouble");
        Activity group = driver.follow();
        assertEquals(TroubleGroupActivity.class, group.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(group).contains(group.getString(R.string.text_no_trouble_all_prompt)));
        driver.click(R.id.big_btn);
        Activity report = driver.follow();
        assertEquals(ReportTroubleActivity.class, report.getClass());
        driver.click(R.id.choose_machine_btn);
        Activity choose = driver.follow();
        assertEquals(ChooseActivity.class, choose.getClass());
        driver.idle(1000);
        // No machine yet: the chooser offers to add one, and lists it once added.
        driver.click(R.id.btn_follow_machine);
        Activity add = addMachine(driver, "Folder", "Fabrikam", "FB-10", sn, "");
        // The new machine goes back to the chooser, is picked there by serial and returned to the
        // report form, whose machine button then shows the serial.
        driver.returnResult(choose, add);
        driver.clickText(choose, sn);
        driver.returnResult(report, choose);
        assertEquals(sn, text(report, R.id.choose_machine_btn));

        driver.type(R.id.trouble_desc_et, desc);
        driver.click(R.id.commit_btn);
        driver.confirm();
        driver.idle(1000);
        // The new trouble's id is read from the report's result intent (0 if absent). It is passed
        // out through the one-element array because the helper already returns the group screen.
        troubleId[0] = Shadows.shadowOf(report).getResultIntent().getIntExtra("return_extra_trouble_id", 0);
        driver.returnResult(group, report);
        return group;
    }

    /** Opens the chat of the first problem in the list, as its Chat button does. */
    private static Activity troubleChat(AppDriver driver, Activity group) {
        driver.current = group;
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(group.findViewById(R.id.trace_op_btn).performClick());
        Activity chat = driver.follow();
        assertEquals(ChatMsgViewActivity.class, chat.getClass());
        driver.idle(1500);
        return chat;
    }

    /** Report a problem for a machine added on the way; it is listed, detailed, traced. */
    @Test
    public void reportAProblemAndFollowIt() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openHomeAsCompanyUser("13970000002", 1702);
        driver.runServices(2000);
        int[] id = new int[1];
        Activity group = reportProblem(driver, main, "SN-4701", "Paper jams at the folder", id);
        int troubleId = id[0];
        assertTrue(AppDriver.visibleTexts(group).contains("Paper jams at the folder"));

        // The problem's chat shows its card, which opens the detail: ask for an engineer, with a reason.
        Activity chat = troubleChat(driver, group);
        // The card text joins the serial and the description, as the chat shows the report.
        driver.clickText(chat, "Trouble reported for SN-4701: Paper jams at the folder");
        Activity detail = driver.follow();
        assertEquals(TroubleDetailActivity.class, detail.getClass());
        driver.idle(1000);
        assertEquals(detail.getString(R.string.text_trouble_status_waiting), text(detail, R.id.trouble_status_tv));

        // The status button offers choices. Picking need-worker opens the reason form, which must
        // finish once the reason is submitted.
        driver.click(R.id.change_trouble_status_btn);
        driver.clickText(detail, detail.getString(R.string.text_change_trouble_status_dialog_msg_need_worker));
        Activity reason = driver.follow();
        assertEquals(InputUnresolvedReasonActivity.class, reason.getClass());
        driver.type(R.id.reason_desc_ed, "Rollers worn out");
        driver.click(R.id.big_btn);
        driver.idle(1000);
        assertTrue(reason.isFinishing());

        // The need-an-engineer form (which no screen of the program opens): no engineer after all.
        Activity needWorker = driver.open(new Intent(group, NeedSendWorkerActivity.class).putExtra("extra_trouble_id", troubleId));
        needWorker.findViewById(R.id.do_not_need_rb).performClick();
        driver.type(R.id.unresolved_desc_ed, "Fixed the rollers ourselves");
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        // Choosing no engineer must return status 3 in the form's result.
        assertEquals(3, Shadows.shadowOf(needWorker).getResultIntent().getIntExtra("status", -1));

        // The machine lists the unsolved problem, and cannot be deleted while it is open.
        driver.current = detail;
        // The machine icon on the detail leads to the machine, whose unresolved row lists this
        // open problem.
        driver.click(R.id.trouble_machine_iv);
        Activity machine = driver.follow();
        assertEquals(MachineInfoActivity.class, machine.getClass());
        driver.idle(1000);
        driver.click(R.id.machine_info_unresolved_layout);
        Activity unsolved = driver.follow();
        assertEquals(TroubleListActivity.class, unsolved.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(unsolved).contains("Paper jams at the folder"));
        driver.current = machine;
        driver.click(R.id.next_step_layout);
        Activity update = driver.follow();
        driver.click(R.id.delete_btn);
        driver.confirm();
        assertFalse(update.isFinishing());
        assertEquals(update.getString(R.string.text_delete_machine_failed_has_work), ShadowToast.getTextOfLatestToast());

        // The chat asks the reporter to agree to an engineer of another company; the agreement is kept.
        chat = troubleChat(driver, group);
        driver.clickText(chat, "An engineer is needed for SN-4701: Rollers worn out");
        Activity agree = driver.follow();
        assertEquals(AgreeThirdEngineerActivity.class, agree.getClass());
        driver.idle(1000);
        driver.click(R.id.agree_btn);
        driver.confirm();
        assertTrue(agree.isFinishing());
        // Reopening the agreement screen for the same trouble id shows the button as already
        // agreed, so the agreement was kept by the server.
        agree = driver.open(new Intent(group, AgreeThirdEngineerActivity.class).putExtra("extra_trouble_id", troubleId));
        driver.idle(1000);
        assertEquals(agree.getString(R.string.text_agree_third_engineer_agreed), text(agree, R.id.agree_btn));

        driver.current = detail;
        driver.click(R.id.trouble_trace_layout);
        Activity trace = driver.follow();
        assertEquals(TroubleTraceActivity.class, trace.getClass());
        driver.idle(1000);
        List<String> texts = AppDriver.visibleTexts(trace);
        assertTrue(texts.toString(), texts.contains("Rollers worn out"));

        // Marks the problem solved from the trace screen by picking the first solved option in the
        // dialog.
        driver.click(R.id.set_trouble_status_solved_btn);
        driver.clickText(trace, trace.getString(R.string.text_trouble_status_dialog_solved_1));
        driver.idle(1000);
        assertEquals(trace.getString(R.string.text_update_trouble_status_successful), ShadowToast.getTextOfLatestToast());

        driver.current = detail;
        driver.click(R.id.trouble_solu_layout);
        Activity solution = driver.follow();
        assertEquals(TroubleSoluActivity.class, solution.getClass());
        driver.idle(1000);
        texts = AppDriver.visibleTexts(solution);
        // The reason is searched in the joined text rather than as a whole list entry, since it
        // may be part of a longer line.
        assertTrue(texts.toString(), texts.contains("13970000002") && texts.toString().contains("Rollers worn out"));
        assertTrue(texts.toString(), texts.contains(solution.getString(R.string.text_trouble_type_0_machinery)));
        // the time from the report to the solution: under a minute
        assertEquals(View.VISIBLE, solution.findViewById(R.id.repair_time_container).getVisibility());
        assertEquals(com.eldaren.prints.custom.utils.TimeUtils.formatDuration(1), text(solution, R.id.repair_time_tv_solu));
    }

    /** A reported problem opens a repair task on the workbench; comment, progress, people. */
    @Test
    public void workFromAReportedProblem() {
        AppDriver driver = new AppDriver();
        // A second user of company 1703 is created first, so the person chooser has someone to
        // add.
        driver.server.state.addCompanyUser("13970000004", "pw13970000004", 1703);
        Activity main = driver.openHomeAsCompanyUser("13970000003", 1703);
        reportProblem(driver, main, "SN-4401", "Cutter blade is blunt", new int[1]);

        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        driver.idle(1000);
        // The pending tab loaded before the report: its Reload button fetches it again.
        driver.clickText(main, main.getString(R.string.text_reload));
        driver.idle(1000);
        List<String> texts = AppDriver.visibleTexts(main);
        // The reported problem is listed as a task of type Repair.
        assertTrue(texts.toString(), texts.contains("Cutter blade is blunt") && texts.contains("Repair"));

        driver.clickText(main, "Cutter blade is blunt");
        Activity work = driver.follow();
        assertEquals(WorkInfoActivity.class, work.getClass());
        driver.idle(1000);
        assertEquals("Pending", text(work, R.id.status_text_tv));
        driver.type(R.id.msg_send_content, "Blade ordered");
        driver.click(R.id.send_btn);
        driver.idle(1000);
        // A sent comment shows as account, colon and text, with no space after the colon.
        assertTrue(AppDriver.visibleTexts(work).contains("13970000003:Blade ordered"));

        driver.click(R.id.set_status_tv);
        Activity progress = driver.follow();
        assertEquals(SetProgressActivity.class, progress.getClass());
        driver.idle(1000);
        driver.clickText(progress, "Under way");

        driver.type(R.id.remark_et, "Engineer on site");
        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        driver.returnResult(work, progress);
        assertEquals("Under way", text(work, R.id.status_text_tv));
        // Scrolls to the last node so the newest one is laid out and counted by visibleTexts.
        // Progress remarks are shown with a space after the colon.
        ListView nodes = (ListView) work.findViewById(R.id.listView);
        nodes.setSelection(nodes.getCount() - 1);
        driver.idle(500);
        assertTrue(AppDriver.visibleTexts(work).contains("13970000003: Engineer on site"));

        driver.clickText(work, work.getString(R.string.text_work_info_add_person));
        Activity people = driver.follow();
        assertEquals(ChoosePersonActivity.class, people.getClass());
        driver.idle(1000);
        // The second user is picked by account, then returned to the task, which adds them as a
        // node.
        driver.clickText(people, "13970000004");

        driver.click(R.id.next_step_layout);
        driver.idle(1000);
        driver.returnResult(work, people);
        nodes.setSelection(nodes.getCount() - 1);
        driver.idle(500);
        assertTrue(AppDriver.visibleTexts(work).contains("13970000004"));


        // By type and state: Work types, Repair, Under way lists the task.
        driver.current = main;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        driver.idle(1000);
        driver.clickText(main, "Work types");
        Activity types = driver.follow();
        assertEquals(WorkTypeListActivity.class, types.getClass());
        driver.idle(1000);
        driver.clickText(types, "Repair");

        Activity states = driver.follow();
        assertEquals(WorkTypeGridActivity.class, states.getClass());
        driver.idle(1000);
        // The task set to Under way above must be listed under Repair and Under way, and opening
        // it leads back to the task screen.
        driver.clickText(states, "Under way");

        Activity list = driver.follow();
        assertEquals(WorkListActivity.class, list.getClass());
        driver.idle(1000);
        assertTrue(AppDriver.visibleTexts(list).contains("Cutter blade is blunt"));

        driver.clickText(list, "Cutter blade is blunt");
        assertEquals(WorkInfoActivity.class, driver.follow().getClass());
    }
}
