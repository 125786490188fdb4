/*
 * Hosts two TroubleListFragment pages under a pager with swiping turned off, so the tab labels and
 * rows switch pages and updateTabs restyles them. The big button opens the trouble report screen
 * directly only when the stored current user has a positive company id. Otherwise it fetches user
 * info first, and onSuccess routes by the user's auth value. Both lists reload after a report
 * started for request code 1 returns RESULT_OK, or when the submit-success broadcast arrives,
 * which is received only between onStart and onStop.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.WorkTroublePagerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.receiver.PrintsTroubleSubmitSuccessReceiver;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.fragments.TroubleListFragment;
import com.eldaren.prints.custom.ui.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 故障列表
 */
public class TroubleGroupActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback, PrintsTroubleSubmitSuccessReceiver.OnSubmitSuccessListener {
    /* ********** View Definations ************/
    private MyViewPager pager;
    private TextView currentTroubleBtn;
    private TextView historyTroubleBtn;
    private ImageView currentTroubleLineIv;
    private ImageView historyTroubleLineIv;

    /* ********** Data Definations ************/
    private TroubleListFragment currentFragment;
    private TroubleListFragment historyFragment;
    /**
     * A new receiver instance is made on each onStart, and onStop unregisters the current one.
     */
    private PrintsTroubleSubmitSuccessReceiver submitReceiver;
    /**
     * Holds the two guide images in order, filled by initGuideViews.
     */
    private List<View> guideViews;

    /**
     * Gives the selected tab the theme colour and its underline, and the other tab black text and
     * no underline; 0 is the current tab and 1 the history tab, and any other position changes
     * nothing.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                currentTroubleBtn
                        .setTextColor(getResources().getColor(R.color.prints_theme));
                historyTroubleBtn.setTextColor(getResources().getColor(R.color.prints_black));
                currentTroubleLineIv.setVisibility(View.VISIBLE);
                historyTroubleLineIv.setVisibility(View.GONE);
                break;
            case 1:
                currentTroubleBtn.setTextColor(getResources().getColor(R.color.prints_black));
                historyTroubleBtn.setTextColor(getResources().getColor(R.color.prints_theme));
                currentTroubleLineIv.setVisibility(View.GONE);
                historyTroubleLineIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called after a report succeeds, either from onActivityResult or from the broadcast; each
     * fragment is skipped while it is still null.
     */
    public void refreshFragments() {
        if (currentFragment != null) {
            currentFragment.reloadTroubles(false);
        }
        if (historyFragment != null) {
            historyFragment.reloadTroubles(false);
        }
    }

    /**
     * Runs on every onResume for both fragments, which initViews has set by then.
     */
    public void resumeFragments() {
        if (currentFragment != null) {
            currentFragment.loadIfEmpty();
        }
        if (historyFragment != null) {
            historyFragment.loadIfEmpty();
        }
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.current_trouble_layout).setOnClickListener(this);
        findViewById(R.id.history_trouble_layout).setOnClickListener(this);
        findViewById(R.id.big_btn).setOnClickListener(this);

        currentTroubleBtn = (TextView) findViewById(R.id.current_trouble_btn);
        historyTroubleBtn = (TextView) findViewById(R.id.history_trouble_btn);
        currentTroubleBtn.setOnClickListener(this);
        historyTroubleBtn.setOnClickListener(this);
        currentTroubleLineIv = (ImageView) findViewById(R.id.current_trouble_line_iv);
        historyTroubleLineIv = (ImageView) findViewById(R.id.history_trouble_line_iv);
        // Fragment 0 is the current list and 1 the history list; these page indices must match the
        // positions used by updateTabs and onClick.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        currentFragment = new TroubleListFragment(0);
        historyFragment = new TroubleListFragment(1);
        fragments.add(currentFragment);
        fragments.add(historyFragment);
        WorkTroublePagerAdapter pagerAdapter = new WorkTroublePagerAdapter(this,
                getSupportFragmentManager(),
                fragments);
        pager = (MyViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both pages' fragments attached while the other page is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // Swiping is switched off through MyViewPager's public flag, so clicks on the tab buttons
        // and rows are how pages change.
        pager.scrollEnabled = false;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Selecting page 0 while it is already current does not call onPageSelected, so the tabs
        // are styled directly.
        pager.setCurrentItem(0);
        updateTabs(0);

        initGuideViews();
    }

    /**
     * 初始化新手引导
     */
    private void initGuideViews() {
        // Image 1 and then image 2 are added, so list order matches guide order.
        guideViews = new ArrayList<>();
        /* ---------- guide view 1 ---------- */
        ImageView guideView1 = new ImageView(this);
        guideView1.setImageResource(R.mipmap.icon_report_trouble_alt_1);
        /* ---------- guide view 2 ---------- */
        ImageView guideView2 = new ImageView(this);
        guideView2.setImageResource(R.mipmap.icon_report_trouble_alt_2);
        guideViews.add(guideView1);
        guideViews.add(guideView2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_trouble_btn:
            case R.id.history_trouble_layout:
                pager.setCurrentItem(1);
                break;
            case R.id.current_trouble_btn:
            case R.id.current_trouble_layout:
                pager.setCurrentItem(0);
                break;
            case R.id.big_btn:
                // With no stored user, or a company id of 0 or less, user info is requested first
                // and the reply is handled in onSuccess under get_user_info; only a positive
                // company id opens the report screen straight away.
                UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                int companyId = userModel != null ? userModel.getCompanyid() : 0;
                if (companyId <= 0) {
                    ApiRequest.requestBasicHead(this, this, "get_user_info");
                    return;
                }
                ActivityNavigator.openReportTrouble(this);
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_prints_new);
        Intent intent = getIntent();
        // An optional func_moudle extra shows the guide before the views are built; without it no
        // guide appears.
        FuncModel funcModel = (FuncModel) intent
                .getSerializableExtra("func_moudle");
        if (funcModel != null) {
            showGuide(funcModel);
        }
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeFragments();
    }

    /**
     * Registers a new receiver at the highest priority for the submit-success action. onStop
     * unregisters it, printing and ignoring any exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        submitReceiver = new PrintsTroubleSubmitSuccessReceiver();
        submitReceiver.setListener(this);
        IntentFilter filter = new IntentFilter(
                "com.eldaren.prints.custom.action_trouble_submit_successed");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(submitReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(submitReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled, and that request is started from onSuccess
     * for auth 2. Both lists reload, and when the result carries a positive
     * return_extra_trouble_id, the chat for that trouble opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshFragments();
                    if (data != null) {
                        int tid = data.getIntExtra("return_extra_trouble_id", 0);
                        if (tid > 0) {
                            ActivityNavigator.openChatByRecvInfoFromContext(this, tid, 1, 1, tid, null);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Acts only on a successful get_user_info reply and reads the current user again from the
     * database. Auth 1 opens AuthingActivity, 2 starts the report screen for request code 1, 3 and
     * 0 open ReAuthActivity, and any other value or a missing user does nothing.
     */
    @Override
    public void onSuccess(JSONObject object, int code, String message, String token) {
        closeDialog();
        if (code == 0 && "get_user_info".equals(token)) {
            UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
            if (userModel != null) {
                int auth = userModel.getAuth();
                switch (auth) {
                    case 1:
                        Intent intent = new Intent(TroubleGroupActivity.this,
                                AuthingActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // 我要报修
                        ActivityNavigator.openReportTroubleForResult(this, 1);
                        break;
                    case 3:
                    case 0:
                        Intent intent2 = new Intent(TroubleGroupActivity.this,
                                ReAuthActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        }
    }

    /**
     * Receiver callback for a submitted trouble; reloads both lists.
     */
    @Override
    public void onSubmitSuccess() {
        refreshFragments();
    }
}
