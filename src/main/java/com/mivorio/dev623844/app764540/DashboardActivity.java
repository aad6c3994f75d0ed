/*
 * A base activity for dashboard screens; subclasses choose whether the action bar is hidden and
 * whether a content ad is shown. onCreate either hides the action bar or records this activity's
 * position in the app's activity class list, then loads the ad and notifies AdManager. The options
 * menu adds a share action that starts a share intent; other items go to OptionsMenuHandler and
 * then to the superclass.
 */
package com.mivorio.dev623844.app764540;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
    private ImageView backgroundImage = null;
    /**
     * Stays -1 until onCreate finds this class among getActivityClassNames(), and stays -1 when
     * the action bar is hidden or no name matches.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            // find the position of this activity among the app's activity classes
            int index = -1;
            String[] classes = getActivityClassNames();
            String thisClass = getClass().getName();
            // Entries are names relative to the package. Example: in package a.b, the entry Main
            // matches the class a.b.Main.
            String baseName = getPackageName() + ".";
            for (int i = 0, n = classes.length; i < n; i++) {
                if (thisClass.equals(baseName + classes[i])) {
                    index = i;
                    break;
                }
            }
            activityIndex = index;
        }

        if (showsContentAd()) {
            // The layout is looked up in the current content view, so it is found only if content
            // has been set before this point.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

            AdManager.loadAd(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
        }
        // Runs for every dashboard activity, whether or not an ad was loaded.
        AdManager.onActivityCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // add share button to action bar
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            // Shown in the action bar when there is room, otherwise in the overflow menu.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing both drawables drops the references the view holds before the field is
        // released.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Share is handled here first, before OptionsMenuHandler or the superclass sees the item.
        if (itemId == R.id.share) {
            Intent shareIntent = ShareIntents.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        }

        // True means OptionsMenuHandler consumed the item; otherwise the superclass decides.
        if (!OptionsMenuHandler.handleItemSelected(this, item)) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
