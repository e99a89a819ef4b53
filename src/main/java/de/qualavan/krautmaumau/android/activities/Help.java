package de.qualavan.krautmaumau.android.activities;

import android.app.Activity;

/**
 * Help screen opened from Settings. Its content is not in the sources, so it opens empty.
 */
public class Help extends Activity {
}
