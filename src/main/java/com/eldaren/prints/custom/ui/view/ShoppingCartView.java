/*
 * A cart icon with a count badge. Tapping the icon sends a current user whose company id is zero
 * or less to AuthingActivity. Otherwise it logs an analytics event named by from, when from is
 * set, and opens ShoppingCartActivity. requestCartCount asks the server through ApiRequest with
 * this view as the callback. A success with return code 0 and a matching tag stores cartnum and
 * refreshes the badge, which also notifies CartCountListener.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.mall.ShoppingCartActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;

import org.json.JSONObject;

public class ShoppingCartView extends LinearLayout implements
		View.OnClickListener, ApiClient.ResponseCallback {
	public static interface CartCountListener {
		public void onCountChanged(int count);
	}

	private static final String TAG = ShoppingCartView.class.getSimpleName();

	private ImageView cartIcon;
	private TextView countView;
	private int cartNum = 0;
	private Context context;
	private String requestTag = "get_goods_num_in_shoping", from;
	private CartCountListener refreshListener;

	public ShoppingCartView(Context context) {
		super(context);
		initView();
	}

	public ShoppingCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ShoppingCartView(Context context, String from) {
		super(context);
		initView();
		// initView does not read from, so assigning it after initView is enough.
		this.from = from;
	}

	private void initView() {
		context = getContext();
		View.inflate(context, R.layout.view_shopping_cart, this);
		countView = (TextView) findViewById(R.id.shopping_cart_num_tv);
		cartIcon = (ImageView) findViewById(R.id.shoping_cart_iv);
		cartIcon.setOnClickListener(this);
		// The first update runs with cartNum 0, which hides the badge; no listener is set yet, so
		// none is notified.
		updateCount();
	}

	private void onCartClick() {
		UserModel um = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
		if (um != null && um.getCompanyid() <= 0) {
			Intent intent = new Intent(context, AuthingActivity.class);
			context.startActivity(intent);
		} else {
			if (!TextUtils.isEmpty(from)) {
				AnalyticsUtils.onEvent(context, from);
			}
			Intent intent = new Intent();
			intent.setClass(context, ShoppingCartActivity.class);
			context.startActivity(intent);
		}
	}

	private void updateCount() {
		// For example, 0 makes the badge invisible while keeping its space, 42 shows "42", and 150
		// shows "99+". The listener always receives the raw count.
		if (cartNum > 0) {
			countView.setVisibility(View.VISIBLE);
			if (cartNum > 99) {
				countView.setText("99+");
			} else {
				countView.setText(String.valueOf(cartNum));
			}
		} else {
			countView.setVisibility(View.INVISIBLE);
		}
		if (refreshListener != null) {
			refreshListener.onCountChanged(cartNum);
		}
	}

	public void requestCartCount() {
		ApiRequest.requestCartCount(context, this, requestTag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoping_cart_iv:
			onCartClick();
			break;
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess(JSONObject json, int retCode, String message,
			String tag) {
		// Only responses carrying this view's request tag are applied. optInt gives 0 when cartnum
		// is absent, which hides the badge.
		if (retCode == 0 && requestTag.equals(tag)) {
			cartNum = json.optInt("cartnum");
			updateCount();
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImage(int resId) {
		cartIcon.setImageResource(resId);
	}

	public void setOnRefreshListener(CartCountListener listener) {
		this.refreshListener = listener;
	}
}
