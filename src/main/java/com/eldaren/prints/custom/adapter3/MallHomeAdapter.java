/*
 * Backs the mall home list. setData flattens the server's groups into one list of modules, and
 * getView draws each module by its numeric type as a carousel, brand grid, goods grid, operation
 * button or category card. Each bind method reuses a recycled row only when the row's tag holds
 * the matching holder class. Otherwise it inflates that type's layout and fills a holder that
 * extends GroupHolder with the shared group-title views. Taps on cards, buttons, grid cells and
 * carousel images lead to ActivityNavigator, FuncNavigator or a toast, and ad and button targets
 * are routed through jump by their ad type.
 */
package com.eldaren.prints.custom.adapter3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.GoodsAdapter;
import com.eldaren.prints.custom.adapters.booking.BrandAdapter;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.AdModel;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.mall.Category;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.models.mall.MallHomeBrandModel;
import com.eldaren.prints.custom.models.mall.MallHomeBtnModel;
import com.eldaren.prints.custom.models.mall.MallHomeGoodModel;
import com.eldaren.prints.custom.models.mall.MallHomeModel;
import com.eldaren.prints.custom.models.mall.MallHomeModular;
import com.eldaren.prints.custom.ui.view.MyGridView;
import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.FuncNavigator;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据绑定工具
 */
public class MallHomeAdapter extends BaseAdapter {

    /**
     * Context for inflating layouts, loading images, reading the screen width and starting
     * navigation; every bind and click handler relies on it.
     */
    private Activity activity;
    /**
     * Flat list of modules across all groups, one per row. The constructor creates it empty and
     * setData only clears and refills it in place, so it is never null here.
     */
    private List<MallHomeModular> modularList;

    public MallHomeAdapter(Activity activity) {

        this.activity = activity;
        this.modularList = new ArrayList<>();
    }

    /**
     * 课程
     *
     * @param view         绑定到的View
     * @param model        数据
     * @param isShowTitle  是否显示标题,true显示,false隐藏
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题小图标URL
     * @return 复用View
     */
    private View bindCategory(View view, Category model, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        // A recycled view is reused only when its tag is a CategoryHolder. A null convertView, or
        // a row left over from another module type, gets a fresh view_mall_home_category layout
        // whose child views are looked up once and cached in the new holder.
        CategoryHolder holder;
        if (view != null && view.getTag() instanceof CategoryHolder) {
            holder = (CategoryHolder) view.getTag();
        } else {
            holder = new CategoryHolder();
            view = View.inflate(activity, R.layout.view_mall_home_category, null);
            initGroupHolder(holder, view);
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.title = (TextView) view.findViewById(R.id.title_tv);

            holder.categoryIcon = (ImageView) view.findViewById(R.id.l_category_icon_iv);
            holder.name = (TextView) view.findViewById(R.id.l_category_name_tv);
            holder.subName = (TextView) view.findViewById(R.id.l_category_sub_name_tv);
            holder.buyTv = (TextView) view.findViewById(R.id.l_category_buy_tv);
            view.setTag(holder);
        }
        // With a null model nothing is bound, and the returned view keeps whatever text, images
        // and click listener it held before.
        if (model != null) {
            bindGroupHolder(holder, isShowTitle, groupTitle, titleColor, titleIconUrl);
            if (!TextUtils.isEmpty(model.getIcon())) {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.getIcon(), holder.icon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // The card image uses mall_categroy_bg as both its loading and error placeholder,
            // while the small header icon falls back to the launcher icon.
            ImageLoader.getInstance().loadImage(model.getCuricon(), holder.categoryIcon, R.drawable.mall_categroy_bg, R.drawable.mall_categroy_bg);
            // The same title string feeds both the header text and the card name.
            holder.title.setText(model.getTitle());
            holder.name.setText(model.getTitle());
            holder.subName.setText(model.getCurdesc());
            holder.buyTv.setText(model.getCurmark());
            ViewUtils.setTextColorCompat(activity, holder.title, model.getFont_color(), 0);
            // The listener covers the whole row and captures this model, so rebinding a recycled
            // row replaces the earlier tap target.
            view.setOnClickListener(v -> onCategoryClick(model, v));
        }
        return view;
    }

    /**
     * 品牌入口
     *
     * @param view         绑定到的View
     * @param model        数据
     * @param isShowTitle  是否显示标题,true显示,false隐藏
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题小图标URL
     * @return 复用View
     */
    private View bindBrand(View view, MallHomeBrandModel model, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        BrandHolder holder;
        // Reuse follows the same tag check as the other bind methods, here keyed on BrandHolder.
        if (view != null && view.getTag() instanceof BrandHolder) {
            holder = (BrandHolder) view.getTag();
        } else {
            holder = new BrandHolder();
            view = View.inflate(activity, R.layout.view_mall_home_machine_brand, null);
            initGroupHolder(holder, view);
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.title = (TextView) view.findViewById(R.id.title_tv);
            holder.gridView = (MyGridView) view.findViewById(R.id.my_gv);
            view.setTag(holder);
        }
        if (model != null) {
            bindGroupHolder(holder, isShowTitle, groupTitle, titleColor, titleIconUrl);
            holder.title.setText(model.getRe_title());
            if (!TextUtils.isEmpty(model.getIcon())) {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.getIcon(), holder.icon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            List<MachineBrandModel> list = model.getBrand_list();
            // A null or empty brand list clears the grid's adapter and click listener.
            // Otherwise a new BrandAdapter is built on each bind.
            if (list != null && list.size() > 0) {
                BrandAdapter adapter = new BrandAdapter(activity, R.layout.view_machine_brand_grid_item);
                adapter.setBrands(list);
                holder.gridView.setAdapter(adapter);
                // The lambda captures this same list, so a grid position indexes the list the
                // BrandAdapter was given.
                holder.gridView.setOnItemClickListener((parent, v, position, id) ->
                        onBrandItemClick(list, parent, v, position, id));
            } else {
                holder.gridView.setAdapter(null);
                holder.gridView.setOnItemClickListener(null);
            }
        }
        return view;
    }

    /**
     * 运营位(自定义样式)
     *
     * @param view         绑定到的View
     * @param model        数据
     * @param isShowTitle  是否显示标题,true显示,false隐藏
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题小图标URL
     * @return 复用View
     */
    private View bindBtn(View view, MallHomeBtnModel model, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        BtnHolder holder;
        if (view != null && view.getTag() instanceof BtnHolder) {
            holder = (BtnHolder) view.getTag();
        } else {
            holder = new BtnHolder();
            view = View.inflate(activity, R.layout.view_mall_home_btn, null);
            initGroupHolder(holder, view);
            holder.btnLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
            holder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            holder.adBtn = (TextView) view.findViewById(R.id.ad_btn);
            holder.desc = (TextView) view.findViewById(R.id.btn_desc);
            view.setTag(holder);
        }
        if (model != null) {
            bindGroupHolder(holder, isShowTitle, groupTitle, titleColor, titleIconUrl);
            if (!TextUtils.isEmpty(model.getIcon())) {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.getIcon(), holder.icon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // A null or empty description hides the line. A non-empty one also makes the line
            // visible again on a recycled row that had hidden it.
            String dec = model.getDesc();
            if (TextUtils.isEmpty(dec)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(dec);
            }
            holder.adBtn.setText(model.getName());
            ViewUtils.setTextColorCompat(activity, holder.adBtn, model.getFont_color(), 0);
            // The tap target is the inner button layout, not the whole row. Access is checked only
            // at tap time, in onBtnClick.
            holder.btnLayout.setOnClickListener(v -> onBtnClick(model, v));
        }

        return view;
    }

    /**
     * 商品(整个模块的商品)
     *
     * @param view         绑定到的View
     * @param model        数据
     * @param isShowTitle  是否显示标题,true显示,false隐藏
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题小图标URL
     * @return 复用View
     */
    private View bindGoods(View view, MallHomeGoodModel model, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        GoodsHolder holder;
        if (view != null && view.getTag() instanceof GoodsHolder) {
            holder = (GoodsHolder) view.getTag();
        } else {
            holder = new GoodsHolder();
            view = View.inflate(activity, R.layout.view_mall_home_re_goods, null);
            initGroupHolder(holder, view);
            holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            holder.iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            holder.gridView = (MyGridView) view.findViewById(R.id.my_gv);
            view.setTag(holder);
        }

        if (model != null) {
            bindGroupHolder(holder, isShowTitle, groupTitle, titleColor, titleIconUrl);
            holder.titleTv.setText(model.getRe_title());
            if (!TextUtils.isEmpty(model.getIcon())) {
                holder.iconIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(model.getIcon(), holder.iconIv, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                holder.iconIv.setVisibility(View.GONE);
            }

            List<GoodsModel> list = model.getCom_list();
            // A null or empty goods list clears the grid's adapter and click listener.
            // Otherwise a new GoodsAdapter is built on each bind.
            if (list != null && list.size() > 0) {
                GoodsAdapter adapter = new GoodsAdapter(activity);
                adapter.setGoods(list);
                holder.gridView.setAdapter(adapter);
                // The grid position maps straight into this list, and onGoodsItemClick casts that
                // element to GoodsModel.
                holder.gridView.setOnItemClickListener((parent, v, position, id) ->
                        onGoodsItemClick(list, parent, v, position, id));
            } else {
                holder.gridView.setAdapter(null);
                holder.gridView.setOnItemClickListener(null);
            }
        }
        return view;
    }

    /**
     * 图片轮播
     *
     * @param view         绑定到的View
     * @param model        数据
     * @param isShowTitle  是否显示标题,true显示,false隐藏
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题小图标URL
     * @return 复用View
     */
    private View bindAd(View view, List<AdModel> model, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        AdHolder holder;
        if (view != null && view.getTag() instanceof AdHolder) {
            holder = (AdHolder) view.getTag();
        } else {
            holder = new AdHolder();
            view = View.inflate(activity, R.layout.view_mall_home_ad, null);
            initGroupHolder(holder, view);
            holder.autoPlay = (PrintsAutoPlay) view.findViewById(R.id.ad_pap);
            view.setTag(holder);
        }

        // A null or empty ad list skips binding. The returned view is then either freshly inflated
        // and unbound, or a recycled carousel still showing its earlier images.
        if (model != null && model.size() > 0) {
            bindGroupHolder(holder, isShowTitle, groupTitle, titleColor, titleIconUrl);
            holder.autoPlay.setDefaultImage(R.mipmap.icon_mall_banne);
            // The cast requires the carousel's parent in view_mall_home_ad to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.autoPlay.getLayoutParams();
            // Height comes from screen width with integer math. On a 1080-pixel-wide screen, 1080
            // * 5 = 5400 and 5400 / 12 = 450 pixels, which gives a 12:5 frame. Multiplying before
            // dividing keeps small widths from losing the fraction early.
            params.height = SystemInfoUtils.getScreenMetrics(activity).widthPixels * 5 / 12;
            holder.autoPlay.setLayoutParams(params);
            // The carousel's reported position goes to onAdClick, which treats it as one-based.
            holder.autoPlay.setPrintsOnClickListener((v, p) -> onAdPlayClick(model, v, p));
            String[] urls = null;
            if (model.size() > 0) {
                // URLs keep the list order, so urls[i] pairs with model.get(i), and a click
                // position maps back to the right AdModel.
                urls = new String[model.size()];
                for (int i = 0; i < model.size(); i++) {
                    AdModel advModel = model.get(i);
                    urls[i] = advModel.getImageUrl();
                }
            }

            holder.autoPlay.setImagesUrl(urls);
            // Auto-play is started on every bind, including each rebind of a recycled carousel.
            holder.autoPlay.startAutoPlay();
        }
        return view;
    }

    /**
     * 绑定Holder
     *
     * @param holder       eg:CategoryHolder,GoodsHolder...
     * @param isShowTitle  是否显示标题
     * @param groupTitle   标题名称
     * @param titleColor   标题字体颜色
     * @param titleIconUrl 标题图片url
     */
    private void bindGroupHolder(GroupHolder holder, boolean isShowTitle, String groupTitle, String titleColor, String titleIconUrl) {
        // A null holder is ignored. When the title is hidden, only the layout's visibility
        // changes, so the old text and icon stay in place until a later bind shows them again.
        if (holder != null) {
            if (isShowTitle) {
                holder.groupTitleLayout.setVisibility(View.VISIBLE);
                holder.groupTitle.setText(groupTitle);
                ViewUtils.setTextColorCompat(activity, holder.groupTitle, titleColor, 0);

                // An empty or null icon URL hides the icon, so a recycled header does not keep an
                // earlier group's image.
                if (TextUtils.isEmpty(titleIconUrl)) {
                    holder.groupIcon.setVisibility(View.GONE);
                } else {
                    holder.groupIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(titleIconUrl, holder.groupIcon, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                }
            } else {
                holder.groupTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 课程点击事件
     *
     * @param curriculumModel 具体课程
     * @param view            课程view
     */
    private void onCategoryClick(Category curriculumModel, View view) {
        // The category id goes in the first numeric argument, while jump puts an ad target id for
        // type 0 in the third.
        ActivityNavigator.openGoodsList(activity, curriculumModel.getCurid(), 0, 0, 0);
    }

    /**
     * 运营按钮Icon点击
     *
     * @param model   MallHomeBtnModel
     * @param btnView 按钮view
     */
    private void onBtnClick(MallHomeBtnModel model, View btnView) {
        // A module without access shows an error toast and does not navigate.
        if (model.hasPower()) {
            jump(model.getAdtype(), model.getAdmark(), model.getName());
        } else {
            ToastUtils.showToastRes(R.string.text_mall_error18);
        }
    }

    /**
     * 图片轮播点击后跳转规则
     *
     * @param model        列表
     * @param selectedItem myGallery相对应的position
     */
    private void onAdClick(List<AdModel> model, int selectedItem) {
        if (model != null && model.size() > 0) {
            // selectedItem is treated as one-based. A reported position of 1 reads model.get(0),
            // and position 3 reads model.get(2).
            AdModel adModel = model.get((selectedItem - 1));
            if (adModel != null) {
                // The analytics event is sent only after a non-null AdModel is found, and before
                // navigation.
                AnalyticsUtils.onEvent(activity, "custom_mall_ad_click_count");
                jump(adModel.getAdtype(), adModel.getAdmark(), adModel.getAdname());
            }
        }
    }

    /**
     * 运营轮播图事件
     *
     * @param model  Ad dataSource
     * @param view   图片view
     * @param number 照片位置
     */
    private void onAdPlayClick(List model, View view, int number) {
        // The raw List is passed through unchanged; bindAd only ever registers this handler with a
        // List<AdModel>.
        onAdClick(model, number);
    }

    /**
     * 商品点击
     *
     * @param list    商品列表
     * @param parent  gridView
     * @param view    商品view
     * @param num     选中位置
     * @param defined 占位
     */
    private void onGoodsItemClick(List list, AdapterView<?> parent, View view, int num, long defined) {
        // num is the grid position, which matches the index into the list that bindGoods gave to
        // the GoodsAdapter.
        GoodsModel model = (GoodsModel) list.get(num);
        ActivityNavigator.openGoodsDetailSimple(activity, false, 0, model.getPart_id(), 0);
    }

    /**
     * 品牌入口GridView点击事件
     *
     * @param list    品牌列表
     * @param parent  brand入口GridView
     * @param view    品牌view
     * @param position 选中位置
     * @param defined 占位
     */
    final void onBrandItemClick(List list, AdapterView<?> parent, View view, int position, long defined) {
        // The element is cast to MachineBrandModel, and both its name and its id go to the brand
        // goods list.
        MachineBrandModel machineBrandModel = (MachineBrandModel) list.get(position);
        ActivityNavigator.openBrandGoodsList(activity, machineBrandModel.getName(), machineBrandModel.getId());
    }

    /**
     * 跳转规则
     *
     * @param adType adType 0为分类,1为商品详情,2为h5,3为独立功能页面
     * @param adMark 跳转链接需要的参数(因为分类和商品求参时需要的是int类型,因此该字段都是返回String,进行特殊处理)
     * @param name   链接打开之后希望展示的名称
     */
    private void jump(int adType, String adMark, String name) {
        // Type 2 hands adMark to the web view unparsed, with name as the title shown. Types 0, 1
        // and 3 are handled below, and any other value does nothing.
        if (adType == 2) {
            ActivityNavigator.openWebViewSimple(activity, adMark, name, false);
        } else if (adType == 0 || adType == 1) {
            if (!TextUtils.isEmpty(adMark)) {
                // For types 0 and 1, adMark must hold a decimal int. A mark that fails to
                // parse skips navigation. An empty or null mark skips navigation.
                int targetId;
                try {
                    targetId = Integer.parseInt(adMark);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Example: type 0 with mark "12" opens the goods list with 12 as its third numeric
                // argument. Type 1 with "12" opens goods detail with 12 in the same slot
                // onGoodsItemClick uses for the part id.
                if (adType == 0) {
                    ActivityNavigator.openGoodsList(activity, 0, 0, targetId, 0);
                } else {
                    ActivityNavigator.openGoodsDetailSimple(activity, false, 0, targetId, 0);
                }
            }
        } else if (adType == 3) {
            // -1 marks a failed parse. Integer.parseInt throws NumberFormatException for null and
            // for non-numeric text, so either skips navigation, and so does a mark that parses to
            // -1 itself.
            int functionId = -1;
            try {
                functionId = Integer.parseInt(adMark);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (functionId != -1) {
                FuncNavigator.navigateByAction(activity, null, functionId, null);
            }
        }
    }

    /**
     * 初始化模块头部按钮(标题部分)
     *
     * @param holder   传入Holder实体类
     * @param convertV 传入自身View作为参考
     */
    private void initGroupHolder(GroupHolder holder, View convertV) {
        // Called only right after inflation, so the group-title views are looked up once per
        // inflated view. Every module layout is expected to contain these three ids, because
        // bindGroupHolder uses the cached views without null checks.
        if (holder != null && convertV != null) {
            holder.groupTitleLayout = (LinearLayout) convertV.findViewById(R.id.group_title_layout);
            holder.groupIcon = (ImageView) convertV.findViewById(R.id.group_icon_iv);
            holder.groupTitle = (TextView) convertV.findViewById(R.id.group_title_tv);
        }
    }

    /**
     * 数据源
     *
     * @param mallHomeList 所有模块信息
     */
    public void setData(List<MallHomeModel> mallHomeList) {
        // A null argument leaves the current rows untouched and skips the refresh.
        if (mallHomeList != null) {
            modularList.clear();

            for (int i = 0; i < mallHomeList.size(); i++) {
                MallHomeModel model = mallHomeList.get(i);
                List<MallHomeModular> modular = model.getModular_list();

                // A group with a null or empty module list adds no rows.
                if (modular != null && modular.size() > 0) {
                    // The first group (i == 0) gets no title from here. In each later group only
                    // the first module carries the header, taken from the group's title, color and
                    // icon. Example: group A with 2 modules and group B with 3 give 5 rows, and
                    // row 2, which is B's first module, shows B's header. Because i counts every
                    // group, an empty first group still leaves the next group at i == 1, so that
                    // group gets a header.
                    if (i > 0) {
                        // 处理标题
                        // 获取第一个模块
                        MallHomeModular first = modular.get(0);
                        // These setters change the caller's module objects in place, and getView
                        // later reads the values back from them.
                        first.setShowTitle(true);
                        first.setGroupTitle(model.getTitle());
                        first.setGroupNameColor(model.getFont_color());
                        first.setGroupIcon(model.getIcon());
                    }

                    modularList.addAll(modular);
                }
            }
            // Called once after the whole list is rebuilt, so the list redraws a single time per
            // setData.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Kept as a null guard even though the constructor always creates the list; an empty list
        // gives zero rows.
        return modularList != null ? modularList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from List.get.
        return modularList != null ? modularList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an id does not follow its module when setData reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null only for an unrecognized type, because each bind method returns the view it
        // reused or inflated.
        View view = null;
        // The header settings come from the fields setData placed on this module, not from the
        // group.
        MallHomeModular item = modularList.get(position);
        // 是否显示标题栏
        boolean isShowTitle = item.isShowTitle();
        String groupTitle = item.getGroupTitle();
        String groupTitleColor = item.getGroupNameColor();
        String iconUrl = item.getGroupIcon();

        // Each type reads its own payload getter. A recycled convertView of another type fails
        // that bind method's tag check, and a new layout is inflated for it.
        if (item.getType() == 1) {// 1. 图片轮播
            view = bindAd(convertView, item.getAd(), isShowTitle, groupTitle, groupTitleColor, iconUrl);

        } else if (item.getType() == 5) {// 5. 运营位(自定义样式)
            view = bindBtn(convertView, item.getBut(), isShowTitle, groupTitle, groupTitleColor, iconUrl);

        } else if (item.getType() == 2) {// 2. 品牌入口
            view = bindBrand(convertView, item.getBrand_list(), isShowTitle, groupTitle, groupTitleColor, iconUrl);

        } else if (item.getType() == 4) {// 4. 课程
            view = bindCategory(convertView, item.getType_top(), isShowTitle, groupTitle, groupTitleColor, iconUrl);

        } else if (item.getType() == 3) {// 3. 商品(模块商品)
            view = bindGoods(convertView, item.getCom_list(), isShowTitle, groupTitle, groupTitleColor, iconUrl);
        }

        // An unknown type yields an empty plain View, so the list never receives null.
        if (view == null) {
            view = new View(activity);
        }
        return view;
    }

    /**
     * 初始化组样式Holder
     */
    class GroupHolder {
        /**
         * Header views shared by every module layout. initGroupHolder fills them and
         * bindGroupHolder shows, hides and fills them.
         */
        LinearLayout groupTitleLayout;
        ImageView groupIcon;
        TextView groupTitle;
    }

    /**
     * 课程
     */
    class CategoryHolder extends GroupHolder {
        /**
         * icon and title form the module header row, while categoryIcon, name, subName and buyTv
         * form the card filled in bindCategory.
         */
        ImageView icon;
        TextView title;

        ImageView categoryIcon;
        TextView name;
        TextView subName;
        TextView buyTv;
    }

    /**
     * 品牌入口
     */
    class BrandHolder extends GroupHolder {
        /**
         * The grid gets a new BrandAdapter on each bind, or no adapter when the brand list is
         * empty.
         */
        ImageView icon;
        TextView title;
        MyGridView gridView;
    }

    /**
     * 运营位(自定义样式)
     */
    class BtnHolder extends GroupHolder {
        /**
         * btnLayout is the tap target, and desc is hidden when the model has no description.
         */
        LinearLayout btnLayout;
        ImageView icon;
        TextView adBtn;
        TextView desc;
    }

    /**
     * 商品(整个模块的商品)
     */
    class GoodsHolder extends GroupHolder {
        /**
         * The same header icon and title pair as BrandHolder under different names, plus the goods
         * grid that bindGoods refills.
         */
        TextView titleTv;
        ImageView iconIv;
        MyGridView gridView;
    }

    /**
     * 图片轮播
     */
    class AdHolder extends GroupHolder {
        /**
         * The carousel whose height bindAd sets from the screen width before loading the image
         * URLs.
         */
        PrintsAutoPlay autoPlay;
    }
}
