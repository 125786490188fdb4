/*
 * Shows a grid of contracts and a machine count, fetched with one request tagged get_contract when
 * the view is created. The response callback fills the contracts list, passes it to the grid
 * adapter and then switches between the content and empty layouts. An empty result is replaced by
 * a single placeholder entry with type -1, so the grid shows a notice instead of the empty layout.
 * reloadIfEmpty lets the hosting screen or the reload button fetch again, but only while nothing
 * has been loaded.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter2.ContractGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.contract.ContractModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.contract.ContractDetailActivity;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the contract list.
 */
public class ContractListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallback {
	private TextView machineCountTv;
	private ContractGridAdapter contractAdapter;

	/**
	 * Shared with the grid adapter and read by position in onItemClick; onSuccess swaps in a newly
	 * parsed list and passes it to setContracts.
	 */
	private List<ContractModel> contracts = new ArrayList<>();

	private View emptyLayout, contentLayout;
	private TextView emptyTv;
	private Button reloadBtn;

	void onReloadClick(View view) {
		reloadIfEmpty();
	}

	/**
	 * The waiting dialog appears only for the first load from onCreateView; reloads run silently.
	 * Every outcome arrives in onSuccess or onError, and both dismiss the dialog.
	 */
	private void loadContracts(boolean showProgress) {
		if (showProgress) {
			showDialog(R.string.text_dialog_waiting, false);
		}

		ApiRequest.getContract(getActivity(), this, "get_contract");
	}

	/**
	 * Null and size zero both count as empty. A reply with result code 0 always leaves at least
	 * the placeholder in the list, so the empty layout shows only after an error, or after a
	 * non-zero code when nothing was loaded.
	 */
	private void updateEmptyState() {
		if (null == contracts || contracts.size() == 0) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * isAdded keeps the request from running while the fragment is detached, when getActivity
	 * would give no context. Because a successful reply always leaves the placeholder behind, this
	 * refetches only after failures.
	 */
	public void reloadIfEmpty() {
		if (isAdded()) {
			boolean valid = null != contracts && contracts.size() > 0;
			if (!valid) {
				loadContracts(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_contract, container, false);
		view.findViewById(R.id.machine_count_layout).setOnClickListener(this);
		MyGridView contractGrid = (MyGridView) view
				.findViewById(R.id.contract_grid_view);
		machineCountTv = (TextView) view.findViewById(R.id.machine_count_tv);

		contractAdapter = new ContractGridAdapter(getActivity(), contracts);
		contractGrid.setAdapter(contractAdapter);
		contractGrid.setOnItemClickListener(this);

		contentLayout = view.findViewById(R.id.contract_content_layout);
		emptyTv = (TextView) view.findViewById(R.id.empty_tv);
		emptyTv.setText(R.string.text_mall_contract_empty);
		emptyLayout = view.findViewById(R.id.empty_layout);
		reloadBtn = (Button) view.findViewById(R.id.btn_reload);
		reloadBtn.setOnClickListener(ContractListReloadClickListener.create(this));

		loadContracts(true);

		return view;
	}

	@Override
	public void onError() {
		dismissDialog();
		updateEmptyState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		ContractModel contract = contracts.get(position);
		// Type -1 marks the placeholder added in onSuccess, so tapping it does nothing; real
		// contracts open the detail screen with their type and description.
		if (contract.getType() != -1) {
			Intent intent = new Intent(getActivity(), ContractDetailActivity.class);
			intent.putExtra("extra_contract_type", contract.getType());
			intent.putExtra("extra_contract_name", contract.getDesc());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(JSONObject response, int resultCode, String message,
						  String requestTag) {
		dismissDialog();
		if (resultCode == 0) {
			if ("get_contract".equals(requestTag)) {
				try {
					// Example: dev_num 3 fills the count format string with 3, and a missing key
					// clears the text. A JSON error here is logged, and the contract list is still
					// parsed below.
					if (response.has("dev_num")) {
						int machineCount = response.getInt("dev_num");
						String countText = getString(R.string.text_machine_count_format,
								machineCount);
						machineCountTv.setText(countText);
					} else {
						machineCountTv.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Cleared first so that if parsing throws, the list ends up empty and gets the
				// placeholder instead of keeping the old contracts.
				contracts.clear();
				try {
					contracts = new Gson().fromJson(
							response.get("contract_list").toString(),
							new TypeToken<List<ContractModel>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Gson returns null when contract_list is JSON null; a fresh list keeps the size
				// check and the adapter call from failing.
				if (null == contracts) {
					contracts = new ArrayList<>();
				}

				if (contracts.size() == 0) {
					ContractModel contract = new ContractModel();
					contract.setType(-1);
					contract.setDesc(getString(R.string.text_no_contract));
					contracts.add(contract);
				}

				contractAdapter.setContracts(contracts);
			}
		}
		// Runs for every reply, including non-zero result codes, so the layouts always match the
		// list currently held.
		updateEmptyState();

	}

}
