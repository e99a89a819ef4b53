// Stand-in for AndEngine's Engine: keeps the scene, engine update handlers and runOnUpdateThread work, and the
// resource managers; draws nothing. While started it ticks on the main looper (Handler.postDelayed, one frame
// apart) with the real seconds since the last tick (SystemClock.uptimeMillis, so Robolectric's clock drives it).
// Each tick, under the engine lock: queued runnables, engine update handlers, then the scene's update.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.audio.sound.SoundManager;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;

public class a_2 {

	private final org.andengine.b.c.c_2 mEngineOptions;
	private final ReentrantLock mEngineLock = new ReentrantLock();
	private final Queue<Runnable> mRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final List<org.andengine.b.b.c_2> mUpdateHandlers = new CopyOnWriteArrayList<org.andengine.b.b.c_2>();
	private final org.andengine.opengl.d.e mVertexBufferObjectManager = new org.andengine.opengl.d.e();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile org.andengine.c.b.e mScene;
	private long mFrameMillis = 16;
	private long mLastTick;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - a_2.this.mLastTick) / 1000f;
			a_2.this.mLastTick = now;
			onUpdate(secondsElapsed);
			if (a_2.this.mRunning) {
				a_2.this.mHandler.postDelayed(this, a_2.this.mFrameMillis);
			}
		}
	};

	public a_2(final org.andengine.b.c.c_2 pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	protected void setFrameMillis(final long pFrameMillis) {
		this.mFrameMillis = pFrameMillis;
	}

	/** Runs the runnable on a later update tick, in posting order. */
	public void a(final Runnable pRunnable) {
		this.mRunnables.add(pRunnable);
	}

	/** Registers an engine update handler. */
	public void a(final org.andengine.b.b.c_2 pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Unregisters an engine update handler (also from inside its own update). */
	public void b(final org.andengine.b.b.c_2 pUpdateHandler) {
		synchronized (this.mUpdateHandlers) {
			for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
				if (this.mUpdateHandlers.get(i) == pUpdateHandler) {
					this.mUpdateHandlers.remove(i);
					return;
				}
			}
		}
	}

	/** Sets the scene. */
	public void a(final org.andengine.c.b.e pScene) {
		this.mScene = pScene;
	}

	/** The engine lock; held during every tick and touch. */
	public ReentrantLock d() {
		return this.mEngineLock;
	}

	/** The vertex buffer object manager. */
	public org.andengine.opengl.d.e h() {
		return this.mVertexBufferObjectManager;
	}

	/** The texture manager. */
	public TextureManager i() {
		return this.mTextureManager;
	}

	/** The font manager. */
	public FontManager j() {
		return this.mFontManager;
	}

	/** The sound manager. */
	public SoundManager k() {
		return this.mSoundManager;
	}

	public org.andengine.c.b.e getScene() {
		return this.mScene;
	}

	public org.andengine.b.c.c_2 getEngineOptions() {
		return this.mEngineOptions;
	}

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	/** Starts ticking. */
	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mFrameMillis);
		}
	}

	/** Stops ticking. */
	public synchronized void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	/** One update tick (the ticking calls it; a test may call it with any step). */
	public void onUpdate(final float pSecondsElapsed) {
		this.mEngineLock.lock();
		try {
			for (int n = this.mRunnables.size(); n > 0; n--) {
				this.mRunnables.poll().run();
			}
			for (final org.andengine.b.b.c_2 handler : this.mUpdateHandlers) {
				if (this.mUpdateHandlers.contains(handler)) {
					handler.a(pSecondsElapsed);
				}
			}
			final org.andengine.c.b.e scene = this.mScene;
			if (scene != null) {
				scene.onUpdate(pSecondsElapsed);
			}
		} finally {
			this.mEngineLock.unlock();
		}
	}

	/** A touch in scene coordinates, handed to the scene. */
	public boolean onTouch(final org.andengine.input.a.a_2 pSceneTouchEvent) {
		this.mEngineLock.lock();
		try {
			final org.andengine.c.b.e scene = this.mScene;
			return scene != null && scene.onSceneTouchEvent(pSceneTouchEvent);
		} finally {
			this.mEngineLock.unlock();
		}
	}
}
