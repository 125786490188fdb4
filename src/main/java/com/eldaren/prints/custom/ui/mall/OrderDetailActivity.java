/*
 * Shows one mall order in detail and lets the user act on it. The order id comes from the
 * launching intent, the detail is requested again on every resume, and onSuccess turns the JSON
 * into an OrdersModel kept in the order field. onLoadMore then rebuilds the screen from that
 * field: status 0 or 6 shows the seller list, any other status shows repay, sent and waiting
 * parcel cards plus the undelivered sellers, and then the bottom buttons and the operator list are
 * bound. Most handlers read order and so need a successful detail load first. Responses to the
 * activity's own requests are told apart by tag strings in onSuccess.
 */
package com.eldaren.prints.custom.ui.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.mall.OrdersModel;
import com.eldaren.prints.custom.models.mall.OrdersPartModel;
import com.eldaren.prints.custom.models.mall.OrdersSellerModel;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends MallBaseActivity implements
		View.OnClickListener, ResponseCallback {
	/**
	 * Holds the simple class name of this activity.
	 */
	public static final String		TAG7					= OrderDetailActivity.class
																	.getSimpleName();
	/**
	 * Intent extra key for the order id; onCreate closes the screen when this extra is absent.
	 */
	public static String			EXTRA_ORDER_ID			= "extra_order_id";

	public static boolean			sHasLoaded				= false;

	private ImageView				ordersInfoArrowIv;
	private TextView				recvNameTv;
	private TextView				recvNamePhoneTv;
	private TextView				recvNameAddressTv;
	private TextView				orderNumTv;
	private TextView				orderTimeTv;
	private TextView				totalTv;
	private TextView				bottomTotalTv;
	private View					totalLayout;
	private View					payLayout;
	private Button					payRechargeBtn;
	private Button					payInstantBtn;
	/**
	 * Filled by bindUndeliveredSellers with seller headers, goods rows and a single logistics
	 * button row.
	 */
	private LinearLayout			waitingGoodsLayout;					// 等待结果装载容器

	private LinearLayout			sendedGoodsLayout;
	private LinearLayout			waitParcelLayout;
	private LinearLayout			repayParcelGoodsLayout;
	/**
	 * Filled by bindSellerList, which runs only for status 0 or 6.
	 */
	private LinearLayout			unpayGoodsLayout;					// 待付款装载容器

	private LinearLayout			operatePersonLayout;
	private View					orderPersonLayout;
	private TextView				unpayLogdescTv;
	private View					unpayLogdescLayout;
	private View					waitingLogdescLayout;
	private TextView				waitingLogdescTv;
	private TextView				freightTv;
	private TextView				freightAltTv;
	private View					unpayPackageGoodsLayout;
	private View					waitingPackagesLayout;
	private View					ordersRecAddrLayout;
	private View					bottomLayout;

	/**
	 * Read once in onCreate and sent with every detail request; the screen never continues without
	 * it.
	 */
	private String					orderId;
	/**
	 * Loaded in view setup; bindButtons and bindRepayParcels ask it whether pay buttons may be
	 * shown.
	 */
	private UserModel				user;
	/**
	 * Created on first use in showReceiveDialog and then reused for every parcel's receipt
	 * confirmation.
	 */
	private ConfirmDialog			dialog;
	/**
	 * Replaced on each successful detail response; null until the first one arrives, so onLoadMore
	 * does nothing before that.
	 */
	private OrdersModel				order;
	private List<PersonItem>		personList				= null;

	/**
	 * onSuccess compares the tag of each response with these strings to pick which result it is
	 * handling.
	 */
	private final String			orderDetailTag			= "get_mall_order_detail";
	private final String			confirmReceiptTag		= "confirm_receipt";
	private final String			getAssistantTag			= "get_assistant";

	/**
	 * One row of the operator section: a string resource id used as the label and the person's
	 * value shown beside it.
	 */
	private class PersonItem {
		int		titleResId;
		String	value;

		public PersonItem(int titleResId, String value) {
			this.titleResId = titleResId;
			this.value = value;
		}

	}

	/**
	 * Bails out early when the id extra is missing; the detail request itself is not sent here but
	 * in onResume, which also runs after this on first start.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_detail );

		Intent intent = getIntent();
		if( intent != null ) {

			orderId = intent.getStringExtra( EXTRA_ORDER_ID );
		}
		// A null intent also leaves orderId null, so both cases end here with a toast and finish.
		if( orderId == null ) {
			ToastUtils.showToastRes( R.string.text_extra_error );
			finish();
		} else {

			// Binds views and loads the current user; this only happens once a valid order id is
			// known.
			registerFinishReceiver();
		}
	}

	/**
	 * Sets the title, looks up every view that onLoadMore and its helpers write to, and registers
	 * this activity as the click listener for back, address row, both bottom buttons and both
	 * logistics description rows, which onClick then routes by view id.
	 */
	private void registerFinishReceiver() {
		setPrintsTitle( R.string.text_mall_goods_order_detail_title );
		findViewById( R.id.back_layout ).setOnClickListener( this );

		recvNameTv = (TextView) findViewById( R.id.recv_name_tv );
		recvNamePhoneTv = (TextView) findViewById( R.id.recv_name_phone_tv );
		recvNameAddressTv = (TextView) findViewById( R.id.recv_name_address_tv );
		orderNumTv = (TextView) findViewById( R.id.order_num_tv );
		orderTimeTv = (TextView) findViewById( R.id.order_time_tv );
		totalTv = (TextView) findViewById( R.id.total_tv );
		bottomTotalTv = (TextView) findViewById( R.id.bottom_total_tv );
		ordersRecAddrLayout = findViewById( R.id.orders_rec_addr_layout );
		ordersRecAddrLayout.setOnClickListener( this );
		payRechargeBtn = (Button) findViewById( R.id.pay_recharge_btn );
		payRechargeBtn.setOnClickListener( this );
		payInstantBtn = (Button) findViewById( R.id.pay_instant_btn );
		payInstantBtn.setOnClickListener( this );

		totalLayout = findViewById( R.id.total_layout ); // 订单总价布局
		payLayout = findViewById( R.id.pay_layout ); // 支付布局
		unpayPackageGoodsLayout = findViewById( R.id.unpay_package_goods_layout );
		unpayGoodsLayout = (LinearLayout) findViewById( R.id.unpay_goods_layout );
		sendedGoodsLayout = (LinearLayout) findViewById( R.id.sended_goods_layout );
		waitingPackagesLayout= findViewById( R.id.waiting_packages_layout);
		waitingGoodsLayout = (LinearLayout) findViewById( R.id.waiting_goods_layout );
		bottomLayout = findViewById( R.id.buttom_layout );

		ordersInfoArrowIv = (ImageView) findViewById( R.id.orders_info_arrow_iv );
		operatePersonLayout = (LinearLayout) findViewById( R.id.operate_person_layout );
		orderPersonLayout = findViewById( R.id.order_person_layout );
		waitingLogdescLayout = findViewById( R.id.waiting_logdesc_layout );
		waitingLogdescLayout.setOnClickListener( this );
		waitingLogdescTv = (TextView) findViewById( R.id.waiting_logdesc_tv );
		unpayLogdescLayout = findViewById( R.id.unpay_logdesc_layout );
		unpayLogdescLayout.setOnClickListener( this );
		unpayLogdescTv = (TextView) findViewById( R.id.unpay_logdesc_tv );

		freightTv = (TextView) findViewById( R.id.freight_tv );
		repayParcelGoodsLayout = (LinearLayout) findViewById( R.id.repay_parcel_goods_layout );
		freightAltTv = (TextView) findViewById( R.id.freight_alt_tv );
		waitParcelLayout = (LinearLayout) findViewById( R.id.wait_parcel_layout );

		// Fetched once from the local database; a change of login while the screen stays open is
		// not seen.
		user = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();

	}

	/**
	 * Reloading on every resume means changes made in the pay, cancel or address screens show up
	 * when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadOrderDetail( true );
	}

	/**
	 * The waiting dialog shown here is closed by onSuccess or onError; the response arrives in
	 * onSuccess with orderDetailTag.
	 */
	private void loadOrderDetail( boolean isShowDialog ) {
		if( isShowDialog ) {
			showDialog( R.string.text_dialog_waiting, false );
		}
		ApiRequest.getMallOrderDetail( this, orderId, this, orderDetailTag );

	}

	/**
	 * 填充订单单个商品Item
	 */
	@SuppressWarnings( "deprecation" )
	private View createGoodsItemView( OrdersPartModel partsModel, int partsSize,
			int currPostion, boolean isSeller ) {
		// Builds one goods row: rounded thumbnail with the default goods icon as placeholder and
		// error image, count, name and price formatted with the money string. The divider is only
		// touched when isSeller is false; every caller in this file passes true, so the row keeps
		// the divider state from its layout.
		@SuppressLint( "InflateParams" )
		View goodsItemView = View.inflate( this,
				R.layout.view_order_goods_item_new, null );
		ImageView goodsIconIv = (ImageView) goodsItemView
				.findViewById( R.id.goods_icon_iv );
		TextView goodsNameTv = (TextView) goodsItemView
				.findViewById( R.id.goods_name_tv );
		TextView nowPriceTv = (TextView) goodsItemView
				.findViewById( R.id.now_price_tv );
		TextView goodsNumTv = (TextView) goodsItemView
				.findViewById( R.id.goods_num_tv );

		// The corner radius is taken from a dimension resource so it scales with screen density.
		int radius = getResources().getDimensionPixelOffset(
				R.dimen.prints_image_view_margin_3 );
		ImageLoader.getInstance().loadRoundedImage( partsModel.getPart_info()
				.getAv(), goodsIconIv, R.mipmap.icon_mall_goods_default,
				R.mipmap.icon_mall_goods_default, radius );

		goodsNumTv.setText( partsModel.getNum() + "" );
		goodsNameTv.setText( partsModel.getPart_info().getPart_name() );
		nowPriceTv.setText( getString( R.string.text_mall_money,
				partsModel.getPart_info().getPrice() ) );

		// 删除Item处分割线
		if( isSeller == false ) {
			View lineView = goodsItemView.findViewById( R.id.line );
			// Divider shows between rows but not after the last: with 3 parts, positions 0 and 1
			// get it and position 2 does not; with a single part it is hidden.
			if( partsSize > 1 && currPostion < partsSize - 1 ) {
				lineView.setVisibility( View.VISIBLE );
			} else {
				lineView.setVisibility( View.GONE );
			}
		}

		// Tapping a row opens that part's goods detail page by part id.
		goodsItemView.setOnClickListener( v -> openGoodsDetail( partsModel, v ) );

		return goodsItemView;
	}

	/**
	 * 填充运费Item
	 */
	@SuppressWarnings( "deprecation" )
	private View createFreightView( String freightTitle, float freightMoney ) {
		// Inflates a freight row whose title is given by the caller and whose amount uses the same
		// money format as prices.
		@SuppressLint( "InflateParams" )
		View view = View.inflate( this, R.layout.view_order_frees_layout, null );
		TextView freightTitleTv = (TextView) view
				.findViewById( R.id.com_freight_alt_tv );
		TextView freightTv = (TextView) view.findViewById( R.id.com_freight_tv );

		freightTitleTv.setText( freightTitle );
		freightTv.setText( getString( R.string.text_mall_money, freightMoney ) );
		return view;
	}

	/**
	 * Writes the whole order into the views; each section helper clears its own container before
	 * adding, so calling this again after a reload does not stack duplicates inside those
	 * sections.
	 */
	private void onLoadMore() {

		if( order != null ) {

			// 仅待付款订单显示下拉箭头
			if( order.getStatus() != 0 ) {

				// The arrow hints that the address row can be tapped; openAddressList acts only
				// for status 0 as well.
				ordersInfoArrowIv.setVisibility( View.INVISIBLE );
			} else {

				ordersInfoArrowIv.setVisibility( View.VISIBLE );
			}

			// 用户信息
			recvNameTv.setText( order.getRecv_name() );
			recvNamePhoneTv.setText( order.getRecv_phone() );
			recvNameAddressTv.setText( order.getRecv_addr() );

			orderNumTv.setText( order.getP_order_num() );
			orderTimeTv.setText( order.getOrder_time() );

			// The header freight line appears only for status other than 0, while the alternate
			// freight line is always shown with the same value.
			if( order.getStatus() != 0 ) {
				freightTv.setVisibility( View.VISIBLE );
				freightTv.setText( getString(
						R.string.text_mall_goods_freight2,
						order.getTotal_freight() ) );
			} else {
				freightTv.setVisibility( View.GONE );
			}
			freightAltTv.setVisibility( View.VISIBLE );
			freightAltTv.setText( getString(
					R.string.text_mall_goods_freight2, order.getTotal_freight() ) );
			totalTv.setText( getString( R.string.text_mall_money,
					order.getTotal_price() ) );
			bottomTotalTv.setText( getString( R.string.text_mall_money,
					order.getTotal_price() ) );

			// Status 0 and 6 show goods grouped by seller; every other status splits them into
			// parcels, and bindUndeliveredSellers still reads the seller list for goods not yet
			// sent.
			if( order.getStatus() == 0 || order.getStatus() == 6 ) {
				bindSellerList();
			} else {
				bindRepayParcels();
				bindSentParcels();
				bindWaitParcels();
				bindUndeliveredSellers();
			}

			// Buttons are bound after the sections because bindButtons decides visibility from the
			// same parcel lists.
			bindButtons();
			bindPersons();
		}
	}

	/**
	 * Collects the non-empty operator names in a fixed order: submit, destine, seller, pay,
	 * cancel. With none the section is hidden; otherwise rows are rebuilt with a divider under
	 * each except the last, so three names give dividers under the first two only.
	 */
	private void bindPersons() {
		personList = new ArrayList<PersonItem>();
		if( !TextUtils.isEmpty( order.getSubmit_p() ) ) {
			personList.add( new PersonItem(
					R.string.text_mall_orders_submit_person, order
							.getSubmit_p() ) );
		}
		if( !TextUtils.isEmpty( order.getDestine_p() ) ) {
			personList.add( new PersonItem(
					R.string.text_mall_orders_destine_person, order
							.getDestine_p() ) );
		}
		if( !TextUtils.isEmpty( order.getSeller_p() ) ) {
			personList.add( new PersonItem(
					R.string.text_mall_orders_seller_person, order
							.getSeller_p() ) );
		}
		if( !TextUtils.isEmpty( order.getPay_p() ) ) {
			personList.add( new PersonItem(
					R.string.text_mall_orders_pay_person, order.getPay_p() ) );
		}
		if( !TextUtils.isEmpty( order.getCancel_p() ) ) {
			personList.add( new PersonItem(
					R.string.text_mall_orders_cancel_person, order
							.getCancel_p() ) );
		}
		// An empty list means every name was empty or null, so the whole section is hidden instead
		// of shown blank.
		if( personList.size() <= 0 ) {
			orderPersonLayout.setVisibility( View.GONE );
		} else {
			orderPersonLayout.setVisibility( View.VISIBLE );
			// Cleared first so a reload does not append a second copy of the rows.
			operatePersonLayout.removeAllViews();
			for( int i = 0; i < personList.size(); i++ ) {
				View view = View.inflate( this,
						R.layout.view_order_person_item, null );
				TextView person_title_tv = (TextView) view
						.findViewById( R.id.person_title_tv );
				TextView person_tv = (TextView) view
						.findViewById( R.id.person_tv );
				View person_line = view.findViewById( R.id.person_line );
				PersonItem item = personList.get( i );
				person_title_tv.setText( item.titleResId );
				person_tv.setText( item.value );
				if( personList.size() > 1 && i < personList.size() - 1 ) {
					person_line.setVisibility( View.VISIBLE );
				} else {
					person_line.setVisibility( View.GONE );
				}
				operatePersonLayout.addView( view );
			}
		}

	}

	/**
	 * 加载待付款商品列表
	 */
	private void bindSellerList() {
		// Runs only when the seller list has entries; an empty or null list leaves the container
		// as it was. For each seller it adds a header, its goods and, when freight is zero or
		// more, a freight row, then ends with one logistics button row for the whole order.
		List<OrdersSellerModel> sellerList = order.getSeller_list();
		
		if( sellerList != null && sellerList.size() > 0 ) {
			String logdesc = order.getNotdel_desc();
			if( TextUtils.isEmpty( logdesc ) ) {
				unpayLogdescLayout.setVisibility( View.GONE );
			} else {
				unpayLogdescLayout.setVisibility( View.VISIBLE );
				unpayLogdescTv.setText( logdesc );
			}

			unpayPackageGoodsLayout.setVisibility( View.VISIBLE );
			unpayGoodsLayout.removeAllViews();
			for( int i = 0; i < sellerList.size(); i++ ) {
				OrdersSellerModel sellerModel = sellerList.get( i );

				unpayGoodsLayout.addView( createSellerHeader( sellerModel ) );

				List<OrdersPartModel> partList = sellerModel.getPart_list();
				int partsSize = partList.size();
				for( int j = 0; j < partList.size(); j++ ) {
					OrdersPartModel partItem = partList.get( j );
					unpayGoodsLayout
							.addView( createGoodsItemView( partItem, partsSize,
									j, true ) );
				}

				// A negative freight suppresses the row, while zero is still shown; the title
				// falls back to the default freeship text when the seller gives no delivery mode
				// description.
				if( sellerModel.getFreight() >= 0 ) {
					String freightTitle = getString( R.string.text_mall_freeshp_title1 );
					if( !TextUtils.isEmpty( sellerModel.getDel_mode_desc() ) ) {
						freightTitle = sellerModel.getDel_mode_desc();
					}
					unpayGoodsLayout.addView( createFreightView( freightTitle,
							sellerModel.getFreight() ) );
				}

			}

			// Reuses the two-button layout but hides the right button, leaving only a
			// check-logistics button that opens logistics for the whole order.
			@SuppressLint( "InflateParams" )
			View layout = View.inflate( this,
					R.layout.view_order_button_layout, null );
			Button leftBtn = (Button) layout
					.findViewById( R.id.pay_recharge_btn );
			Button rightBtn = (Button) layout
					.findViewById( R.id.pay_instant_btn );
			leftBtn.setText( R.string.text_mall_goods_check_logistics );
			leftBtn.setOnClickListener( v -> onLogisticsTapped( v ) );
			rightBtn.setVisibility( View.GONE );

			unpayGoodsLayout.addView( layout );
		}
	}

	/**
	 * Clears and hides the section first, so an empty or null repay list leaves it hidden. Each
	 * parcel gets a card with an optional tappable logistics line, a logistics button, a
	 * freight-pay button, an optional parcel name, the seller header, its goods and a repay
	 * freight row when that amount is zero or more.
	 */
	@SuppressWarnings( "deprecation" )
	private void bindRepayParcels() {
		List<OrdersSellerModel> repayParcelList = order.getRepay_parcel_list();
		repayParcelGoodsLayout.removeAllViews();
		repayParcelGoodsLayout.setVisibility( View.GONE );
		if( repayParcelList != null && repayParcelList.size() > 0 ) {
			repayParcelGoodsLayout.setVisibility( View.VISIBLE );

			repayParcelGoodsLayout.removeAllViews();
			for( int i = 0; i < repayParcelList.size(); i++ ) {
				@SuppressLint( "InflateParams" )
				View goodsView = View.inflate( this,
						R.layout.view_repay_parcel_layout, null );
				View sendedLogdescLayout = goodsView
						.findViewById( R.id.sended_logdesc_layout ); // 物流描述容器
				TextView sendedLogdescTv = (TextView) goodsView
						.findViewById( R.id.sended_logdesc_tv ); // 物流描述
				TextView packagesNumTv = (TextView) goodsView
						.findViewById( R.id.packages_num_tv ); // 物流包裹数量
				Button payRechargeBtn = (Button) goodsView
						.findViewById( R.id.pay_recharge_btn ); // 物流
				Button payInstantBtn = (Button) goodsView
						.findViewById( R.id.pay_instant_btn ); // 申请运费
				LinearLayout goodsLayout = (LinearLayout) goodsView
						.findViewById( R.id.goods_layout ); // 商品列表

				// Each lambda below captures this parcel, so every card's buttons act on its own
				// order separate number.
				OrdersSellerModel s = repayParcelList.get( i );
				String logdesc = s.getLast_logdesc();

				if( TextUtils.isEmpty( logdesc ) ) {
					sendedLogdescLayout.setVisibility( View.GONE );
				} else {

					sendedLogdescLayout.setVisibility( View.VISIBLE );
					sendedLogdescLayout
							.setOnClickListener( v -> openRepayLogistics( s, v ) );
					sendedLogdescTv.setText( logdesc );
				}

				payRechargeBtn.setText( R.string.text_mall_goods_check_logistics );
				payRechargeBtn
						.setOnClickListener( v -> openSellerLogistics( s, v ) );
				payInstantBtn
						.setText( R.string.text_mall_btn_freeshp );
				payInstantBtn
						.setOnClickListener( v -> openPayDetails( s, v ) );

				if( !TextUtils.isEmpty( s.getParcel_name() ) ) {
					packagesNumTv.setVisibility( View.VISIBLE );
					packagesNumTv.setText( s.getParcel_name() );
				} else {
					packagesNumTv.setVisibility( View.GONE );
				}

				goodsLayout.addView( createSellerHeader( s ) );
				List<OrdersPartModel> partList = s.getPart_list();
				int partsSize = partList.size();
				for( int j = 0; j < partsSize; j++ ) {
					OrdersPartModel partItem = partList.get( j );
					goodsLayout.addView( createGoodsItemView( partItem,
							partsSize, j, true ) );
				}
				// As with seller freight, only a negative repay freight hides this row.
				if( s.getRepay_freight() >= 0 ) {
					goodsLayout.addView( createFreightView( 
							getString( R.string.text_mall_freeshp_title2 ), s.getRepay_freight() ) );
				}

				// Cards are spaced with the same margin on top, left and right; the bottom margin
				// stays zero so the next card's top margin provides the gap.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT );
				int margin = getResources().getDimensionPixelOffset(
						R.dimen.prints_image_view_margin_10 );
				params.topMargin = margin;
				params.leftMargin = margin;
				params.rightMargin = margin;

				//用户拥有申请运费权限，则显示按钮
				if( user.hasPayQual() ) {
					// The freight-pay button appears only for users with pay qualification,
					// matching the rule for the order pay button.
					payInstantBtn.setVisibility(View.VISIBLE);
				}else{
					payInstantBtn.setVisibility(View.GONE);
				}
				repayParcelGoodsLayout.addView( goodsView, params );
			}

			
	
		}
	}

	/**
	 * 加载已发货多包裹视图
	 */
	private void bindSentParcels() {
		// Builds one card per sent parcel, like the repay cards, but the right button confirms
		// receipt instead of paying freight. An empty or null list leaves the section untouched.
		List<OrdersSellerModel> parcelList = order.getParcel_list();
		if( parcelList != null && parcelList.size() > 0 ) {
			sendedGoodsLayout.setVisibility( View.VISIBLE );

			sendedGoodsLayout.removeAllViews();
			for( int i = 0; i < parcelList.size(); i++ ) {
				@SuppressLint( "InflateParams" )
				View goodsView = View.inflate( this,
						R.layout.view_sended_package_layout, null );
				View sendedLogdescLayout = goodsView
						.findViewById( R.id.sended_logdesc_layout ); // 物流描述容器
				TextView sendedLogdescTv = (TextView) goodsView
						.findViewById( R.id.sended_logdesc_tv ); // 物流描述
				TextView packagesNumTv = (TextView) goodsView
						.findViewById( R.id.packages_num_tv ); // 物流包裹数量
				Button payRechargeBtn = (Button) goodsView
						.findViewById( R.id.pay_recharge_btn ); // 物流
				Button payInstantBtn = (Button) goodsView
						.findViewById( R.id.pay_instant_btn ); // 确认收货
				LinearLayout goodsLayout = (LinearLayout) goodsView
						.findViewById( R.id.goods_layout ); // 商品列表

				OrdersSellerModel s = parcelList.get( i );
				String logdesc = s.getLast_logdesc();

				if( TextUtils.isEmpty( logdesc ) ) {
					sendedLogdescLayout.setVisibility( View.GONE );
				} else {
					sendedLogdescLayout.setVisibility( View.VISIBLE );
					sendedLogdescLayout
							.setOnClickListener( v -> openPackageLogistics( s, v ) );
					sendedLogdescTv.setText( logdesc );
				}

				payRechargeBtn.setText( R.string.text_mall_goods_check_logistics );
				payRechargeBtn.setOnClickListener( v -> openDeliveryLogistics( s, v ) );
				// Only delivery status 1 allows confirming receipt; any other value shows a
				// disabled received-goods button restyled with the theme color so it reads as
				// done.
				if( s.getDelivery_status() == 1 ) {
					payInstantBtn.setText( R.string.text_mall_goods_rec_goods );
					payInstantBtn
							.setOnClickListener( v -> onReceiveGoodsClick( s, v ) );
				} else {
					payInstantBtn
							.setBackgroundResource( R.drawable.bg_radio_button_selector );
					payInstantBtn.setTextColor( getResources().getColor(
							R.color.prints_theme_dark ) );
					payInstantBtn.setEnabled( false );
					payInstantBtn
							.setText( R.string.text_mall_goods_receipted_goods );
				}

				if( !TextUtils.isEmpty( s.getParcel_name() ) ) {
					packagesNumTv.setVisibility( View.VISIBLE );
					packagesNumTv.setText( s.getParcel_name() );
				} else {
					packagesNumTv.setVisibility( View.GONE );
				}

				goodsLayout.addView( createSellerHeader( s ) );
				List<OrdersPartModel> partList = s.getPart_list();
				int partsSize = partList.size();
				for( int j = 0; j < partsSize; j++ ) {
					OrdersPartModel partItem = partList.get( j );
					goodsLayout.addView( createGoodsItemView( partItem,
							partsSize, j, true ) );
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT );
				int margin = getResources().getDimensionPixelOffset(
						R.dimen.prints_image_view_margin_10 );
				params.topMargin = margin;
				params.leftMargin = margin;
				params.rightMargin = margin;

				sendedGoodsLayout.addView( goodsView, params );
			}
		}
	}

	private void bindWaitParcels() {
		// Builds one card per parcel still waiting; its single button opens that parcel's
		// logistics and keeps the text from its layout. An empty or null list leaves the section
		// untouched.
		List<OrdersSellerModel> waitParcelList = order.getWait_parcel_list();
		if( waitParcelList != null && waitParcelList.size() > 0 ) {
			waitParcelLayout.setVisibility( View.VISIBLE );

			waitParcelLayout.removeAllViews();
			for( int i = 0; i < waitParcelList.size(); i++ ) {
				@SuppressLint( "InflateParams" )
				View goodsView = View.inflate( this,
						R.layout.view_wait_package_layout, null );
				View sendedLogdescLayout = goodsView
						.findViewById( R.id.sended_logdesc_layout ); // 物流描述容器
				TextView sendedLogdescTv = (TextView) goodsView
						.findViewById( R.id.sended_logdesc_tv ); // 物流描述
				TextView packagesNumTv = (TextView) goodsView
						.findViewById( R.id.packages_num_tv ); // 物流包裹数量
				Button payInstantBtn = (Button) goodsView
						.findViewById( R.id.pay_instant_btn );
				LinearLayout goodsLayout = (LinearLayout) goodsView
						.findViewById( R.id.goods_layout ); // 商品列表

				OrdersSellerModel s = waitParcelList.get( i );
				String logdesc = s.getLast_logdesc();

				if( TextUtils.isEmpty( logdesc ) ) {
					sendedLogdescLayout.setVisibility( View.GONE );
				} else {
					sendedLogdescLayout.setVisibility( View.VISIBLE );
					sendedLogdescLayout
							.setOnClickListener( v -> openWaitLogistics( s, v ) );
					sendedLogdescTv.setText( logdesc );
				}

				payInstantBtn
						.setOnClickListener( v -> openUndeliveredLogistics( s, v ));

				if( !TextUtils.isEmpty( s.getParcel_name() ) ) {
					packagesNumTv.setVisibility( View.VISIBLE );
					packagesNumTv.setText( s.getParcel_name() );
				} else {
					packagesNumTv.setVisibility( View.GONE );
				}

				goodsLayout.addView( createSellerHeader( s ) );
				List<OrdersPartModel> partList = s.getPart_list();
				int partsSize = partList.size();
				for( int j = 0; j < partsSize; j++ ) {
					OrdersPartModel partItem = partList.get( j );
					goodsLayout.addView( createGoodsItemView( partItem,
							partsSize, j, true ) );
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT );
				int margin = getResources().getDimensionPixelOffset(
						R.dimen.prints_image_view_margin_10 );
				params.topMargin = margin;
				params.leftMargin = margin;
				params.rightMargin = margin;

				waitParcelLayout.addView( goodsView, params );
			}
		}
	}

	
	/**
	 * 加载待发货数据
	 */
	private void bindUndeliveredSellers() {
		// The not-delivered description is shown whenever present, even when the seller list below
		// is empty. Sellers are listed with headers and goods only, with no freight rows, followed
		// by one logistics button for the whole order.
		String waitPackagesLogdesc = order.getNotdel_desc();

		if( TextUtils.isEmpty( waitPackagesLogdesc ) ) {
			waitingLogdescLayout.setVisibility( View.GONE );
		} else {

			waitingLogdescLayout.setVisibility( View.VISIBLE );
			waitingLogdescTv.setText( waitPackagesLogdesc );
		}
		
		List<OrdersSellerModel> sellerList = order.getSeller_list();
		if( sellerList != null && sellerList.size() > 0 ) {
			waitingPackagesLayout.setVisibility( View.VISIBLE );
			waitingGoodsLayout.removeAllViews();
			for( int i = 0, size = sellerList.size(); i < size; i++ ) {
				OrdersSellerModel sellerModel = sellerList.get( i );

				// 填充商铺
				waitingGoodsLayout.addView( createSellerHeader( sellerModel ) );

				// 填充商品
				List<OrdersPartModel> partList = sellerModel.getPart_list();
				int partsSize = partList.size();
				for( int j = 0; j < partsSize; j++ ) {
					OrdersPartModel partItem = partList.get( j );
					waitingGoodsLayout.addView( createGoodsItemView( partItem,
							partsSize, j, true ) );
				}

			}
			@SuppressLint( "InflateParams" )
			View layout = View.inflate( this,
					R.layout.view_order_button_layout, null );
			Button leftBtn = (Button) layout
					.findViewById( R.id.pay_recharge_btn );
			Button rightBtn = (Button) layout
					.findViewById( R.id.pay_instant_btn );
			leftBtn.setText( R.string.text_mall_goods_check_logistics );
			leftBtn.setOnClickListener( v -> onLogisticsClicked( v ) );
			rightBtn.setVisibility( View.GONE );

			waitingGoodsLayout.addView( layout );
		}
	}

	private void bindButtons() {
		// Sets texts, tags and visibility of the two bottom buttons by status. Tags matter because
		// onClick ignores a bottom button without one. The final check decides the left button's
		// visibility for every status, overriding what the branches set.
		int status = order.getStatus();

		// Used as a yes/no flag: 1 when at least one sent parcel exists, 0 otherwise.
		int parcelsSize = !(order.getParcel_list() == null || order
				.getParcel_list().size() <= 0) ? 1 : 0;	//是否存在已发货包裹
		
		//底部按钮
		bottomLayout.setVisibility( View.VISIBLE );
		if( status == 0 ) {
			//待付款订单. 取消订单 & 立即付款
			payRechargeBtn.setText( R.string.text_mall_goods_cancel_order );

			// Without pay qualification the pay button is hidden and only cancel can remain.
			if( user.hasPayQual() ) {
				payInstantBtn.setVisibility( View.VISIBLE );
				payInstantBtn.setText( R.string.text_mall_goods_pay );
			} else {
				payInstantBtn.setVisibility( View.GONE );
			}

			// pay_perm 为 1 时可支付，否则支付按钮不可用
			payRechargeBtn.setTag( "cancel" );
			// When pay_perm is not 1 the button is disabled and left untagged, so even a click
			// would not start payment.
			if( order.getPay_perm() != 1 ) {

				payInstantBtn.setEnabled( false );
			} else {

				payInstantBtn.setTag( "pay" );
			}

		} else if( status == 3 ) {
			//存在已发货包裹时隐藏支付按钮
			if( parcelsSize != 0 ) {
				// With sent parcels, countParcels is above zero, so the final check also hides the
				// cancel button and neither action is offered.
				payInstantBtn.setVisibility( View.GONE );
			} else {

				payRechargeBtn.setText( R.string.text_mall_goods_cancel_order );
				payRechargeBtn.setTag( "cancel" );
				payInstantBtn.setVisibility( View.GONE );
			}

		} else if( status == 6 ) {
			// Status 6 shows neither button nor the header freight line.
			payRechargeBtn.setVisibility( View.GONE );
			payInstantBtn.setVisibility( View.GONE );
			freightTv.setVisibility( View.GONE );
		}

		//无任何包裹时显示取消订单按钮
		if( countParcels() == 0 && status != 6 ) {
			// Example: status 3 with no parcels in any list gives a count of 0, so the cancel
			// button tagged above is shown; with two sent parcels the count is 2 and it is hidden.
			payRechargeBtn.setVisibility( View.VISIBLE );
		} else {
			payRechargeBtn.setVisibility( View.GONE );
		}
	}

	private int countParcels() {
		// Sums the repay, waiting and sent parcel lists, counting a null list as zero; lists of 1,
		// 0 and 2 give 3.
		int size = 0;

		List<OrdersSellerModel> repayParcelList = order.getRepay_parcel_list();
		if( repayParcelList != null ) {
			size += repayParcelList.size();
		}

		List<OrdersSellerModel> waitParcelList = order.getWait_parcel_list();
		if( waitParcelList != null ) {
			size += waitParcelList.size();
		}

		List<OrdersSellerModel> parcelList = order.getParcel_list();
		if( parcelList != null ) {
			size += parcelList.size();
		}

		return size;
	}
	
	/**************************************************/
	/* 商品订单事件解析
	/**************************************************/
	@Override
	public void onClick( View v ) {
		// Routes taps on views registered in setup; parcel and seller buttons use their own
		// lambdas instead.
		switch( v.getId() ) {
			case R.id.back_layout :
				finish();
				break;
			case R.id.waiting_logdesc_layout : // 跳转物流详情
			case R.id.unpay_logdesc_layout :
				// Both description rows open logistics for the whole order by its order number.
				openLogistics( order.getP_order_num(), null );
				break;
			case R.id.pay_recharge_btn : // 取消单
			case R.id.pay_instant_btn : // 立即支付
				// Action is chosen by tag, not by id, because the same two buttons mean cancel or
				// pay depending on what bindButtons set.
				if( v.getTag() != null ) {

					handleOrderAction( v.getTag().toString() );
				}
				break;
			case R.id.orders_rec_addr_layout : // 选择收货地址（仅待付款状态支持）
				openAddressList( 0 );
				break;

			default :
				break;
		}
	}
	
	private void handleOrderAction( String tag ) {
		// Paying needs receiver name, phone and address; they are checked in that order and only
		// the first empty one is reported, so a missing name and phone shows only the name
		// message.
		if( "pay".equals( tag ) ) {
			if( TextUtils.isEmpty( order.getRecv_name() ) ) {
				ToastUtils
						.showToastRes( R.string.text_mall_goods_update_rec_contacts_empty );
			} else if( TextUtils.isEmpty( order.getRecv_phone() ) ) {
				ToastUtils
						.showToastRes( R.string.text_mall_goods_update_rec_phone_empty );
			} else if( TextUtils.isEmpty( order.getRecv_addr() ) ) {
				ToastUtils
						.showToastRes( R.string.text_mall_goods_update_rec_addr_empty );
			} else {

				Intent intent = new Intent();
				intent.setClass( this, PayDetailsActivity.class );
				intent.putExtra( "pay_order_id",
						order.getP_order_num() );
				// The request code is passed both as an extra and to startActivityForResult, so
				// the pay screen can report back through onActivityResult.
				intent.putExtra( "pay_order_type", 0 ); // pay_type:
																				// 0
																				// 为订单支付，
																				// 1
																				// 为运费支付
				intent.putExtra( MallBaseActivity.EXTRA_REQUEST_CODE,
						MallBaseActivity.REQUEST_CODE_DETAIL );
				startActivityForResult( intent,
						MallBaseActivity.REQUEST_CODE_DETAIL );
			}
		} else if( "cancel".equals( tag ) ) {

			// Cancelling passes the order number and total to the cancel screen and also waits for
			// a result.
			Intent intent = new Intent();
			intent.setClass( this, CancelOrderActivity.class );
			intent.putExtra( "extra_order_id",
					order.getP_order_num() );
			intent.putExtra( "extra_order_total",
					order.getTotal_price() );
			startActivityForResult( intent,
					MallBaseActivity.REQUEST_CODE_DETAIL );
		}
	}
	
	/**
	 * 填充商家Item
	 */
	@SuppressWarnings( "deprecation" )
	private View createSellerHeader( OrdersSellerModel sellerModel ) {
		// A null seller still yields an inflated header, just with no name and no click handlers;
		// otherwise it shows the seller name, a call icon and a group chat icon.
		@SuppressLint( "InflateParams" )
		View view = View.inflate( this, R.layout.view_order_seller_item, null );
		if( sellerModel != null ) {
			TextView companyTv = (TextView) view.findViewById( R.id.company_tv );
			companyTv.setText( getString( R.string.text_mall_goods_seller,
					sellerModel.getSeller() ) );

			View callIv = view.findViewById( R.id.call_iv );
			callIv.setOnClickListener( v -> callSeller( sellerModel, v ) );

			View assisIv = view.findViewById( R.id.assis_iv );
			assisIv.setOnClickListener( v -> openSellerGroup( sellerModel, v ) );

		}
		return view;
	}

	private void openLogistics( String orderId, String order_separte_number ) {
		// Callers pass either the whole order number or a parcel's separate number, with the other
		// argument null.
		ActivityNavigator.openLogistics( this, orderId, order_separte_number );
	}

	private void openAddressList( int type2 ) {
		// Only unpaid orders can change address; for type 0 the current address type is also
		// passed. The screen is started without a result and the reload in onResume picks up the
		// change.
		if( order != null && order.getStatus() == 0 ) {
			Intent intent = new Intent();
			intent.setClass( this, AddressListActivity.class );
			intent.putExtra( AddressListActivity.EXTRA_ORDER_TYPE, 1 );
			intent.putExtra( AddressListActivity.EXTRA_P_ORDER_ID,
					order.getP_order_num() );
			intent.putExtra( AddressListActivity.EXTRA_TYPE, type2 );
			if( type2 == 0 ) { // 选择默认地址
				intent.putExtra( AddressListActivity.EXTRA_DEFAULT_TYPE,
						order.getRecv_addr_type() );
			}
			startActivity( intent );
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// When a child screen returns RESULT_OK under request code 258 or 259, this screen passes
		// RESULT_OK on to its caller and closes.
		if( resultCode == RESULT_OK ) {
			switch( requestCode ) {
				case 258 :
				case 259 :
					setResult( RESULT_OK );
					finish();
					break;
				default :
					break;
			}
		}

	}

	/**
	 * Opens logistics for the whole order from the unpaid seller list's button.
	 */
	void onLogisticsTapped( View view ) {

		openLogistics( order.getP_order_num(), null );
	}

	/**
	 * Same target as above, used by the undelivered sellers' button.
	 */
	void onLogisticsClicked( View view ) {
		openLogistics( order.getP_order_num(), null );
	}

	@Override
	public void onSuccess( JSONObject jobj, int what, String errMsg, String tag ) {
		// Closed first for every outcome, since both the detail load and receipt confirmation show
		// a waiting dialog.
		closeDialog();

		if( what == 0 ) {
			if( orderDetailTag.equals( tag ) ) {
				if( jobj != null ) {
					// The whole response object is mapped onto OrdersModel; a null response keeps
					// the previous order and skips redrawing.
					order = new Gson().fromJson( jobj.toString(),
							OrdersModel.class );
					onLoadMore();
				}
			} else if( confirmReceiptTag.equals( tag ) ) {
				// After a confirmed receipt the order is reloaded to refresh parcel states, and
				// RESULT_OK tells the caller the order changed.
				loadOrderDetail( true );
				setResult( RESULT_OK );
			} else if( getAssistantTag.equals( tag ) ) {
				try {
					if( jobj.has( "group_id" ) ) {
						// Opens a chat with the returned group id; without a group_id key nothing
						// happens.
						int gid = jobj.getInt( "group_id" );
						ActivityNavigator.openChatByRecvInfo( OrderDetailActivity.this,
								gid, 1, 5, gid, null );
					}
				} catch( JSONException e ) {
					e.printStackTrace();
				}
			}
		} else {
			if( confirmReceiptTag.equals( tag ) ) {
				// Receipt failures get their own messages: -1 and -2 each map to a string, any
				// positive code to a third.
				if( what == -1 ) {
					ToastUtils.showToastRes( R.string.text_mall_receive_goods_error1 );
				} else if( what == -2 ) {
					ToastUtils.showToastRes( R.string.text_mall_receive_goods_error2 );
				} else if( what > 0 ) {
					ToastUtils.showToastRes( R.string.text_mall_receive_goods_error3 );
				} else {
					// Reached only for codes below -2; the server message is shown if it has one,
					// otherwise nothing.
					if( !TextUtils.isEmpty( errMsg ) ) {
						ToastUtils.showToast( errMsg );
					}
				}
			} else {
				// Failures for other tags show one message for -1 and a generic server error for
				// anything else.
				if( what == -1 ) {
					ToastUtils.showToastRes( R.string.text_mall_error1 );
				} else {
					ToastUtils.showToastRes( R.string.text_server_error );
				}
			}
		}

	}

	@Override
	public void onError() {
		// Only the dialog is closed; no message is shown on a failed request.
		closeDialog();
	}

	/**
	 * 打开物流详情页
	 */
	final void openSellerLogistics( OrdersSellerModel orderSellerModel,
			View view ) {
		// Opens logistics for one repay parcel by its separate number.
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}
	
	final void openDeliveryLogistics( OrdersSellerModel orderSellerModel,
			View view ) {
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}
	
	/**
	 * 打开运费支付详情
	 */
	final void openPayDetails( OrdersSellerModel orderSellerModel, View view ) {
		// Type 1 asks the pay screen for a freight payment on this parcel's separate number; no
		// result is awaited, the next resume reloads the order.
		Intent intent = new Intent( this, PayDetailsActivity.class );
		intent.putExtra( "pay_order_id",
				orderSellerModel.getOrder_separate_number() );
		intent.putExtra( "pay_order_type", 1 ); // pay_type:
																		// 0
																		// 为订单支付，
																		// 1
																		// 为运费支付
		startActivity( intent );
	}

	/**
	 * 收货回调
	 */
	final void onReceiveGoodsClick( OrdersSellerModel orderSellerModel,
			View view) {
		// Asks for confirmation first; the request is only sent from the dialog's positive button.
		showReceiveDialog( orderSellerModel);
	}

	/**
	 * 打开物流
	 */
	final void openRepayLogistics( OrdersSellerModel orderSellerModel,View view) {
		// Opens logistics for the repay parcel whose description line was tapped.
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}

	/**
	 * 拨打卖家电话
	 */
	final void callSeller( OrdersSellerModel orderSellerModel, View view) {
		// Calls the phone number stored on this seller model.
		PhoneCallUtils.callPhone( this, orderSellerModel.getPhone() );
	}

	/**
	 * 打开分包裹物流
	 */
	final void openPackageLogistics( OrdersSellerModel orderSellerModel,
			View view) {
		// Opens logistics for the sent parcel whose description line was tapped.
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}

	/**
	 * 打开等待发货物流
	 */
	final void openWaitLogistics( OrdersSellerModel orderSellerModel,
			View view ) {
		// Opens logistics for the waiting parcel whose description line was tapped.
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}
	
	/**
	 * 打开待发货物流
	 */
	final void openUndeliveredLogistics( OrdersSellerModel orderSellerModel,
			View view ) {
		// Opens logistics for a waiting parcel from its card button.
		openLogistics( null, orderSellerModel.getOrder_separate_number() );
	}

	void openGoodsDetail( OrdersPartModel partModel, View view ) {
		// Opens goods detail using only the part id; the other arguments are fixed.
		ActivityNavigator.openGoodsDetailSimple( this, false, 0,
				partModel.getPart_info().getPart_id(), 0 );
	}

	private void openSellerGroup( OrdersSellerModel sellerModel, View view ) {
		// Requests the team type for this seller's servicer id with its own callback, so the reply
		// does not reach this activity's onSuccess. Status 0 opens a chat using the returned gtype
		// and gid; -1 shows a cannot-connect toast; other statuses show nothing.
		ApiRequest.requestTeamType(this, 1, sellerModel.getServicer_id(), new ResponseCallback() {

			@Override
			public void onSuccess( JSONObject response, int status, String msg,
					String tag ) {
				closeDialog();

				if( status == 0 ) {
					int flag = response.optInt( "gtype" );
					int esgid = response.optInt( "gid" );
					ActivityNavigator.openChatByRecvInfo( OrderDetailActivity.this,
							0, 1, flag, esgid, "" );
				} else if( status == -1 ) {
					ToastUtils
							.showToast( getString( R.string.text_company_no_connet_toast ) );
				}
			}

			@Override
			public void onError() {
				closeDialog();
			}
		}, "" );
	}

	private void showReceiveDialog( OrdersSellerModel orderSellerModel ) {
		// One dialog serves every parcel, so title, text, content and listener are set again on
		// each call to point at the parcel just tapped.
		if( dialog == null ) {

			dialog = ConfirmDialog.newInstance( (Context) this );
		}
		dialog.setTitleRes( R.string.text_mall_goods_rec );
		dialog.setPositiveText( R.string.text_mall_goods_rec_goods );
		dialog.setContent( orderSellerModel.getPrompt() )
				.setOnPositiveClickListener( v -> confirmReceipt( orderSellerModel, v ) );
		dialog.show();
	}

	final void confirmReceipt( OrdersSellerModel orderSellerModel,
			View view ) {
		// Dismiss is guarded so a failure closing the dialog still lets the receipt request go
		// out.
		try {
			dialog.dismiss();
		} catch( Exception e ) {
			e.printStackTrace();
		}

		// 请求确认收货
		showDialog( R.string.text_dialog_waiting, false );
		// The request is sent with this parcel's separate number; onSuccess then reloads the order
		// under confirmReceiptTag or shows the matching error.
		ApiRequest.confirmReceipt( this, orderSellerModel.getOrder_separate_number(), this, confirmReceiptTag);
	}
}
