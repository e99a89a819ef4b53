/*
 * An Android image view bound to a game-logic card, whose value enum drives ordering and hashing
 * and whose equality drives equals. It also paints an optional hint marker onto a copy of a stored
 * face bitmap. setBitmap must run before setHint, which copies that bitmap, overlays hintBitmap
 * for RECOMMENTED and shows the result.
 */
package de.qualavan.krautmaumau.android.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.krautmaumau.android.R;

public class ImageCard2D extends ImageView implements Comparable{

	/**
	 * Stays null after the AttributeSet constructor until setLogicCard assigns it; equals,
	 * hashCode and compareTo read it.
	 */
	private Card logicCard;
	
	protected Bitmap bitmap;
	
	private Bitmap hintBitmap;
		
	public ImageCard2D(Context context, Card card){
		super(context);
		logicCard =card;
		setCardBackground();
	}
	public ImageCard2D(Context context, AttributeSet set){
		super(context,set);
		setCardBackground();
	}
	
	/**
	 * Compares value enums only, so distinct cards with the same value compare as 0.
	 */
	public int compareCards(ImageCard2D arg0) {
	if(arg0 instanceof ImageCard2D)
	{
	ImageCard2D card2 = arg0;
	return getLogicCard().getCardValueEnum().compareTo(card2.getLogicCard().getCardValueEnum());
	} else
	{
	throw new ClassCastException();
	}
	}
	public void setCardBackground(){
		setBackgroundResource(R.drawable.card_normal);
	}
	/**
	 * Raw Comparable: a non-ImageCard2D argument fails here with ClassCastException.
	 */
	public int compareTo(Object arg0) {
		return compareCards((ImageCard2D)arg0);
	}
	
	public boolean equals(Object o){
		boolean erg=false;	
		if(o instanceof ImageCard2D){
			ImageCard2D card2=(ImageCard2D)o;
			erg=logicCard.equals(card2.getLogicCard());
		}
		return erg;
	}
	
	public Card getLogicCard(){
		return logicCard;
	}
	
	 /**
	  * Depends only on the value enum ordinal, e.g. ordinal 3 gives 315.
	  */
	 public int hashCode(){
		 return 312+logicCard.getCardValueEnum().ordinal();
	 }
	 public void setBitmap(Bitmap bitmap){
		 this.bitmap=bitmap;
		 int height=(int)(0.25*this.bitmap.getWidth());
	 }
	 public void setHint(CardHint hint){
		 // Drawing goes onto a mutable ARGB_8888 copy, so the stored bitmap keeps no marker
		 // between calls.
		 Bitmap toBeDrawn=Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		 toBeDrawn=toBeDrawn.copy(Bitmap.Config.ARGB_8888, true);
		 Canvas myCanvas=new Canvas(toBeDrawn);
		 switch(hint){
		 case RECOMMENTED:
			 // centered horizontally, 5px above the bottom edge
			 float toBeDrawnLeft=((bitmap.getWidth())-hintBitmap.getWidth())/2;
			 // With a 200x300 face and a 40x20 hint, left is 80 and top is 275.
			 float toBeDrawnTop = (float) (bitmap.getHeight()-hintBitmap.getHeight()-5);
			 myCanvas.drawBitmap(hintBitmap,toBeDrawnLeft,toBeDrawnTop,null);
			 break;
			 // NONE and DRAGCARD show the unmarked copy.
			 default:
		 }
		 setImageBitmap(toBeDrawn);
	 }
	 @Deprecated
	 public void setLogicCard(Card logicCard) {this.logicCard = logicCard;}
}
