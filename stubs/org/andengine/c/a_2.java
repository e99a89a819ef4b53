// Stand-in for AndEngine's Entity: keeps position (centre, y up, relative to the parent's lower left corner), size,
// visibility, children, z-index, colour, alpha, scale, rotation, tag, user data, entity modifiers and update
// handlers; draws nothing. onUpdate runs the modifiers, the update handlers and the children.
package org.andengine.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 implements b_2, org.andengine.c.b.d_2 {

	private final float mInitialX;
	private final float mInitialY;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mRotation;
	private float mScale = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mTag = Integer.MIN_VALUE;
	private int mZIndex;
	private Object mUserData;
	private org.andengine.d.a.b.a_2 mColor = org.andengine.d.a.b.a_2.a;
	private volatile a_2 mParent;
	private final List<b_2> mChildren = new CopyOnWriteArrayList<b_2>();
	private final List<org.andengine.c.a.e> mModifiers = new CopyOnWriteArrayList<org.andengine.c.a.e>();
	private final List<org.andengine.b.b.c_2> mUpdateHandlers = new CopyOnWriteArrayList<org.andengine.b.b.c_2>();

	public a_2() {
		this(0, 0, 0, 0);
	}

	public a_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mInitialX = pX;
		this.mInitialY = pY;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * Removes the object from the list by identity, since entities may define equals. Removing and clearing lock the
	 * list; iterating works on a snapshot.
	 */
	protected static <T> void removeSame(final List<T> pList, final T pObject) {
		synchronized (pList) {
			for (int i = 0; i < pList.size(); i++) {
				if (pList.get(i) == pObject) {
					pList.remove(i);
					return;
				}
			}
		}
	}

	protected static <T> void clearList(final List<T> pList) {
		synchronized (pList) {
			pList.clear();
		}
	}

	protected static <T> boolean containsSame(final List<T> pList, final T pObject) {
		for (final T item : pList) {
			if (item == pObject) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int K() {
		return this.mTag;
	}

	@Override
	public void a(final int pTag) {
		this.mTag = pTag;
	}

	@Override
	public float M() {
		return this.mX;
	}

	@Override
	public float N() {
		return this.mY;
	}

	@Override
	public float O() {
		return this.mWidth;
	}

	@Override
	public float P() {
		return this.mHeight;
	}

	@Override
	public void b(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void c(final float pX) {
		this.mX = pX;
	}

	@Override
	public void d(final float pY) {
		this.mY = pY;
	}

	/** Sets the width. */
	public void e(final float pWidth) {
		this.mWidth = pWidth;
	}

	/** Sets the height. */
	public void f(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public void g(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void h(final float pScale) {
		this.mScale = pScale;
	}

	@Override
	public void c(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/** Sets whether updates skip this entity and its children. */
	public void d(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	/** Sets the colour (and alpha). */
	public void a(final org.andengine.d.a.b.a_2 pColor) {
		this.mColor = pColor;
	}

	@Override
	public Object ad() {
		return this.mUserData;
	}

	@Override
	public void a(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	@Override
	public void b(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public void T() {
		synchronized (this.mChildren) {
			final List<b_2> sorted = new ArrayList<b_2>(this.mChildren);
			Collections.sort(sorted, new Comparator<b_2>() {
				@Override
				public int compare(final b_2 pA, final b_2 pB) {
					return pA.getZIndex() < pB.getZIndex() ? -1 : pA.getZIndex() == pB.getZIndex() ? 0 : 1;
				}
			});
			this.mChildren.clear();
			this.mChildren.addAll(sorted);
		}
	}

	/** Attaches the child; a child that already has a parent moves here. */
	@Override
	public void b(final b_2 pChild) {
		final a_2 child = (a_2) pChild;
		final a_2 oldParent = child.mParent;
		if (oldParent != null) {
			removeSame(oldParent.mChildren, pChild);
		}
		child.mParent = this;
		this.mChildren.add(pChild);
	}

	/** Detaches all children. */
	public void U() {
		synchronized (this.mChildren) {
			for (final b_2 child : this.mChildren) {
				((a_2) child).mParent = null;
			}
			this.mChildren.clear();
		}
	}

	@Override
	public int R() {
		return this.mChildren.size();
	}

	@Override
	public b_2 c(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void a(final org.andengine.c.a.e pModifier) {
		this.mModifiers.add(pModifier);
	}

	@Override
	public void V() {
		clearList(this.mModifiers);
	}

	/** Registers an update handler. */
	public void a(final org.andengine.b.b.c_2 pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Unregisters an update handler. */
	public void b(final org.andengine.b.b.c_2 pUpdateHandler) {
		removeSame(this.mUpdateHandlers, pUpdateHandler);
	}

	/** Removes all update handlers. */
	public void S() {
		clearList(this.mUpdateHandlers);
	}

	/** Whether the scene point lies inside the entity (centre box, scaled, rotation ignored). */
	@Override
	public boolean a(final float pX, final float pY) {
		final float[] centre = getSceneCentre();
		return Math.abs(pX - centre[0]) <= this.mWidth * this.mScale * 0.5f
				&& Math.abs(pY - centre[1]) <= this.mHeight * this.mScale * 0.5f;
	}

	/** Handles a touch on this area; the plain entity does not use it. */
	@Override
	public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	/** Reset: back to the start position, unrotated, unscaled, visible, updated, modifiers started over. */
	public void a() {
		this.mX = this.mInitialX;
		this.mY = this.mInitialY;
		this.mRotation = 0;
		this.mScale = 1;
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mColor = org.andengine.d.a.b.a_2.a;
		for (final org.andengine.c.a.e modifier : this.mModifiers) {
			modifier.reset();
		}
		for (final b_2 child : this.mChildren) {
			((a_2) child).a();
		}
	}

	/** Centre in scene coordinates (parents' rotation and scale ignored). */
	public float[] getSceneCentre() {
		final a_2 parent = this.mParent;
		if (parent == null) {
			return new float[] { this.mX, this.mY };
		}
		final float[] origin = parent.getSceneCentre();
		return new float[] { origin[0] - parent.mWidth * 0.5f + this.mX, origin[1] - parent.mHeight * 0.5f + this.mY };
	}

	/** Scene point relative to this entity's lower left corner. */
	public float[] toLocal(final float pX, final float pY) {
		final float[] centre = getSceneCentre();
		return new float[] { pX - centre[0] + this.mWidth * 0.5f, pY - centre[1] + this.mHeight * 0.5f };
	}

	/** One update tick: modifiers, update handlers, then children, unless updates are ignored. */
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final org.andengine.c.a.e modifier : this.mModifiers) {
			if (containsSame(this.mModifiers, modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					removeSame(this.mModifiers, modifier);
				}
			}
		}
		for (final org.andengine.b.b.c_2 handler : this.mUpdateHandlers) {
			if (containsSame(this.mUpdateHandlers, handler)) {
				handler.a(pSecondsElapsed);
			}
		}
		for (final b_2 child : this.mChildren) {
			if (containsSame(this.mChildren, child)) {
				((a_2) child).onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public float getScale() {
		return this.mScale;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public b_2 getParent() {
		return this.mParent;
	}

	public org.andengine.d.a.b.a_2 getColor() {
		return this.mColor;
	}

	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	public List<org.andengine.c.a.e> getEntityModifiers() {
		return this.mModifiers;
	}

	public List<org.andengine.b.b.c_2> getUpdateHandlers() {
		return this.mUpdateHandlers;
	}
}
