/*
 * Builds the launch grid from two parallel string arrays, classNames and titles, which one
 * position indexes together, so they must be the same length. The adapter fills each cell with a
 * title and an icon loaded through IconLoader, and a click starts the screen at that position.
 * Each lifecycle callback here is forwarded to ActivityTracker, and onDestroy also releases the
 * loader's icons.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The app's start: a grid with a button for every playlist screen. A press starts the screen
 * named in activity_000_classes; the icons come from activity_000_icons through the icon loader.
 */
public class ButtonGridActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
    /**
     * Read once in onCreate; the adapter, its count and the click handler all index this array by
     * grid position.
     */
    private String[] classNames;
    private String[] titles;
    private IconLoader iconLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_grid);
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        titles = getResources().getStringArray(R.array.activity_000_titles);
        iconLoader = new IconLoader(new LruIconCache(this), this);
        GridView grid = (GridView) findViewById(android.R.id.list);
        grid.setNumColumns(ScreenUtils.isSmallScreen(this) ? 4 : 3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return classNames.length;
            }

            @Override
            public Object getItem(int position) {
                return classNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so only a newly inflated cell gets the
                // fade-in below and scrolling does not replay it.
                View cell = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.button_grid_item, parent, false);
                ((TextView) cell.findViewById(android.R.id.text1)).setText(titles[position]);
                ImageView icon = (ImageView) cell.findViewById(android.R.id.icon);
                // Clearing the old drawable first keeps a recycled cell from showing the icon of
                // the position it held before while the new one loads; the view's tag and the
                // target both carry the new position.
                icon.setImageDrawable(null);
                icon.setTag(Integer.valueOf(position));
                iconLoader.loadIcon(position, new ImageViewDrawableTarget(icon, position));
                if (convertView == null) {
                    // Posting delays the animation's start until after getView has returned and
                    // the grid has added the cell.
                    cell.post(new AnimationStarter(cell, AnimationUtils.loadAnimation(ButtonGridActivity.this,
                            android.R.anim.fade_in)));
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, true, false);
        }
        ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
    }

    @Override
    public void onItemClick(AdapterView<?> grid, View cell, int position, long id) {
        // Because the same position indexes both arrays, the started screen gets the title shown
        // on its button.
        ActivityLauncher.startActivityByName(this, classNames[position], titles[position]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets the first chance at a selected item, and super runs only when the helper
        // returns false.
        return ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 is built by AboutDialog, and every other id falls through to the default
        // handling.
        return id == 0 ? AboutDialog.createDialog(this) : super.onCreateDialog(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        // The tracker is told before super in onPause, onBackPressed and onDestroy, but after
        // super in onStart, onResume, onStop and onRestart.
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityTracker.onRestart();
    }

    @Override
    public void onBackPressed() {
        ActivityTracker.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.onDestroy(this);
        // The icons are released before super.onDestroy, and the loader is not used again after
        // this.
        iconLoader.recycleIcons();
        super.onDestroy();
    }
}
