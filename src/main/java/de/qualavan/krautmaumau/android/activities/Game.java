package de.qualavan.krautmaumau.android.activities;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.scenes.SceneManager;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdNetwork;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;

import org.andengine.b.c.a.d_2;
import org.andengine.b.c.f;
import org.andengine.b.e;
import org.andengine.ui.activity.LayoutGameActivity;

/**
 * Abstract implementation of the Krautmaumau game.
 */
public abstract class Game extends LayoutGameActivity
        implements AdListener2 {

	/** The tag. */
	protected static String tag = "Game";

	/** The screen bounds. */
	protected org.andengine.b.a.a_2 screenBounds;

	/** The screen width. */
	protected int screenWidth;

	/** The screen height. */
	protected int screenHeight;

	/** The engine. */
	protected org.andengine.b.a_2 engine;

	/** left app. */
	private boolean leftApp;

	/** backPressed. */
	private boolean backPressed;

	/**
	 * controller.
	 */
	protected SceneManager controller = new SceneManager();

	/**
	 * Layout of the game scene.
	 */
	@Override
	protected int a() {
		// The render surface id returned by b() must exist in this layout.
		return R.layout.gamescene;
	}

	/**
	 * Creates the engine with the given options.
	 */
	@Override
	public org.andengine.b.a_2 a(
	        final org.andengine.b.c.c_2 pEngineOptions) {
		AppLog.debug(Game.tag, "onCreateEngine()");
		this.engine = null;
		this.engine = new e(pEngineOptions,
		        60);
		return this.engine;
	}

	/**
	 * Loads fonts, sounds and textures and hands the engine to the controller.
	 */
	@Override
	public void a(final org.andengine.ui.b_2 pOnCreateResourcesCallback) {
		AppLog.debug(Game.tag, "onCreateResources()");

		// Relies on screenBounds from c() and engine from a(options). If either has not run yet, a
		// null reaches setup or screenBounds.e() throws.
		ResourceManager.getInstance().setup(
		        this.engine, this.screenBounds, this,
		        this.screenBounds.e(),
		        this.screenBounds.f());
		// onDestroy unloads these same three groups.
		ResourceManager.getInstance().loadFonts();
		ResourceManager.getInstance().loadSounds();
		ResourceManager.getInstance().loadTextures();

		this.controller.setEngine(this.engine);

		// Tells the engine that resource loading is done. Without this call the lifecycle does not
		// continue.
		pOnCreateResourcesCallback.a();
	}

	/**
	 * Id of the render surface view.
	 */
	@Override
	protected int b() {
		return R.id.game_rendersurfaceview;
	}

	/**
	 * Creates the engine options for a portrait screen.
	 */
	@Override
	public org.andengine.b.c.c_2 c() {
		AppLog.debug(Game.tag, "onCreateEngineOptions()");

		// Default Size

		this.screenWidth = 480;
		this.screenHeight = 800;

		// Bounds start at the origin and span the whole logical screen.
		this.screenBounds = new org.andengine.b.a.a_2(0, 0, this.screenWidth, this.screenHeight);

		final org.andengine.b.c.c_2 pEngineOptions = new org.andengine.b.c.c_2(true,
		        f.PORTRAIT_SENSOR,
		        new d_2(this.screenWidth, this.screenHeight),
		        this.screenBounds);
		pEngineOptions.d().a(true);

		return pEngineOptions;
	}

	/**
	 * Sets the content view.
	 */
	@Override
	protected void d() {
		super.d();
		AppLog.debug(Game.tag, "onSetContentView()");
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Gets the controller.
	 * 
	 * @return the controller
	 */
	public SceneManager getController() {
		return this.controller;
	}

	private void registerReceivers() {
		AppLog.debug(Game.tag, "receivers registered");
	}

	private void unregisterReceivers() {
		AppLog.debug(Game.tag, "receivers unregistered");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAdClick() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAdLoaded(final View ad, final AdNetwork provider) {
		try {

			// A view can have only one parent, so it is detached before addView.
			if (ad.getParent() != null) {
				((ViewGroup) ad.getParent()).removeView(ad);
			}

			ViewGroup c = (ViewGroup) this.findViewById(R.id.AdContainer);
			// A child with id 99910 is removed so that only one such view stays in the container.
			View oldView = c.findViewById(99910);
			if (oldView != null) {
				c.removeView(oldView);
			}
			// Index 0 places the ad before the container's other children.
			c.addView(ad, 0);

		} catch (Exception ex) {
			Log.e(Game.tag, "error during ad displaying",
			        ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Set before finish, so onUserLeaveHint does not count this as leaving the app.
		this.backPressed = true;
		if (this.controller != null) {

			this.controller.unloadCurrentScene();
		}
		this.finish();

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Resources are unloaded before super.onDestroy, while the activity still exists.
		ResourceManager.getInstance().unloadFonts();
		ResourceManager.getInstance().unloadSounds();
		ResourceManager.getInstance().unloadTextures();

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Removed on pause, but onResume never adds this listener back.
		AdUtils.getAdManager().removeListener(this);
		super.onPause();

	}

	@Override
	protected synchronized void onResume() {

		super.onResume();

		AppLog.debug(Game.tag, "onResume()");
		this.registerReceivers();
		if (this.leftApp) {

			this.leftApp = false;
		}

		// Cleared on every resume, so only a back press in the current visit counts.
		this.backPressed = false;
	}

	@Override
	protected void onStop() {
		this.unregisterReceivers();
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		AppLog.debug(Game.tag, "onUserLeaveHint()");
		// leftApp marks leaving by any way other than the back button.
		if (!this.backPressed) {
			this.leftApp = true;
		}
	}
}
