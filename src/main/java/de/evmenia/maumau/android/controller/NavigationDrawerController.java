/*
 * Connects the activity's drawer layout, toolbar and navigation menu, and turns menu picks into
 * actions. Most items send a ControlEvent to the GameController singleton, one opens a Facebook
 * page, and others toggle sound or switch login state. The constructor looks up the toolbar and
 * navigation view inside the given layout and builds an ActionBarDrawerToggle around
 * MainActivity's instance, so that activity must exist first. The activity is expected to forward
 * configuration changes, state syncing and options-item clicks through the public pass-through
 * methods. Menu titles and the profile header do not update themselves; refresh and updateProfile
 * redraw them from current game state.
 */
package de.evmenia.maumau.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.cardgame.config.Prize;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NavigationDrawerController {

    private static final String TAG = NavigationDrawerController.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    public NavigationDrawerController(DrawerLayout container) {
        drawerLayout = container;
        toolbar = (Toolbar) drawerLayout.findViewById(R.id.toolbar);
        navigationView = (NavigationView) drawerLayout.findViewById(R.id.nvView);
        // The toolbar lookup above must come first because the toggle is built around it.
        // Registering the toggle as drawer listener lets it follow the drawer as it opens and
        // closes.
        drawerToggle = createDrawerToggle();
        setNavigationListener(navigationView);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Selections go to a NavigationItemListener that holds a reference back to this controller.
     */
    private void setNavigationListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    /**
     * Sets the bar to the share of won games between the current level's lower amount and the next
     * prize's amount, on a 0 to 100 scale. Nothing changes when won games is null. A null level
     * throws in the loop below, and updateProfile catches and logs that.
     */
    public static void updateLevelProgress(UserPrefs userPrefs, ProgressBar levelProgress) {
        int min = 0;
        int max = 0;

        if (userPrefs.getWonGames() != null) {
            Prize[] prizes = Prize.values();
            Prize nextPrize = Prize.One;

            // Finds the prize whose level equals the user's level and takes the one after it; if
            // none matches, nextPrize stays Prize.One.
            for (int i = 0; i < Prize.values().length; i++) {
                if (userPrefs.getLevel().equals(prizes[i].level) && userPrefs.getLevel() < Prize.Ten.level) {
                    nextPrize = prizes[i + 1];
                }
            }

            // At level Ten there is no next prize, so the bar is shown full.
            if (userPrefs.getLevel() >= Prize.Ten.level) {
                levelProgress.setProgress(levelProgress.getMax());
                return;
            }

            // The lower bound is the prize amount at array index level - 1; at level 0 it stays 0.
            if(userPrefs.getLevel() - 1 >= 0)
                min = prizes[userPrefs.getLevel() - 1].amount;

            max = nextPrize.amount - min;

            // Example with made-up amounts: if min is 10 and the next prize needs 30, then max is
            // 20, and 15 won games give (15 - 10) / 20 * 100 = 25.
            float currentSpan = (float)(userPrefs.getWonGames() - min);

            levelProgress.setProgress((int)(currentSpan/(float)max * 100));
        }
    }

    /**
     * Called with the selected drawer item. Every path ends by closing the drawer, including ids
     * that match no case.
     */
    final void handleMenuItem(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.nav_first:
                GameController.getInstance().sendEvent(ControlEvent.EVNT_PLAY);
                break;
            case R.id.nav_second:
                GameController.getInstance().sendEvent(ControlEvent.EVNT_PRACTICE);
                break;
            case R.id.nav_third:
                GameController.getInstance().sendEvent(ControlEvent.EVNT_LOBBY);
                break;
            case R.id.nav_fourth:
                GameController.getInstance().sendEvent(ControlEvent.EVNT_RANKINGS);
                break;
            case R.id.nav_fifth:
                GameController.getInstance().sendEvent(ControlEvent.EVNT_SETTINGS);
                break;
            case R.id.nav_sub_third:
                Uri uri;

                // Opens the page in the Facebook app when it is installed, otherwise through
                // whatever handles the web URL.
                if(AdUtils.isFacebookInstalled(drawerLayout.getContext()))
                    uri = Uri.parse("fb://page/123456789012345");
                else
                    uri = Uri.parse("http://www.facebook.com/pages/Example-Page/123456789012345");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                MainActivity.getInstance().startActivity(intent);
                break;
            case R.id.nav_item_sound:
                // Flips the current sound setting; the menu title and icon only follow once
                // refresh is called.
                if(GameHelper.soundEnabled)
                    GameHelper.setSoundOn(drawerLayout.getContext(), false);
                else
                    GameHelper.setSoundOn(drawerLayout.getContext(), true);
                break;
            case R.id.nav_item_login:
                // The event depends on the login state at the moment of the click: logged out
                // sends login, logged in sends logout.
                if(!GameController.getInstance().getUserStatus().getUser().isLoggedIn()) {
                    GameController.getInstance().sendEvent(ControlEvent.EVNT_LOGIN);
                } else {
                    GameController.getInstance().sendEvent(ControlEvent.EVNT_LOGOUT);
                }
                break;
        }
        drawerLayout.closeDrawers();
    }

    private void updateLoginItem() {
        User user = GameController.getInstance().getUserStatus().getUser();
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_item_login);

        // The title names the action the user can take, so it reads sign in while logged out.
        if(!user.isLoggedIn()) {
            menuItem.setTitle(R.string.navigation_sign_in);
        } else {
            menuItem.setTitle(R.string.navigation_sign_out);
        }
    }

    private void updateSoundItem() {
        boolean soundEnabled = GameHelper.soundEnabled;
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_item_sound);

        // The title offers the opposite of the current state while the icon shows the current
        // state. With sound off, the item reads sound on and shows the sound-off icon.
        if(!soundEnabled) {
            menuItem.setTitle(R.string.navigation_sound_on);
            menuItem.setIcon(R.drawable.ic_action_sound_off);
        } else {
            menuItem.setTitle(R.string.navigation_sound_off);
            menuItem.setIcon(R.drawable.ic_action_sound_on);
        }
    }

    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(MainActivity.getInstance(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    @SuppressLint("SetTextI18n")
    public void updateProfile() {
        // Fills the first navigation header view from the GameController's user status. Fields
        // that are null keep whatever text the views already show.
        Context context = navigationView.getContext();
        NumberFormat nf;

        // Numbers are grouped for the device locale, falling back to US formatting if reading the
        // locale throws.
        try {
            nf = DecimalFormat.getNumberInstance(context.getResources().getConfiguration().locale);
        } catch (Exception e) {
            nf = DecimalFormat.getNumberInstance(Locale.US);
        }

        View v = navigationView.getHeaderView(0);
        UserStatus userStatus = GameController.getInstance().getUserStatus();
        int avatar = GameHelper.getAvatarDrawable(userStatus.getUserPrefs().getAvatar().getId(), 2);

        ((ImageView)v.findViewById(R.id.avatar_iv)).setImageResource(avatar);

        ((TextView)v.findViewById(R.id.name_tv)).setText(userStatus.getUser().getAlias());

        if(userStatus.getUserPrefs().getScore() != null)
            ((TextView)v.findViewById(R.id.scores_tv)).setText(nf.format(userStatus.getUserPrefs().getScore()));

        if(userStatus.getUserPrefs().getRank() != null)
            ((TextView)v.findViewById(R.id.rank_tv)).setText(nf.format(userStatus.getUserPrefs().getRank()));

        // The level is shown through toString, so unlike the other counts it gets no locale
        // grouping.
        if(userStatus.getUserPrefs().getLevel() != null)
            ((TextView)v.findViewById(R.id.level_tv)).setText(userStatus.getUserPrefs().getLevel().toString());

        if(userStatus.getUserPrefs().getWonGames() != null)
            ((TextView)v.findViewById(R.id.won_tv)).setText(nf.format(userStatus.getUserPrefs().getWonGames()));

        if(userStatus.getUserPrefs().getLostGames() != null)
            ((TextView)v.findViewById(R.id.lost_tv)).setText(nf.format(userStatus.getUserPrefs().getLostGames()));

        ProgressBar levelProgress = (ProgressBar)v.findViewById(R.id.level_pb);

        // Progress errors are logged instead of thrown, so the text fields above are already
        // filled when the bar fails.
        try {
            updateLevelProgress(userStatus.getUserPrefs(), levelProgress);
        } catch (Exception e) {
            AppLog.error(TAG, "updateProfile()", e);
        }
    }

    public void applyConfiguration(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The bundle is not used; syncState only aligns the toggle's indicator with whether the drawer
     * is open or closed.
     */
    public void syncDrawerState(Bundle savedInstanceState) {
        drawerToggle.syncState();
    }

    /**
     * Lets the toggle handle the click first. If it declines and the item is home, the drawer
     * opens from the start edge and true is returned. Any other unhandled item returns false, as
     * does home when drawerLayout is null.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = drawerToggle.onOptionsItemSelected(item);

        if(!handled)
            switch (item.getItemId()) {
                case android.R.id.home: {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(GravityCompat.START);
                        return true;
                    }
                }
            }

        return handled;
    }

    /**
     * Redraws the login and sound items from current state. It is needed after either changes,
     * since handleMenuItem does not update them.
     */
    public void refresh() {
        updateLoginItem();
        updateSoundItem();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
