/*
 * Subclasses build the screen in setupContentView, and turn on the content ad only by overriding
 * both shouldShowAds and shouldShowBanner. OptionsMenuHandler.getPageId searches the page list
 * from getActivityClassNames, and setUpNavigation shows the up button that OptionsMenuHandler then
 * acts on.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the theme from getThemeResId, sets the layout and the
 * title, and loads the content ad when the screen allows ads and a banner. The options menu's items
 * go to OptionsMenuHandler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether ads may be shown for a placement; "none" names no ad placement.
     */
    public static class AdCheck {
        public boolean isAllowed(Activity activity, String placement) {
            // Null and "none" both mean no placement, so any other string, such as "content", is
            // allowed.
            return placement != null && !"none".equals(placement);
        }
    }

    /**
     * getThemeResId starts as the theme the manifest gives; a screen may override it to swap the
     * theme before the content is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any content view, because views
        // already made are not restyled by a later setTheme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());
        // Both hooks return false in this class, so no ad loads unless a subclass overrides each
        // of them.
        if (shouldShowAds() && shouldShowBanner()) {
            loadContentAd();
        }
    }

    protected abstract void setupContentView();

    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    /**
     * The screen's name for reports, not shown to the user.
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean shouldShowAds() {
        return false;
    }

    protected boolean shouldShowBanner() {
        return false;
    }

    /**
     * Subclasses put their content ad in place after calling this.
     */
    public void loadContentAd() {
    }

    /**
     * Activity class names relative to the package, one per page.
     */
    public String[] getActivityClassNames() {
        // Each entry is matched against the class name that follows the package and a dot, so a
        // nested class is written with $, as in Outer$Inner.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Shows the up button when the manifest names a parent for this activity.
     */
    protected void setUpNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(NavUtils.getParentActivityName(this) != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The platform's own handling runs only when OptionsMenuHandler does not take the item.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
