/*
 * Main screen: a toolbar, a navigation drawer and a share action, with the calculator state, the
 * ad banner and purchases handled by StateManager, AdBanner and PurchaseManager. onCreate builds
 * them in a fixed order. The state manager comes first. It is either restored from the saved
 * bundle or initialised and refreshed. Then the banner is initialised, the purchase manager is
 * created around it and initialised, and finally the banner is loaded. onResume refreshes state
 * only when the state manager asks for it, and onSaveInstanceState hands the bundle back to it.
 */
package ru.galrivo.metabolismcalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ru.galrivo.BaseActivity;
import ru.galrivo.DrawerToggle;
import ru.galrivo.KeyboardUtils;
import ru.galrivo.StateManager;
import ru.galrivo.AdBanner;
import ru.galrivo.PurchaseManager;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private StateManager stateManager;
    private PurchaseManager purchaseManager;
    private NavigationView navigationView;
    private AdBanner adBanner;

    /**
     * Relies on navigationView, which is assigned in onCreate, so calling this before onCreate
     * throws a NullPointerException.
     */
    public void setRemoveAdsVisible(boolean visible) {
        navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(visible);
    }

    /**
     * The drawer items open the options screen, open DescriptionActivity with type 11 (results
     * description) or 15 (terms), or start the remove-ads purchase.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.nav_options:
                intent = new Intent(MainActivity.this, OptionsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_description:
                intent = new Intent(MainActivity.this, DescriptionActivity.class);
                intent.putExtra("type", 11);
                startActivity(intent);
                break;
            case R.id.nav_terms:
                intent = new Intent(MainActivity.this, DescriptionActivity.class);
                intent.putExtra("type", 15);
                startActivity(intent);
                break;
            case R.id.nav_remove_ads:
                purchaseManager.purchaseRemoveAds();
                break;
        }

        // The drawer closes for every item, unknown ids included, and returning true marks the
        // item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        // Created before the restore/init branch below, which needs it.
        stateManager = new StateManager(this);

        // Initialize Drawer Layout
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        DrawerToggle toggle = new DrawerToggle(this, drawer, toolbar, R.string.nav_open_drawer, R.string.nav_close_drawer);
        drawer.addDrawerListener(toggle);
        // A second drawer listener, from KeyboardUtils, is registered alongside the toggle.
        drawer.addDrawerListener(new KeyboardUtils.DrawerKeyboardListener(this));
        // syncState after the listeners are added makes the toolbar icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A non-null bundle means the activity is being recreated, so the saved state is restored
        // and init() and refresh() are skipped.
        if (savedInstanceState != null) {
            stateManager.restoreState(savedInstanceState);
        } else {
            stateManager.init();
            stateManager.refresh();
        }

        // Create our Ads banner
        adBanner = new AdBanner(this, findViewById(R.id.container),
                findViewById(R.id.ads_container));
        adBanner.init();

        // Create purchase manager
        purchaseManager = new PurchaseManager(this, adBanner);
        purchaseManager.init();

        // Loading is the last step, after the purchase manager has been initialised.
        adBanner.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.item_shared:
                // Same share intent as in DescriptionActivity: plain text made of the share text,
                // a space and the link, shown in a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_text) + " " +
                                getString(R.string.share_link));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,
                        getString(R.string.menu_shared)));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate; whether it refreshes a second time then depends
        // only on needsRefresh().
        if (stateManager.needsRefresh()) {
            stateManager.refresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state manager writes into the same bundle that onCreate later hands to restoreState.
        stateManager.saveState(outState);
    }
}
