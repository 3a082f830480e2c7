package com.quaralia.frame.core.controls;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.xtcs.R;

/**
 * Puts the search bar (layout frm_searchbar) under the nav bar of a base screen: root is the
 * screen's getRootView(), whose first child is the nav bar. The search button, or the keyboard's
 * search key, hands the typed keyword to the callback.
 */
public class RootViewHelper implements View.OnClickListener, TextView.OnEditorActionListener {
	final View bar;
	final EditText etKey;
	final SearchCallback callback;

	public RootViewHelper(View root, SearchCallback callback) {
		this.callback = callback;
		ViewGroup group = (ViewGroup) root;
		bar = LayoutInflater.from(root.getContext()).inflate(R.layout.frm_searchbar, group, false);
		group.addView(bar, 1);
		etKey = (EditText) bar.findViewById(R.id.etSearchBar);
		etKey.setOnEditorActionListener(this);
		bar.findViewById(R.id.btSearchBar).setOnClickListener(this);
	}

	public void hide() {
		bar.setVisibility(View.GONE);
	}

	/** Shows the bar again, with the hint when one is given. */
	public void show(String hint) {
		if (hint != null && hint.length() > 0) {
			etKey.setHint(hint);
		}
		bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties the keyword without searching.
	 */
	public void reset() {
		etKey.setText("");
	}

	public void clearSearch() {
		reset();
	}

	public void onClick(View v) {
		callback.search(etKey.getText().toString());
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		onClick(v);
		return true;
	}
}
