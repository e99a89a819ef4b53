/*
 * Shows the green launcher image in a dialog without a title. It closes itself three seconds after
 * construction, or earlier on a tap on the image, a tap outside, or back.
 */
package de.qualavan.krautmaumau.android.views.gamemenu;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import de.qualavan.krautmaumau.android.R;

public class SplashScreen extends Dialog implements OnClickListener {
	public static final String TAG = "SplashScreen";

	/**
	 * Any message it receives dismisses the dialog; the handler binds to the looper of the thread
	 * that constructs the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			SplashScreen.this.dismiss();
			super.handleMessage(msg);
		}
	};

	public SplashScreen(final Context context) {
		super(context);
		ImageView imageContainer = new ImageView(context);
		imageContainer.setOnClickListener(this);
		imageContainer.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher_green));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(imageContainer);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// The delayed runnable only sends an empty message, so the dismissal runs through
		// handleMessage 3000 ms after construction.
		handler.postDelayed(runnable, 3000);
	}

	@Override
	public void onClick(final View view) {
		dismiss();
	}
}
