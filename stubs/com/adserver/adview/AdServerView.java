// Stand-in for the Mojiva ad view: see AdServerViewCore; site and zone are ignored.
package com.adserver.adview;

import android.content.Context;

public class AdServerView extends AdServerViewCore {

    public AdServerView(Context context, Integer site, Integer zone) {
        super(context);
    }
}
