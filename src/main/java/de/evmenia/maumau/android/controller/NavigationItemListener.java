package de.evmenia.maumau.android.controller;

import android.support.design.widget.ac;
import android.view.MenuItem;

class NavigationItemListener implements ac {

    final NavigationDrawerController controller;

    NavigationItemListener(NavigationDrawerController controller) {
        this.controller = controller;
    }

    /**
     * Refreshes the drawer after every item, and always reports the event as handled.
     */
    @Override
    public boolean a(MenuItem menuItem) {
        controller.handleMenuItem(menuItem);
        controller.refresh();
        return true;
    }

}
