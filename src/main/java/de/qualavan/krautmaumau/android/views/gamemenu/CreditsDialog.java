/*
 * Shows the credits layout in a dialog without a title. It closes on a tap on the layout
 * container, on a tap outside the dialog, or on back.
 */
package de.qualavan.krautmaumau.android.views.gamemenu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import de.qualavan.krautmaumau.android.R;

public class CreditsDialog extends Dialog implements OnClickListener {
	public static final String TAG = "CreditsDialog";

	public CreditsDialog(Context context) {
		super(context);
		// Android requires requestFeature to run before setContentView, or it throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamemenucreditsdialog);
		LinearLayout linearLayoutContainer = (LinearLayout) findViewById(R.id.Layout_GameMenuCredits);
		linearLayoutContainer.setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

}
