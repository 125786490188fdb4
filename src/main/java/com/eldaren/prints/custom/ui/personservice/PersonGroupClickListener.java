/*
 * Ties one booking model to a clicked view: each click asks the person-list adapter to open a user
 * profile for that model, passing the view along.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.models.booking.BookingChooseEgiModel;

final class PersonGroupClickListener implements View.OnClickListener {
    private final AllPersonForGroupActivity.PersonListAdapter handler;
    /**
     * The model is fixed when the listener is made, so each listener keeps the model it was
     * created with.
     */
    private final BookingChooseEgiModel model;

    private PersonGroupClickListener(AllPersonForGroupActivity.PersonListAdapter handler, BookingChooseEgiModel model) {
        this.handler = handler;
        this.model = model;
    }

    /**
     * Each call creates a separate listener, so a distinct model can be bound per view.
     */
    public static View.OnClickListener create(AllPersonForGroupActivity.PersonListAdapter handler, BookingChooseEgiModel model) {
        return new PersonGroupClickListener(handler, model);
    }

    @Override
    public void onClick(View v) {
        this.handler.openUserProfile(this.model, v);
    }
}
