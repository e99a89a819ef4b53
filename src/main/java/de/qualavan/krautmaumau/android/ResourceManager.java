/*
 * Singleton holding the game's shared fonts, sounds and texture regions, plus a card-to-file-name
 * table used to build hand-card sprites one at a time. setup must run first to store the engine,
 * context and camera size, because the load methods read those fields. The getters only log a
 * warning when setup was skipped and still return null or 0. loadTextures packs every region field
 * into one atlas, while loadSounds and loadFonts fill their own fields. The unload methods null
 * those fields again (textures only where their check passes), so a later load rebuilds them, and
 * lookups by Texture value, level number or Sound value read the fields through if-chains and a
 * switch.
 */
package de.qualavan.krautmaumau.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import de.evmenia.maumau.android.moves.AppLog;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.krautmaumau.android.game.HandCard;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;

/**
 * Hold all resources
 * 
 */
@SuppressWarnings("deprecation")
public class ResourceManager {
	private static final String TAG = "ResourceManager";
	/**
	 * Created eagerly when the class loads, and getInstance always returns this object, so every
	 * caller shares the fields below and whatever has been loaded into them.
	 */
	private static final ResourceManager instance = new ResourceManager();
	
	/**
	 * Static and filled once by the block below, so lookups from createCardSprite use Card2 equals
	 * and hashCode and find a name only for a card equal to one of these keys.
	 */
	private static final Map<Card2, String> cardFileNames = new HashMap<Card2, String>(0);

	/**
	 * Set only by setup and null until then; unloadSounds and loadFonts read this field directly,
	 * without the warning that getEngine logs.
	 */
	private org.andengine.b.a_2 engine;
	private org.andengine.b.a.a_2 engineOptions;
	private Context context;
	/**
	 * Besides its getter, loadFonts casts this to an int and uses it as the width of each font
	 * texture.
	 */
	private float cameraWidth;
	private float cameraHeight;

	/**
	 * Null until loadFonts runs and again after unloadFonts; loadFonts builds a font only while
	 * its field is null.
	 */
	private Font fontLarge;
	private Font fontSmall;
	private Font fontMedium;
	
	/**
	 * These four fields are filled by loadSounds and cleared by unloadSounds, and playSound
	 * chooses among them by Sound value.
	 */
	private org.andengine.a.c_2 shuffleSound;
	private org.andengine.a.c_2 selectSound;
	private org.andengine.a.c_2 playCardSound;
	private org.andengine.a.c_2 cheerSound;
	
	/**
	 * Every region field here is created in loadTextures on the one shared atlas, read through
	 * getTexture, and stays null before loading or after unloadTextures clears it.
	 */
	private ITextureRegion backgroundTexture;
	private ITextureRegion hourglassTexture;
	private ITextureRegion opponentBgTexture;
	private ITextureRegion opponentBgSelectedTexture;
	private ITextureRegion topCardSmallTexture;
	private ITextureRegion topCardTexture;
	private ITextureRegion cardBgRedTexture;
	private ITextureRegion cardBgGoldTexture;
	private ITextureRegion cardClubTexture;
	private ITextureRegion cardClubBigTexture;
	private ITextureRegion cardDiamondTexture;
	private ITextureRegion cardDiamondBigTexture;
	private ITextureRegion cardHeartTexture;
	private ITextureRegion cardHeartBigTexture;
	private ITextureRegion cardSpadeTexture;
	private ITextureRegion cardSpadeBigTexture;
	private ITextureRegion cardSevenTexture;
	private ITextureRegion avatarKingTexture;
	private ITextureRegion avatarKingDeadTexture;
	private ITextureRegion avatarPrincessTexture;
	private ITextureRegion avatarPrincessDeadTexture;
	private ITextureRegion avatarQueenTexture;
	private ITextureRegion avatarQueenDeadTexture;
	private ITextureRegion avatarExecutionerTexture;
	private ITextureRegion avatarExecutionerDeadTexture;
	private ITextureRegion avatarJokerTexture;
	private ITextureRegion avatarJokerDeadTexture;
	private ITextureRegion avatarUnknownTexture;
	private ITextureRegion avatarUnknownDeadTexture;
	private ITextureRegion avatarRobotTexture;
	private ITextureRegion avatarRobotDeadTexture;

	/**
	 * Read only through getLevelTexture, which maps the numbers 1 to 10 to these fields one to
	 * one.
	 */
	private ITextureRegion level10Texture;
	private ITextureRegion level9Texture;
	private ITextureRegion level8Texture;
	private ITextureRegion level7Texture;
	private ITextureRegion level6Texture;
	private ITextureRegion level5Texture;
	private ITextureRegion level4Texture;
	private ITextureRegion level3Texture;
	private ITextureRegion level2Texture;
	private ITextureRegion level1Texture;
	
	/**
	 * Replaced on every loadTextures call; unloadTextures never nulls it.
	 */
	private BuildableBitmapTextureAtlas textureAtlas;
	
	static {
        // filenames for cards
        cardFileNames.put(CardFactory.heartNone(), "");
        // Each suit gets a None entry with an empty file name followed by eight cards, so the
        // block makes 36 puts; any two factory cards that are equal would leave only the later
        // entry.
        cardFileNames.put(CardFactory.heartAce(), "herzass.png");
        cardFileNames.put(CardFactory.heartSeven(), "herzsieben.png");
        cardFileNames.put(CardFactory.heartEight(), "herzacht.png");
        cardFileNames.put(CardFactory.heartNine(), "herzneun.png");
        cardFileNames.put(CardFactory.heartTen(), "herzzehn.png");
        cardFileNames.put(CardFactory.heartJack(), "herzbube.png");
        cardFileNames.put(CardFactory.heartQueen(), "herzdame.png");
        cardFileNames.put(CardFactory.heartKing(), "herzkoenig.png");
        
        cardFileNames.put(CardFactory.spadeNone(), "");
        cardFileNames.put(CardFactory.spadeAce(), "pikass.png");
        cardFileNames.put(CardFactory.spadeSeven(), "piksieben.png");
        cardFileNames.put(CardFactory.spadeEight(), "pikacht.png");
        cardFileNames.put(CardFactory.spadeNine(), "pikneun.png");
        cardFileNames.put(CardFactory.spadeTen(), "pikzehn.png");
        cardFileNames.put(CardFactory.spadeJack(), "pikbube.png");
        cardFileNames.put(CardFactory.spadeQueen(), "pikdame.png");
        cardFileNames.put(CardFactory.spadeKing(), "pikkoenig.png");
        
        cardFileNames.put(CardFactory.diamondNone(), "");
        cardFileNames.put(CardFactory.diamondAce(), "karoass.png");
        cardFileNames.put(CardFactory.diamondSeven(), "karosieben.png");
        cardFileNames.put(CardFactory.diamondEight(), "karoacht.png");
        cardFileNames.put(CardFactory.diamondNine(), "karoneun.png");
        cardFileNames.put(CardFactory.diamondTen(), "karozehn.png");
        cardFileNames.put(CardFactory.diamondJack(), "karobube.png");
        cardFileNames.put(CardFactory.diamondQueen(), "karodame.png");
        cardFileNames.put(CardFactory.diamondKing(), "karokoenig.png");
        
        cardFileNames.put(CardFactory.clubNone(), "");
        cardFileNames.put(CardFactory.clubAce(), "kreuzass.png");
        cardFileNames.put(CardFactory.clubSeven(), "kreuzsieben.png");
        cardFileNames.put(CardFactory.clubEight(), "kreuzacht.png");
        cardFileNames.put(CardFactory.clubNine(), "kreuzneun.png");
        cardFileNames.put(CardFactory.clubTen(), "kreuzzehn.png");
        cardFileNames.put(CardFactory.clubJack(), "kreuzbube.png");
        cardFileNames.put(CardFactory.clubQueen(), "kreuzdame.png");
        cardFileNames.put(CardFactory.clubKing(), "kreuzkoenig.png");
	}
	
	public static ResourceManager getInstance() {
		return instance;
	}
	
	/**
	 * Builds a new sprite for one card from its own texture rather than from the shared atlas, so
	 * each call creates a separate texture for that card.
	 */
	public HandCard createCardSprite(Card2 c) {
		HandCard result = null;
		try {
			// The file name comes from the static table and is resolved under the gfx/ asset
			// folder.
			final String path = cardFileNames.get(c);
			final ITexture tex = new AssetBitmapTexture(getEngine()
					.i(), getContext().getAssets(), "gfx/" + path, TextureOptions.b);
			final TextureRegion textureRegion = TextureRegionFactory.extractFromTexture(tex);
			tex.f();
			// The sprite is created at 0,0, so the caller has to position it after this returns.
			result = new HandCard(0, 0, textureRegion, this.engine.h());
			// The card is stored both as user data and through setCard, so code reading either one
			// gets the same Card2.
			result.setUserData(c);
			result.setCard(c);
			
			
		} catch (Exception ex) {
			// Any exception in the steps above is only logged, and the method then returns the
			// null it started with, so callers must check the result.
			Log.e(TAG, "error during createEntityByLogicCard",ex);
		}
		return result;
	}
	
	/**
	 * Returns the loaded region for one Texture value by walking an if-else chain over the fields
	 * filled in loadTextures.
	 */
	public ITextureRegion getTexture(de.qualavan.krautmaumau.android.Texture texture) {
		ITextureRegion result = null;
		// Enum constants are compared by reference, which is exact for enums; a null argument
		// matches no branch and leads to a null result.
		if (texture == de.qualavan.krautmaumau.android.Texture.Background) {
			result = this.backgroundTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.Hourglass) {
			result = this.hourglassTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.OpponentBg) {
			result = this.opponentBgTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.OpponentBgSelected) {
			result = this.opponentBgSelectedTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.TopCardSmall) {
			result = this.topCardSmallTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.TopCard) {
			result = this.topCardTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardBgRed) {
			result = this.cardBgRedTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardBgGold) {
			result = this.cardBgGoldTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardClub) {
			result = this.cardClubTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardClubBig) {
			result = this.cardClubBigTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardDiamond) {
			result = this.cardDiamondTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardDiamondBig) {
			result = this.cardDiamondBigTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardHeart) {
			result = this.cardHeartTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardHeartBig) {
			result = this.cardHeartBigTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardSpade) {
			result = this.cardSpadeTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardSpadeBig) {
			result = this.cardSpadeBigTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.CardSeven) {
			result = this.cardSevenTexture;
		} else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarKing) {
			result = this.avatarKingTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarKingDead) {
			result = this.avatarKingDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarPrincess) {
			result = this.avatarPrincessTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarPrincessDead) {
			result = this.avatarPrincessDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarQueen) {
			result = this.avatarQueenTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarQueenDead) {
			result = this.avatarQueenDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarExecutioner) {
			result = this.avatarExecutionerTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarExecutionerDead) {
			result = this.avatarExecutionerDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarJoker) {
			result = this.avatarJokerTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarJokerDead) {
			result = this.avatarJokerDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarUnknown) {
			result = this.avatarUnknownTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarUnknownDead) {
			result = this.avatarUnknownDeadTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarRobot) {
			result = this.avatarRobotTexture;
		}else if (texture == de.qualavan.krautmaumau.android.Texture.AvatarRobotDead) {
			result = this.avatarRobotDeadTexture;
		}
		
		
		// Null for a value with no branch above, such as PlayerBg, and for every value before
		// loadTextures or after unloadTextures cleared its field.
		return result;
	}
	
	/**
	 * Maps level numbers to regions, for example 3 returns level3Texture; any number outside 1 to
	 * 10 matches no case and returns null.
	 */
	public ITextureRegion getLevelTexture(Integer level) {
		ITextureRegion result = null;
		// Switching on an Integer unboxes it, so a null level throws NullPointerException here
		// instead of returning null.
		switch (level) {
			case 1:
				result = this.level1Texture;
			break;
			case 2:
				result = this.level2Texture;
			break;
			case 3:
				result = this.level3Texture;
			break;
			case 4:
				result = this.level4Texture;
			break;
			case 5:
				result = this.level5Texture;
			break;
			case 6:
				result = this.level6Texture;
			break;
			case 7:
				result = this.level7Texture;
			break;
			case 8:
				result = this.level8Texture;
			break;
			case 9:
				result = this.level9Texture;
			break;
			case 10:
				result = this.level10Texture;
			break;
		}

		return result;
	}

	/**
	 * Does nothing while GameHelper.soundEnabled is false. YouTurn plays the select sound. Before
	 * loadSounds or after unloadSounds the sound fields are null, so the call throws, and the
	 * catch below only logs it.
	 */
	public void playSound(Sound sound) {
		// The flag is read on every call, so turning it on or off takes effect at once without
		// loading or unloading any sound.
		if (GameHelper.soundEnabled) {
			try {
				// The four ifs are separate rather than else-if, but an enum value equals only one
				// constant, so at most one sound plays per call and a null sound plays none.
				if(sound == Sound.Shuffle) {
					this.shuffleSound.d();
				}
				if(sound == Sound.YouTurn) {
					this.selectSound.d();
				}
				if(sound == Sound.PlayingCard) {
					this.playCardSound.d();
				}	
				if(sound == Sound.Cheer) {
					this.cheerSound.d();
				}	
			} catch (Exception e) {
				AppLog.error(TAG, "playSound()", e);
			}
		}
	}
	


	/**
	 * 
	 * @param engine the engine
	 * @param engineOptions the engine options
	 * @param context the context
	 * @param cameraWidth camera width
	 * @param cameraHeight camera height
	 */
	public void setup(final org.andengine.b.a_2 engine, final org.andengine.b.a.a_2 engineOptions,
			final Context context, final float cameraWidth, final float cameraHeight) {
		// Only stores the values and loads nothing, so loadSounds, loadFonts and loadTextures must
		// be called afterwards; a second call changes what later loads use but does not reload
		// anything already loaded.
		this.engine = engine;
		this.engineOptions = engineOptions;
		this.context = context;
		this.cameraWidth = cameraWidth;
		this.cameraHeight = cameraHeight;
	}

	/**
	 * @return the engine
	 */
	public org.andengine.b.a_2 getEngine() {
		// Only warns, so on a missing setup the caller receives null and its next call on the
		// result throws.
		if (null == this.engine) {
			Log.w(TAG, "getEngine null, you must call setup before!");
		}
		return this.engine;
	}



	/**
	 * @return the context
	 */
	public Context getContext() {
		// Like getEngine, it logs and then hands back null instead of failing here.
		if (null == this.context) {
			Log.w(TAG, "getContext null, you must call setup before!");
		}
		return this.context;
	}

	/**
	 * @return the cameraWidth
	 */
	public float getCameraWidth() {
		// This is a zero check, so a setup call that really passed 0 triggers the same warning.
		if (0 == this.cameraWidth) {
			Log.w(TAG, "getCameraWidth 0, you must call setup before!");
		}
		return this.cameraWidth;
	}

	/**
	 * @return the cameraHeight
	 */
	public float getCameraHeight() {
		// Same zero check as getCameraWidth, applied to the height.
		if (0 == this.cameraHeight) {
			Log.w(TAG, "getCameraHeight 0, you must call setup before!");
		}
		return this.cameraHeight;
	}

	/**
	 * Load sounds
	 */
	public void loadSounds() {
        // The base path is set on SoundFactory statically, so the names below resolve under sfx/
        // and any sound created later through SoundFactory inherits that path.
        SoundFactory.setAssetBasePath("sfx/");
        try {
        	// The SoundManager comes from the engine's k(); when setup was skipped, getEngine
        	// returns null and the NullPointerException here is not an IOException, so the catch
        	// below does not handle it.
        	final SoundManager manager = getEngine().k();
        	// The context field is read directly, so no warning is logged here when it is still
        	// null.
        	this.shuffleSound = SoundFactory.createSoundFromAsset(manager, context, "cardshuffle.wav");
        	this.selectSound = SoundFactory.createSoundFromAsset(manager, context, "select.wav");
        	this.playCardSound = SoundFactory.createSoundFromAsset(manager, context, "playincard.wav");
        	this.cheerSound = SoundFactory.createSoundFromAsset(manager, context, "cheer.wav");
        	// Only the shuffle and select sounds get an a() call, with 0.5 and 0.3; the play-card
        	// and cheer sounds get none.
        	this.shuffleSound.a(0.5f);
        	this.selectSound.a(0.3f);
        } catch (final IOException e) {
        	// Only IOException is caught, and fields set before the failing file keep their new
        	// sound; for example, if select.wav fails, shuffleSound is set while the other three
        	// stay as they were.
        	Log.e(TAG, "error during loadSounds",e);
        }
    }

	/** Unload sounds */
	public void unloadSounds() {
		// The finally block clears all four fields even when unloading throws. After this,
		// playSound only logs until loadSounds runs again.
		try {
			// The engine field is read directly, so before setup this throws a
			// NullPointerException, which the catch below logs.
			this.engine.k().b();
			this.engine.k().d();
			AppLog.debug(TAG, "unloadSounds() finished");
		} catch (Exception e) {
			AppLog.error(TAG, "unloadSounds()", e);
		} finally {
			this.shuffleSound = null;
			this.selectSound = null;
			this.playCardSound = null;
			this.cheerSound = null;
		}
	}

    public void loadFonts() {
		// Each font is built only while its field is null, so repeated calls reuse the existing
		// fonts and only unloadFonts lets them be created again.
		if (fontLarge == null) {
			// Only the large font uses the bundled asset typeface; the small and medium fonts use
			// the platform default typeface in bold.
			final Typeface typeface = Typeface.createFromAsset(getContext()
					.getAssets(), "COSMICN.TTF");
			// The font texture is cameraWidth cut to an int, for example 800.6 becomes 800, by 256
			// high, at size 50; the engine field is used here without the getEngine warning.
			this.fontLarge = FontFactory.create(engine.j(), engine
					.i(), (int) cameraWidth, 256, typeface, 50,
					Color.a.hashCode());
			// Only the 52 ASCII letters are prepared in advance; digits and punctuation are not
			// listed in this string.
			fontLarge.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray());
			fontLarge.d();
		}
		
		if (fontSmall == null) {
			final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			// Same texture width and height as the large font but size 20; the medium font below
			// uses size 35.
			this.fontSmall = FontFactory.create(engine.j(), engine
					.i(), (int) cameraWidth, 256, typeface, 20,
					Color.a.hashCode());
			fontSmall.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray());
			fontSmall.d();
		}
		
		if (fontMedium == null) {
			final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			this.fontMedium = FontFactory.create(engine.j(), engine
					.i(), (int) cameraWidth, 256, typeface, 35,
					Color.a.hashCode());
			fontMedium.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray());
			fontMedium.d();
		}
	}
	
	/**
	 * Calls e() on each font that exists and nulls it, so the getters return null until loadFonts
	 * builds all three again.
	 */
	public void unloadFonts() {
		if (this.fontLarge != null) {
			this.fontLarge.e();
			this.fontLarge = null;
		}
		
		if (this.fontSmall != null) {
			this.fontSmall.e();
			this.fontSmall = null;
		}
		
		if (this.fontMedium != null) {
			this.fontMedium.e();
			this.fontMedium = null;
		}
	}
	
	/**
	 * Returns the size-50 font, or null before loadFonts and after unloadFonts; the missing font
	 * is only logged.
	 */
	public Font getFont() {
		if (fontLarge == null) {
			Log.w(TAG, "getFont null, you must call setup before!");
		}
		return fontLarge;
	}
	
	/**
	 * Returns the size-20 font built in loadFonts, or null with a logged warning when it is not
	 * loaded.
	 */
	public Font getSmallFont() {
		if (fontSmall == null) {
			Log.w(TAG, "getNameFont null, you must call setup before!");
		}
		return fontSmall;
	}
	
	/**
	 * Returns the size-35 font built in loadFonts, or null with a logged warning when it is not
	 * loaded.
	 */
	public Font getMediumFont() {
		if (fontMedium == null) {
			Log.w(TAG, "getNameFont null, you must call setup before!");
		}
		return fontMedium;
	}
	

    public void loadTextures() {
    	// The base path is set statically, so every file below resolves under gfx/, the same
    	// folder createCardSprite reads card images from.
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    	try {
    		// getEngine only warns, so without setup this line throws a NullPointerException,
    		// which the TextureAtlasBuilderException catch below does not handle.
    		TextureManager tm = getEngine().i();
    		
	    	// One 1024 by 1024 atlas receives every region below, and each call assigns a new
	    	// atlas to the field.
	    	this.textureAtlas = new BuildableBitmapTextureAtlas(tm, 1024, 1024, TextureOptions.b);
	    	
	    	// Regions are only registered with the buildable atlas here; their places inside it
	    	// are fixed when build runs, so none of them is ready to draw before that step.
	    	this.backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "background.png");
	    	this.hourglassTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "hourglass.png");
	    	this.opponentBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "opponentbg.png");
	    	this.opponentBgSelectedTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "opponentbg2.png");
	    	this.topCardSmallTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "topcard.png");
	    	this.topCardTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "topcard2.png");
	    	this.cardBgRedTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "card_red.png");
	    	this.cardBgGoldTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "card_gold.png");
	    	this.cardClubTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "club.png");
	    	this.cardClubBigTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "graphic_club.png");
	    	this.cardDiamondTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "diamond.png");
	    	this.cardDiamondBigTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "graphic_diamond.png");
	    	this.cardHeartTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "heart.png");
	    	this.cardHeartBigTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "graphic_heart.png");
	    	this.cardSpadeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "spade.png");
	    	this.cardSpadeBigTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "graphic_spade.png");
	    	this.cardSevenTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "seven.png");
	    	this.avatarKingTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarking.png");
	    	this.avatarKingDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarking2.png");
	    	this.avatarPrincessTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarprincess.png");
	    	this.avatarPrincessDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarprincess2.png");
	    	this.avatarQueenTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarqueen.png");
	    	this.avatarQueenDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarqueen2.png");
	    	this.avatarExecutionerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarexecutioner.png");
	    	this.avatarExecutionerDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarexecutioner2.png");
	    	this.avatarJokerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarjoker.png");
	    	this.avatarJokerDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarjoker2.png");
	    	this.avatarUnknownTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarunknown.png");
	    	this.avatarUnknownDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarunknown2.png");
	    	this.avatarRobotTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarrobot.png");
	    	this.avatarRobotDeadTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "avatarrobot2.png");
	    	this.level10Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level10.png");
	    	this.level9Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level9.png");
	    	this.level8Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level8.png");
	    	this.level7Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level7.png");
	    	this.level6Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level6.png");
	    	this.level5Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level5.png");
	    	this.level4Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level4.png");
	    	this.level3Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level3.png");
	    	this.level2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level2.png");
	    	this.level1Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, context, "level1.png");
	    	
	    	// The builder arguments give border spacing 0, spacing 1 between images and padding 1
	    	// around each, so all 41 images plus these gaps must fit into 1024 by 1024, or build
	    	// throws the exception caught below.
	    	this.textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
	    	this.textureAtlas.f();
    	} catch (final TextureAtlasBuilderException e) {
        	// On a build failure the region fields keep the values assigned above, and the error
        	// is only logged.
        	Log.e(TAG, "error during loadTextures",e);
        }
    } 
    
    public void unloadTextures() {
    	// A region is nulled only when it is non-null and its a().c() check passes; otherwise the
    	// field keeps its value and getTexture still returns it.
    	if (backgroundTexture != null && backgroundTexture.a().c()) {
    		this.backgroundTexture.a().g();
    		this.backgroundTexture = null;
    	}
    	
    	if (hourglassTexture != null && hourglassTexture.a().c()) {
    		this.hourglassTexture.a().g();
    		this.hourglassTexture = null;
    	}
    	
    	if (opponentBgTexture != null && opponentBgTexture.a().c()) {
    		this.opponentBgTexture.a().g();
    		this.opponentBgTexture = null;
    	}
    	
    	if (opponentBgSelectedTexture != null && opponentBgSelectedTexture.a().c()) {
    		this.opponentBgSelectedTexture.a().g();
    		this.opponentBgSelectedTexture = null;
    	}
    	
    	if (topCardSmallTexture != null && topCardSmallTexture.a().c()) {
    		this.topCardSmallTexture.a().g();
    		this.topCardSmallTexture = null;
    	}
    	
    	if (topCardTexture != null && topCardTexture.a().c()) {
    		this.topCardTexture.a().g();
    		this.topCardTexture = null;
    	}
    	
    	if (cardBgRedTexture != null && cardBgRedTexture.a().c()) {
    		this.cardBgRedTexture.a().g();
    		this.cardBgRedTexture = null;
    	}
    	
    	if (cardBgGoldTexture != null && cardBgGoldTexture.a().c()) {
    		this.cardBgGoldTexture.a().g();
    		this.cardBgGoldTexture = null;
    	}
    	
    	if (cardClubTexture != null && cardClubTexture.a().c()) {
    		this.cardClubTexture.a().g();
    		this.cardClubTexture = null;
    	}
    	
    	if (cardClubBigTexture != null && cardClubBigTexture.a().c()) {
    		this.cardClubBigTexture.a().g();
    		this.cardClubBigTexture = null;
    	}
    	
    	if (cardDiamondTexture != null && cardDiamondTexture.a().c()) {
    		this.cardDiamondTexture.a().g();
    		this.cardDiamondTexture = null;
    	}
    	
    	if (cardDiamondBigTexture != null && cardDiamondBigTexture.a().c()) {
    		this.cardDiamondBigTexture.a().g();
    		this.cardDiamondBigTexture = null;
    	}
    	
    	if (cardHeartTexture != null && cardHeartTexture.a().c()) {
    		this.cardHeartTexture.a().g();
    		this.cardHeartTexture = null;
    	}
    	
    	if (cardHeartBigTexture != null && cardHeartBigTexture.a().c()) {
    		this.cardHeartBigTexture.a().g();
    		this.cardHeartBigTexture = null;
    	}
    	
    	if (cardSpadeTexture != null && cardSpadeTexture.a().c()) {
    		this.cardSpadeTexture.a().g();
    		this.cardSpadeTexture = null;
    	}
    	
    	if (cardSpadeBigTexture != null && cardSpadeBigTexture.a().c()) {
    		this.cardSpadeBigTexture.a().g();
    		this.cardSpadeBigTexture = null;
    	}
    	
    	if (cardSevenTexture != null && cardSevenTexture.a().c()) {
    		this.cardSevenTexture.a().g();
    		this.cardSevenTexture = null;
    	}
    	
    	if (avatarKingTexture != null && avatarKingTexture.a().c()) {
    		this.avatarKingTexture.a().g();
    		this.avatarKingTexture = null;
    	}
    	
    	if (avatarKingDeadTexture != null && avatarKingDeadTexture.a().c()) {
    		this.avatarKingDeadTexture.a().g();
    		this.avatarKingDeadTexture = null;
    	}
    	
    	if (avatarPrincessTexture != null && avatarPrincessTexture.a().c()) {
    		this.avatarPrincessTexture.a().g();
    		this.avatarPrincessTexture = null;
    	}
    	
    	if (avatarPrincessDeadTexture != null && avatarPrincessDeadTexture.a().c()) {
    		this.avatarPrincessDeadTexture.a().g();
    		this.avatarPrincessDeadTexture = null;
    	}
    	
    	if (avatarQueenTexture != null && avatarQueenTexture.a().c()) {
    		this.avatarQueenTexture.a().g();
    		this.avatarQueenTexture = null;
    	}
    	
    	if (avatarQueenDeadTexture != null && avatarQueenDeadTexture.a().c()) {
    		this.avatarQueenDeadTexture.a().g();
    		this.avatarQueenDeadTexture = null;
    	}
    	
    	if (avatarExecutionerTexture != null && avatarExecutionerTexture.a().c()) {
    		this.avatarExecutionerTexture.a().g();
    		this.avatarExecutionerTexture = null;
    	}
    	
    	if (avatarExecutionerDeadTexture != null && avatarExecutionerDeadTexture.a().c()) {
    		this.avatarExecutionerDeadTexture.a().g();
    		this.avatarExecutionerDeadTexture = null;
    	}
    	
    	if (avatarJokerTexture != null && avatarJokerTexture.a().c()) {
    		this.avatarJokerTexture.a().g();
    		this.avatarJokerTexture = null;
    	}
    	
    	if (avatarJokerDeadTexture != null && avatarJokerDeadTexture.a().c()) {
    		this.avatarJokerDeadTexture.a().g();
    		this.avatarJokerDeadTexture = null;
    	}
    	
    	if (avatarUnknownTexture != null && avatarUnknownTexture.a().c()) {
    		this.avatarUnknownTexture.a().g();
    		this.avatarUnknownTexture = null;
    	}
    	
    	if (avatarUnknownDeadTexture != null && avatarUnknownDeadTexture.a().c()) {
    		this.avatarUnknownDeadTexture.a().g();
    		this.avatarUnknownDeadTexture = null;
    	}
    	
    	if (avatarRobotTexture != null && avatarRobotTexture.a().c()) {
    		this.avatarRobotTexture.a().g();
    		this.avatarRobotTexture = null;
    	}
    	
    	if (avatarRobotDeadTexture != null && avatarRobotDeadTexture.a().c()) {
    		this.avatarRobotDeadTexture.a().g();
    		this.avatarRobotDeadTexture = null;
    	}
    	
    	// The level regions follow the same rule, and each one cleared here makes getLevelTexture
    	// return null for that level until loadTextures runs again.
    	if (level10Texture != null && level10Texture.a().c()) {
    		this.level10Texture.a().g();
    		this.level10Texture = null;
    	}
    	
    	if (level9Texture != null && level9Texture.a().c()) {
    		this.level9Texture.a().g();
    		this.level9Texture = null;
    	}
    	
    	if (level8Texture != null && level8Texture.a().c()) {
    		this.level8Texture.a().g();
    		this.level8Texture = null;
    	}
    	
    	if (level7Texture != null && level7Texture.a().c()) {
    		this.level7Texture.a().g();
    		this.level7Texture = null;
    	}
    	
    	if (level6Texture != null && level6Texture.a().c()) {
    		this.level6Texture.a().g();
    		this.level6Texture = null;
    	}
    	
    	if (level5Texture != null && level5Texture.a().c()) {
    		this.level5Texture.a().g();
    		this.level5Texture = null;
    	}
    	
    	if (level4Texture != null && level4Texture.a().c()) {
    		this.level4Texture.a().g();
    		this.level4Texture = null;
    	}
    	
    	if (level3Texture != null && level3Texture.a().c()) {
    		this.level3Texture.a().g();
    		this.level3Texture = null;
    	}
    	
    	if (level2Texture != null && level2Texture.a().c()) {
    		this.level2Texture.a().g();
    		this.level2Texture = null;
    	}
    	
    	if (level1Texture != null && level1Texture.a().c()) {
    		this.level1Texture.a().g();
    		this.level1Texture = null;
    	}
    }
}
