/*
 * Supplies a wheel widget with the number and display text of a list's items: a PrintsCityModel
 * shows its getName(), a null item an empty string, and any other item its toString(). A null list
 * counts as empty.
 */
package com.eldaren.prints.custom.ui.view.yh.wheel.widget.adapters;

import android.content.Context;

import com.eldaren.prints.custom.models.PrintsCityModel;

import java.util.List;

/**
 * Wheel items from a list; a place is shown by its name, any other item by its toString().
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        // An index outside 0 to count minus one gives null instead of throwing. With a null list,
        // every index is out of range.
        if (index >= 0 && index < getItemsCount()) {
            T item = items.get(index);
            if (item instanceof PrintsCityModel) {
                return ((PrintsCityModel) item).getName();
            }
            return item == null ? "" : item.toString();
        }
        return null;
    }

    public Context getContext() {
        return context;
    }
}
