/*
 * Lists chat conversations stored in the local contacts-info table, fills in missing names and
 * timestamps, and posts the total unread count as a MessageEvent of type 2. Every reload goes
 * through scheduleRefresh, which debounces onto RefreshHandler, so a burst of events, name answers
 * and failures ends in one loadConversations run. A static lastRefreshTime keeps onResume from
 * reloading within 500 ms of an earlier refresh. The connectivity receiver and the EventBus
 * registration are both released in onDestroy. Deletion goes through a confirm dialog whose
 * listener calls back into deleteConversation.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.adapters.RecvInfoAdapter;
import com.eldaren.prints.custom.callbacks.ChatCallback;
import com.eldaren.prints.custom.callbacks.RecvInfoCallback;
import com.eldaren.prints.custom.worker.NamedWorker;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.NoConnectionHeader;
import com.eldaren.prints.custom.utils.SystemInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChatCallback, RecvInfoCallback {
    /**
     * Static, so the 500 ms check in onResume spans every instance of this fragment.
     */
    private static long lastRefreshTime;
    private Context context;
    private RecvInfoAdapter adapter;
    private ListView listView;
    private View emptyView;
    private List<RecvInfoModel> conversations;
    private NamedWorker requestTracker;
    private RefreshHandler handler;
    private ConfirmDialog confirmDialog;
    /**
     * Counts names received in onInfoReceived, not requests sent. Once it reaches 5,
     * loadConversations stops asking for missing names for this instance.
     */
    private int pendingNameFetches;
    private NoConnectionHeader noConnectionView;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    updateConnectionState();
                }
            }
        }
    };

    public ConversationFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the list's parents not to intercept its touch events. This depends on onCreateView
        // having set listView, which happens before onStart.
        listView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Called from DeleteClickListener with the row's keys. A failed dismiss is only logged, so the
     * row is still removed from both tables, and the reload that follows recomputes the list and
     * the unread total.
     */
    final void deleteConversation(int friendid, int type, int gType, int gid, View v) {
        final ConfirmDialog confirmDialog = this.confirmDialog;
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatabaseHelper.getInstance().getContactsInfoTable().delete(friendid, type, gType, gid);

        DatabaseHelper.getInstance().getUserInfoTable().delete(friendid, type, gType, gid);
        scheduleRefresh();
    }

    private void loadConversations() {
        conversations = DatabaseHelper
                .getInstance()
                .getContactsInfoTable()
                .getConversations();
        if (conversations != null) {
            int unreadTotal = 0;
            for (RecvInfoModel recvInfo : conversations) {
                unreadTotal += recvInfo.getUnReadCount();
                if (TextUtils.isEmpty(recvInfo.getName())) {
                    // Until five names have arrived, every load requests each nameless row again,
                    // so the same row can be asked for more than once.
                    if (pendingNameFetches < 5) {
                        ApiRequest.fetchRecvInfo(recvInfo, this);
                    }
                }

                // A zero timestamp is filled from the latest message time in the user-info table,
                // or from the current time if that is also 0, both in seconds. Example: a lastTime
                // of 1500 stores timestamp 1500 and an update time of 1,500,000 milliseconds.
                if (recvInfo.getTimestamp() == 0) {
                    long lastTime = DatabaseHelper
                            .getInstance()
                            .getUserInfoTable()
                            .getLastTime(recvInfo.getFromId(), recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid());
                    if (lastTime == 0) {
                        long currentTimeSeconds = System.currentTimeMillis() / 1000;
                        lastTime = currentTimeSeconds;
                    }
                    recvInfo.setUpdateTime(lastTime * 1000);
                    recvInfo.setTimestamp(lastTime);
                    DatabaseHelper
                            .getInstance()
                            .getContactsInfoTable()
                            .update(recvInfo);
                }
            }


            // Read again so that the rows updated above come back as stored, in the table's order.
            conversations = DatabaseHelper
                    .getInstance()
                    .getContactsInfoTable()
                    .getConversations();
            // The unread total is summed over the first read. Nothing is posted, and the list is
            // left as it is, when the table returns null.
            MessageEvent messageEvent = new MessageEvent(2);
            messageEvent.setCount(unreadTotal);
            EventBus.getDefault().post(messageEvent);
            if (adapter != null) {
                adapter.setItems(conversations);
            }
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        // Does nothing until onCreateView has set both views.
        if (listView != null && emptyView != null) {
            if (conversations == null || conversations.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onFailure(int reqId, int status, String message) {
        switch (reqId) {
            // Only a failure for request id 4098 triggers a reload. It also stamps
            // lastRefreshTime, so an onResume right after does not reload again.
            case 4098:
                scheduleRefresh();
                lastRefreshTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onInfoReceived(RecvInfoModel model) {
        // Each answer schedules a reload so the new name appears; the 200 ms delay merges answers
        // that arrive close together.
        pendingNameFetches++;
        scheduleRefresh();
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Any pending load is removed before the new one is queued, so only the last call in a burst
     * runs. Example: calls at 0, 50 and 120 ms give one load at about 320 ms.
     */
    public void scheduleRefresh() {
        if (handler == null) handler = new RefreshHandler(this);
        if (handler.hasMessages(RefreshHandler.MSG_LOAD_CONVERSATIONS)) {
            handler.removeMessages(RefreshHandler.MSG_LOAD_CONVERSATIONS);
        }
        handler.sendMessageDelayed(handler.obtainMessage(RefreshHandler.MSG_LOAD_CONVERSATIONS), 200);
    }

    public void updateConnectionState() {
        // The header stays in the list, and only its inner content becomes visible when no network
        // is available.
        noConnectionView.findViewById(R.id.no_connection_content)
                .setVisibility(SystemInfoUtils.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created here on the main thread, so queued loads run on the main thread whichever thread
        // calls scheduleRefresh.
        handler = new RefreshHandler(this);
        View fragView = inflater.inflate(R.layout.fragment_communicate, container, false);

        listView = (ListView) fragView.findViewById(R.id.msg_list);
        emptyView = fragView.findViewById(R.id.empty_layout);

        noConnectionView = new NoConnectionHeader(context);
        // The header is added as non-selectable before setAdapter, so the list wraps the adapter.
        // Item positions in the click handlers therefore count the header, and parent.getAdapter()
        // maps them back to rows.
        listView.addHeaderView(noConnectionView, null, false);

        adapter = new RecvInfoAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy, not in onDestroyView.
        getActivity().registerReceiver(connectivityReceiver, intentFilter);

        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped together with the view, and onResume creates a new one the next time.
        if (requestTracker != null) {
            requestTracker.stop();
            requestTracker = null;
        }
        // Drops MessageManager messages for id 4098 that are still queued when the view goes away.
        MessageManager.getInstance().cancelMessages(4098);
    }

    /**
     * Uses EventBus's default posting mode, so this runs on the thread that posted the event; only
     * types 1, 3 and 7 trigger a reload.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case 1:
            case 3:
            case 7:
                scheduleRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecvInfoModel model = (RecvInfoModel) parent.getAdapter().getItem(position);
        int friendid = model.getFromId();
        ActivityNavigator.openChatMsgView((Context)getActivity(), model, false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RecvInfoModel recvInfo = (RecvInfoModel) parent.getAdapter().getItem(position);
        int friendid = recvInfo.getFromId();
        int type = recvInfo.getType();
        int gType = recvInfo.getgType();
        int gid = recvInfo.getGid();
        // A single dialog is reused; each long press gives it a new message and a listener bound
        // to that row's keys.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create(getActivity());
        }
        confirmDialog.setMessage(String.format("是否删除与%s的聊天？", recvInfo.getName()))
                .setConfirmListener(DeleteClickListener.create(this, friendid, type, gType, gid));
        confirmDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestTracker == null) {
            Class clazz = getClass();
            String className = clazz.getName();
            requestTracker = new NamedWorker(null, this, className);
        }
        // Example: after a refresh at 1000 ms, a resume at 1300 ms skips the reload and one at
        // 1600 ms runs it.
        if (System.currentTimeMillis() - lastRefreshTime >= 500) {
            scheduleRefresh();
            lastRefreshTime = System.currentTimeMillis();
        }
        updateConnectionState();
    }

    /**
     * Holds the fragment weakly, so a queued load does not keep it alive; if the fragment has been
     * collected, the message is dropped.
     */
    static class RefreshHandler extends Handler {
        private WeakReference<ConversationFragment> fragmentRef;

        public static final int MSG_LOAD_CONVERSATIONS = 1;

        public RefreshHandler(ConversationFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ConversationFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_LOAD_CONVERSATIONS:
                        fragment.loadConversations();
                        break;
                }
            }
        }
    }
}
