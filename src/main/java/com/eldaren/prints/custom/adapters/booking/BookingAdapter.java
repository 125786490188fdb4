/*
 * Binds booking rows. Each row shows a title built from the reservation number and the sposor
 * name, an optional time line and machine line, a service type, and a small progress tracker with
 * two or three steps. Each bind attaches fresh click listeners through ActivityNavigator: the row
 * and its detail area open the booking detail, and the progress area opens a chat, both by the
 * booking's res_id. Because row views are reused, the tracker's layout switches are restored
 * before the current booking's shape is applied.
 */
package com.eldaren.prints.custom.adapters.booking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.booking.BookingModel;

import java.util.List;

/**
 * 预约上门列表适配器
 */
public class BookingAdapter extends BaseAdapter {
    /**
     * Kept as an Activity for navigation calls, and also used as the Context for inflation and
     * string lookups.
     */
    private Activity activity;
    private List<BookingModel> bookings;

    public BookingAdapter(Activity activity, List<BookingModel> bookings) {
        this.activity = activity;
        this.bookings = bookings;
    }

    public void setBookings(List<BookingModel> bookings) {
        this.bookings = bookings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bookings != null ? bookings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bookings != null ? bookings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookingViewHolder holder = null;

        if (convertView == null) {
            holder = new BookingViewHolder();
            convertView = View.inflate(activity, R.layout.view_booking_list_item, null);

            holder.orderNameView = (TextView) convertView.findViewById(R.id.booking_order_name_tv);
            holder.bookingTimeLayout = (LinearLayout) convertView.findViewById(R.id.booking_time_layout);
            holder.machineTypeLayout = (RelativeLayout) convertView.findViewById(R.id.machine_type_layout);
            holder.serverTypeView = (TextView) convertView.findViewById(R.id.server_type_tv);
            holder.machineTypeView = (TextView) convertView.findViewById(R.id.machine_type_tv);
            holder.bookingTimeView = (TextView) convertView.findViewById(R.id.booking_time_tv);

            holder.simpleTraceLayout = (LinearLayout) convertView.findViewById(R.id.simple_trace_layout);
            holder.leftButton = (Button) convertView.findViewById(R.id.simple_trace_left_btn);
            holder.centerButton = (Button) convertView.findViewById(R.id.simple_trace_center_btn);
            holder.rightButton = (Button) convertView.findViewById(R.id.simple_trace_right_btn);
            holder.leftTraceView = (TextView) convertView.findViewById(R.id.simple_trace_left_tv);
            holder.centerTraceView = (TextView) convertView.findViewById(R.id.simple_trace_center_tv);
            holder.rightTraceView = (TextView) convertView.findViewById(R.id.simple_trace_right_tv);
            holder.btnCenterLayout = convertView.findViewById(R.id.btn_center_layout);
            holder.rightTraceLayout = convertView.findViewById(R.id.simple_trace_right_layout);
            holder.rightLine = convertView.findViewById(R.id.right_line_layout);

            holder.viewDetailLayout = (LinearLayout) convertView.findViewById(R.id.view_detail_layout);
            holder.progressBtnLayout = (LinearLayout) convertView.findViewById(R.id.progress_btn_layout);
            convertView.setTag(holder);
        } else {
            holder = (BookingViewHolder) convertView.getTag();
        }

        final BookingModel booking = bookings.get(position);
        String repairTypeName = booking.getSposor_name();
        // A missing name or number becomes an empty string, so the format call never inserts
        // "null".
        if (repairTypeName == null) {
            repairTypeName = "";
        }
        String reservation_number = booking.getReservation_number();
        if (TextUtils.isEmpty(reservation_number)) {
            reservation_number = "";
        }

        String orderName = activity.getString(R.string.text_booking_order_name_format, reservation_number, repairTypeName);
        holder.orderNameView.setText(orderName);
        String reservation_time = booking.getReservation_time();
        // The time row is hidden when there is no time and shown otherwise, because a reused row
        // may have hidden it.
        if (TextUtils.isEmpty(reservation_time)) {
            holder.bookingTimeLayout.setVisibility(View.GONE);
        } else {
            holder.bookingTimeLayout.setVisibility(View.VISIBLE);
            holder.bookingTimeView.setText(reservation_time);
        }

        // Listeners are set again on every bind, so the captured res_id always belongs to the
        // booking now shown in this row.
        bindPositionClick(activity, convertView, booking.getRes_id());
        bindPositionClick(activity, holder.viewDetailLayout, booking.getRes_id());

        // Trimmed first, so a value made only of spaces hides the machine line.
        String dev_object = booking.getDev_object().trim();
        if (!TextUtils.isEmpty(dev_object)) {
            holder.machineTypeLayout.setVisibility(View.VISIBLE);
            holder.machineTypeView.setText(dev_object);
        } else {
            holder.machineTypeLayout.setVisibility(View.GONE);
        }

        String svr_type = booking.getSvr_type();
        holder.serverTypeView.setText(svr_type);
        //简单的进度追踪
        List<SimpleTraceModel> traces = booking.getSimpleTraceModels();
        // The three-step look (center background, right label, right section and line) is restored
        // before a shape is chosen, since a reused row may still have the two-step look. A null
        // list hides the whole tracker.
        if (traces != null) {
            holder.simpleTraceLayout.setVisibility(View.VISIBLE);

            holder.btnCenterLayout.setBackgroundResource(R.mipmap.bg_simple_trace_center);
            holder.rightTraceView.setVisibility(View.VISIBLE);
            holder.rightTraceLayout.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);
            // Exactly three traces fill left, center and right in list order. Any other count
            // binds at most the first two and switches to the two-step look: the center takes the
            // right-end background, and the right label, section and line are hidden. For example,
            // four traces show only the first two.
            if (traces.size() == 3) {
                int index = 0;
                for (SimpleTraceModel trace : traces) {
                    switch (index) {
                        case 0:
                            bindSimpleTrace(trace, holder.leftButton, holder.leftTraceView);
                            break;
                        case 1:
                            bindSimpleTrace(trace, holder.centerButton, holder.centerTraceView);
                            break;
                        case 2:
                            bindSimpleTrace(trace, holder.rightButton, holder.rightTraceView);
                            break;
                        default:
                            break;
                    }
                    index++;
                }
            } else {
                int index = 0;
                for (SimpleTraceModel trace : traces) {
                    switch (index) {
                        case 0:
                            bindSimpleTrace(trace, holder.leftButton, holder.leftTraceView);
                            break;
                        case 1:
                            bindSimpleTrace(trace, holder.centerButton, holder.centerTraceView);
                            break;
                        default:
                            break;
                    }
                    index++;
                }
                holder.btnCenterLayout.setBackgroundResource(R.mipmap.bg_simple_trace_right);
                holder.rightTraceView.setVisibility(View.GONE);
                holder.rightTraceLayout.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
            }

        } else {
            holder.simpleTraceLayout.setVisibility(View.GONE);
        }

        // Replaced on each bind so the chat opens for this row's booking.
        holder.progressBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBooking(booking, v);
            }
        });

        return convertView;
    }

    /**
     * Only res_id is used; the clicked view is ignored.
     */
    private void openMachineDetail(int res_id, View v) {
        ActivityNavigator.openBookingDetail(activity, res_id);
    }

    private void openBooking(BookingModel booking, View v) {
        // Passes res_id in both id positions, with fixed values 1 and 2 and a null final string.
        ActivityNavigator.openChatByRecvInfoFromContext((Context) activity, booking.getRes_id(), 1, 2, booking.getRes_id(), (String) null);
    }

    /**
     * With a null context no listener is set, and any listener the view already had stays. The row
     * and its detail layout both go through here, so both open the same booking detail.
     */
    private void bindPositionClick(Context context, View view, final int res_id) {
        if (context != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMachineDetail(res_id, v);
                }
            });
        }
    }

    /**
     * A finished step gets the green icon and any other step the white one. A null trace changes
     * nothing, and an empty description leaves the label's existing text.
     */
    private void bindSimpleTrace(SimpleTraceModel trace, Button btn, TextView text) {
        if (trace != null) {
            if (trace.isFinished()) {
                btn.setBackgroundResource(R.mipmap.icon_simple_trace_green);
            } else {
                btn.setBackgroundResource(R.mipmap.icon_simple_trace_white);
            }

            String order_desc = trace.getDesc();
            if (!TextUtils.isEmpty(order_desc)) {
                text.setText(order_desc);
            }
        }
    }


    /**
     * Caches one row's views. The simple-trace group holds three button-and-label pairs, plus the
     * center background, right section and right line that the two-step look changes.
     */
    class BookingViewHolder {
        TextView orderNameView;
        LinearLayout bookingTimeLayout;
        RelativeLayout machineTypeLayout;
        TextView machineTypeView;
        TextView serverTypeView;
        TextView bookingTimeView;

        LinearLayout simpleTraceLayout;
        Button leftButton;
        Button centerButton;
        Button rightButton;
        TextView leftTraceView;
        TextView centerTraceView;
        TextView rightTraceView;
        View btnCenterLayout;
        View rightTraceLayout;
        View rightLine;

        LinearLayout viewDetailLayout;
        LinearLayout progressBtnLayout;
    }
}
