package com.quaralia.frame.actys;

import android.app.Fragment;
import android.os.Bundle;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * Shows the fragment whose class name is the extra "fragment"; the fragment's own nav bar stands
 * in for this screen's, and takes its title from the extra "viewtitle".
 */
public class FrmCaseContentActivity extends MOABaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.frm_casecontent);
		if (savedInstanceState == null) {
			try {
				Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
				getFragmentManager().beginTransaction().add(R.id.frgContent, fragment).commit();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}
}
