/*
 * Shows autocomplete suggestions as rows and colors every occurrence of chosen characters in each
 * suggestion. The array backs the ArrayAdapter's own list, and getView takes each row's text
 * through getItem, so it follows the current filter result. The chosen characters are shared by
 * all rows and are read when each row is bound.
 */
package com.eldaren.prints.custom.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldaren.prints.custom.R;

/**
 * 自动填充搜索数据时的数据适配器, 高亮显示指定的字符.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<String> {
    private Context context;
    private String[] items;                              //数据
    /**
     * Matched against each title by exact char equality, so matching is case-sensitive; null or
     * empty turns highlighting off.
     */
    private char[] highlightChars;                       //需要高亮的字符

    /**
     * The same array goes to the superclass and to items; getView reads the superclass's filtered
     * list by position.
     */
    public AutoCompleteAdapter2(Context context, String[] items) {
        super(context, R.layout.view_auto_complete_item, items);
        this.context = context;
        this.items = items;
    }

    /**
     * 设置需要高亮显示的字符.
     */
    public void setHighlightChars(char[] highlightChars) {
        // Does not refresh the list, so rows already on screen change only when they are bound
        // again.
        this.highlightChars = highlightChars;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoCompleteViewHolder holder = null;

        if (convertView == null) {
            holder = new AutoCompleteViewHolder();
            convertView = View.inflate(context, R.layout.view_auto_complete_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);

            convertView.setTag(holder);
        } else {
            holder = (AutoCompleteViewHolder) convertView.getTag();
        }

        String title = getItem(position);

        if (highlightChars != null && highlightChars.length > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            for (char c : highlightChars) {
                // Marks each occurrence and stops after the last one. Example: title "abcab" with
                // c 'a' gives lastIndex 3; indexOf from -1 (read as 0) finds 0, so span 0..1; the
                // loop step moves to 1, indexOf finds 3, so span 3..4; the step gives 4, past 3,
                // so the loop ends.
                int lastIndex = title.lastIndexOf(c);
                for (int index = -1; index <= lastIndex; index++) {
                    index = title.indexOf(c,index);
                    if (index != -1) {
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.prints_theme));
                        builder.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.titleView.setText(builder);
        } else {
            // Setting plain text here also drops spans left on a recycled row.
            holder.titleView.setText(title);
        }

        return convertView;
    }

    class AutoCompleteViewHolder {
        TextView titleView;
    }
}
