/*
 * Shows a short toast with the wrong-card message in the stored context; tryAutoPlay posts it to
 * the UI thread when a move returns Error.
 */
package de.qualavan.krautmaumau.android.game;

import android.content.Context;
import android.widget.Toast;

import de.qualavan.krautmaumau.android.R;

class WrongCardToast implements Runnable {
	final SinglePlayerScene scene;
	final Context context;
	
	WrongCardToast(SinglePlayerScene scene, Context context) {
		this.scene = scene;
		this.context = context;
	}
	
	@Override
	public void run() {
		Toast.makeText(context, R.string.game_wrong_card, Toast.LENGTH_SHORT).show();
	}
}
