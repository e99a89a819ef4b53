/*
 * Builds the on-screen pieces for one player's avatar. It first fills in a missing level or avatar
 * in the player's prefs. It then picks a matching pair of normal and dead textures, falling back
 * to the unknown pair. Both sprites go into a container built from values of the chosen texture,
 * with a level badge for levels above zero and a small-font text holding the alias. The pieces
 * come back in a fixed-order array.
 */
package de.evmenia.maumau.android.scenes;

import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Texture;

public class AvatarFactory {

	public org.andengine.c.a_2[] createAvatarSprites(org.andengine.b.a_2 engine, UserStatus player) {
		// The defaults are written back into the player's prefs, so the passed UserStatus itself
		// changes; a level set to 0 here later means no badge.
		if (player.getUserPrefs().getLevel() == null) {
			player.getUserPrefs().setLevel(0);
		}
		if (player.getUserPrefs().getAvatar() == null) {
			player.getUserPrefs().setAvatar(Avatar.UNKNOWN);
		}

		org.andengine.opengl.c.c.b_2 avatarTxt;
		org.andengine.opengl.c.c.b_2 avatarDeadFxTxt;
		// Each known avatar selects its own normal and dead textures; UNKNOWN, forced above for a
		// null avatar, lands in the default branch.
		switch (player.getUserPrefs().getAvatar()) {
			case KING:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarKing);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarKingDead);
				break;
			case PRINCESS:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarPrincess);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarPrincessDead);
				break;
			case QUEEN:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarQueen);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarQueenDead);
				break;
			case EXECUTIONER:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarExecutioner);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarExecutionerDead);
				break;
			case JOKER:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarJoker);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarJokerDead);
				break;
			case ROBOT:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarRobot);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarRobotDead);
				break;
			default:
				avatarTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarUnknown);
				avatarDeadFxTxt = ResourceManager.getInstance().getTexture(
						Texture.AvatarUnknownDead);
		}

		org.andengine.c.a_2 container = new org.andengine.c.a_2(0, 0,
				avatarTxt.b(), avatarTxt.c());
		container.b(1);
		// Both sprite positions use half of the same two container values, so the normal and dead
		// sprites share one anchor.
		org.andengine.c.d.a_2 avatar = new org.andengine.c.d.a_2(container.O() * .5f,
				container.P() * .5f, avatarTxt, engine.h());
		org.andengine.c.d.a_2 avatarDead = new org.andengine.c.d.a_2(
				container.O() * .5f, container.P() * .5f,
				avatarDeadFxTxt, engine.h());
		container.b(avatarDead);
		container.b(avatar);

		Integer level = player.getUserPrefs().getLevel();
		// For example, level 3 fetches ResourceManager's level texture for 3 and attaches a badge,
		// while level 0 skips the badge.
		if (level.intValue() > 0) {
			org.andengine.opengl.c.c.b_2 levelTexture = ResourceManager.getInstance()
					.getLevelTexture(level);
			org.andengine.c.d.a_2 levelBadge = new org.andengine.c.d.a_2(
					container.O(), 0, levelTexture, engine.h());
			levelBadge.b(2);
			container.b(levelBadge);
		}

		String alias = player.getUser().getAlias();
		org.andengine.opengl.a.a_2 font = ResourceManager.getInstance().getSmallFont();
		org.andengine.c.e.b_2 aliasText = new org.andengine.c.e.b_2(
				container.O() * .5f, -font.f(), font, alias,
						new org.andengine.c.e.c_2(org.andengine.c.e.a_2.LETTERS, 100,
								org.andengine.d.a.a.a_2.CENTER), engine.h());
		aliasText.b(3);
		container.b(aliasText);

		container.T();
		// Callers rely on the order: 0 avatar, 1 dead sprite, 2 container, 3 alias text; the level
		// badge is not returned and exists only as a child of the container.
		return new org.andengine.c.a_2[] { avatar, avatarDead, container,
				aliasText };
	}
}
