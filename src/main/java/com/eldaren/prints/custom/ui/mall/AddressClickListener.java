/*
 * Binds one address to a click handler that forwards each click, with that address and the clicked
 * view, to the address list adapter's onEditClick.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.AddressModel;

final class AddressClickListener implements View.OnClickListener {
    private final AddressListActivity.AddressAdapter listener;
    private final AddressModel address;

    private AddressClickListener(AddressListActivity.AddressAdapter listener, AddressModel address) {
        this.listener = listener;
        this.address = address;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; each call returns
     * a new listener tied to one address.
     */
    public static View.OnClickListener create(AddressListActivity.AddressAdapter listener, AddressModel address) {
        return new AddressClickListener(listener, address);
    }

    @Override
    public void onClick(View view) {
        listener.onEditClick(address, view);
    }
}
