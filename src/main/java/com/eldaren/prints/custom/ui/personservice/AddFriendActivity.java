/*
 * Shows the add-friend screen, whose only action is the search bar; tapping it opens
 * AddFriendSearchActivity, and loadData has nothing to load.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.content.Intent;
import android.view.View;

import com.eldaren.prints.custom.R;

public class AddFriendActivity extends PersonActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_friend);
        initTitle(R.string.text_add_friend_title);
        findViewById(R.id.person_search_tv).setOnClickListener(this::openSearch);
    }

    @Override
    protected void loadData() {

    }

    void openSearch(View v) {
        startActivity(new Intent(this, AddFriendSearchActivity.class));
    }

}
