// Stand-in for AndEngine's LayoutGameActivity, as a support FragmentActivity. onCreate: engine options (c()), engine
// (a(options)), content view (d(): the layout a(), touches of view b() go to the engine, then onSetContentView2()).
// First onResume: resources (a(callback)), onCreateScene, the engine's setScene, onPopulateScene, then
// onResumeGame (engine starts ticking). onPause: onPauseGame (engine stops); later onResume: onResumeGame.
package org.andengine.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

public abstract class LayoutGameActivity extends FragmentActivity {

	private org.andengine.b.a_2 mEngine;
	private boolean mGameCreated;
	private boolean mGamePaused = true;

	/** Layout id. */
	protected abstract int a();

	/** Id of the view that receives the touches. */
	protected abstract int b();

	/** Engine options. */
	public abstract org.andengine.b.c.c_2 c();

	/** Creates the engine. */
	public abstract org.andengine.b.a_2 a(org.andengine.b.c.c_2 pEngineOptions);

	/** Creates the resources, then calls the callback. */
	public abstract void a(org.andengine.ui.b_2 pOnCreateResourcesCallback);

	public abstract void onCreateScene(org.andengine.ui.c_2 pOnCreateSceneCallback);

	public abstract void onPopulateScene(org.andengine.c.b.e pScene, org.andengine.ui.d_2 pOnPopulateSceneCallback);

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = a(c());
		d();
	}

	/** Sets the content view. */
	protected void d() {
		setContentView(a());
		final View surface = findViewById(b());
		if (surface != null) {
			surface.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View pView, final MotionEvent pEvent) {
					return onSurfaceTouch(pView, pEvent);
				}
			});
		}
		onSetContentView2();
	}

	protected void onSetContentView2() {
	}

	/** View coordinates to scene coordinates (camera size, y up). */
	private boolean onSurfaceTouch(final View pView, final MotionEvent pEvent) {
		final org.andengine.b.a.a_2 camera = this.mEngine.getEngineOptions().getCamera();
		final float scaleX = pView.getWidth() > 0 ? camera.e() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? camera.f() / pView.getHeight() : 1;
		return this.mEngine.onTouch(new org.andengine.input.a.a_2(pEvent.getX() * scaleX,
				camera.f() - pEvent.getY() * scaleY, pEvent.getActionMasked()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mGameCreated) {
			onCreateGame();
		}
		if (this.mGameCreated && this.mGamePaused) {
			onResumeGame();
		}
	}

	private void onCreateGame() {
		a(new org.andengine.ui.b_2() {
			@Override
			public void a() {
				onCreateScene(new org.andengine.ui.c_2() {
					@Override
					public void a(final org.andengine.c.b.e pScene) {
						LayoutGameActivity.this.mEngine.a(pScene);
						onPopulateScene(pScene, new org.andengine.ui.d_2() {
							@Override
							public void a() {
								LayoutGameActivity.this.mGameCreated = true;
							}
						});
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.mGamePaused) {
			onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	public synchronized void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	public synchronized void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	public org.andengine.b.a_2 getEngine() {
		return this.mEngine;
	}
}
