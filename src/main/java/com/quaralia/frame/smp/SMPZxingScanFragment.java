/*
 * Adds a scan button and a result label to the base content. A tap starts the zxing scan. The
 * scanned text comes back through this fragment's onActivityResult.
 */
package com.quaralia.frame.smp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quaralia.frame.actys.SMPBaseFragment;

/**
 * Demo of the QR tool: the button starts the zxing scanner app, and the scanned content shows
 * below it.
 */
public class SMPZxingScanFragment extends SMPBaseFragment {
	/**
	 * Set in onActivityCreated, which runs before any scan result can arrive.
	 */
	TextView tvResult;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		Button btScan = new Button(getActivity());
		btScan.setText("扫描二维码");
		btScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the fragment rather than the activity sends the result to this
				// fragment's onActivityResult.
				new IntentIntegrator(SMPZxingScanFragment.this).initiateScan();
			}
		});
		tvResult = new TextView(getActivity());
		ll.addView(btScan);
		ll.addView(tvResult);
		((ViewGroup) getBaseContent()).addView(ll);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns null for request codes that did not come from the integrator, so other results
		// are ignored.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// Contents are null when the user backs out of the scanner; the label then keeps its
		// previous text.
		if (result != null && result.getContents() != null) {
			tvResult.setText("扫描结果：" + result.getContents());
		}
	}
}
