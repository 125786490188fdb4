/*
 * Describes one home-page tab: id, title, icon, description, position, a flag for whether it has a
 * zone, font colour and its ordered list of modules. buildData assembles sample data in code: one
 * tab holding six modules for a banner, a function button, brands, a parts category, a second
 * banner and recommended goods. Each MallHomeModular gets a type number and the one payload that
 * matches it. Modules stay in the order they are added.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.models.AdModel;
import com.eldaren.prints.custom.models.MachineBrandModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动专场
 */
public class MallHomeModel implements Serializable {
    private int id;                      // tabitem标识id
    private String title;                // tabitem名称
    private String icon;                 // tabitem图标
    private String desc;                 // tabitem描述
    /**
     * Int placement of the tab; nothing here sorts by it.
     */
    private int position;                // tabitem位置
    private int is_null;                 // 是否有专区
    private String font_color;           // 字体颜色
    /**
     * Modules in display-list order; null until setModular_list runs.
     */
    private List<MallHomeModular> modular_list; // 模块列表

    /**
     * Returns a two-element list in which both entries are the same MallHomeModel instance, built
     * as traced below.
     */
    public static List<MallHomeModel> buildData() {
        List<MallHomeModel> list = new ArrayList<MallHomeModel>();

        MallHomeModel one = new MallHomeModel();
        one.setId(0);
        one.setTitle("首页");
        List<MallHomeModular> modulars = new ArrayList<MallHomeModular>();
        MallHomeModular modular = new MallHomeModular();
        modular.setId(0);
        // Type 1 is paired with setAd, both here and for adModule1. Below, types 5, 2, 4 and 3 are
        // paired with setBut, setBrand_list, setType_top and setCom_list, so in this data the type
        // number tells which payload a module carries.
        modular.setType(1);
        modular.setPosition(0);
        modulars.add(modular);

        List<AdModel> ads = new ArrayList<AdModel>();
        AdModel adModel = new AdModel();
        adModel.setAdid(0);
        adModel.setAdname("广告");
        adModel.setAdpicurl("http://pic-test.example/dalaodaiyan_201603052128.png");

        AdModel adModel1 = new AdModel();
        adModel1.setAdid(1);
        adModel1.setAdname("广告1");
        adModel1.setAdpicurl("http://pic-test.example/chongzhisong_201512191703.png");

        ads.add(adModel);
        ads.add(adModel1);

        // The same ads list object is also given to adModule1, so a change to it shows in both
        // banner modules.
        modular.setAd(ads);

        // 功能按钮模块
        MallHomeModular btnModular = new MallHomeModular();
        // Adding the module before setting its fields works because the list holds a reference and
        // the later setters change the same object.
        modulars.add(btnModular);
        btnModular.setId(0);
        btnModular.setType(5);
        btnModular.setPosition(1);

        MallHomeBtnModel but = new MallHomeBtnModel();
        but.setId(1);
        but.setName("我要询价");
        but.setAdmark("我要询价");

        btnModular.setBut(but);


        // 品牌推荐模块
        MallHomeModular brandModular = new MallHomeModular();
        modulars.add(brandModular);
        brandModular.setId(1);
        brandModular.setType(2);
        brandModular.setPosition(2);
        MallHomeBrandModel brands = new MallHomeBrandModel();
        brands.setRe_title("推荐品牌");

        List<MachineBrandModel> mbs = new ArrayList<MachineBrandModel>();
        brands.setBrand_list(mbs);

        // Attached while mbs is still empty; the brands added below appear because the brand model
        // holds that same list.
        brandModular.setBrand_list(brands);

        MachineBrandModel mb1 = new MachineBrandModel();
        mb1.setName("小生");
        mb1.setIcon("http://pic-test.example/xiaosen0306.jpg");
        mb1.setId(3);

        MachineBrandModel mb2 = new MachineBrandModel();
        mb2.setName("海德堡");
        mb2.setIcon("http://pic-test.example/haidebao0306.jpg");
        mb2.setId(2);

        MachineBrandModel mb3 = new MachineBrandModel();
        mb3.setName("兆迪");
        mb3.setId(1);

        // Six entries come from three instances: mb1 three times, mb2 twice and mb3 once. mb3 has
        // no icon set, so its icon is null.
        mbs.add(mb1);
        mbs.add(mb3);
        mbs.add(mb2);
        mbs.add(mb1);
        mbs.add(mb2);
        mbs.add(mb1);

        // 零配件模块
        MallHomeModular zpjModular = new MallHomeModular();
        modulars.add(zpjModular);
        zpjModular.setId(0);
        zpjModular.setType(4);
        zpjModular.setPosition(3);
        Category category = new Category();
        category.setCurid(1);
        category.setCuricon("http://pic-test.example/peijijian.png");
        category.setCurname("零配件");
        category.setCurdesc("印刷机械专用控件");
        category.setCurmark("查看全部零配件");
        zpjModular.setType_top(category);

        // 广告
        MallHomeModular adModule1 = new MallHomeModular();
        adModule1.setId(0);
        adModule1.setType(1);
        adModule1.setPosition(4);
        modulars.add(adModule1);
        adModule1.setAd(ads);


        // 推荐商品模块
        MallHomeModular goodModular = new MallHomeModular();
        modulars.add(goodModular);
        goodModular.setId(0);
        goodModular.setType(3);
        // Shares position 4 with the second banner module; in the list it comes after that banner.
        goodModular.setPosition(4);

        MallHomeGoodModel good = new MallHomeGoodModel();
        good.setRe_title("推荐商品");

        List<GoodsModel> coms = new ArrayList<GoodsModel>();

        GoodsModel m1 = new GoodsModel();

        m1.setPart_id(1);
        m1.setPart_name("四开机用滚枕刷A 2449602024");
        m1.setModel("2449602024");
        m1.setPrice(100);
        m1.setAv("http://pic-test.example/part_pic_2015121715_2449602024.jpg?imageView2/1/w/380/h/240/q/100/format/jpg");
        // The same m1 object is added four times, so the list has four entries but editing one
        // changes all four.
        coms.add(m1);
        coms.add(m1);
        coms.add(m1);
        coms.add(m1);

        goodModular.setCom_list(good);
        good.setCom_list(coms);


        one.setModular_list(modulars);

        // two is only another reference to one, so the returned list has size 2 while a change
        // through either entry shows in both.
        MallHomeModel two = one;

        list.add(one);
        list.add(two);

        return list;
    }

    public String getDesc() {
        return desc;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_null() {
        return is_null;
    }

    public List<MallHomeModular> getModular_list() {
        return modular_list;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_null(int is_null) {
        this.is_null = is_null;
    }

    public void setModular_list(List<MallHomeModular> modular_list) {
        this.modular_list = modular_list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints modular_list by calling each module's own toString through the list.
        return "MallHomeModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", position=" + position +
                ", is_null=" + is_null +
                ", font_color='" + font_color + '\'' +
                ", modular_list=" + modular_list +
                '}';
    }
}
