/*
 * Supplies the rows of the lobby grid, one per entry of lobbyFragment.tables. All its data and
 * sizes (winnerBaseSize, columnWidth, tableWidth, gridSpacing), its typeface, winnerBitmap and
 * callback come from that fragment. The fragment must already have its callback set when the
 * adapter is built, because the constructor takes the host activity from it. For each position,
 * getView inflates and sizes a new row or reuses a recycled one, paints the background by the
 * table's finished flag, blanks every child, and then fills the rounds, the duration and up to
 * five player slots.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.external.graphics.DisplayUtils;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;

/**
 * Adapter fuer die LobbyTable grid
 */
class LobbyTableAdapter extends BaseAdapter {
	/**
	 * Host activity taken from the fragment's callback; here it only serves to obtain the layout
	 * inflater.
	 */
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Owner of the tables list and of every size, bitmap and typeface the rows use; read on each
	 * getView call, so changes there show on the next refresh.
	 */
	final LobbyFragment lobbyFragment;

	/**
	 * Reads lobbyFragment.callback at once, so the fragment must be attached, with its callback
	 * assigned, before the adapter is created.
	 */
	public LobbyTableAdapter(LobbyFragment lobbyFragment) {
		super();
		this.lobbyFragment = lobbyFragment;
		this.context = lobbyFragment.callback.getHostActivity();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Shortens playerName until the paint measures it no wider than maxTextsize: each pass cuts
	 * characters, trims, and appends three dots. Example: "Maximilian" (10 chars) becomes
	 * "Maximi...", then "Maxim...", and so on until it fits. A name that already fits is returned
	 * unchanged.
	 */
	private String ellipsize(Paint paint, String playerName, float maxTextsize) {
		float measure = paint.measureText(playerName);
		while (measure > maxTextsize) {
			// The length includes the dots added by an earlier pass, so the first pass drops four
			// name characters and each later pass drops the old dots plus one more character.
			int strlength = playerName.length() - 4;
			playerName = playerName.substring(0, strlength);
			playerName = playerName.trim();
			playerName += "...";
			measure = paint.measureText(playerName);
		}
		return playerName;
	}
	
	/**
	 * Blanks a recycled row before it is refilled. Every TextView gets empty text and is restyled
	 * through lobbyFragment.applyTextSize with winnerBaseSize and gridSpacing. Every ImageView is
	 * made INVISIBLE, which keeps its space in the layout, and nested LinearLayouts are handled
	 * recursively. Children of any other type are left as they are. Slots that getView does not
	 * fill afterwards therefore stay empty.
	 */
	private void resetChildViews(LinearLayout linearLayout) {
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			
			if (linearLayout.getChildAt(i) instanceof TextView) {
				TextView child = (TextView) linearLayout.getChildAt(i);
				child.setText("");
				lobbyFragment.applyTextSize(child, lobbyFragment.winnerBaseSize, lobbyFragment.gridSpacing);
			} else if (linearLayout.getChildAt(i) instanceof ImageView) {
				linearLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			} else if (linearLayout.getChildAt(i) instanceof LinearLayout) {
				resetChildViews((LinearLayout) linearLayout.getChildAt(i));
			}
		}
	}
	
	/**
	 * One row per table; after tables changes, notifyDataSetChanged must be called for the grid to
	 * pick up the new count.
	 */
	@Override
	public int getCount() {
		return lobbyFragment.tables.size();
	}
	
	/**
	 * No item object is handed out; getView reads lobbyFragment.tables directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	/**
	 * The id is the position, so the ids of later rows shift when a table is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameTable2 table = lobbyFragment.tables.get(position);
		View view;
		
		// Sizes and the initial placeholder avatar are set on a freshly inflated row. A recycled row
		// keeps the sizes it was given then.
		if (convertView == null) {
			DisplayMetrics displayMetrics = lobbyFragment.callback.getResources2().getDisplayMetrics();

			/** calc row height from winnerBaseSize */
			int height = (int) (lobbyFragment.winnerBaseSize * 1.4f);
			// Example: with winnerBaseSize 20, the factor 1.4 gives 28, truncated to an int before
			// the dp-to-px conversion; the row is then six such heights tall.
			height = DisplayUtils.dpToPx(height, displayMetrics);

			// Inflated without a parent, so the layout root's own layout_width and layout_height
			// are ignored; the next line supplies AbsListView.LayoutParams, the type a grid row
			// needs.
			view = inflater.inflate(R.layout.fragment_lobby_gametable, null);
			view.setLayoutParams(new AbsListView.LayoutParams(lobbyFragment.columnWidth, 6 * height));
			// Decoded once per new row and set on all five avatar views as the placeholder.
			Bitmap avatarunkown = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(),
					R.drawable.avatarunknown);

			// Side of the square avatar and level images: winnerBaseSize 20 gives 26 before the
			// conversion from dp to px.
			int pictureHeight = (int) (lobbyFragment.winnerBaseSize * 1.3);
			pictureHeight = DisplayUtils.dpToPx(pictureHeight, displayMetrics);

			// Each player group holds the avatar image at child 0, the level image at child 1 and
			// the name text at child 2; the slot filling below relies on this order.
			ViewGroup player1LinearLayout = (ViewGroup) view.findViewById(R.id.player1);
			ImageView player1AvatarIV = (ImageView) player1LinearLayout.getChildAt(0);
			player1AvatarIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));
			player1AvatarIV.setImageBitmap(avatarunkown);
			ImageView player1LevelIV = (ImageView) player1LinearLayout.getChildAt(1);
			player1LevelIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));

			// Slots 2 to 5 get the same image sizes and placeholder as slot 1.
			ViewGroup player2LinearLayout = (ViewGroup) view.findViewById(R.id.player2);
			ImageView player2AvatarIV = (ImageView) player2LinearLayout.getChildAt(0);
			player2AvatarIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));
			player2AvatarIV.setImageBitmap(avatarunkown);
			ImageView player2LevelIV = (ImageView) player2LinearLayout.getChildAt(1);
			player2LevelIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));

			ViewGroup player3LinearLayout = (ViewGroup) view.findViewById(R.id.player3);
			ImageView player3AvatarIV = (ImageView) player3LinearLayout.getChildAt(0);
			player3AvatarIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));
			player3AvatarIV.setImageBitmap(avatarunkown);
			ImageView player3LevelIV = (ImageView) player3LinearLayout.getChildAt(1);
			player3LevelIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));

			ViewGroup player4LinearLayout = (ViewGroup) view.findViewById(R.id.player4);
			ImageView player4AvatarIV = (ImageView) player4LinearLayout.getChildAt(0);
			player4AvatarIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));
			player4AvatarIV.setImageBitmap(avatarunkown);
			ImageView player4LevelIV = (ImageView) player4LinearLayout.getChildAt(1);
			player4LevelIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));

			ViewGroup player5LinearLayout = (ViewGroup) view.findViewById(R.id.player5);
			ImageView player5AvatarIV = (ImageView) player5LinearLayout.getChildAt(0);
			player5AvatarIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));
			player5AvatarIV.setImageBitmap(avatarunkown);
			ImageView player5LevelIV = (ImageView) player5LinearLayout.getChildAt(1);
			player5LevelIV.setLayoutParams(new LinearLayout.LayoutParams(pictureHeight, pictureHeight));

		} else {
			// A recycled row keeps its size and whatever content it showed before; the steps below
			// overwrite or blank all of it.
			view = convertView;
		}
		
		// The background is set on every call, because a recycled row may come from a table in the
		// other state.
		if (table.finished) {
			
			/** grey gradient with green border */
			int c1 = Color.parseColor("#cac5a6");
			int c2 = Color.parseColor("#8f8976");
			int c3 = Color.parseColor("#55770c");
			DisplayMetrics displayMetrics = lobbyFragment.callback.getResources2().getDisplayMetrics();
			int borderRadius = DisplayUtils.dpToPx(10, displayMetrics);
			Drawable gradientDrawable = DisplayUtils.gradientBackground(borderRadius, c1, c2, c3);
			AdUtils.setBackgroundCompat(view, gradientDrawable);
		} else {
			/** darkyellow gradient with green border */
			int c1 = Color.parseColor("#9d7f0b");
			int c2 = Color.parseColor("#6a5607");
			int c3 = Color.parseColor("#55770c");
			DisplayMetrics displayMetrics = lobbyFragment.callback.getResources2().getDisplayMetrics();
			int borderRadius = DisplayUtils.dpToPx(10, displayMetrics);
			Drawable gradientDrawable = DisplayUtils.gradientBackground(borderRadius, c1, c2, c3);
			AdUtils.setBackgroundCompat(view, gradientDrawable);
		}
		
		// Must run before the slots are filled. It clears the former table's names and hides its
		// images, so slots beyond this table's player count stay blank. The row root has to be a
		// LinearLayout for this cast.
		resetChildViews((LinearLayout) view);
		// The rounds line is only written when pot is set; otherwise it keeps the empty text left
		// by resetChildViews.
		if (table.pot != null) {
			TextView tv = (TextView) view.findViewById(R.id.lobby_rounds);
			String rounds2play = lobbyFragment.callback.getResources2().getText(R.string.lobby_table_rounds).toString();
			tv.setTypeface(lobbyFragment.typeface);
			// Sized in dip rather than px: winnerBaseSize 20 gives 12.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (lobbyFragment.winnerBaseSize * 0.6));
			tv.setTextColor(Color.WHITE);
			tv.setText(rounds2play + table.pot.toString());
		}
		
		// Only the largest unit with a nonzero count is shown: hours if hoursOf is above zero,
		// else minutes, else seconds. If all three are zero, the text is empty. The quantity
		// string picks the singular or plural form for that count.
		if (table.stake != null) {
			TextView tv = (TextView) view.findViewById(R.id.lobby_duration);
			String duration = "";
			if (GameFinishDialog.hoursOf(table.stake) > 0) {
				int hours = GameFinishDialog.hoursOf(table.stake);
				duration = String.format(lobbyFragment.callback.getResources2().getQuantityString(R.plurals.hours, hours), hours);
			} else if (GameFinishDialog.minutesOf(table.stake) > 0) {
				int minutes = GameFinishDialog.minutesOf(table.stake);
				duration = String.format(lobbyFragment.callback.getResources2().getQuantityString(R.plurals.minutes, minutes), minutes);
			} else if (GameFinishDialog.secondsOf(table.stake) > 0) {
				int seconds = GameFinishDialog.secondsOf(table.stake);
				duration = String.format(lobbyFragment.callback.getResources2().getQuantityString(R.plurals.seconds, seconds), seconds);
			}
			tv.setTypeface(lobbyFragment.typeface);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (lobbyFragment.winnerBaseSize * 0.6));
			tv.setTextColor(Color.WHITE);
			tv.setText(duration);
		}
		
		// Fills slot 1; the other four blocks repeat the same steps for their index.
		if (table.players.size() > 0) {
			KMMGameData player1 = table.players.get(0);
			// A missing level is written back into the player object as 0, so the unboxing
			// comparison further down gets a value.
			if (player1.getLevel() == null) {
				player1.setLevel(0);
			}
			ViewGroup playerGroup1 = (ViewGroup) view.findViewById(R.id.player1);
			// Measured with the name view's own Paint, so the cut depends on the size and typeface
			// that view holds at this point; the limit is tableWidth.
			String player1Name = ellipsize(((TextView) playerGroup1.getChildAt(2)).getPaint(),
					player1.getPlayerName(), lobbyFragment.tableWidth);
			Bitmap avatar1;
			// On a first move the placeholder avatar is shown, also on a recycled row.
			if (!player1.isFirstMove()) {
				// A won value of exactly 1 shows the shared winnerBitmap instead of the player's
				// avatar; null or any other value shows the avatar.
				if (player1.getWon() != null && player1.getWon() == 1) {
					((ImageView) playerGroup1.getChildAt(0)).setImageBitmap(lobbyFragment.winnerBitmap);
				} else {
					// Variant 1 of the avatar drawable, decoded to a new bitmap on each call.
					int drawable1 = GameHelper.getAvatarDrawable(player1.getAvatarId(), 1);
					avatar1 = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(), drawable1);
					((ImageView) playerGroup1.getChildAt(0)).setImageBitmap(avatar1);
				}
			} else {
				((ImageView) playerGroup1.getChildAt(0)).setImageResource(R.drawable.avatarunknown);
			}
			((TextView) playerGroup1.getChildAt(2)).setText(player1Name);
			// Both images are made visible again here, which undoes resetChildViews for a filled
			// slot.
			playerGroup1.getChildAt(0).setVisibility(View.VISIBLE);
			playerGroup1.getChildAt(1).setVisibility(View.VISIBLE);
			// Level 0 clears the level image, so the view stays VISIBLE but shows no picture.
			if (player1.getLevel() > 0) {
				((ImageView) playerGroup1.getChildAt(1)).setImageResource(
						GameHelper.getLevelDrawable(player1.getLevel(), 1));
			} else {
				((ImageView) playerGroup1.getChildAt(1)).setImageBitmap(null);
			}
						
		}
		
		// Slot 2 is left blank when the table has only one player; here a null level is checked
		// inline and not stored back.
		if (table.players.size() > 1) {
			KMMGameData player2 = table.players.get(1);
			ViewGroup playerGroup2 = (ViewGroup) view.findViewById(R.id.player2);
			String player2Name = ellipsize(((TextView) playerGroup2.getChildAt(2)).getPaint(),
					player2.getPlayerName(), lobbyFragment.tableWidth);
			Bitmap avatar2;
			if (!player2.isFirstMove()) {
				if (player2.getWon() != null && player2.getWon() == 1) {
					((ImageView) playerGroup2.getChildAt(0)).setImageBitmap(lobbyFragment.winnerBitmap);
				} else {
					int drawable2 = GameHelper.getAvatarDrawable(player2.getAvatarId(), 1);
					avatar2 = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(), drawable2);
					((ImageView) playerGroup2.getChildAt(0)).setImageBitmap(avatar2);
				}
			} else {
				((ImageView) playerGroup2.getChildAt(0)).setImageResource(R.drawable.avatarunknown);
			}
			((TextView) playerGroup2.getChildAt(2)).setText(player2Name);
			playerGroup2.getChildAt(0).setVisibility(View.VISIBLE);
			playerGroup2.getChildAt(1).setVisibility(View.VISIBLE);
			if (player2.getLevel() != null && player2.getLevel() > 0) {
				((ImageView) playerGroup2.getChildAt(1)).setImageResource(
						GameHelper.getLevelDrawable(player2.getLevel(), 1));
			} else {
				((ImageView) playerGroup2.getChildAt(1)).setImageBitmap(null);
			}

		}
		if (table.players.size() > 2) {
			KMMGameData player3 = table.players.get(2);
			ViewGroup playerGroup3 = (ViewGroup) view.findViewById(R.id.player3);
			String player3Name = ellipsize(((TextView) playerGroup3.getChildAt(2)).getPaint(),
					player3.getPlayerName(), lobbyFragment.tableWidth);
			Bitmap avatar3;
			if (!player3.isFirstMove()) {
				if (player3.getWon() != null && player3.getWon() == 1) {
					((ImageView) playerGroup3.getChildAt(0)).setImageBitmap(lobbyFragment.winnerBitmap);
				} else {
					int drawable3 = GameHelper.getAvatarDrawable(player3.getAvatarId(), 1);
					avatar3 = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(), drawable3);
					((ImageView) playerGroup3.getChildAt(0)).setImageBitmap(avatar3);
				}
			} else {
				((ImageView) playerGroup3.getChildAt(0)).setImageResource(R.drawable.avatarunknown);
			}
			((TextView) playerGroup3.getChildAt(2)).setText(player3Name);
			playerGroup3.getChildAt(0).setVisibility(View.VISIBLE);
			playerGroup3.getChildAt(1).setVisibility(View.VISIBLE);
			if (player3.getLevel() != null && player3.getLevel() > 0) {
				((ImageView) playerGroup3.getChildAt(1)).setImageResource(
						GameHelper.getLevelDrawable(player3.getLevel(), 1));
			} else {
				((ImageView) playerGroup3.getChildAt(1)).setImageBitmap(null);
			}
		}
		if (table.players.size() > 3) {
			KMMGameData player4 = table.players.get(3);
			ViewGroup playerGroup4 = (ViewGroup) view.findViewById(R.id.player4);
			String player4Name = ellipsize(((TextView) playerGroup4.getChildAt(2)).getPaint(),
					player4.getPlayerName(), lobbyFragment.tableWidth);
			Bitmap avatar4;
			if (!player4.isFirstMove()) {
				if (player4.getWon() != null && player4.getWon() == 1) {
					((ImageView) playerGroup4.getChildAt(0)).setImageBitmap(lobbyFragment.winnerBitmap);
				} else {
					int drawable4 = GameHelper.getAvatarDrawable(player4.getAvatarId(), 1);
					avatar4 = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(), drawable4);
					((ImageView) playerGroup4.getChildAt(0)).setImageBitmap(avatar4);
				}
			} else {
				((ImageView) playerGroup4.getChildAt(0)).setImageResource(R.drawable.avatarunknown);
			}
			((TextView) playerGroup4.getChildAt(2)).setText(player4Name);
			playerGroup4.getChildAt(0).setVisibility(View.VISIBLE);
			playerGroup4.getChildAt(1).setVisibility(View.VISIBLE);
			if (player4.getLevel() != null && player4.getLevel() > 0) {
				((ImageView) playerGroup4.getChildAt(1)).setImageResource(
						GameHelper.getLevelDrawable(player4.getLevel(), 1));
			} else {
				((ImageView) playerGroup4.getChildAt(1)).setImageBitmap(null);
			}
		}
		// Fifth and last slot; players after index 4 are not shown in the row.
		if (table.players.size() > 4) {
			KMMGameData player5 = table.players.get(4);
			ViewGroup playerGroup5 = (ViewGroup) view.findViewById(R.id.player5);
			
			String player5Name = ellipsize(((TextView) playerGroup5.getChildAt(2)).getPaint(),
					table.players.get(4).getPlayerName(), lobbyFragment.tableWidth);
			Bitmap avatar5;
			if (!player5.isFirstMove()) {
				if (player5.getWon() != null && player5.getWon() == 1) {
					((ImageView) playerGroup5.getChildAt(0)).setImageBitmap(lobbyFragment.winnerBitmap);
				} else {
					int drawable5 = GameHelper.getAvatarDrawable(player5.getAvatarId(), 1);
					avatar5 = BitmapFactory.decodeResource(lobbyFragment.callback.getResources2(), drawable5);
					((ImageView) playerGroup5.getChildAt(0)).setImageBitmap(avatar5);
				}
			} else {
				((ImageView) playerGroup5.getChildAt(0)).setImageResource(R.drawable.avatarunknown);
			}
			((TextView) playerGroup5.getChildAt(2)).setText(player5Name);
			playerGroup5.getChildAt(0).setVisibility(View.VISIBLE);
			playerGroup5.getChildAt(1).setVisibility(View.VISIBLE);
			if (player5.getLevel() != null && player5.getLevel() > 0) {
				((ImageView) playerGroup5.getChildAt(1)).setImageResource(
						GameHelper.getLevelDrawable(player5.getLevel(), 1));
			} else {
				((ImageView) playerGroup5.getChildAt(1)).setImageBitmap(null);
			}
		}
		return view;
	}
	
}
