/*
 * Rating prompt with three buttons. Rate and never both store util.key_never as true in the
 * default shared preferences, and rate also opens the rate_link string in a view intent. Later
 * only closes the prompt.
 */
package com.beldalix.barbie;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class RateActivity extends Activity implements View.OnClickListener {

	Button btn_rate,btn_later,btn_never;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		btn_rate = (Button)findViewById(R.id.btn_rate);
		btn_rate.setOnClickListener(this);
		btn_later = (Button)findViewById(R.id.btn_later);
		btn_later.setOnClickListener(this);
		btn_never = (Button)findViewById(R.id.btn_never);
		btn_never.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {		
		// Any button other than later counts as a final answer.
		if(v!=btn_later){
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(util.key_never, true);
			// commit writes the value synchronously before the activity closes.
			editor.commit();
			if(v==btn_rate)startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_link))));
		}
		// Every button closes the prompt.
		finish();
	}

}
