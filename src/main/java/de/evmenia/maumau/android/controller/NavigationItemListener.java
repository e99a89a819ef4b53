/*
 * Forwards each navigation drawer selection to NavigationDrawerController, refreshes the drawer
 * afterwards, and returns true so the item is shown as selected.
 */
package de.evmenia.maumau.android.controller;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    final NavigationDrawerController controller;

    NavigationItemListener(NavigationDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        controller.handleMenuItem(menuItem);
        controller.refresh();
        return true;
    }

}
