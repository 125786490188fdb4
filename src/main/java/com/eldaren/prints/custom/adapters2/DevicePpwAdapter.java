/*
 * Lists device types for selection, each row showing the type name and a checkbox that mirrors the
 * model's chosen flag. Rows are inflated fresh on every call rather than recycled, and a divider
 * is picked by whether the row is the last one.
 */
package com.eldaren.prints.custom.adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.personservice.DevicePpwModel;

import java.util.List;

/**
 * 维修电器的类型选择
 */
public class DevicePpwAdapter extends  BaseAdapter {

    /**
     * May be null; the count is then zero.
     */
    private List<DevicePpwModel> devices;
    private Context context;

    public DevicePpwAdapter(Context context,List<DevicePpwModel> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setDevices(List<DevicePpwModel> devices){
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so no state carries over
        // between binds.
        View view = View.inflate(context, R.layout.view_device_ppw_adapter_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(devices.get(position).getDevice_type_name());

        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // No listener is attached here; the checked state comes from the model again on every
        // bind.
        checkbox.setChecked(devices.get(position).isChoose());

        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        // The last row shows line1 and hides line2, and every other row does the reverse; with
        // three devices, position 2 gets line1 and positions 0 and 1 get line2.
        if (position == devices.size()-1){
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }else {
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
        }
        return view;
    }
}
