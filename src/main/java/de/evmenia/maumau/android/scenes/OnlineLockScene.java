/*
 * Shows the locked online game screen: a title, the lock message, an unlock-time label and a
 * countdown text. createEntity returns a loading placeholder and the content is built in onPause.
 * onPause also starts a LooperThread whose TimerHandler repeatedly reads the policy through
 * getLockInfo and writes the remaining minutes into the countdown text through getTimeText, so
 * setLockInfo must be called before onPause.
 */
package de.evmenia.maumau.android.scenes;

import android.content.Context;
import android.util.Log;

import de.evmenia.maumau.android.policy.GamePolicy;
import de.qualavan.android.core.AttachableScene;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Texture;

public class OnlineLockScene extends AttachableScene {

	static final String TAG = OnlineLockScene.class.getSimpleName();

	protected float screenWidth = ResourceManager.getInstance().getCameraWidth();
	protected float screenHeight = ResourceManager.getInstance().getCameraHeight();
	protected org.andengine.b.a_2 engine = ResourceManager.getInstance().getEngine();

	private org.andengine.c.b.e root;

	private GamePolicy lockInfo;

	/**
	 * Assigned on the looper thread in LooperThread.run, not on the thread calling onPause, so it
	 * may still be null right after onPause returns.
	 */
	TimerHandler timerHandler;

	private org.andengine.c.e.b_2 timeText;

	public OnlineLockScene() {
		super(1);
	}

	public void setLockInfo(GamePolicy lock) {
		lockInfo = lock;
	}

	public void hideAfterUpdate(final org.andengine.c.b_2 oldScene,
			final org.andengine.c.b_2 scene) {
		engine.a(new Runnable() {
			public void run() {
				scene.b(-1);
				scene.c(false);
			}
		});
	}

	@Override
	public org.andengine.c.b.e createEntity() {
		root = new org.andengine.c.b.e();
		root.f(true);

		root.a(new org.andengine.c.b.a.a_2(0.30980393f, 0.06666667f, 0.07450981f));

		org.andengine.c.e.b_2 loadingText = new org.andengine.c.e.b_2(
				0,
				0,
				ResourceManager.getInstance().getFont(),
				ResourceManager.getInstance().getContext()
						.getString(R.string.scene_loading),
				ResourceManager.getInstance().getEngine().h());
		loadingText.b(screenWidth / 2, screenHeight / 2);
		root.b(loadingText);

		return root;
	}

	@Override
	public void onLoad() {
		hideAfterUpdate(this, root);
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onPause() {
		// The thread starts before the countdown text exists; TimerHandler's first message is
		// delayed 250 ms and then reads timeText, which is assigned further down.
		new Thread(new LooperThread(this)).start();

		org.andengine.c.d.a_2 saBg = new org.andengine.c.d.a_2(
				screenWidth * .5f, screenHeight * .5f,
				ResourceManager.getInstance().getTexture(Texture.Background),
				engine.h());

		org.andengine.c.b.a.b_2 scBg = new org.andengine.c.b.a.b_2(saBg);
		a(scBg);

		int x = (int) (screenWidth * .5f);
		int y = (int) (screenHeight * .75);

		Context ctx = ResourceManager.getInstance().getContext();
		org.andengine.opengl.d.e vbo = ResourceManager.getInstance().getEngine().h();

		org.andengine.opengl.a.a_2 bigFont = ResourceManager.getInstance().getFont();

		String titleText = ctx.getString(R.string.game_scene_online_game_locked_title);
		org.andengine.c.e.b_2 title = new org.andengine.c.e.b_2(
				0, 0, bigFont, titleText, vbo);
		title.b(x, y);
		b(title);

		y -= bigFont.f() + 10;

		String lockText = ctx.getString(R.string.game_scene_online_game_locked);
		org.andengine.c.e.b_2 lock = new org.andengine.c.e.b_2(
				0, 0, bigFont, lockText, vbo);
		lock.b(x, y);
		b(lock);

		y -= bigFont.f() + 40;

		String unlockTimeText = ctx.getString(R.string.game_scene_online_game_unlock_time);
		org.andengine.c.e.b_2 unlockTime = new org.andengine.c.e.b_2(
				0, 0, bigFont, unlockTimeText, vbo);
		unlockTime.b(x, y);
		b(unlockTime);

		y -= bigFont.f() + 10;

		// placeholder text, updated by the timer handler
		timeText = new org.andengine.c.e.b_2(
				0, 0, bigFont, "           ", vbo);
		// Each TimerHandler tick replaces only this text's content with a minute count; its
		// position is set once here.
		timeText.b(x, y);
		b(timeText);

		y -= bigFont.f() + 40;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDetach() {
		// Same teardown as the results scene: the four calls run between lock() and unlock() on
		// engine.d() in a Runnable passed to the engine, and any failure is logged under TAG.
		engine.a(new Runnable() {
			public void run() {
				try {
					engine.d().lock();
					try {
						U();
						V();
						ar();
						S();
					} finally {
						engine.d().unlock();
					}
				} catch (Exception e) {
					Log.e(TAG, "error occurred during onUnloadScene", e);
				}
			}
		});
	}

	/**
	 * Read by TimerHandler on its own thread; the policy supplies the last violation timestamp and
	 * the remaining block time.
	 */
	public GamePolicy getLockInfo() {
		return lockInfo;
	}

	public org.andengine.c.e.b_2 getTimeText() {
		return timeText;
	}

}
