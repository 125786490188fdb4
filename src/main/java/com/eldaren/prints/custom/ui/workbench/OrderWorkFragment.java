/*
 * Lists work items of one type in a pull-to-refresh, paged list and opens the matching screen when
 * a row is tapped. createView wires the list and starts loadData, which sends a page request and a
 * counts request; both replies reach onSuccess and are told apart by their action tag. The fields
 * page, hasMore and refreshing decide whether a reply replaces or extends orders, and whether more
 * pages may be pulled. Counts are rebroadcast on EventBus, and EventBus codes 10 and 12 or
 * returning activities trigger reloads.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.workadapter.OrderWorkAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.create_order.OrderWorkModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.create_order.OrderInfoActivity;
import com.eldaren.prints.custom.ui.create_work.WorkInfoActivity;
import com.eldaren.prints.custom.ui.mall.PurchaseSuggestActivity;
import com.eldaren.prints.custom.ui.paper_credit.PaperCreditAmountActivity;
import com.eldaren.prints.custom.ui.personservice.AddContactActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderWorkFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {
    private XListView listView;
    private RelativeLayout emptyLayout;
    private OrderWorkAdapter adapter;
    /**
     * Backing list shared with the adapter; replies append to it in place, and it is cleared only
     * while refreshing is set.
     */
    private List<OrderWorkModel> orders = new ArrayList<OrderWorkModel>();

    /**
     * True for the first load and for refreshes, so the next page reply clears orders before
     * appending; onLoadMore sets it false.
     */
    private boolean refreshing;
    /**
     * Set by each page reply: true if the reply carried at least one item, false otherwise, so
     * paging stops at the first empty page.
     */
    private boolean hasMore;
    /**
     * Page sent with the next request; reset to 0 on refresh, raised by one on load more and
     * overwritten by the server's page value.
     */
    private int page = 0;
    /**
     * Sent with every page request; stays 0 when no arguments were set.
     */
    private int workType = 0;

    public boolean autoLoad = true;

    public static final OrderWorkFragment newInstance(int type) {
        OrderWorkFragment f = new OrderWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        f.setArguments(bundle);
        return f;
    }

    // 列表触摸不拦截
    static boolean ignoreTouch(View view, MotionEvent event) {
        // FragmentTouchListener returns this as its own onTouch result, so touches are never
        // consumed and the list still scrolls and takes item clicks.
        return false;
    }

    @Override
    protected void onVisible() {
    }

    /**
     * 待完成数量
     */
    int pendingCount = 0;
    /**
     * 进行中数量
     */
    int underwayCount = 0;

    @Override
    protected View createView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            workType = arguments.getInt("extra_type", 0);
        }

        rootView = View.inflate(getActivity(), R.layout.fragment_orders, null);
        // Paired with the unregister in onDestroy, so MessageEvents arrive from view creation
        // until then.
        EventBus.getDefault().register(this);
        emptyLayout = (RelativeLayout) findView(R.id.empty_layout);
        Button btnReload = (Button) findView(R.id.btn_reload);
        listView = (XListView) findView(R.id.lv);
        btnReload.setOnClickListener(this);

        // Pull-up loading starts off; loadData turns it on with each request and finishLoading
        // turns it off once hasMore is false.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(FragmentTouchListener.getInstance());
        adapter = new OrderWorkAdapter(getActivity(), orders);
        adapter = new OrderWorkAdapter(getActivity(), orders);
        // Action taps inside an item go to performWorkAction; row taps go to onItemClick.
        adapter.setListener(OrderWorkClickListener.create(this));
        listView.setAdapter(adapter);
        refreshing = true;
        loadData();
        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        // The page request carries the current page and workType; both replies come back to
        // onSuccess with these action tags.
        ApiRequest.requestTaskPage(getActivity(), workType, page, this, "get_order_work_info");
        ApiRequest.requestOrderWorkNums(getActivity(), this, "get_order_work_nums");
    }

    public void refresh() {
        refreshing = true;
        page = 0;
        loadData();
    }

    public void finishLoading() {
        // Runs after every successful reply, the counts reply included, so the indicators stop and
        // the refresh time is stamped each time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        // With no more pages the footer is set to state 3 and pull-up loading is disabled until
        // the next loadData.
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyView();
    }

    //显示空白页
    private void updateEmptyView() {
        // A null or empty orders list shows the empty layout, with its reload button, in place of
        // the list.
        if (orders == null || orders.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only two cases reload: request code 1 returning RESULT_OK, or request code 9 returning
        // any other result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                onRefresh();
            }
        } else {
            if (requestCode == 9) {
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                // Reload keeps the current page and refreshing flag, so it repeats the last
                // request instead of starting from page 0.
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError() {
        // A failed request leaves orders, page and hasMore as they were and shows no message.
        stopLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        updateEmptyView();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Code 10 refetches counts and the current page without touching page or refreshing, so
        // after a load-more the reply is appended to orders; code 12 does a full refresh from page
        // 0; every other code, including 9 and 11 that this fragment posts, is ignored.
        switch (event.getCode()) {
            case 10:
                ApiRequest.requestOrderWorkNums(getActivity(), this, "get_order_work_nums");
                ApiRequest.requestTaskPage(getActivity(), workType, page, this, "get_order_work_info");
                break;
            case 12:
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        OrderWorkModel work = (OrderWorkModel) parent.getAdapter().getItem(position);
        // Each listed type opens its own screen; a type not listed below does nothing on tap.
        int type = work.getType();

        if (type == 4) { //查看纸信详情

            Intent intent = new Intent(getActivity(), PaperCreditAmountActivity.class);
            intent.putExtra("extra_talk_paper_credit_amount", work.getTicket_id());
            startActivity(intent);

        } else if (type == 1) {


            Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
            intent.putExtra("key_id", work.getSvr_business_id());
            startActivity(intent);

        } else if (type == 3) {


            Intent intent = new Intent(getActivity(), WorkInfoActivity.class);
            intent.putExtra("key_id", work.getTask_business_id());
            startActivity(intent);

        } else if (type == 9) {

            // Types 9 to 12 share one rule: jump_type 1 opens the item's jump_url in a web view
            // titled with the item's title, and any other jump_type opens that type's native
            // screen.
            if (work.getJump_type() == 1) {
                ActivityNavigator.openWebViewSimple(getActivity(), work.getJump_url(), work.getTitle(), false);
            } else {
                ActivityNavigator.openContacts(getActivity(), 1);
            }

        } else if (type == 10) {

            if (work.getJump_type() == 1) {
                ActivityNavigator.openWebViewSimple(getActivity(), work.getJump_url(), work.getTitle(), false);
            } else {
                ActivityNavigator.openMachineList(getActivity(), (FuncModel) null);
            }

        } else if (type == 11) {

            if (work.getJump_type() == 1) {
                ActivityNavigator.openWebViewSimple(getActivity(), work.getJump_url(), work.getTitle(), false);
            } else {
                startActivity(new Intent(getActivity(), CompanyHomeActivity.class));
            }

        } else if (type == 12) {  //导入通讯录

            if (work.getJump_type() == 1) {
                ActivityNavigator.openWebViewSimple(getActivity(), work.getJump_url(), work.getTitle(), false);
            } else {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        } else if (type == 5) {
            Intent intent = new Intent(getActivity(), PurchaseSuggestActivity.class);
            intent.putExtra(PurchaseSuggestActivity.recommendIdExtra, work.getPart_recommend_id());
            // Started for a result with request code 0, which onActivityResult does not act on.
            startActivityForResult(intent, 0);
        } else if (type == 6) {
            // Types 6 and 7 both open the order detail for the item's parent order number.
            ActivityNavigator.openOrderDetail(getActivity(), work.getOrder_parent_number(), true, 0);
        } else if (type == 7) {
            ActivityNavigator.openOrderDetail(getActivity(), work.getOrder_parent_number(), true, 0);
        }
    }

    /**
     * 执行相应的待办事项
     */
    void performWorkAction(OrderWorkModel work) {

        if (work != null) {
            // Sends the item's type and workbench id with an empty action tag to its own callback,
            // so the reply never reaches this fragment's onSuccess.
            ApiRequest.requestWorkbench(getActivity(), work.getType(), work.getWorkbench_id(), new ApiClient.ResponseCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(JSONObject json, int state, String message, String action) {

                    // A state 0 reply reloads the list from page 0; errors and other states are
                    // dropped silently.
                    if (state == 0) {
                        refresh();
                    }
                }
            }, "");
        }
    }

    @Override
    public void onSuccess(JSONObject json, int state, String message, String action) {
        stopLoading();
        if (state == 0) {
            if ("get_order_work_info".equals(action)) {
                Logger.warn("xxx", json.toString());
                List<OrderWorkModel> data = null;

                // Clearing happens before parsing, so a refresh whose reply lacks workbench_list
                // or fails to parse leaves the list empty.
                if (refreshing) {
                    orders.clear();
                }

                try {
                    if (json.has("workbench_list")) {
                        Gson gson = new Gson();
                        data = gson.fromJson(json.get("workbench_list").toString(), new TypeToken<List<OrderWorkModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data != null && !data.isEmpty()) {
                    hasMore = true;
                    orders.addAll(data);
                    adapter.setOrderWorks(orders);
                } else {
                    hasMore = false;
                }
                // On page 0 the list jumps back to its first row, so a refresh does not keep the
                // old scroll position.
                if (page == 0) {
                    listView.setSelection(0);
                }

                // The server's page replaces the local one; for example, a reply with page 2 makes
                // the next load-more ask for page 3. Without the key, page stays as it was sent.
                if (json.has("page")) {
                    try {
                        page = json.getInt("page");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("get_order_work_nums".equals(action)) {

                try {
                    // If pending_count is missing, nothing is read or posted; if only
                    // underway_count is missing, pendingCount is updated but neither event is
                    // posted.
                    pendingCount = json.getInt("pending_count");
                    underwayCount = json.getInt("underway_count");

                    // The pending count is posted as code 9 and the underway count as code 11 for
                    // other subscribers.
                    MessageEvent e = new MessageEvent(9);
                    e.setCount(pendingCount);
                    EventBus.getDefault().post(e);

                    MessageEvent underway = new MessageEvent(11);
                    underway.setCount(underwayCount);
                    EventBus.getDefault().post(underway);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            updateEmptyView();
            finishLoading();
        } else {
            // On a non-zero state the server message is shown and the data is left as it was;
            // pull-up loading stays as loadData set it.
            ToastUtils.showToast(message);
            listView.stopRefresh();
            listView.stopLoadMore();
            updateEmptyView();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        page = 0;
        loadData();
        // Unlike refresh, a pull-down also sets the footer to state 4, replacing the state 3 set
        // when the last page ran out.
        listView.getFooterView().setState(4, "");
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        refreshing = false;
        // A next page is requested only after a non-empty page, so page 1 with hasMore true asks
        // for page 2; otherwise only the footer and indicators are settled, with no request.
        if (hasMore) {
            page = page + 1;
            loadData();
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }
}
