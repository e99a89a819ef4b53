package de.qualavan.android.libs;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Container for Bitmaps
 *
 * Hint for reading: The Bitmaps are stored by using WeakReferences, so 
 * they can be deallocated by the garbagecollector if it's required.
 * But the WeakReference can remain for using the containing bitmap later if not
 * removed by the garbage collector as needed
 */
public class BitmapContainer {

	/**
	 * Values are weak references, so an entry can outlive its bitmap: the key stays in the map
	 * while get() yields null.
	 */
	private final Map<Long, WeakReference<Bitmap>> myBitmaps = new HashMap<Long, WeakReference<Bitmap>>();
	
	/**
	 * Registers a bitmap to be used with the corresponding id later in this container
	 * @param id identification for the bitmap 
	 * @param bm the bitmap to store
	 */
	public void registerBitMap(Long id, Bitmap bm) {
		// Null bitmaps are rejected, so a null from getBitMap only means unregistered or already
		// collected.
		if (bm == null) throw new NullPointerException();
		WeakReference<Bitmap> wr = new WeakReference<Bitmap>(bm);
		// Registering an existing id replaces the earlier reference.
		myBitmaps.put(id, wr);
	}
	
	/**
	 * Gets the stored bitmap from this container if the bitmap was not already 
	 * deallocated by the GarbageCollector
	 * @param id the id of the wanted bitmap 
	 * @return the bitmap if it was registered with this id and was not yet deallocated or null
	 */
	public Bitmap getBitMap(long id) {
		WeakReference<Bitmap> wr = myBitmaps.get(id);
		if (wr == null) return null;
		// If the bitmap is collected between the two get() calls, the result is still null.
		return wr.get() != null ? wr.get() : null;
	}
	
}
