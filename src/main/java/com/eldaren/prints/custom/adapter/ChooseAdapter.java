/*
 * Feeds a list view one of seven kinds of pick list, and an integer mode decides the row layout,
 * which holder views are cached and how each item is cast. Modes 3 and 7 use the machine row
 * layout, with icon, name, status and alias views. Every other mode uses a plain title row with an
 * arrow. setData swaps the mode and the items together and then refreshes the list. Only mode 3
 * rows get a click listener here; a click runs through ChooseItemClickListener into onItemClick
 * and then reaches the registered OnChooseListener.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.CompanyModel;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.MachineModel;
import com.eldaren.prints.custom.models.MachineSubTypeModel;
import com.eldaren.prints.custom.models.MachineTypeModel;
import com.eldaren.prints.custom.models.UserModel;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {

    private Context context;

    private List<?> items;

    /**
     * Must match the runtime type of the elements in items, because getView casts each element by
     * mode. For example, mode 2 expects CompanyModel, and any other type throws
     * ClassCastException.
     */
    private int mode;

    private OnChooseListener listener;

    /**
     * items may be null; getCount then reports zero and no rows are built.
     */
    public ChooseAdapter(Context context, List<?> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    /**
     * @param mode 1 level, 2 company, 3 machine, 4 machine brand,
     *             5 machine type, 6 machine sub type, 7 user.
     */
    public void setData(int mode, List<?> items) {
        // The mode and the list are replaced before notifyDataSetChanged, so the next binds see
        // both new values together.
        this.mode = mode;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.listener = chooseListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep machine-style rows and title-style rows in separate recycle pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mode, so every row of a given mode shares one type and one
        // layout.
        return (mode == 3 || mode == 7) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any mode outside 1 to 7 falls into default and gets the title layout.
        int resId;
        switch (mode) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            default:
                resId = R.layout.view_choose_item;
                break;
            case 3:
            case 7:
                resId = R.layout.view_machine_list_item;
                break;
        }

        ViewHolder holder;
        // A new holder caches only the views its layout has. In title modes the machine fields
        // stay null, and in modes 3 and 7 titleTv and arrowIv stay null, so every later step must
        // branch on mode the same way.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, resId, null);
            switch (mode) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                default:
                    holder.titleTv = ((TextView) convertView.findViewById(R.id.item_title_tv));
                    holder.arrowIv = ((ImageView) convertView.findViewById(R.id.item_arrow));
                    break;
                case 3:
                case 7:
                    holder.iconIv = ((ImageView) convertView.findViewById(R.id.machine_icon_iv));
                    holder.nameTv = ((TextView) convertView.findViewById(R.id.machine_name_tv));
                    holder.bindStatusTv = ((TextView) convertView.findViewById(R.id.bind_status_tv));
                    holder.aliasTv = ((Button) convertView.findViewById(R.id.machine_alias_name_tv));
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Modes 3 and 7 are skipped because their holders have no arrowIv. Every other bind hides
        // the arrow, so a recycled row does not keep it shown from mode 5.
        switch (mode) {
            case 3:
            case 7:
                break;
            default:
                holder.arrowIv.setVisibility(View.GONE);
                break;
        }

        // Stays null for mode 3 and for modes with no case below; the last switch turns a null or
        // empty title into "".
        String title = null;
        Object object = items.get(position);
        switch (mode) {
            case 1:
                LevelModel levelModel = (LevelModel) object;
                title = levelModel.getTitle();
                break;
            case 2:
                CompanyModel company = (CompanyModel) object;
                title = company.getName();
                break;
            case 3:
                MachineModel machine = (MachineModel) object;
                bindMachine(machine, holder);
                break;
            case 4:
                MachineBrandModel machineBrand = (MachineBrandModel) object;
                title = machineBrand.getName();
                break;
            case 5:
                // Mode 5 is the only title mode that shows the arrow, and this undoes the hide
                // above.
                holder.arrowIv.setVisibility(View.VISIBLE);
                MachineTypeModel machineType = (MachineTypeModel) object;
                title = machineType.getText();
                break;
            case 6:
                MachineSubTypeModel machineSubType = (MachineSubTypeModel) object;
                title = machineSubType.getText();
                break;
            // Mode 7 fills the machine layout directly: the name goes into nameTv, the alias
            // button is hidden, and the avatar loads as a circle, with the default avatar passed
            // for both fallback images. bindStatusTv is not touched.
            case 7:
                UserModel user = (UserModel) object;
                title = user.getName();
                holder.nameTv.setText(title != null ? title : "");
                holder.iconIv.setVisibility(View.VISIBLE);
                holder.aliasTv.setVisibility(View.GONE);
                ImageLoader.getInstance().loadCircleImage(user.getAv(), holder.iconIv,
                        R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
                break;
        }
        // Mode 3 attaches a new click listener on every bind, so the captured position follows the
        // recycled row. Mode 7 has already set its text. All other modes write the title.
        switch (mode) {
            case 3:
                convertView.setOnClickListener(ChooseItemClickListener.create(this, position));
                break;
            case 7:
                break;
            default:
                title = TextUtils.isEmpty(title) ? "" : title;
                holder.titleTv.setText(title);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleTv;
        ImageView arrowIv;

        TextView nameTv;
        ImageView iconIv;
        TextView bindStatusTv;
        Button aliasTv;
    }

    /**
     * The serial number becomes the name. An empty alias hides the button but still resets it to
     * the add-alias text, outline background, centred gravity and 20px side padding, so a recycled
     * button carries none of the alias styling. A non-empty alias shows the formatted text,
     * left-aligned on a transparent background with no padding. The status label is always hidden.
     */
    private void bindMachine(MachineModel machine, ViewHolder holder) {
        ImageLoader.getInstance().loadImage(machine.getMf_icon(), holder.iconIv,
                R.mipmap.icon_default_machine_avatar, R.mipmap.icon_default_machine_avatar);
        holder.nameTv.setText(machine.getSn());
        String alias = machine.getAlias();
        if (TextUtils.isEmpty(alias)) {
            holder.aliasTv.setVisibility(View.GONE);
            holder.aliasTv.setText(R.string.text_add_alias);
            holder.aliasTv.setBackgroundResource(R.drawable.bg_btn_loukong);
            holder.aliasTv.setGravity(Gravity.CENTER);
            holder.aliasTv.setPadding(20, 0, 20, 0);
        } else {
            holder.aliasTv.setVisibility(View.VISIBLE);
            holder.aliasTv.setText(context.getString(R.string.text_alias_format, alias));
            holder.aliasTv.setBackgroundResource(R.color.prints_transparent);
            holder.aliasTv.setGravity(Gravity.LEFT);
            holder.aliasTv.setPadding(0, 0, 0, 0);
        }
        holder.bindStatusTv.setVisibility(View.GONE);
    }

    /**
     * Reached only through ChooseItemClickListener; with no listener set, the click is dropped.
     */
    void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onChoose(position);
        }
    }

    /**
     * Receives the adapter position of the chosen row.
     */
    public interface OnChooseListener {
        void onChoose(int position);
    }
}
