/*
 * Shows the end-of-game results. createEntity returns a root that only shows a loading message,
 * and onLoad passes changes to that root to the engine inside a Runnable. The real content is
 * built in onPause on the scene itself: background, optional title, a header, one row per player
 * with alias, card count and score in three columns centered on x, and a footer with duration and
 * rounds. setPlayers must be called before onPause; onDetach passes the teardown to the engine.
 */
package de.evmenia.maumau.android.scenes;

import android.content.Context;
import android.util.Log;

import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.android.core.AttachableScene;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Texture;

import java.util.ArrayList;
import java.util.List;

public class GameFinishScene extends AttachableScene {

	public static final String TAG = GameFinishScene.class.getSimpleName();

	protected float screenWidth = ResourceManager.getInstance().getCameraWidth();
	protected float screenHeight = ResourceManager.getInstance().getCameraHeight();
	protected org.andengine.b.a_2 engine = ResourceManager.getInstance().getEngine();

	private org.andengine.c.b.e root;

	private String title;

	private List<UserStatus> players;

	public GameFinishScene() {
		this(1);
	}

	private GameFinishScene(float duration) {
		super(duration);
	}

	/**
	 * Returns the largest width the font measures for any entity in the list; a null or empty list
	 * gives 0, which onPause uses to skip the table rows.
	 */
	private float measureMaxWidth(org.andengine.opengl.a.a_2 font, List<org.andengine.c.e.b_2> entities) {
		float maxWidth = 0.0f;
		if (entities != null) {
			for (org.andengine.c.e.b_2 entity : entities) {
				float width = org.andengine.opengl.a.d_2.a(font, entity.f());
				maxWidth = Math.max(width, maxWidth);
			}
		}
		return maxWidth;
	}

	// cut aliases with length > 12 chars
	private String abbreviateAlias(String longAlias) {
		// Null or empty gives an empty string; a 15-character alias becomes its first 9 characters
		// plus three dots, 12 in total, while one of exactly 12 is kept whole.
		String alias = "";
		if (longAlias != null && !longAlias.isEmpty()) {
			alias = longAlias;
			if (longAlias.length() > 12) {
				alias = longAlias.substring(0, 9) + "...";
			}
		}
		return alias;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPlayers(List<UserStatus> players) {
		this.players = players;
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

	/**
	 * Builds the whole results view; players must be non-null here, while title is optional and
	 * adds its line only when set.
	 */
	@Override
	public void onPause() {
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
		org.andengine.opengl.a.a_2 smallFont = ResourceManager.getInstance().getSmallFont();
		org.andengine.opengl.a.a_2 regularFont = ResourceManager.getInstance().getMediumFont();

		if (title != null) {
			org.andengine.c.e.b_2 titleText = new org.andengine.c.e.b_2(
					0, 0, bigFont, title, vbo);
			titleText.b(x, y);
			b(titleText);

			// Each following line gets a y lowered by the font's f() value plus a gap: 20 after
			// the title and header, 10 between player rows.
			y -= bigFont.f() + 20;
		}

		float nameAndScoreDistance = 50;

		String headerLine = ctx.getString(R.string.gamefinish_column_name)
				+ "                 "
				+ ctx.getString(R.string.gamefinish_column_cards)
				+ "                 "
				+ ctx.getString(R.string.gamefinish_column_score);

		org.andengine.c.e.b_2 headerText = new org.andengine.c.e.b_2(0, 0,
				smallFont, headerLine, vbo);
		headerText.b(x, y);
		b(headerText);

		y -= smallFont.f() + 20;

		// Setup entities.
		List<org.andengine.c.e.b_2> aliasEntities = new ArrayList<org.andengine.c.e.b_2>();
		// The three lists are filled in the same player order, so index i in each belongs to the
		// same player, which the row loop below depends on.
		for (UserStatus player : players) {
			String alias = abbreviateAlias(player.getUser().getAlias());
			org.andengine.c.e.b_2 aliasEntity = new org.andengine.c.e.b_2(
					0, 0, regularFont, alias, vbo);
			aliasEntities.add(aliasEntity);
		}
		List<org.andengine.c.e.b_2> cardEntities = new ArrayList<org.andengine.c.e.b_2>();
		for (UserStatus player : players) {
			int countOfCards = player.getCountOfCards();
			org.andengine.c.e.b_2 cardEntity = new org.andengine.c.e.b_2(0, 0, regularFont,
					Integer.toString(countOfCards), vbo);
			cardEntities.add(cardEntity);
		}
		List<org.andengine.c.e.b_2> scoreEntities = new ArrayList<org.andengine.c.e.b_2>();
		for (UserStatus player : players) {
			// A score of 0 or below shows as a dash; only positive scores show their number.
			String score = "-";
			if (player.getUserScoreStats().getScore().intValue() > 0.0) {
				score = player.getUserScoreStats().getScore().toString();
			}
			org.andengine.c.e.b_2 scoreEntity = new org.andengine.c.e.b_2(0, 0, regularFont, score, vbo);
			scoreEntities.add(scoreEntity);
		}

		// Measure max width.
		float maxAliasPixelWidth = measureMaxWidth(regularFont, aliasEntities);
		float maxCardsPixelWidth = measureMaxWidth(regularFont, cardEntities);
		float maxScorePixelWidth = measureMaxWidth(regularFont, scoreEntities);

		// Half the full row width: with widest alias 200, widest card count 40, widest score 60
		// and two gaps of 50, the row is 400 wide and this becomes 200, so with x at 400 the first
		// column starts at 200.
		float totalPixelWidth = maxAliasPixelWidth + nameAndScoreDistance + maxCardsPixelWidth
				+ nameAndScoreDistance + maxScorePixelWidth;
		totalPixelWidth *= 0.5;

		// Skips all rows when no alias has any measured width, which includes an empty player
		// list.
		if (maxAliasPixelWidth > 0) {
			// the table is centered, so the first column starts half the row width left of the middle
			int aliasStartX = (int) (x - totalPixelWidth);
			for (int i = 0; i < players.size(); i++) {
				org.andengine.c.e.b_2 aliasTxt = aliasEntities.get(i);
				org.andengine.c.e.b_2 cardTxt = cardEntities.get(i);
				org.andengine.c.e.b_2 scoreTxt = scoreEntities.get(i);

				// measure the current entity width
				float aliasWidth = org.andengine.opengl.a.d_2.a(regularFont, aliasTxt.f());
				float cardWidth = org.andengine.opengl.a.d_2.a(regularFont, cardTxt.f());
				float scoreWidth = org.andengine.opengl.a.d_2.a(regularFont, scoreTxt.f());

				// calculate start x
				float currentAliasStartX = (float) (aliasStartX + (aliasWidth * 0.5));
				float currentCardEndX = (float) (aliasStartX + maxAliasPixelWidth
						+ nameAndScoreDistance + (cardWidth * 0.5));
				float currentScoreEndX = (float) (aliasStartX + maxAliasPixelWidth
						+ nameAndScoreDistance + maxCardsPixelWidth + nameAndScoreDistance + (scoreWidth * 0.5));

				// set position
				aliasTxt.b(currentAliasStartX, y);
				cardTxt.b(currentCardEndX, y);
				scoreTxt.b(currentScoreEndX, y);

				// attach entities to the scene
				b(aliasTxt);
				b(cardTxt);
				b(scoreTxt);
				y -= regularFont.f() + 10;
			}
		}

		// Duration and rounds are read from the first player's game table only; Android's
		// getQuantityString picks the plural form from each count.
		if (players.size() > 0) {
			int startY = (int) (screenWidth * .5f);
			int userTime = players.get(0).getGameTable().getDurationInMinutes();
			int rounds = players.get(0).getGameTable().getGameRounds();
			String timerText = ctx.getResources().getQuantityString(R.plurals.gamefinish_rounds,
					rounds, rounds);
			String userTimeText = ctx.getResources().getQuantityString(R.plurals.minutes,
					userTime, userTime);
			String text = userTimeText + ", " + timerText;
			org.andengine.c.e.b_2 txt = new org.andengine.c.e.b_2(0, 0,
					smallFont, text, vbo);
			txt.b(startY, y - 10);
			b(txt);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDetach() {
		// U, V, ar and S run inside a Runnable passed to the engine, between lock() and unlock()
		// on engine.d(), with unlock in finally so a throw among them still releases it; any
		// exception, including from locking, is logged under TAG instead of leaving the Runnable.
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

}
