/*
 * Shows intro pages in a ViewPager with a circle indicator bound to it. onExitRequested, a
 * protected hook, opens a login dialog whose OK and Cancel buttons both go to one
 * LoginRedirectListener.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.landatia.photovoice.views.CirclePageIndicator;

public class IntroductionActivity extends Activity {
	private ViewPager viewPager;
	
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.login_dialog_title);
		builder.setMessage(R.string.login_dialog_message);
		// Not cancelable, so back and outside taps do nothing, and one of the two buttons must be
		// pressed.
		builder.setCancelable(false);
		LoginRedirectListener listener = new LoginRedirectListener(this);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	protected void onExitRequested() {
		showExitDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		viewPager = (ViewPager)findViewById(R.id.pager);
		IntroductionPagerAdapter adapter = new IntroductionPagerAdapter(this); 
		viewPager.setAdapter(adapter);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.debugitemIndicator);
		indicator.setViewPager(viewPager);
	}
}
