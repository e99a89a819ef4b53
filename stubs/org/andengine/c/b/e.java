// Stand-in for AndEngine's Scene: an entity with a background, an optional child scene (modal for drawing,
// updates and touches), touch areas and a scene touch listener. Touches go to the child scene, then to the touch
// areas that contain the point, then to the listener. Draws nothing.
package org.andengine.c.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class e extends org.andengine.c.a_2 {

	private volatile e mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private org.andengine.c.b.a.a_2 mBackground;
	private boolean mBackgroundEnabled = true;
	private c_2 mOnSceneTouchListener;
	private final List<d_2> mTouchAreas = new CopyOnWriteArrayList<d_2>();
	private boolean mTouchAreasFrontToBack;
	private boolean mTouchAreaBindingOnActionDown;

	public e() {
		super();
	}

	/** Sets the child scene. */
	public void a(final e pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
		this.mChildScene = pChildScene;
	}

	/** Clears the child scene. */
	public void ap() {
		this.mChildScene = null;
	}

	/** Hands touches to the touch areas registered last first. */
	public void aq() {
		this.mTouchAreasFrontToBack = true;
	}

	/** Clears the touch areas. */
	public void ar() {
		clearList(this.mTouchAreas);
	}

	/** Sets the background. */
	public void a(final org.andengine.c.b.a.a_2 pBackground) {
		this.mBackground = pBackground;
	}

	/** Sets whether the background is shown. */
	public void f(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	/** Sets whether an area that takes a down action gets the rest of the gesture (kept, not used). */
	public void g(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDown = pEnabled;
	}

	/** Sets the scene touch listener. */
	public void a(final c_2 pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** Registers a touch area. */
	public void a(final d_2 pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public e getChildScene() {
		return this.mChildScene;
	}

	public boolean isChildSceneModalDraw() {
		return this.mChildSceneModalDraw;
	}

	public org.andengine.c.b.a.a_2 getBackground() {
		return this.mBackground;
	}

	public boolean isBackgroundEnabled() {
		return this.mBackgroundEnabled;
	}

	public List<d_2> getTouchAreas() {
		return this.mTouchAreas;
	}

	/** A touch in scene coordinates; returns whether something used it. */
	public boolean onSceneTouchEvent(final org.andengine.input.a.a_2 pSceneTouchEvent) {
		final e childScene = this.mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (this.mChildSceneModalTouch) {
				return false;
			}
		}
		final float x = pSceneTouchEvent.b();
		final float y = pSceneTouchEvent.c();
		final List<d_2> areas = new ArrayList<d_2>(this.mTouchAreas);
		if (this.mTouchAreasFrontToBack) {
			Collections.reverse(areas);
		}
		for (final d_2 area : areas) {
			if (area.a(x, y)) {
				final float[] local = area instanceof org.andengine.c.a_2 ? ((org.andengine.c.a_2) area).toLocal(x, y)
						: new float[] { x, y };
				if (area.a(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		final c_2 listener = this.mOnSceneTouchListener;
		return listener != null && listener.a(this, pSceneTouchEvent);
	}

	/** The scene's own modifiers, handlers and children, unless a modal child scene holds updates; then the child. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final e childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}
}
