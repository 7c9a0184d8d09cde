/*
 * Robolectric tests that drive the real screens through their views: they fill fields, click
 * buttons and drawer items, then check the texts, started intents and visibility that result. The
 * helpers fill the shared personal-data fields, join the three result lines with "|", read the
 * drawer menu, and open a description screen for a given type. The banner shows the text "Ad", and
 * no purchase exists until a test hands one in.
 */
package ru.galrivo.metabolismcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.*;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from its own
     * MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    // Fills the personal data fields that both screens have
    private static <T extends Activity> T enter(T a, int genderId, String... data) {
        // data gives age, height and weight in that order, matching these ids.
        int[] ids = {R.id.txtAgeOptions, R.id.txtHeightOptions, R.id.txtWeightOptions};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(data[i]);
        }
        ((MaterialButtonToggleGroup) a.findViewById(R.id.tglGroupGenderOptions)).check(genderId);
        return a;
    }

    private static String results(Activity a, int genderId, String... data) {
        enter(a, genderId, data).findViewById(R.id.btnCalculate).performClick();
        String text = "";
        for (int id : new int[]{R.id.txtVenuto, R.id.txtMaffin, R.id.txtHarris}) {
            text += ((TextView) a.findViewById(id)).getText() + "|";
        }
        return text;
    }

    private static Menu drawer(Activity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    private static WebView description(int type) {
        return Robolectric.buildActivity(DescriptionActivity.class, new Intent().putExtra("type", type))
                .setup().get().findViewById(R.id.webDescription);
    }

    @Test
    public void startsWithToggleAndDrawer() {
        assertNotNull(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbarMain)).getNavigationIcon());
    }

    @Test
    public void calculatesEachFormula() {
        assertEquals("Venuto: 1858 kcal/day|Mifflin-St Jeor: 1780 kcal/day|Harris-Benedict: 1854 kcal/day|",
                results(main, R.id.tglManOptions, "30", "180", "80"));
        // For a woman of 40 years, 160 cm and 55 kg, Mifflin-St Jeor gives -161 + 550 + 1000 - 200
        // = 1189.
        assertEquals("Venuto: 1283 kcal/day|Mifflin-St Jeor: 1189 kcal/day|Harris-Benedict: 1279 kcal/day|",
                results(main, R.id.tglWomenOptions, "40", "160", "55"));
        // An empty height blanks all three lines and leaves an error on that field.
        assertEquals("|||", results(main, R.id.tglWomenOptions, "40", "", "55"));
        assertNotNull(((EditText) main.findViewById(R.id.txtHeightOptions)).getError());
    }

    @Test
    public void optionsSaveOnPauseAndShowOnResume() {
        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        enter(options.get(), R.id.tglWomenOptions, "25", "170", "60");
        // The pause and resume cycle must keep what was entered, so the height is expected to read
        // back unchanged.
        options.pause().resume();
        assertEquals("170", ((EditText) options.get().findViewById(R.id.txtHeightOptions)).getText().toString());
    }

    @Test
    public void descriptionShowsResultsPageAndTerms() {
        // Type 11 loads the bundled results page, while type 15 loads the terms string as data.
        assertEquals("file:///android_asset/res_en.html", shadowOf(description(11)).getLastLoadedUrl());
        assertEquals(main.getString(R.string.terms_text), shadowOf(description(15)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareSendsTextAndLink() {
        shadowOf(main).clickMenuItem(R.id.item_shared);
        // The share action starts a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text) + " " + main.getString(R.string.share_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check after opening the drawer proves that the
        // drawer listener hid it.
        imm.showSoftInput(main.findViewById(R.id.txtAgeOptions), 0);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each pair is a drawer item and the "type" extra expected in its intent. The 0 for
        // options also holds when no type is sent, because getIntExtra defaults to 0.
        int[][] items = {{R.id.nav_options, 0}, {R.id.nav_description, 11}, {R.id.nav_terms, 15}};
        for (int[] item : items) {
            drawer.openDrawer(Gravity.START, false);
            assertFalse(shadowOf(imm).isSoftInputVisible());
            drawer(main).performIdentifierAction(item[0], 0);
            // Idling the looper, then computeScroll, then idling again lets the closing slide
            // finish, so isDrawerOpen turns false.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            drawer.computeScroll();
            ShadowLooper.idleMainLooper();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals((item[1] == 0 ? OptionsActivity.class : DescriptionActivity.class).getName(),
                    intent.getComponent().getClassName());
            assertEquals(item[1], intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void adsGoOnlyWithAPurchase() throws Exception {
        ViewGroup ads = main.findViewById(R.id.ads_container);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText());
        // Starting the purchase here ends without one, so the item and the banner must stay.
        drawer(main).performIdentifierAction(R.id.nav_remove_ads, 0);
        assertTrue(drawer(main).findItem(R.id.nav_remove_ads).isVisible() && ads.getChildAt(0).isShown());
        // The manager is private, so reflection reaches it in order to deliver a remove_ads
        // purchase directly, as the store would after a sale.
        java.lang.reflect.Field manager = MainActivity.class.getDeclaredField("purchaseManager");
        manager.setAccessible(true);
        ((PurchasesUpdatedListener) manager.get(main)).onPurchasesUpdated(BillingClient.BillingResponse.OK,
                java.util.Collections.singletonList(new Purchase("{\"productId\":\"remove_ads\"}", "")));
        // After that purchase, the drawer item is hidden and the container is empty and gone.
        assertFalse(drawer(main).findItem(R.id.nav_remove_ads).isVisible() || ads.getChildCount() > 0 || ads.isShown());
    }
}
