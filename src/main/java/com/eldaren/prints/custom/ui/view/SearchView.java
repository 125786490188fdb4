/*
 * A search bar inflated from a layout, with an input field, a delete icon, a search button and a
 * tips list. The button, the keyboard search action and a tapped tip all report through
 * SearchListener.onSearch and hide the soft keyboard. Emptying the field, or tapping it while it
 * is empty and focused, reports onEmptyInput. SearchHandler holds the view weakly and runs
 * execSearch on message 0; execSearch reports only non-empty text, with fromButton true.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.Logger;

import java.lang.ref.WeakReference;

public class SearchView extends LinearLayout implements
		android.view.View.OnClickListener {

	public interface SearchListener {
		public void onSearch(boolean fromButton, String keyword);

		public void onEmptyInput();
	}

	private final String tag = SearchView.class.getSimpleName();

	private EditText etInput;
	private ImageView deleteIcon;
	private TextView searchButton;
	private ListView tipsList;

	private Context context;

	private ArrayAdapter<String> autoCompleteAdapter;

	private ArrayAdapter<String> tipsAdapter;

	private SearchListener searchListener;

	private SearchHandler handler;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new SearchHandler(this);
		LayoutInflater.from(context).inflate(R.layout.view_search_layout, this);
		initViews();
	}

	private void initViews() {

		etInput = (EditText) findViewById(R.id.search_et_input);
		deleteIcon = (ImageView) findViewById(R.id.search_iv_delete);
		searchButton = (TextView) findViewById(R.id.search_btn);
		tipsList = (ListView) findViewById(R.id.search_lv_tips);

		tipsList
				.setOnItemClickListener(this::onTipItemClick);
		deleteIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		etInput.addTextChangedListener(new SearchTextWatcher());
		etInput.setOnClickListener(this);
		etInput.setOnEditorActionListener(this::onEditorSearch);
	}

	/**
	 * The tip's text is copied into the field with the cursor at its end before doSearch runs,
	 * because doSearch reads the field, so the listener receives the tip text.
	 */
	final void onTipItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String text = tipsList.getAdapter().getItem(position).toString();
		etInput.setText(text);
		etInput.setSelection(text.length());
		tipsList.setVisibility(View.GONE);
		doSearch(text);
	}

	/**
	 * The listener gets the field's current content; the keyboard is hidden after the callback
	 * returns.
	 */
	private void doSearch(String text) {
		if (searchListener != null) {
			searchListener.onSearch(false, etInput.getText().toString());
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Returns true for every editor action, so all of them are consumed, but only the search
	 * action hides the tips and searches.
	 */
	final boolean onEditorSearch(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			tipsList.setVisibility(View.GONE);
			String text = etInput.getText().toString();
			doSearch(text);
		}
		return true;
	}

	private static class SearchHandler extends Handler {

		private final WeakReference<SearchView> viewRef;

		private SearchHandler(SearchView view) {
			viewRef = new WeakReference<SearchView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchView view = viewRef.get();
			if (view == null)
				return;
			switch (msg.what) {
			case 0:
				view.execSearch();
				break;
			}
		}
	}

	/**
	 * Nothing is reported when the field is empty.
	 */
	private void execSearch() {
		String text = etInput.getText().toString();
		Logger.info(tag, "execSearch text=" + text);
		if (!TextUtils.isEmpty(text)) {
			if (searchListener != null) {
				searchListener
						.onSearch(true, etInput.getText().toString());
			}
		}
	}

	public EditText getEtInput() {
		return etInput;
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(s.toString())) {
			}
			// Fires when the text becomes empty, whether the user deleted it or the delete icon
			// cleared it.
			if (TextUtils.isEmpty(s)) {
				if (searchListener != null) {
					searchListener.onEmptyInput();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			// Setting empty text goes through SearchTextWatcher, which reports onEmptyInput.
			etInput.setText("");
			break;
		case R.id.search_btn:
			doSearch(etInput.getText().toString());
			break;
		case R.id.search_et_input:
			if (TextUtils.isEmpty(etInput.getText().toString())
					&& etInput.isFocused()) {
				if (searchListener != null) {
					searchListener.onEmptyInput();
				}
			}
			break;
		}
	}

	public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
		this.autoCompleteAdapter = adapter;
	}

	public void setEtText(String text) {
		etInput.setText(text);
	}

	public void setSearchViewListener(SearchListener listener) {
		this.searchListener = listener;
	}

	/**
	 * Only the first adapter is attached to the list; a later call just replaces the stored field.
	 */
	public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
		this.tipsAdapter = adapter;
		if (tipsList.getAdapter() == null)
			tipsList.setAdapter(this.tipsAdapter);
	}

}
