/*
 * Lists the company and personal addresses of one type (receiver or invoice) for an order and lets
 * the user pick one to assign to that order. onCreate reads the order identifiers and address
 * type, rejects incomplete input, then builds the views and requests the list. onSuccess handles
 * two responses by their action tag: the list response rebuilds the shared addresses list in place
 * and preselects a default, and the order-address response highlights the chosen row and finishes.
 * Tapping a row submits it; the edit icon or the add entry opens AddressActivity, and returning
 * from it reloads the list.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.models.mall.AddressModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城地址列表
 */
public class AddressListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback {

    public static final String TAG = AddressListActivity.class.getSimpleName();

    /**
     * intent extra
     */
    public static String EXTRA_ORDER_TYPE = "extra_order_type";
    /**
     * Extras supplied by the caller: order type and number, parent order id, which group (0
     * company, 1 personal) gets preselected, and the address type.
     */
    public static String EXTRA_ORDER_NUM = "extra_order_num";
    public static String EXTRA_P_ORDER_ID = "extra_p_order_id";
    public static String EXTRA_DEFAULT_TYPE = "extra_default_type";
    public static String EXTRA_TYPE = "extra_type";

    private int orderType;
    private String pOrderId;
    private String orderNum;
    private int defaultType;
    /**
     * -1 marks a missing EXTRA_TYPE; onCreate rejects that value.
     */
    private int type = -1;

    private void selectItem(int pos) {
        // Only moves the radio highlight kept inside the adapter, which tracks its own position
        // apart from this activity's selectedPosition.
        adapter.setSelectedPosition(pos);
    }

    /**
     * 提交订单地址
     */
    private void submitOrderAddress(AddressModel address) {
        showDialog(R.string.text_dialog_waiting, false);
        // orderType is sent as read, -1 when its extra was absent; the response is matched through
        // setAddressAction.
        ApiRequest.requestSetOrderAddress(this, orderType, orderNum, pOrderId,
                address, this, setAddressAction);
    }

    private void openAddressEditor(AddressModel address, boolean isEdit) {
        Intent intent = new Intent();
        intent.setClass(AddressListActivity.this, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_ADDRESS, address);
        intent.putExtra(AddressActivity.EXTRA_EDIT, isEdit);
        // Request code 0 makes onActivityResult reload the list whatever result the editor
        // returns, including a cancel.
        startActivityForResult(intent, 0);
    }

    /**
     * 判断是否为收货地址类型
     */
    private boolean isCompanyType() {
        // Type 0 selects the receiver-address title, any other value the invoice title.
        return type == 0;
    }

    private View setDefaultAddrLayout;
    private View companyDefaultAddrLayout;
    private TextView recvNamePhoneTv;
    private TextView companyDefaultAddrTv;
    private TextView setCompanyDefaultAddrTv;
    private ListView listView;

    private void initViews() {
        if (isCompanyType()) {
            setPrintsTitle(R.string.text_mall_goods_select_addr_title);
        } else {
            setPrintsTitle(R.string.text_mall_goods_select_invoice_addr_title);
        }
        // 回退
        findViewById(R.id.back_layout).setOnClickListener(this);
        // 公司默认邮寄|发票地址
        companyDefaultAddrLayout = findViewById(R.id.company_default_addr_layout);
        recvNamePhoneTv = (TextView) findViewById(R.id.recv_name_phone_tv);
        companyDefaultAddrTv = (TextView) findViewById(R.id.company_default_addr_tv);
        setCompanyDefaultAddrTv = (TextView) findViewById(R.id.set_company_default_addr_tv);
        setDefaultAddrLayout = findViewById(R.id.set_default_addr_layout);
        // This entry is only visible when the server returns no company addresses, and tapping it
        // opens the editor to add one.
        setDefaultAddrLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The checked look of each row comes from the adapter's radio buttons, not from the
        // ListView's own choice state.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter holds the same list object as this activity, so onSuccess must change it in
        // place and then notify; addresses must already exist when this runs.
        adapter = new AddressAdapter(this, addresses);
        listView.setAdapter(adapter);
    }

    private List<AddressModel> addresses;
    private final String getAddressAction = "get_mall_address";
    private final String setAddressAction = "set_oder_rec_address";

    private void requestAddresses() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestMallAddress(this, type, this, getAddressAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the editor reloads, so adds and edits show up with the server's current
        // data.
        if (requestCode == 0) {
            requestAddresses();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_default_addr_layout:// 添加地址
                // New addresses start in the company group (dtype 0) with the screen's type;
                // passing false gives AddressActivity its "add" title.
                AddressModel address = new AddressModel();
                address.setDtype(0);
                address.setType(type);
                openAddressEditor(address, false);
                break;
            case R.id.back_layout:// 回退
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent
                    .getIntExtra(EXTRA_ORDER_TYPE, -1);
            type = intent.getIntExtra(EXTRA_TYPE, -1);
            pOrderId = intent.getStringExtra(EXTRA_P_ORDER_ID);
            orderNum = intent.getStringExtra(EXTRA_ORDER_NUM);
            defaultType = intent.getIntExtra(EXTRA_DEFAULT_TYPE, 0);
        }
        // Needs a type and at least one order identifier, e.g. orderNum "A1" with pOrderId null
        // passes, while both empty closes the screen.
        if (type == -1
                || (TextUtils.isEmpty(pOrderId) && TextUtils
                .isEmpty(orderNum))) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            // Created before initViews because the adapter keeps this reference.
            addresses = new ArrayList<AddressModel>();
            initViews();
            requestAddresses();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * Remembered from the tap until the order-address response, which then highlights this row.
     */
    private int selectedPosition = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selectedPosition = position;
        // Positions index the addresses list directly since the ListView has no header rows; the
        // row is sent to the server straight away.
        submitOrderAddress(addresses.get(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter
     */
    private AddressAdapter adapter;

    class AddressAdapter extends BaseAdapter {

        private Context context;
        private List<AddressModel> addresses;

        public AddressAdapter(Context context, List<AddressModel> addresses) {
            this.context = context;
            this.addresses = addresses;
        }

        final void onEditClick(AddressModel address, View view) {
            // The row's own model object is handed to the editor in edit mode.
            openAddressEditor(address, true);
        }

        class ViewHolder {
            public RadioButton radioButton;
            public TextView nameTv;
            public TextView phoneTv;
            public TextView addrTv;
            public View editView;
        }

        /**
         * Starts at 0, so the first row shows as checked until a default or tap changes it.
         */
        private int selectedPosition = 0;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.view_address_item,
                        null);
                holder.radioButton = (RadioButton) convertView
                        .findViewById(R.id.address_rb);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.address_name_tv);
                holder.phoneTv = (TextView) convertView
                        .findViewById(R.id.address_phone_tv);
                holder.addrTv = (TextView) convertView
                        .findViewById(R.id.address_tv);
                holder.editView = convertView.findViewById(R.id.address_edit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both states are set on every bind because a recycled row keeps the check state of
            // whatever it showed before.
            if (selectedPosition == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            AddressModel address = addresses.get(position);
            holder.nameTv.setText(address.getName());
            holder.phoneTv.setText(address.getPhone());
            holder.addrTv.setText(address.getAddr());
            // The listener is replaced on each bind so a recycled row edits its current address,
            // not an earlier one.
            holder.editView.setOnClickListener(view -> onEditClick(address, view));
            return convertView;
        }
    }

    @Override
    public void onSuccess(JSONObject jSONObject, int httpCode,
                          String resultCode, String action) {
        closeDialog();
        if (httpCode == 0) {// 请求正常
            if (getAddressAction.equals(action)) {
                try {
                    AddressModel[] allAddrs;// 公司地址集合
                    AddressModel[] selfAddrs;// 个人地址集合
                    // Cleared first, so if neither key is present the list ends up empty.
                    addresses.clear();
                    if (jSONObject.has("company_addr")) {
                        // Gson parses the JSON array text into an AddressModel array.
                        allAddrs = new Gson().fromJson(jSONObject.get(
                                "company_addr").toString(),
                                new TypeToken<AddressModel[]>() {
                                }.getType());
                        /** 更新公司地址 **/
                        addresses.clear();
                        // A non-empty company list hides the add entry and shows the company
                        // header; an empty one shows the add entry titled for the type.
                        if (allAddrs != null && allAddrs.length > 0) {
                            setDefaultAddrLayout.setVisibility(View.GONE);
                            companyDefaultAddrLayout.setVisibility(View.VISIBLE);
                            // Type 1 is treated as invoice, any other value as receiver.
                            if (type == 1) {// 发票地址
                                companyDefaultAddrTv.setText(R.string.text_mall_goods_invoice_title);
                            } else {// 收货地址
                                companyDefaultAddrTv.setText(R.string.text_mall_goods_set_def_title);
                            }
                            // Company rows come first with dtype 0; when defaultType is 0 the last
                            // one is preselected, e.g. 3 company addresses select position 2.
                            for (int i = 0; i < allAddrs.length; i++) {
                                allAddrs[i].setType(type);
                                allAddrs[i]
                                        .setDtype(0);
                                addresses.add(allAddrs[i]);
                            }
                            // 更新默认选项
                            if (defaultType == 0
                                    && addresses.size() > 0) {
                                // 设置默认项
                                selectItem(addresses.size() - 1);
                            }
                        } else {// 添加公司默认邮寄地址|发票
                            setDefaultAddrLayout.setVisibility(View.VISIBLE);
                            companyDefaultAddrLayout.setVisibility(View.GONE);
                            if (type == 1) {// 发票地址
                                setCompanyDefaultAddrTv
                                        .setText(R.string.text_mall_goods_invoice_add);
                            } else {// 收货地址
                                setCompanyDefaultAddrTv
                                        .setText(R.string.text_mall_goods_set_def_add);
                            }
                        }
                    }
                    if (jSONObject.has("self_addr")) {
                        selfAddrs = new Gson().fromJson(jSONObject.get(
                                "self_addr").toString(),
                                new TypeToken<AddressModel[]>() {
                                }.getType());
                        /** 更新个人收货地址 **/
                        if (selfAddrs != null && selfAddrs.length > 0) {
                            // Personal rows follow with dtype 1; when defaultType is 1 the last
                            // row overall is preselected, e.g. 2 company plus 3 personal select
                            // position 4.
                            for (int i = 0; i < selfAddrs.length; i++) {
                                selfAddrs[i].setType(type);
                                selfAddrs[i].setDtype(1);
                                addresses.add(selfAddrs[i]);
                            }
                            // 设置默认地址
                            if (defaultType == 1
                                    && addresses.size() > 0) {
                                // 设置默认项
                                selectItem(addresses.size() - 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from get leaves whatever was already added, and the list is
                    // still refreshed below.
                    e.printStackTrace();
                }
                // Redraws rows from the list changed in place above.
                adapter.notifyDataSetChanged();
            } else if (setAddressAction.equals(action)) {// 提交订单地址
                // The chosen row is highlighted and the screen closes without setting a result.
                adapter.setSelectedPosition(selectedPosition);
                finish();
            }
        } else if (httpCode == -1) {// 未登录
            ToastUtils.showToastRes(R.string.text_mall_error1);
        } else {// 服务器错误
            ToastUtils.showToastRes(R.string.text_server_error);
        }
    }
}
