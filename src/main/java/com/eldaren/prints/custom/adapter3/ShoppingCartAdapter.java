/*
 * Flattens a cart of sellers, each with recommendation groups and its own goods, plus a list of
 * invalid sellers, into one row list for an XListView, and keeps selection, edit mode and
 * subtotals in the model objects themselves. setData rebuilds the row list and recomputes totals.
 * Clicks and quantity edits change models, then updateSelectionState and recalcTotal derive the
 * seller and select-all flags and the grand total, reported through CartCallback. Instead of
 * rebinding the whole list, selection and layout changes are batched as ListEntry lists, posted to
 * a Handler and applied in refreshItems to visible row views found by string tags set during
 * binding.
 */
package com.eldaren.prints.custom.adapter3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.ActionModel;
import com.eldaren.prints.custom.models.mall.CartGoodsModel;
import com.eldaren.prints.custom.models.mall.CartItemModel;
import com.eldaren.prints.custom.models.mall.CartModel;
import com.eldaren.prints.custom.models.mall.CartViewModel;
import com.eldaren.prints.custom.ui.mall.ShoppingCartActivity;
import com.eldaren.prints.custom.ui.view.UpDwonNumView;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.BigDecimalUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {

    private final String TAG = ShoppingCartAdapter.class.getSimpleName();

    /**
     * Implemented by the host: onGoodsChanged after a committed quantity change, onGoodsAction
     * with a one-element list and an action code from a delete button, onTotalChanged with the
     * grand total from recalcTotal, and onSelectAllChanged with the aggregate flag from
     * updateSelectionState or setData.
     */
    public static interface CartCallback {
        public void onGoodsChanged(CartGoodsModel goods);

        public void onGoodsAction(List<CartGoodsModel> goods, int type);

        public void onTotalChanged(double total);

        public void onSelectAllChanged(boolean all);
    }

    private XListView listView;
    private boolean editMode = false;
    /**
     * Rows in display order. Each element's viewType picks its binder in getView. Only setData
     * rebuilds this list.
     */
    private List<CartViewModel> displayItems;
    /**
     * Held by reference from setData, so removeGoods and removeInvalidGoods change the caller's
     * lists before rebuilding the rows.
     */
    private List<CartModel> sellers;//正常商品
    private List<CartModel> invalidSellers;//失效商品
    /**
     * Goods whose typed quantity onNumTextChanged accepted but onNumChanged has not yet committed,
     * keyed by shop id; setEditMode empties it through clearGoodsSelection.
     */
    private Map<Integer, CartGoodsModel> goodsSelectionMap;
    private ShoppingCartActivity activity;
    private CartCallback callback = null;
    /**
     * Update kinds carried by ListEntry and read only by refreshItems; they are separate from the
     * row viewType codes 0 to 7 stored on the models.
     */
    private final int sellerType = 1;
    private final int goodsType = 2;
    private final int preGoodsType = 3;
    private final int freeshpType = 4;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshItems(msg.obj);
        }
    };

    /**
     * Prefixes of the string tags put on row subviews during binding. refreshItems builds the same
     * strings to find those subviews, so binders and refreshItems must change together. Goods tags
     * append shop id then part id; seller and freight tags append the seller slid.
     */
    private final String layoutPrefix1 = "layout1_";
    private final String layoutPrefix2 = "layout2_";
    private final String preLayoutPrefix1 = "pre_layout1_";
    private final String preLayoutPrefix2 = "pre_layout2_";
    private final String goodsTagPrefix = "goods_";
    private final String sellerTagPrefix = "seller_";
    private final String freeshpTagPrefix = "frees_";
    private final String freeshpTvTagPrefix = "frees_tv_";

    /**
     * All lists start empty, so getCount returns 0 and the selection methods find nothing to do
     * until setData supplies data.
     */
    public ShoppingCartAdapter(ShoppingCartActivity activity, XListView listView) {
        goodsSelectionMap = new HashMap<>();
        this.activity = activity;
        this.listView = listView;
        displayItems = new ArrayList<>();
        sellers = new ArrayList<>();
        invalidSellers = new ArrayList<>();
    }

    public void setCallback(CartCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets every valid seller and each of its selectable goods to isAll; goods that isSelectable
     * rejects, sold out outside edit mode, keep their flag. One batch is posted per seller,
     * holding the seller entry and its changed goods. Totals and the select-all flag are not
     * recomputed here.
     */
    public void selectAll(boolean isAll) {
        if (sellers != null && sellers.size() > 0) {
            for (int i = 0; i < sellers.size(); i++) {
                CartModel seller = sellers.get(i);
                seller.setIsSelect(isAll);
                List<ListEntry> updates = new ArrayList<>();
                updates.add(new ListEntry(sellerType, seller));
                //更新每个店铺下的所有商品
                List<CartItemModel> recommends = seller.getTrblist();
                if (recommends != null) {
                    for (int j = 0; j < recommends.size(); j++) {
                        CartItemModel item = recommends.get(j);
                        List<CartGoodsModel> goods = item.getShplist();
                        for (int k = 0; k < goods.size(); k++) {
                            CartGoodsModel good = goods.get(k);
                            if (isSelectable(good)) {
                                good.setIsSelect(isAll);
                                updates.add(new ListEntry(goodsType, good));
                            }
                        }
                    }
                }
                List<CartGoodsModel> goods = seller.getShplist();
                for (int j = 0; j < goods.size(); j++) {
                    CartGoodsModel good = goods.get(j);
                    if (isSelectable(good)) {
                        good.setIsSelect(isAll);
                        updates.add(new ListEntry(goodsType, good));
                    }
                }
                postUpdates(updates);
            }
        }
    }

    /**
     * Returns null when there are no valid sellers, otherwise a new list, possibly empty, of
     * selected goods: each seller's recommendation groups first, then its own goods. Invalid
     * sellers are not scanned, and goods are taken by their flag alone, without isSelectable.
     */
    public List<CartGoodsModel> getSelectedGoods() {
        List<CartGoodsModel> goods = null;
        if (sellers != null && sellers.size() > 0) {
            goods = new ArrayList<>();
            for (int i = 0; i < sellers.size(); i++) {
                CartModel model = sellers.get(i);
                List<CartItemModel> items = model.getTrblist();
                if (items != null) {
                    for (int j = 0; j < items.size(); j++) {
                        List<CartGoodsModel> list = items.get(j).getShplist();
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k).isSelect()) {
                                goods.add(list.get(k));
                            }
                        }
                    }
                }
                List<CartGoodsModel> list = model.getShplist();
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).isSelect()) {
                        goods.add(list.get(k));
                    }
                }
            }
        }
        return goods;
    }

    /**
     * 更新选中状态
     */
    private void updateSelectionState() {
        // A seller counts as selected only when every selectable good in its groups and own list
        // is selected and at least one good is selectable. Example: own goods A selected and B
        // sold out outside edit mode give all=2, invalid=1, so the seller is selected; with only
        // B, invalid equals all and it is not. Any unselected seller clears the aggregate flag
        // sent to onSelectAllChanged.
        if (sellers != null && sellers.size() > 0) {
            boolean isAllSelect = true;
            for (int i = 0; i < sellers.size(); i++) {
                CartModel model = sellers.get(i);
                int invalid = 0;
                int all = 0;
                boolean isSelect = true;
                List<CartItemModel> items = model.getTrblist();
                if (items != null) {
                    for (int j = 0; j < items.size(); j++) {
                        // After an unselected good is found the rest is skipped; all and invalid
                        // are then partial, but isSelect is already false, so the later invalid ==
                        // all test cannot change it.
                        if (!isSelect) {
                            break;
                        }
                        List<CartGoodsModel> list = items.get(j).getShplist();
                        all += list.size();
                        for (int k = 0; k < list.size(); k++) {
                            CartGoodsModel good = list.get(k);
                            if (!isSelectable(good)) {
                                //不可编辑的商品
                                invalid++;
                                continue;
                            }
                            if (!good.isSelect()) {
                                isSelect = false;
                                //只要试一个不选中则全选没戏
                                isAllSelect = isSelect;
                                break;
                            }
                        }
                    }
                }
                // Own goods are checked only if the recommendation groups passed.
                if (isSelect) {
                    //检查这个店铺下的商品列表是否都选中
                    List<CartGoodsModel> list = model.getShplist();
                    all += list.size();
                    for (int k = 0; k < list.size(); k++) {
                        CartGoodsModel good = list.get(k);
                        if (!isSelectable(good)) {
                            //不可编辑的商品
                            invalid++;
                            continue;
                        }
                        if (!good.isSelect()) {
                            isSelect = false;
                            isAllSelect = isSelect;
                            break;
                        }
                    }
                }
                //空店铺或者商品无效也不能算作选中
                if (isSelect && invalid == all) {
                    isSelect = false;
                    isAllSelect = isSelect;
                }
                // Each seller's flag goes out as its own one-entry batch, and refreshItems updates
                // the header checkbox found by its seller tag.
                model.setIsSelect(isSelect);
                List<ListEntry> updates = new ArrayList<>();
                updates.add(new ListEntry(sellerType, model));
                //记录下选中状态
                postUpdates(updates);
            }
            if (callback != null) {
                callback.onSelectAllChanged(isAllSelect);
            }
        }
    }

    /**
     * In edit mode every good is selectable; outside it, a good with sale_status 1, the same test
     * isSoldOut uses, is not.
     */
    private boolean isSelectable(CartGoodsModel model) {
        return editMode ? true : (model.getPart_info().getSale_status() == 1 ? false : true);
    }

    /**
     * For each valid seller, sums quantity times unit price over selected goods, taking the
     * activity price when act_info exists and the regular price otherwise, through
     * BigDecimalUtils. The seller subtotal is stored with setTotal and added to the grand total,
     * which also gets that seller's freight when the free-shipping threshold is not met. With no
     * valid sellers nothing runs, not even the callback.
     */
    public void recalcTotal() {
        if (sellers != null && sellers.size() > 0) {
            List<ListEntry> updates = new ArrayList<>();
            double total = 0.0;
            for (int i = 0; i < sellers.size(); i++) {
                CartModel model = sellers.get(i);
                double price = 0.0;
                List<CartItemModel> items = model.getTrblist();
                if (items != null) {
                    for (int j = 0; j < items.size(); j++) {
                        List<CartGoodsModel> list = items.get(j).getShplist();
                        for (int k = 0; k < list.size(); k++) {
                            CartGoodsModel tmp = list.get(k);
                            if (tmp.isSelect()) {
                                ActionModel action = tmp.getPart_info().getAct_info();
                                if (action != null) {
                                    // Example: quantity 3 at an activity price of 12.5 adds 37.5
                                    // to both the seller subtotal and the grand total.
                                    double v = BigDecimalUtils.multiply2(tmp.getNum(), action.getAct_price());
                                    price = BigDecimalUtils.add2(price, v);
                                    total = BigDecimalUtils.add2(total, v);
                                } else {
                                    double v = BigDecimalUtils.multiply2(tmp.getNum(), tmp.getPart_info().getPrice());
                                    price = BigDecimalUtils.add2(price, v);
                                    total = BigDecimalUtils.add2(total, v);
                                }
                            }
                        }
                    }
                }
                // isSelect is set only from the seller's own goods, so freight, the stored
                // subtotal and the freight-row update all need at least one own good selected.
                boolean isSelect = false;
                List<CartGoodsModel> list = model.getShplist();
                for (int k = 0; k < list.size(); k++) {
                    CartGoodsModel tmp = list.get(k);
                    if (tmp.isSelect()) {
                        isSelect = true;
                        ActionModel action = tmp.getPart_info().getAct_info();
                        if (action != null) {
                            double v = BigDecimalUtils.multiply2(tmp.getNum(), action.getAct_price());
                            price = BigDecimalUtils.add2(price, v);
                            total = BigDecimalUtils.add2(total, v);
                        } else {
                            double v = BigDecimalUtils.multiply2(tmp.getNum(), tmp.getPart_info().getPrice());
                            price = BigDecimalUtils.add2(price, v);
                            total = BigDecimalUtils.add2(total, v);
                        }
                    }
                }
                if (isSelect) {
                    // A threshold of -1 means freight is always charged. Otherwise freight is
                    // added while the subtotal stays under the threshold: subtotal 80 and
                    // threshold 99 give sub -19, so freight is added, while subtotal 120 gives 21
                    // and none is. Freight is added with plain double addition, not with
                    // BigDecimalUtils.
                    if (model.getFreeshp_cd() == -1) {
                        //无包邮门槛,加上运费
                        total += model.getCom_freight();
                    } else {
                        double sub = BigDecimalUtils.subtract2(price, model.getFreeshp_cd());
                        if (sub < 0) {
                            //没有达到包邮标准,加上运费
                            total += model.getCom_freight();
                        }
                    }
                    model.setTotal(price);
                    // The entry carries the seller itself; refreshItems reads its stored
                    // freight-row index and slid to refresh that row's texts.
                    updates.add(new ListEntry(freeshpType, model));
                }
            }
            postUpdates(updates);
            if (callback != null) {
                callback.onTotalChanged(total);
            }
        }
    }

    /**
     * Copies the seller's current flag onto each selectable good in its groups and own list and
     * posts them as goods updates, so the caller must set the seller flag first.
     */
    public void selectSellerGoods(CartModel model) {
        if (model != null) {
            List<CartItemModel> items = model.getTrblist();
            List<ListEntry> updates = new ArrayList<>();
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    List<CartGoodsModel> list = items.get(j).getShplist();
                    for (int k = 0; k < list.size(); k++) {
                        CartGoodsModel tmp = list.get(k);
                        if (isSelectable(tmp)) {
                            tmp.setIsSelect(model.isSelect());
                            updates.add(new ListEntry(goodsType, tmp));
                        }
                    }
                }
            }
            List<CartGoodsModel> list = model.getShplist();
            for (int k = 0; k < list.size(); k++) {
                CartGoodsModel tmp = list.get(k);
                if (isSelectable(tmp)) {
                    tmp.setIsSelect(model.isSelect());
                    updates.add(new ListEntry(goodsType, tmp));
                }
            }
            postUpdates(updates);
        }
    }

    /**
     * Each good is matched to its seller through the groupId that setData set to the seller slid,
     * and its type picks the list: type 1 goods are removed from every recommendation group,
     * others from the own list. List.remove(Object) relies on the goods' equals. Sellers left with
     * no goods at all are then dropped and the rows rebuilt without forced selection.
     */
    public void removeGoods(List<CartGoodsModel> goods) {
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                CartGoodsModel model = goods.get(i);
                for (int j = 0; j < sellers.size(); j++) {
                    CartModel seller = sellers.get(j);
                    if (model.getGroupId() == seller.getSlid()) {
                        if (model.getType() != 1) {
                            //非推荐的商品
                            seller.getShplist().remove(model);
                            // After a removal from an own list the scan over sellers stops;
                            // recommended goods keep scanning the remaining sellers.
                            break;
                        } else {
                            //推荐
                            List<CartItemModel> reccds = seller.getTrblist();
                            if (reccds != null) {
                                for (int k = 0; k < reccds.size(); k++) {
                                    CartItemModel item = reccds.get(k);
                                    item.getShplist().remove(model);
                                }
                            }
                        }
                    }
                }
            }
            //检查空的
            for (int i = 0; i < sellers.size(); ) {
                CartModel seller = sellers.get(i);
                boolean toRemove = true;
                List<CartItemModel> reccds = seller.getTrblist();
                if (reccds != null) {
                    for (int j = 0; j < reccds.size(); j++) {
                        if (reccds.get(j).getShplist().size() > 0) {
                            toRemove = false;
                            break;
                        }
                    }
                }
                // A seller is dropped only when its own list and every recommendation group are
                // empty.
                toRemove = seller.getShplist().size() <= 0 && toRemove;
                if (toRemove) {
                    sellers.remove(i);
                    i = 0;
                } else {
                    i++;
                }
            }
            // Rebuilding through setData also reassigns positions, recalculates totals and
            // notifies the list.
            setData(sellers, invalidSellers, false);
        }
    }

    /**
     * Same flow for invalid sellers, which use only own lists: each good is removed from every
     * invalid seller whose slid equals its groupId, invalid sellers left empty are dropped, and
     * the rows rebuilt.
     */
    public void removeInvalidGoods(List<CartGoodsModel> goods) {
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                CartGoodsModel model = goods.get(i);
                for (int j = 0; j < invalidSellers.size(); j++) {
                    CartModel seller = invalidSellers.get(j);
                    if (model.getGroupId() == seller.getSlid()) {
                        seller.getShplist().remove(model);
                    }
                }
            }
            //检查空的
            for (int i = 0; i < invalidSellers.size(); ) {
                CartModel seller = invalidSellers.get(i);
                boolean toRemove = true;
                toRemove = seller.getShplist().size() <= 0 && toRemove;
                if (toRemove) {
                    invalidSellers.remove(i);
                    i = 0;
                } else {
                    i++;
                }
            }
            setData(sellers, invalidSellers, false);
        }
    }

    /**
     * Wraps a batch in a pooled Message for the handler; what is 0 and handleMessage ignores it.
     * Delivery is deferred, so the views change only after the current call has returned.
     */
    public void postUpdates(List<ListEntry> updates) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = updates;
        handler.sendMessage(msg);
    }

    /**
     * For each valid seller with goods, appends the seller row (0), each non-empty recommendation
     * group row (1) followed by its goods (3, type 1), the seller's own goods (3, type 0), then a
     * new freight row (4). Each good gets the seller slid as groupId, which the removal methods
     * rely on. If invalid sellers exist, a title row (5) follows, then each non-empty invalid
     * seller (6) with its goods (7).
     */
    public void setData(List<CartModel> sellers, List<CartModel> invalidSellers, boolean forceAll) {
        this.sellers = sellers;
        this.invalidSellers = invalidSellers;
        displayItems.clear();
        if (this.sellers != null) {
            for (int i = 0; i < this.sellers.size(); i++) {
                CartModel model = this.sellers.get(i);
                List<CartItemModel> recommends = model.getTrblist();
                List<CartGoodsModel> orderGoods = model.getShplist();
                if ((recommends != null && recommends.size() > 0) || (orderGoods != null && orderGoods.size() > 0)) {
                    // forceAll marks the seller and every good that is not sold out as selected;
                    // the seller is flagged even when all its goods are sold out.
                    if (forceAll) {
                        model.setIsSelect(true);
                    }
                    model.setViewType(0);
                    displayItems.add(model);
                    //添加推荐商品
                    if (recommends != null && recommends.size() > 0) {
                        for (int j = 0; j < recommends.size(); j++) {
                            CartItemModel item = recommends.get(j);
                            List<CartGoodsModel> goods = item.getShplist();
                            if (goods != null && goods.size() > 0) {
                                item.setViewType(1);
                                displayItems.add(item);
                                for (int k = 0; k < goods.size(); k++) {
                                    CartGoodsModel good = goods.get(k);
                                    //强制选中的时候
                                    if (forceAll && !isSoldOut(good)) {
                                        good.setIsSelect(true);
                                    }
                                    good.setViewType(3);
                                    good.setType(1);//推荐
                                    good.setGroupId(model.getSlid());//父Id
                                    displayItems.add(good);
                                }
                            }
                        }
                    }
                    //添加商品
                    if (orderGoods != null && orderGoods.size() > 0) {
                        for (int j = 0; j < orderGoods.size(); j++) {
                            CartGoodsModel good = orderGoods.get(j);
                            //强制选中的时候
                            if (forceAll && !isSoldOut(good)) {
                                good.setIsSelect(true);
                            }
                            good.setViewType(3);
                            good.setGroupId(model.getSlid());//父Id
                            good.setType(0);//非推荐
                            displayItems.add(good);
                        }
                    }
                    //添加运费条目
                    CartModel m = new CartModel();
                    m.setFreeshpCartModel(model);
                    m.setSlid(model.getSlid());
                    m.setCom_freight(model.getCom_freight());
                    m.setFreeshp_cd(model.getFreeshp_cd());
                    m.setViewType(4);
                    m.setFreeshp(model.getFreeshp());
                    // The seller records the index its freight row is about to take. Example:
                    // seller at 0, one group at 1 with two goods at 2 and 3, one own good at 4, so
                    // the freight row lands at 5.
                    model.setFreesPositon(displayItems.size());
                    displayItems.add(m);
                }
            }

        }
        // This reads the parameter, which the field was just set to.
        if (invalidSellers != null && invalidSellers.size() > 0) {
            //Pre标题
            CartModel m = new CartModel();
            m.setViewType(5);
            displayItems.add(m);
            //pre数据
            for (int i = 0; i < invalidSellers.size(); i++) {
                CartModel model = invalidSellers.get(i);
                List<CartGoodsModel> orderGoods = model.getShplist();
                if (orderGoods != null && orderGoods.size() > 0) {
                    model.setViewType(6);
                    displayItems.add(model);
                    //添加商品
                    for (int j = 0; j < orderGoods.size(); j++) {
                        CartGoodsModel good = orderGoods.get(j);
                        good.setViewType(7);
                        good.setGroupId(model.getSlid());//父Id
                        displayItems.add(good);
                    }
                }
            }
        }
        // Totals are recalculated before notifyDataSetChanged, so onTotalChanged fires during
        // every setData.
        recalcTotal();
        if (forceAll && callback != null) {
            callback.onSelectAllChanged(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties pending typed quantities and switches the mode; when leaving edit mode, sold-out
     * goods selected while editing are unselected. Every good, valid and invalid, is posted as a
     * layout update so refreshItems swaps the info layouts of visible rows. updateSelectionState
     * and recalcTotal run inside the seller loop, once per seller.
     */
    public void setEditMode(boolean mode) {
        clearGoodsSelection();
        // The mode must change before the loops, since the sold-out unselect test, isSelectable
        // and the later recalculations all read it.
        editMode = mode;
        List<ListEntry> updates = new ArrayList<>();
        if (sellers != null) {
            for (int i = 0; i < sellers.size(); i++) {
                CartModel model = sellers.get(i);
                List<CartItemModel> recommends = model.getTrblist();
                if (recommends != null) {
                    for (int j = 0; j < recommends.size(); j++) {
                        CartItemModel item = recommends.get(j);
                        List<CartGoodsModel> goods = item.getShplist();
                        for (int k = 0; k < goods.size(); k++) {
                            CartGoodsModel good = goods.get(k);
                            if (!editMode) {
                                if (good.getPart_info().getSale_status() == 1) {
                                    if (good.isSelect()) {
                                        good.setIsSelect(false);
                                    }
                                }
                            }
                            updates.add(new ListEntry(preGoodsType, good));
                        }
                    }
                }
                List<CartGoodsModel> orderGoods = model.getShplist();
                for (int j = 0; j < orderGoods.size(); j++) {
                    CartGoodsModel good = orderGoods.get(j);
                    if (!editMode) {
                        if (good.getPart_info().getSale_status() == 1) {
                            if (good.isSelect()) {
                                good.setIsSelect(false);
                            }
                        }
                    }
                    updates.add(new ListEntry(preGoodsType, good));
                }
                updateSelectionState();
                recalcTotal();
            }
        }
        if (invalidSellers != null) {
            for (int i = 0; i < invalidSellers.size(); i++) {
                CartModel model = invalidSellers.get(i);
                List<CartGoodsModel> orderGoods = model.getShplist();
                for (int j = 0; j < orderGoods.size(); j++) {
                    CartGoodsModel good = orderGoods.get(j);
                    updates.add(new ListEntry(preGoodsType, good));
                }
            }
        }
        postUpdates(updates);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Pairs an update kind, one of sellerType, goodsType, preGoodsType or freeshpType, with the
     * model whose row should be refreshed.
     */
    private class ListEntry {
        public int viewType;
        public CartViewModel item;

        public ListEntry(int viewType, CartViewModel item) {
            this.viewType = viewType;
            this.item = item;
        }
    }

    /**
     * Applies a batch only to rows on screen; other rows show the model state the next time
     * getView binds them. A model's index is the position getView last recorded, or for freight
     * updates the index setData stored, and the target subview is found by tag inside that row.
     */
    private void refreshItems(Object list) {
        List<ListEntry> updates = (List<ListEntry>) list;

        if (listView != null && updates != null && updates.size() > 0) {
            Logger.info(TAG, "updateItem size=" + updates.size());
            for (int i = 0; i < updates.size(); i++) {
                ListEntry entry = updates.get(i);
                CartViewModel model = entry.item;
                int index = model.getPosition();
                if (entry.viewType == freeshpType) {
                    index = model.getFreesPositon();
                }
                // Converts the list index to a child index with a shift of one: index 5 with first
                // visible position 3 gives child 3. getChildAt returns null for an index outside
                // the children, which the null check skips.
                int child = index - listView.getFirstVisiblePosition() + 1;
                if (child >= 0) {
                    View v = listView.getChildAt(child);
                    if (v != null) {
                        if (entry.viewType == sellerType) {
                            CartModel m = (CartModel) model;
                            if (m != null) {
                                String tag = sellerTagPrefix + m.getSlid();
                                View view = v.findViewWithTag(tag);
                                if (view != null) {
                                    view.setSelected(m.isSelect());
                                }
                            }
                        } else if (entry.viewType == goodsType) {
                            CartGoodsModel m = (CartGoodsModel) model;
                            if (m != null) {
                                String tag = goodsTagPrefix + m.getShop_id() + m.getPart_info().getPart_id();
                                View view = v.findViewWithTag(tag);
                                if (view != null) {
                                    view.setSelected(m.isSelect());
                                }
                            }
                        } else if (entry.viewType == preGoodsType) {
                            CartGoodsModel m = (CartGoodsModel) model;
                            if (m != null) {
                                // Invalid goods, row type 7, only swap their two pre_ info
                                // layouts.
                                if (m.getViewType() == 7) {
                                    String tab1 = preLayoutPrefix1 + m.getShop_id() + m.getPart_info().getPart_id();
                                    String tab2 = preLayoutPrefix2 + m.getShop_id() + m.getPart_info().getPart_id();
                                    View layout1 = v.findViewWithTag(tab1);
                                    View layout2 = v.findViewWithTag(tab2);
                                    if (layout1 != null && layout2 != null) {
                                        if (editMode) {
                                            layout1.setVisibility(View.GONE);
                                            layout2.setVisibility(View.VISIBLE);
                                        } else {
                                            layout2.setVisibility(View.GONE);
                                            layout1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    String tab1 = layoutPrefix1 + m.getShop_id() + m.getPart_info().getPart_id();
                                    String tab2 = layoutPrefix2 + m.getShop_id() + m.getPart_info().getPart_id();
                                    View layout1 = v.findViewWithTag(tab1);
                                    View layout2 = v.findViewWithTag(tab2);
                                    String goodsSelectTag = goodsTagPrefix + m.getShop_id() + m.getPart_info().getPart_id();
                                    View goodsSelect = v.findViewWithTag(goodsSelectTag);
                                    if (layout1 != null && layout2 != null && goodsSelect != null) {
                                        if (editMode) {
                                            goodsSelect.setVisibility(View.VISIBLE);
                                            layout1.setVisibility(View.GONE);
                                            layout2.setVisibility(View.VISIBLE);
                                        } else {
                                            // Outside edit mode a sold-out good's checkbox keeps
                                            // its space but is hidden, and its selected state is
                                            // synced with the model.
                                            if (m.getPart_info().getSale_status() == 1) {
                                                goodsSelect.setSelected(m.isSelect());
                                                goodsSelect.setVisibility(View.INVISIBLE);
                                            } else {
                                                goodsSelect.setVisibility(View.VISIBLE);
                                            }
                                            layout2.setVisibility(View.GONE);
                                            layout1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        } else if (entry.viewType == freeshpType) {
                            CartModel m = (CartModel) model;
                            if (m != null) {
                                String tag = freeshpTagPrefix + m.getSlid();
                                String tvTag = freeshpTvTagPrefix + m.getSlid();
                                TextView tv = (TextView) v.findViewWithTag(tvTag);
                                TextView freeView = (TextView) v.findViewWithTag(tag);
                                // If either tagged text view is missing from this row, the entry
                                // is skipped.
                                if (tv == null || freeView == null) {
                                    continue;
                                }
                                updateFreeshpText(m, tv, freeView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy, so the caller sees and can change the pending quantities.
     */
    public Map<Integer, CartGoodsModel> getGoodsSelectionMap() {
        return goodsSelectionMap;
    }

    public void clearGoodsSelection() {
        goodsSelectionMap.clear();
    }

    @Override
    public int getCount() {
        return displayItems != null ? displayItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayItems != null ? displayItems.get(position) : null;
    }

    /**
     * The row position serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Records the position on the model so refreshItems can later find its row, then dispatches on
     * the row type set by setData. getViewTypeCount is left at BaseAdapter's single type, so a
     * recycled view may come from any row kind, and each binder inflates a new view when the
     * recycled view's tag is not its own holder class. Type 2 is not bound and convertView is
     * returned unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CartViewModel item = displayItems.get(position);
        item.setPosition(position);
        if (item.getViewType() == 0) {
            // VIEWTYPE_SELLER
            view = bindSellerView(view, (CartModel) item);
        } else if (item.getViewType() == 1) {
            // VIEWTYPE_RECOMMEND
            view = bindRecommendView(view, (CartItemModel) item);
        } else if (item.getViewType() == 2) {
            // 该类型不绑定视图
        } else if (item.getViewType() == 4) {
            // VIEWTYPE_FREESHP
            view = bindFreeshpView(view, (CartModel) item);
        } else if (item.getViewType() == 3) {
            // VIEWTYPE_GOODS
            view = bindGoodsView(view, (CartGoodsModel) item);
        } else if (item.getViewType() == 6) {
            //pre seller
            view = bindPreSellerView(view, (CartModel) item);
        } else if (item.getViewType() == 5) {
            //pre title
            view = bindPreTitleView(view, (CartModel) item);
        } else if (item.getViewType() == 7) {
            //pre goods
            view = bindPreGoodsView(view, (CartGoodsModel) item);
        }
        return view;
    }

    /**
     * Title row of the invalid section; the holder has no fields and only marks the view's kind
     * for reuse.
     */
    private View bindPreTitleView(View convertView, CartModel model) {
        View view = convertView;
        PreTitleHolder holder;
        if (view == null || !(view.getTag() instanceof PreTitleHolder)) {
            holder = new PreTitleHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_pre_title_item, null);
            view.setTag(holder);
        } else {
            holder = (PreTitleHolder) view.getTag();
        }
        return view;
    }

    /**
     * Binds an invalid good: name, quantity, current price (activity price when present), a
     * quantity editor, and a delete button that sends code 7 through onGoodsAction. Its info
     * layouts get pre_ tags so refreshItems can toggle them when edit mode changes.
     */
    private View bindPreGoodsView(View convertView, final CartGoodsModel model) {
        View view = convertView;
        PreGoodsHolder holder;
        if (view == null || !(view.getTag() instanceof PreGoodsHolder)) {
            holder = new PreGoodsHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_pre_goods_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.goods_name_tv);
            holder.nowPriceTv = (TextView) view.findViewById(R.id.now_price_tv);
            holder.numTitleTv = (TextView) view.findViewById(R.id.goods_num_title_tv);
            holder.numTv = (TextView) view.findViewById(R.id.goods_num_tv);
            holder.offSalesTv = (TextView) view.findViewById(R.id.goods_off_sales_tv);
            holder.numView = (UpDwonNumView) view.findViewById(R.id.buy_num_udnv);
            holder.deleteBtn = (ImageButton) view.findViewById(R.id.delete_shopping);
            holder.infoLayout1 = view.findViewById(R.id.goods_info_layout1);
            holder.infoLayout2 = view.findViewById(R.id.goods_info_layout2);
            view.setTag(holder);
        } else {
            holder = (PreGoodsHolder) view.getTag();
        }

        view.setOnClickListener(v -> onPreGoodsClicked(model, v));

        final String tab1 = preLayoutPrefix1 + model.getShop_id() + model.getPart_info().getPart_id();
        final String tab2 = preLayoutPrefix2 + model.getShop_id() + model.getPart_info().getPart_id();
        holder.infoLayout1.setTag(tab1);
        holder.infoLayout2.setTag(tab2);
        // These visibilities are reset on every bind because a recycled view may carry another
        // good's state.
        holder.offSalesTv.setVisibility(View.GONE);
        holder.numTitleTv.setVisibility(View.VISIBLE);
        holder.numTv.setVisibility(View.VISIBLE);
        holder.numTv.setText(String.valueOf(model.getNum()));

        holder.nameTv.setText(model.getPart_info().getPart_name());

        ActionModel action = model.getPart_info().getAct_info();
        if (action != null) {
            holder.nowPriceTv.setText(activity.getString(R.string.text_mall_money, action.getAct_price()));
        } else {
            holder.nowPriceTv.setText(activity.getString(R.string.text_mall_money, model.getPart_info().getPrice()));
        }

        final PreGoodsHolder capturedHolder = holder;
        // Detaching the listener before setNum keeps any notification from the reset away from a
        // listener that captured a different model; the new listener is attached afterwards.
        holder.numView.setOnChangeListener(null);
        holder.numView.setNum(model.getNum());
        holder.numView.setOnChangeListener(new UpDwonNumView.OnNumChangeListener() {
            @Override
            public void onNumChanged(int num) {
                // A committed change drops the pending entry, stores the number, recomputes totals
                // and tells the host.
                goodsSelectionMap.remove(model.getShop_id());
                model.setNum(num);
                capturedHolder.numTv.setText(String.valueOf(num));
                recalcTotal();
                if (callback != null) {
                    callback.onGoodsChanged(model);
                }
            }

            @Override
            public void onNumTextChanged(int num) {
                // A typed value of 0 or less only shows an error toast; a positive one is stored
                // on the model and kept in goodsSelectionMap until onNumChanged commits it.
                if (num <= 0) {
                    ToastUtils.showToastRes(R.string.text_mall_error8);
                } else {
                    capturedHolder.numTv.setText(String.valueOf(num));
                    model.setNum(num);
                    goodsSelectionMap.put(model.getShop_id(), model);
                }
            }
        });
        holder.deleteBtn.setOnClickListener(v -> onEditGoodsClicked(model, v));
        if (editMode) {
            holder.infoLayout1.setVisibility(View.GONE);
            holder.infoLayout2.setVisibility(View.VISIBLE);
        } else {
            holder.infoLayout2.setVisibility(View.GONE);
            holder.infoLayout1.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Header of an invalid seller, showing only its name in a formatted string.
     */
    private View bindPreSellerView(View convertView, final CartModel model) {
        View view = convertView;
        PreSellerHolder holder;
        if (view == null || !(view.getTag() instanceof PreSellerHolder)) {
            holder = new PreSellerHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_pre_seller_item, null);
            holder.companyTv = (TextView) view.findViewById(R.id.company_tv);
            view.setTag(holder);
        } else {
            holder = (PreSellerHolder) view.getTag();
        }

        holder.companyTv.setText(activity.getString(R.string.text_mall_goods_seller, model.getSlname()));
        return view;
    }

    /**
     * Binds a valid good. Its two info layouts and its checkbox get tags built from shop id and
     * part id for refreshItems; they are reset on each bind because recycled views move between
     * goods. A row click goes to onSoldOutClicked, the checkbox to onGoodsCheckClicked, and the
     * delete button sends code 3 to onGoodsAction.
     */
    private View bindGoodsView(View convertView, final CartGoodsModel model) {
        View view = convertView;
        GoodsHolder holder;
        if (view == null || !(view.getTag() instanceof GoodsHolder)) {
            holder = new GoodsHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_goods_item, null);
            holder.selectCb = view.findViewById(R.id.goods_select_cb);
            holder.iconIv = (ImageView) view.findViewById(R.id.goods_icon_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.goods_name_tv);
            holder.prePriceTv = (TextView) view.findViewById(R.id.pre_price_tv);
            holder.nowPriceTv = (TextView) view.findViewById(R.id.now_price_tv);
            holder.numTitleTv = (TextView) view.findViewById(R.id.goods_num_title_tv);
            holder.numTv = (TextView) view.findViewById(R.id.goods_num_tv);
            holder.offSalesTv = (TextView) view.findViewById(R.id.goods_off_sales_tv);
            holder.numView = (UpDwonNumView) view.findViewById(R.id.buy_num_udnv);
            holder.deleteBtn = (ImageButton) view.findViewById(R.id.delete_shopping);
            holder.infoLayout1 = view.findViewById(R.id.goods_info_layout1);
            holder.infoLayout2 = view.findViewById(R.id.goods_info_layout2);
            view.setTag(holder);
        } else {
            holder = (GoodsHolder) view.getTag();
        }

        final String tab1 = layoutPrefix1 + model.getShop_id() + model.getPart_info().getPart_id();
        final String tab2 = layoutPrefix2 + model.getShop_id() + model.getPart_info().getPart_id();
        holder.infoLayout1.setTag(tab1);
        holder.infoLayout2.setTag(tab2);

        view.setOnClickListener(v -> onSoldOutClicked(model, v));

        String tag = goodsTagPrefix + model.getShop_id() + model.getPart_info().getPart_id();
        holder.selectCb.setTag(tag);
        holder.selectCb.setSelected(model.isSelect());

        holder.selectCb.setOnClickListener(v -> onGoodsCheckClicked(model, v));
        holder.selectCb.setVisibility(View.VISIBLE);

        holder.offSalesTv.setVisibility(View.GONE);
        // A sold-out good shows the off-sale label in place of its quantity, and outside edit mode
        // its checkbox is hidden but keeps its space.
        if (model.getPart_info().getSale_status() == 1) {
            if (!editMode) {
                holder.selectCb.setVisibility(View.INVISIBLE);
            }
            holder.numTitleTv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.GONE);
            holder.offSalesTv.setVisibility(View.VISIBLE);
        } else {
            holder.numTitleTv.setVisibility(View.VISIBLE);
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText(String.valueOf(model.getNum()));
        }

        // Corner size in pixels from a dimension resource, passed to loadRoundedImage with the
        // default goods image in both drawable slots.
        int badius = activity.getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_3);

        ImageLoader.getInstance().loadRoundedImage(model.getPart_info().getAv(), holder.iconIv,
                R.mipmap.icon_mall_goods_default, R.mipmap.icon_mall_goods_default, badius);

        holder.nameTv.setText(model.getPart_info().getPart_name());

        ActionModel action = model.getPart_info().getAct_info();
        // With an activity price, the current price shows it and the regular price is shown struck
        // through; otherwise only the regular price shows and the struck-through text is emptied.
        if (action != null) {
            holder.nowPriceTv.setText(activity.getString(R.string.text_mall_money, action.getAct_price()));
            holder.prePriceTv.setText(activity.getString(R.string.text_mall_money, model.getPart_info().getPrice()));
            holder.prePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.nowPriceTv.setText(activity.getString(R.string.text_mall_money, model.getPart_info().getPrice()));
            holder.prePriceTv.setText("");
        }

        final GoodsHolder capturedHolder = holder;
        holder.numView.setOnChangeListener(null);
        holder.numView.setNum(model.getNum());
        holder.numView.setOnChangeListener(new UpDwonNumView.OnNumChangeListener() {
            @Override
            public void onNumChanged(int num) {
                goodsSelectionMap.remove(model.getShop_id());
                model.setNum(num);
                capturedHolder.numTv.setText(String.valueOf(num));
                recalcTotal();
                if (callback != null) {
                    callback.onGoodsChanged(model);
                }
            }

            @Override
            public void onNumTextChanged(int num) {
                if (num <= 0) {
                    ToastUtils.showToastRes(R.string.text_mall_error8);
                } else {
                    capturedHolder.numTv.setText(String.valueOf(num));
                    model.setNum(num);
                    goodsSelectionMap.put(model.getShop_id(), model);
                }
            }
        });
        holder.deleteBtn.setOnClickListener(v -> onGoodsClicked(model, v));
        // Edit mode shows the second info layout, with the quantity editor and delete button, in
        // place of the first.
        if (editMode) {
            holder.infoLayout1.setVisibility(View.GONE);
            holder.infoLayout2.setVisibility(View.VISIBLE);
        } else {
            holder.infoLayout2.setVisibility(View.GONE);
            holder.infoLayout1.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The freight row's own CartModel supplies the slid for the frees_ and frees_tv_ tags that
     * refreshItems also builds, but the texts are computed from the seller it points to, which
     * holds the subtotal.
     */
    private View bindFreeshpView(View convertView, final CartModel model) {
        View view = convertView;
        FreeshpHolder holder;
        if (view == null || !(view.getTag() instanceof FreeshpHolder)) {
            holder = new FreeshpHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_freeshp_item, null);
            holder.freeshpTv = (TextView) view.findViewById(R.id.frees_tv);
            holder.freightTv = (TextView) view.findViewById(R.id.com_freight_tv);
            view.setTag(holder);
        } else {
            holder = (FreeshpHolder) view.getTag();
        }

        String tag = freeshpTagPrefix + model.getSlid();
        String tvTag = freeshpTvTagPrefix + model.getSlid();
        holder.freightTv.setTag(tag);
        holder.freeshpTv.setTag(tvTag);
        updateFreeshpText(model.getFreeshpCartModel(), holder.freeshpTv, holder.freightTv);
        return view;
    }

    /**
     * With no threshold (-1) the hint is hidden and the full freight shown. Otherwise the
     * remaining amount is threshold minus subtotal: threshold 99 and subtotal 80 give 19, so the
     * hint shows both numbers and freight is charged; at 0 or below the reached message shows and
     * the freight reads 0. A null model leaves both views untouched.
     */
    private void updateFreeshpText(CartModel model, TextView tv, TextView freeView) {
        if (model != null) {
            if (model.getFreeshp_cd() == -1) {
                tv.setVisibility(View.GONE);
                freeView.setText(activity.getString(R.string.text_mall_money, model.getCom_freight()));
            } else {
                tv.setVisibility(View.VISIBLE);
                double price = BigDecimalUtils.subtract2(model.getFreeshp_cd(), model.getTotal());
                if (price > 0) {
                    tv.setText(activity.getString(R.string.text_mall_freeshp_desc,
                            model.getFreeshp_cd(), price));
                    freeView.setText(activity.getString(R.string.text_mall_money, model.getCom_freight()));
                } else {
                    tv.setText(activity.getString(R.string.text_mall_freeshp_desc_ok,
                            model.getFreeshp_cd()));
                    freeView.setText(activity.getString(R.string.text_mall_money, 0f));
                }
            }
        }
    }

    /**
     * Recommendation group header showing the group name; a click goes to onRecommendClicked with
     * the group's id.
     */
    private View bindRecommendView(View convertView, final CartItemModel model) {
        View view = convertView;
        RecommendHolder holder;
        if (view == null || !(view.getTag() instanceof RecommendHolder)) {
            holder = new RecommendHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_recommend_item, null);
            holder.troubleNameTv = (TextView) view.findViewById(R.id.trouble_name_tv);
            view.setTag(holder);
        } else {
            holder = (RecommendHolder) view.getTag();
        }

        view.setOnClickListener(v -> onRecommendClicked(model, v));
        holder.troubleNameTv.setText(model.getTrbname());
        return view;
    }

    /**
     * Seller header whose checkbox is tagged seller_ plus slid, takes its state from the model on
     * each bind, and sends clicks to onSellerSelectClicked.
     */
    private View bindSellerView(View convertView, final CartModel model) {
        View view = convertView;
        SellerHolder holder;
        if (view == null || !(view.getTag() instanceof SellerHolder)) {
            holder = new SellerHolder();
            view = View.inflate(activity, R.layout.view_shopping_cart_seller_item, null);
            holder.selectCb = view.findViewById(R.id.seller_select_cb);
            holder.companyTv = (TextView) view.findViewById(R.id.company_tv);
            view.setTag(holder);
        } else {
            holder = (SellerHolder) view.getTag();
        }

        String sellerTag = sellerTagPrefix + model.getSlid();
        holder.selectCb.setTag(sellerTag);
        holder.selectCb.setSelected(model.isSelect());
        holder.selectCb.setOnClickListener(v -> onSellerSelectClicked(model, v));
        holder.companyTv.setText(activity.getString(R.string.text_mall_goods_seller, model.getSlname()));
        return view;
    }

    /**
     * sale_status 1 counts as sold out here and in every other sale_status test of this adapter.
     */
    private boolean isSoldOut(CartGoodsModel model) {
        return (model.getPart_info().getSale_status() == 1) ? true : false;
    }

    /************************************************************
     * onEvent
     ************************************************************/

    void onSellerSelectClicked(CartModel model, View view) {
        // The toggle starts from the view's own selected state. Order matters: goods copy the
        // seller flag first, then seller and select-all flags are recomputed, then totals.
        boolean isSelected = !view.isSelected();
        view.setSelected(isSelected);
        model.setIsSelect(isSelected);
        selectSellerGoods(model);
        updateSelectionState();
        recalcTotal();
    }

    void onRecommendClicked(CartItemModel model, View view) {
        // The activity's static refresh flag is set before the detail page is opened.
        ShoppingCartActivity.needRefresh = true;
        ActivityNavigator.openTroubleDetail((Context) activity, model.getTrbid());
    }

    /**
     * Delete from an invalid good row sends a one-element list with code 7; the adapter removes
     * nothing itself, and nothing happens without a callback.
     */
    private void onEditGoodsClicked(CartGoodsModel model, View view) {
        if (callback != null) {
            List<CartGoodsModel> goods = new ArrayList<>();
            goods.add(model);
            callback.onGoodsAction(goods, 7);
        }
    }

    /**
     * Opens the detail page only outside edit mode and only for goods that are not sold out.
     */
    private void onSoldOutClicked(CartGoodsModel model, View view) {
        if (!editMode) {
            if (model.getPart_info().getSale_status() != 1) {
                ActivityNavigator.openGoodsDetailSimple(activity, false, 0, model.getPart_info().getPart_id(), 0);
            }
        }
    }

    /**
     * Delete from a valid good row sends a one-element list with code 3, again only when a
     * callback is set.
     */
    void onGoodsClicked(CartGoodsModel model, View view) {
        if (callback != null) {
            List<CartGoodsModel> goods = new ArrayList<>();
            goods.add(model);
            callback.onGoodsAction(goods, 3);
        }
    }

    /**
     * Toggles from the checkbox view's state, then recomputes seller and select-all flags before
     * totals.
     */
    void onGoodsCheckClicked(CartGoodsModel model, View view) {
        boolean isSelected = !view.isSelected();
        view.setSelected(isSelected);
        model.setIsSelect(isSelected);
        updateSelectionState();
        recalcTotal();
    }

    /**
     * Same rule as onSoldOutClicked, for invalid goods rows.
     */
    final void onPreGoodsClicked(CartGoodsModel model, View view) {
        if (!editMode && model.getPart_info().getSale_status() != 1) {
            ActivityNavigator.openGoodsDetailSimple(activity, false, 0, model.getPart_info().getPart_id(), 0);
        }
    }

    /************************************************************
     * Holders
     ************************************************************/
    class SellerHolder {
        View selectCb;
        TextView companyTv;
    }

    class RecommendHolder {
        TextView troubleNameTv;
    }

    class FreeshpHolder {
        TextView freeshpTv;
        TextView freightTv;
    }

    /**
     * Subview references looked up once per inflation and reused while the root view's tag is this
     * holder.
     */
    class GoodsHolder {
        View selectCb;
        ImageView iconIv;
        TextView nameTv;
        TextView prePriceTv;
        TextView nowPriceTv;
        TextView numTv;
        TextView numTitleTv;
        TextView offSalesTv;
        UpDwonNumView numView;
        ImageButton deleteBtn;
        View infoLayout1;
        View infoLayout2;
    }

    /**
     * Has no fields; its class alone marks a title row for reuse.
     */
    class PreTitleHolder {

    }

    class PreSellerHolder {
        TextView companyTv;
    }

    class PreGoodsHolder {
        TextView nameTv;
        TextView nowPriceTv;
        TextView numTv;

        TextView numTitleTv;
        TextView offSalesTv;
        UpDwonNumView numView;
        ImageButton deleteBtn;
        View infoLayout1;
        View infoLayout2;
    }

}
