/*
 * Keys that getTexture uses to pick a loaded region; every constant except PlayerBg has a branch
 * there, and PlayerBg, with no branch, yields null.
 */
package de.qualavan.krautmaumau.android;

public enum Texture {
	Background,
	TopCardSmall,
	AvatarKing,
	TopCard,
	CardBgRed,
	CardBgGold,
	OpponentBgSelected,
	CardDiamond,
	CardDiamondBig,
	CardClub,
	CardClubBig,
	CardHeart,
	CardHeartBig,
	CardSpade,
	CardSpadeBig,
	CardSeven,
	AvatarPrincess,
	AvatarKingDead,
	OpponentBg,
	Hourglass,
	AvatarPrincessDead,
	AvatarUnknown,
	AvatarUnknownDead,
	AvatarQueen,
	AvatarQueenDead,
	AvatarJokerDead,
	AvatarJoker,
	AvatarExecutionerDead,
	AvatarExecutioner,
	AvatarRobotDead,
	AvatarRobot,
	PlayerBg
}
