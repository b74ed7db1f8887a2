/*
 * Activity that only runs the base setup and xUtils view injection in onCreate, declaring no
 * layout or views of its own.
 */
package com.melrolor.xtcy.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;

public class PayeeOnBehalfListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

	}

}
