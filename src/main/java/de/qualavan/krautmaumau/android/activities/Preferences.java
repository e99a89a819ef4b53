/*
 * Shows two checkboxes from the preferences XML and keeps them in step with a named private
 * SharedPreferences file. onResume reads both flags into the boxes, and onPause writes the box
 * states back.
 */
package de.qualavan.krautmaumau.android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;

import de.qualavan.krautmaumau.android.R;

public class Preferences extends PreferenceActivity {
	
	private CheckBoxPreference checkboxHint;
	private CheckBoxPreference checkboxData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		checkboxHint = (CheckBoxPreference)findPreference("checkbox_hint");
		checkboxData = (CheckBoxPreference)findPreference("checkbox_data");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// This is the same named file that Settings reads the player from.
		SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
		
		Log.d("onResume SP_GAMEHINTS ################", Boolean.toString(sp.getBoolean("gamehints", false)));
		Log.d("onResume SP_USERTRACKING ################", Boolean.toString(sp.getBoolean("de.qualavan.android.libs.usertracking", false)));
			
		// A missing key leaves its box checked, because true is the default here. The log lines
		// above use false as the default, so on a fresh file they print false while the boxes show
		// checked.
		checkboxHint.setChecked(sp.getBoolean("gamehints", true));
		checkboxData.setChecked(sp.getBoolean("de.qualavan.android.libs.usertracking", true));
	}
	
	@Override
	protected void onPause()
	{
		Log.d("onPause checkboxHint ################", Boolean.toString(checkboxHint.isChecked()));
		Log.d("onPause checkboxData ################", Boolean.toString(checkboxData.isChecked()));	
			
		SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
		
		// Each flag is written in its own edit. commit writes synchronously, so the reads logged
		// below see the values just stored.
		sp.edit().putBoolean("gamehints",checkboxHint.isChecked()).commit();
		sp.edit().putBoolean("de.qualavan.android.libs.usertracking",checkboxData.isChecked()).commit();

		Log.d("onPause SP_GAMEHINTS ################", Boolean.toString(sp.getBoolean("gamehints", false)));
		Log.d("onPause SP_USERTRACKING ################", Boolean.toString(sp.getBoolean("de.qualavan.android.libs.usertracking", false)));
		
		super.onPause();
	}
}
