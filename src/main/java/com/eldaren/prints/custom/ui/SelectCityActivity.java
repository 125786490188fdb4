/*
 * Lets the user pick a province, city and district on three linked wheels and returns the chosen
 * names and ids to the calling activity. onCreate wires the views first, because loadCityData
 * touches the wheels. loadCityData parses an XML asset into a tree of models, binds the province
 * wheel and cascades into updateCityList and updateDistrictList. These methods rebuild each lower
 * wheel whenever a higher one moves. The three name fields always track the current selection, and
 * on OK they are joined together while each level's id is read back from the wheel positions.
 */
package com.eldaren.prints.custom.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.PrintsCityModel;
import com.eldaren.prints.custom.region.CityXmlParser;
import com.eldaren.prints.custom.ui.view.yh.wheel.widget.OnWheelChangedListener;
import com.eldaren.prints.custom.ui.view.yh.wheel.widget.WheelView;
import com.eldaren.prints.custom.ui.view.yh.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {
    /**
     * Current selection names, refreshed by the update methods and onChanged and joined into one
     * string when OK is pressed.
     */
    protected String districtName = "";
    protected String cityName;
    protected String provinceName;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * Top-level provinces; each one's getChileList holds its cities, and each city's getChileList
     * holds its districts.
     */
    private List<PrintsCityModel> cityList;

    private void initViews() {
        provinceWheel = (WheelView) findViewById(R.id.id_province_wv);
        cityWheel = (WheelView) findViewById(R.id.id_city_wv);
        districtWheel = (WheelView) findViewById(R.id.id_district_wv);

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        findViewById(R.id.select_cancel_btn).setOnClickListener(this);
        findViewById(R.id.select_ok_btn).setOnClickListener(this);
    }

    private void loadCityData() {
        AssetManager assets = getAssets();
        try {
            // The SAX parser streams the asset through CityXmlParser, which gathers the province
            // tree returned by getProvinces.
            InputStream is = assets.open("city_info.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            CityXmlParser cityXmlParser = new CityXmlParser();
            parser.parse(is, cityXmlParser);
            is.close();
            cityList = cityXmlParser.getProvinces();
            // Seeds the names from the first province, its first city and that city's first
            // district, matching the wheels' starting position at index 0.
            if (cityList != null && !cityList.isEmpty()) {
                provinceName = cityList.get(0).getName();
                List<PrintsCityModel> cityModels = cityList.get(0).getChileList();
                if (cityModels != null && !cityModels.isEmpty()) {
                    cityName = cityModels.get(0).getName();
                    List<PrintsCityModel> districtModels = cityModels.get(0).getChileList();
                    districtName = districtModels.get(0).getName();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this, cityList));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCityList already ends by calling updateDistrictList, so the district wheel is
        // bound twice during the first load.
        updateCityList();
        updateDistrictList();
    }

    /**
     * Rebinds the city wheel to the children of the selected province, resets it to index 0 and
     * cascades to the districts. For example, moving the province wheel to index 2 loads the
     * cities of cityList.get(2) and then the districts of that province's first city.
     */
    private void updateCityList() {
        int pCurrent = provinceWheel.getCurrentItem();
        PrintsCityModel provinceModel = cityList.get(pCurrent);
        provinceName = provinceModel.getName();
        List<PrintsCityModel> cityModels = provinceModel.getChileList();
        if (cityModels == null || cityModels.size() == 0) {
            cityName = "";
            districtName = "";
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this, provinceModel.getChileList()));
        cityWheel.setCurrentItem(0);
        updateDistrictList();
    }

    private void updateDistrictList() {
        int cCurrent = cityWheel.getCurrentItem();

        PrintsCityModel provinceModel = cityList.get(provinceWheel.getCurrentItem());
        List<PrintsCityModel> cityModels = provinceModel.getChileList();
        // The bounds check covers a province with no cities or a null city list; in that case the
        // district wheel gets an empty adapter and the city name is cleared.
        if (cCurrent < 0 || cityModels == null || cCurrent >= cityModels.size()) {
            cityName = "";
            districtWheel.setViewAdapter(new ArrayWheelAdapter<>(this, new ArrayList<PrintsCityModel>()));
            districtWheel.setCurrentItem(0);
        } else {
            PrintsCityModel cityModel = provinceModel.getChileList().get(cCurrent);
            cityName = cityModel.getName();
            List<PrintsCityModel> districtModels = cityModel.getChileList();
            // A city without districts is treated as an empty list, so the wheel shows nothing and
            // districtName becomes "".
            if (districtModels == null) {
                districtModels = new ArrayList<>();
            }
            districtWheel.setViewAdapter(new ArrayWheelAdapter<>(this, districtModels));
            districtWheel.setCurrentItem(0);
            districtName = districtModels.size() == 0 ? "" : districtModels.get(0).getName();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // All three wheels share this listener, so the source is told apart by reference.
        if (wheel == provinceWheel) {
            updateCityList();
        } else if (wheel == cityWheel) {
            updateDistrictList();
        } else if (wheel == districtWheel) {
            // A district move only updates districtName, because the province and city names are
            // still valid.
            int cityIndex = cityWheel.getCurrentItem();
            int districtIndex = districtWheel.getCurrentItem();
            districtName = cityList.get(provinceWheel.getCurrentItem()).getChileList().get(cityIndex).getChileList().get(districtIndex).getName();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_cancel_btn:
                finish();
                break;
            case R.id.select_ok_btn:
                // Each code stays 0 when its level has no valid selection, for example a province
                // that has no cities.
                int pCode = 0, cCode = 0, dCode = 0;
                PrintsCityModel province = cityList.get(provinceWheel.getCurrentItem());
                pCode = province.getId();

                List<PrintsCityModel> cities = province.getChileList();
                int cityIndex = cityWheel.getCurrentItem();
                if (cities != null && cityIndex >= 0 && cityIndex < cities.size()) {
                    PrintsCityModel city = cities.get(cityIndex);
                    cCode = city.getId();

                    List<PrintsCityModel> districts = city.getChileList();
                    int districtIndex = districtWheel.getCurrentItem();
                    if (districts != null && districtIndex >= 0 && districtIndex < districts.size()) {
                        PrintsCityModel district = districts.get(districtIndex);
                        dCode = district.getId();
                    }
                }
                // The names are joined without a separator, so names "A", "B" and "C" give "ABC".
                String cityStr = provinceName + cityName + districtName;
                Intent intent = new Intent();
                // The caller reads the result under these extra keys from the intent delivered
                // with RESULT_OK.
                intent.putExtra("return_extra_city_str", cityStr);
                intent.putExtra("return_extra_province_code", pCode);
                intent.putExtra("return_extra_city_code", cCode);
                intent.putExtra("return_extra_district_code", dCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initViews();
        loadCityData();
    }
}
