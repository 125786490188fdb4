/*
 * Searches lists loaded from the local database while the user types, with the mode taken from the
 * "extra_list_type" intent extra. Mode 1 filters groups by name or cname into the first list, and
 * filters users merged from two tables into a second list without duplicate uids. Mode 2 filters
 * users only and shows them in the first list. Each text change rebuilds the filtered lists from
 * scratch, and an empty text clears them. Pressing search on the keyboard only toggles between the
 * empty view and the first list, then hides the keyboard. Taps open a service or steward screen
 * for the item at that position in the filtered lists.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.ContactAdapter;
import com.eldaren.prints.custom.adapters2.HouseKeeperListAdapter;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.personservice.HouseKeeperGroupModel;
import com.eldaren.prints.custom.ui.view.personservice.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本地搜索用户界面
 */
public class SearchFromListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private SearchEditText searchEdit;

	private ListView groupList;
	private ListView userList;
	private HouseKeeperListAdapter groupAdapter;
	private ContactAdapter userAdapter;

	private LinearLayout emptyLayout;
	private LinearLayout userListLayout;

	/**
	 * Full lists loaded once in onCreate; the filtered lists are what the adapters show, so click
	 * positions index into them.
	 */
	private List<UserModel> users;
	private List<UserModel> filteredUsers;
	private List<HouseKeeperGroupModel> groups;
	private List<HouseKeeperGroupModel> filteredGroups;

	/**
	 * 1 for groups plus users, 2 for users only; stays -1 when the intent lacks the extra.
	 */
	private int listType;
	/**
	 * Set only when the search key is pressed, from the size of the list shown in groupList.
	 */
	private boolean isEmptyResult;

	private void initListeners() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		groupList.setOnItemClickListener(this);
		groupList.setOnItemClickListener(this);
		userList.setOnItemClickListener(this::onUserClicked);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every filter is a case-insensitive substring match, recomputed over the full
				// list on each change.
				if (!TextUtils.isEmpty(s.toString())) {
					switch (listType) {
					case 1:
						filteredGroups.clear();
						filteredUsers.clear();
						for (HouseKeeperGroupModel group : groups) {
							String groupName = group.getName();
							String groupGroupName = group.getCname();

							// A group matches on either its name or its cname, e.g. "ab" matches a
							// group whose cname is "Lab".
							if (groupName.toLowerCase().contains(s.toString().toLowerCase()) 
									|| groupGroupName.toLowerCase().contains(s.toString().toLowerCase())) {
								filteredGroups.add(group);
							}
						}
						groupAdapter.setGroups(filteredGroups);

						for (UserModel user : users) {
							String name = user.getName();
							if (name.toLowerCase().contains(
									s.toString().toLowerCase())) {
								// Users come from two tables in mode 1, so a user whose uid is
								// already in the result is skipped and appears only once.
								boolean isContain = true;
								for (UserModel filterUser : filteredUsers) {
									if (filterUser.getUid() == user.getUid()) {
										isContain = false;
										break;
									}
								}
								if (isContain) {
									filteredUsers.add(user);
								}
							}
						}
						userAdapter.setUsers(filteredUsers);
						break;

					case 2:
						filteredUsers.clear();
						for (UserModel user : users) {
							String name = user.getName();
							if (name.toLowerCase().contains(
									s.toString().toLowerCase())) {

								filteredUsers.add(user);
							}
						}
						userAdapter.setUsers(filteredUsers);
						break;
					}
				} else {
					// With empty text both result lists are cleared, so nothing is shown until the
					// user types.
					switch (listType) {
					case 1:
						filteredGroups.clear();
						filteredUsers.clear();
						groupAdapter.setGroups(filteredGroups);
						userAdapter.setUsers(filteredUsers);
						break;

					case 2:
						filteredUsers.clear();
						userAdapter.setUsers(filteredUsers);
						break;
					}
				}
			}
		});
		searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
	}

	final void onUserClicked(AdapterView<?> parent, View v, int position, long id) {
		// Uses the position directly, which matches because userAdapter was last given
		// filteredUsers.
		UserModel user = filteredUsers.get(position);
		if (user != null) {
			ActivityNavigator.openStewardSetupDefault(this, user.getUid(), 0, false, 0);
		}
	}
	
	private void hideKeyboard(TextView textView) {
		InputMethodManager imm = (InputMethodManager) textView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					textView.getApplicationWindowToken(), 0);
		}
	}
	
	final boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			switch (listType) {
			case 1:
				// In mode 1 only the group results decide the empty view; user matches do not
				// count.
				if (filteredGroups.size() == 0) {
					isEmptyResult = true;
				} else {
					isEmptyResult = false;
				}
				break;
			case 2:
				if (filteredUsers.size() == 0) {
					isEmptyResult = true;
				} else {
					isEmptyResult = false;
				}
				break;

			default:
				break;
			}

			// Only groupList and the empty view are toggled; the user list in mode 1 keeps its own
			// visibility.
			if (isEmptyResult) {
				emptyLayout.setVisibility(View.VISIBLE);
				groupList.setVisibility(View.GONE);
			} else {
				groupList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			hideKeyboard(v);
			return true;
		}
		return false;
	}
	
	//***************** Listeners *****************//
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_customer);

		Intent intent = getIntent();
		if (intent != null) {
			listType = intent.getIntExtra("extra_list_type", -1);
		}
		searchEdit = (SearchEditText) findViewById(R.id.search_edit);

		if (listType != -1) {
			groupList = (ListView) findViewById(R.id.search_list1);
			userList = (ListView) findViewById(R.id.search_list2);
			userListLayout = (LinearLayout) findViewById(R.id.search_list2_layout);

			switch (listType) {
			case 1:
				setPrintsTitle(R.string.text_search);
				searchEdit.setHint(R.string.text_search);
				userListLayout.setVisibility(View.VISIBLE);
				groups = DatabaseHelper.getInstance().getFileTable().getAll();
				filteredGroups = new ArrayList<HouseKeeperGroupModel>();

				groupAdapter = new HouseKeeperListAdapter(this, 1);
				groupList.setAdapter(groupAdapter);

				// The replace table and the recv info table are combined into one list, which is
				// why the mode 1 filter deduplicates by uid.
				users = DatabaseHelper.getInstance().getReplaceTable().getAll();
				users.addAll(DatabaseHelper.getInstance().getRecvInfoTable()
						.getAll());
				filteredUsers = new ArrayList<UserModel>();

				userAdapter = new ContactAdapter(this, 1);
				userList.setAdapter(userAdapter);
				break;

			case 2:
				setPrintsTitle(R.string.text_search_friend);
				userListLayout.setVisibility(View.GONE);
				users = DatabaseHelper.getInstance().getReplaceTable().getAll();
				filteredUsers = new ArrayList<UserModel>();
				userAdapter = new ContactAdapter(this, 1);
				// In mode 2 the user adapter is placed in the first list, so onItemClick handles
				// user taps there as well.
				groupList.setAdapter(userAdapter);
				break;
			}
		}
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (listType) {
		case 1:
			// Mode 1 taps on the first list pick groups; the second list's taps go to
			// onUserClicked instead.
			HouseKeeperGroupModel model = filteredGroups.get(position);
			if (model != null) {
				// The flag passed is true only when sap equals 1.
				ActivityNavigator.openServiceInfo(
						SearchFromListActivity.this,
						model.getSid(), model.getGtype(), 
						model.getSap() != 1 ? false : true,
						model.getCname(), false, 0);
			}
			break;
		case 2:
			UserModel user = filteredUsers.get(position);
			if (user != null) {
				ActivityNavigator.openStewardSetupDefault(SearchFromListActivity.this,
						user.getUid(), 0, false, 0);
			}
			break;

		default:
			break;
		}
	}

}
