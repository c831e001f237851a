/*
 * Base for the app's screens. onCreate first has the subclass set its layout, then, when the
 * toolbar is enabled, installs R.id.toolbar as the action bar and shows the Up arrow only when
 * isParentReachable() says so. Pressing Up starts the first class in getParentClassNamesArray()
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. NavigationHelper gives the usual
 * isParentReachable() answer by checking that array against the running class.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass supplies its layout through setContentView(), and the
 * layout's toolbar becomes the action bar, with Up leading to the first parent class.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Holds no state, so one static instance can serve every screen, as Gallery88345_Content's
     * does.
     */
    public static class NavigationHelper {
        /**
         * True when the activity's parent classes name a class other than its own.
         */
        public boolean isReachable(Context context, String style) {
            // The context must be an AndromoActivity, or the cast throws ClassCastException; an
            // empty array gives false.
            for (String className : ((AndromoActivity) context).getParentClassNamesArray()) {
                // Compares full class names, so an array that lists only the running class, e.g.
                // just Gallery88345_Content for that screen, gives false.
                if (!className.equals(context.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar lookup, since findViewById(R.id.toolbar) can only find the
        // toolbar once the subclass's layout is set.
        setContentView();
        if (isToolbarEnabled()) {
            // Every subclass that enables the toolbar needs a Toolbar with this id in its layout.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        // Meant for screens with the toolbar enabled, since it titles the action bar installed in
        // onCreate.
        getSupportActionBar().setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            // Up always goes to entry 0 of the parent array; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            intent.setClassName(this, getParentClassNamesArray()[0]);
            // If the parent is already in the task, it is brought back and the screens above it
            // are closed, instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing keeps Back from returning to this screen after going Up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
