/*
 * Static helpers for the game screens: they map avatar and level ids to drawable resources, read
 * and write player state in SharedPreferences, fill a level progress bar, and own the one shared
 * SoundManager. loadGameData builds a KMMGameData from stored keys, and saveLevel writes back only
 * the level. setSoundOn settles the sound switch, loads the sounds into the shared manager and
 * stores the switch. SoundManager.playSound reads soundEnabled on each call. Both drawable lookups
 * take localDrawable 1 or 2 to choose between two image variants of each id.
 */
package de.qualavan.krautmaumau.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ProgressBar;

import de.evmenia.maumau.domain.UserScoreStats;
import de.qualavan.cardgame.config.Endpoints;
import de.qualavan.cardgame.config.Prize;
import de.qualavan.cardgame.wsclient.KMMGameData;

public class GameHelper extends Endpoints {

	/**
	 * Maps an avatar id, with null treated as 0, to a drawable. Ids 1 to 6 get their own image:
	 * the plain one when localDrawable is 1 and the "2" variant when it is 2. Any other id keeps
	 * the unknown image, and any other localDrawable keeps avatarunknown2 even for ids 1 to 6. For
	 * example, id 3 with localDrawable 1 gives avatarqueen.
	 */
	public static int getAvatarDrawable(Integer avatarId, int localDrawable)
	{			
		int resId=R.drawable.avatarunknown2;
		if(localDrawable==1)
			resId=R.drawable.avatarunknown;
		switch(avatarId==null? 0 :avatarId)
		{
		case 6: if(localDrawable==2)
					resId=R.drawable.avatarrobot2;
				else if(localDrawable==1)
					resId=R.drawable.avatarrobot;
				break;
		case 1: if(localDrawable==2)
					resId=R.drawable.avatarking2;
				else if(localDrawable==1)
					resId=R.drawable.avatarking;
				break;		
		case 2: if(localDrawable==2)
					resId=R.drawable.avatarprincess2;
				else if(localDrawable==1)
					resId=R.drawable.avatarprincess;
				break;
		case 3: if(localDrawable==2)
					resId=R.drawable.avatarqueen2;
				else if(localDrawable==1)
					resId=R.drawable.avatarqueen;
				break;
		case 4: if(localDrawable==2)
					resId=R.drawable.avatarexecutioner2;
				else if(localDrawable==1)
					resId=R.drawable.avatarexecutioner;
				break;
		case 5: if(localDrawable==2)
					resId=R.drawable.avatarjoker2;
				else if(localDrawable==1)
					resId=R.drawable.avatarjoker;
				break;
		}			
		return resId;
	}
	
	/**
	 * Missing keys fall back to defaults: a fixed player id and the localized guest name, 0 for
	 * score, level, wins, the name-changed flag and avatar, and -1 for lost and rank. The total
	 * fields start as copies of the stored score, wins and losses.
	 */
	public static KMMGameData loadGameData(SharedPreferences settings, Context context)
	{
		KMMGameData data = new KMMGameData();
		data.setPlayerId(settings.getString("de.qualavan.android.libs.spplayerid", "d41d8cd98f00b204e9800998ecf8427e"));
		data.setPlayerName(settings.getString("de.qualavan.android.libs.spplayername", context.getResources().getString(R.string.guest_name)));
		data.setScore(settings.getInt("de.qualavan.android.libs.spscore", 0));
		data.setLevel(settings.getInt("de.qualavan.android.libs.spplayerlevel", 0));
        data.setWon(settings.getInt("spgameswon", 0));
        data.setLost(settings.getInt("splost", -1));
        data.setRank(settings.getInt("sprank", -1));
        data.setPlayerNameChanged(settings.getInt("spplayernamechanged", 0));
        data.setAvatarId(settings.getInt("avatarid", 0));
        data.setScoreTotal(data.getScore());
        data.setWonTotal(data.getWon());
        data.setLostTotal(data.getLost());

        return data;
	}
	
	public static boolean soundEnabled=true;
	public static boolean debug=false;
	
	/**
	 * Passing null keeps the stored setting, or true when none is stored. Either way the result is
	 * written back, so a null call also stores the default.
	 */
	public static void setSoundOn(Context context, Boolean enabled)
	{
		SharedPreferences settings = context.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
		        Context.MODE_PRIVATE);
		
		if(enabled==null)
			soundEnabled=settings.getBoolean("spsoundonoff", true);
		else 
			soundEnabled=enabled;
		
		//add all sounds to manager
		soundManager.loadSounds(context);
		settings.edit().putBoolean("spsoundonoff", soundEnabled).commit();
	}
	
	/**
	 * Writes only the level; no other field of data is stored here.
	 */
	public static void saveLevel(SharedPreferences settings, KMMGameData data)
	{		
		SharedPreferences.Editor edit = settings.edit();
        edit.putInt("de.qualavan.android.libs.spplayerlevel", data.getLevel());
        edit.commit();
	}
	
	/**
	 * Does nothing when total wins are null.
	 */
	public static void updateLevelProgress(UserScoreStats data, ProgressBar bar)
	{
		if(data.getWonTotal()!=null)
		{
			// The loop takes as target the prize after the one whose level equals the current
			// level; if no prize matches, the target stays Prize.One.
			Prize[] prizes=Prize.values();
			Prize level=Prize.One;
			for(int i=0;i<Prize.values().length;i++)		
				if(data.getLevel().equals(prizes[i].level)&&data.getLevel()<Prize.Ten.level)
					level=prizes[i+1];
			
			
			// At level Ten there is no next prize, so the bar is shown full.
			if(data.getLevel()>=Prize.Ten.level)
			{
				bar.setProgress(bar.getMax());
				return;
			}
			
			// Wins already needed to reach the current level, taken from the prize at position
			// level-1; at level 0 it stays 0.
			int WonBefore=0;
			if(data.getLevel()-1>=0)
				WonBefore=prizes[data.getLevel()-1].amount;
			
			int win=data.getWonTotal()-WonBefore;		
						
			// The bar shows wins gained since the current threshold as a percent of the gap to the
			// target. For example, with WonBefore 10, a target amount of 30 and 20 total wins it
			// is (10/20)*100 = 50. The float cast stops the division from truncating to 0.
			int division=level.amount-WonBefore;		
				
			//update bar to krautmaumau.level progress
			bar.setProgress((int)(( win/(float)division)*100));
		}
	}
	
	/**
	 * Same pattern as getAvatarDrawable for level ids 1 to 10. Null, 0 or any other id, and any
	 * localDrawable other than 1 or 2, give levelzero.
	 */
	public static int getLevelDrawable(Integer avatarId, int localDrawable)
	{		
		int resId=R.drawable.levelzero;
		if(localDrawable==1)
			resId=R.drawable.levelzero;
		switch(avatarId==null? 0:avatarId)
		{
		
		case 1: if(localDrawable==2)
					resId=R.drawable.levelone2;
				else if(localDrawable==1)
					resId=R.drawable.levelone;
				break;		
		case 2: if(localDrawable==2)
					resId=R.drawable.leveltwo2;
				else if(localDrawable==1)
					resId=R.drawable.leveltwo;
				break;
		case 3: if(localDrawable==2)
					resId=R.drawable.levelthree2;
				else if(localDrawable==1)
					resId=R.drawable.levelthree;
				break;
		case 4: if(localDrawable==2)
					resId=R.drawable.levelfour2;
				else if(localDrawable==1)
					resId=R.drawable.levelfour;
				break;
		case 5: if(localDrawable==2)
					resId=R.drawable.levelfive2;
				else if(localDrawable==1)
					resId=R.drawable.levelfive;
				break;
		case 6: if(localDrawable==2)
					resId=R.drawable.levelsix2;
				else if(localDrawable==1)
					resId=R.drawable.levelsix;
				break;
		case 7: if(localDrawable==2)
					resId=R.drawable.levelseven2;
				else if(localDrawable==1)
					resId=R.drawable.levelseven;
				break;
		case 8: if(localDrawable==2)
					resId=R.drawable.leveleight2;
				else if(localDrawable==1)
					resId=R.drawable.leveleight;
				break;
		case 9: if(localDrawable==2)
					resId=R.drawable.levelnine2;
				else if(localDrawable==1)
					resId=R.drawable.levelnine;
				break;
		case 10: if(localDrawable==2)
					resId=R.drawable.levelten2;
				else if(localDrawable==1)
					resId=R.drawable.levelten;
				break;
		}
			
		return resId;
	}
	
	public static int counter=0;
	
	/**
	 * Milliseconds in one day.
	 */
	public static long dayMillis=86400000; //24*60*60*1000
		
	public static int sessionCount=0;
	
	public static boolean loaded=false;
	
	/**
	 * One instance shared by all callers; setSoundOn loads sounds into it and getSoundManager
	 * hands it out.
	 */
	private static SoundManager soundManager = new SoundManager();

	public static SoundManager getSoundManager() {
		return soundManager;
	}


}
