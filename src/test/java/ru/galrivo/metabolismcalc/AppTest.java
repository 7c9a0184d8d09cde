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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    private static String text(Activity a, int... ids) {
        String text = "";
        for (int id : ids) {
            text += ((TextView) a.findViewById(id)).getText() + "|";
        }
        return text;
    }

    // Fills the personal data fields that both screens have
    private static <T extends Activity> T enter(T a, String age, String height, String weight, int genderId) {
        ((EditText) a.findViewById(R.id.txtAgeOptions)).setText(age);
        ((EditText) a.findViewById(R.id.txtHeightOptions)).setText(height);
        ((EditText) a.findViewById(R.id.txtWeightOptions)).setText(weight);
        ((MaterialButtonToggleGroup) a.findViewById(R.id.tglGroupGenderOptions)).check(genderId);
        return a;
    }

    private static String calculate(Activity a, String age, String height, String weight, int genderId) {
        enter(a, age, height, weight, genderId).findViewById(R.id.btnCalculate).performClick();
        return text(a, R.id.txtVenuto, R.id.txtMaffin, R.id.txtHarris);
    }

    private static ActivityController<OptionsActivity> options() {
        return Robolectric.buildActivity(OptionsActivity.class).setup();
    }

    private static Switch formula(Activity a, int id) {
        return a.findViewById(id);
    }

    private static DescriptionActivity description(Intent intent) {
        return Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
    }

    private static InputMethodManager showKeyboard(Activity a, int id) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        a.findViewById(id).requestFocus();
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        imm.showSoftInput(a.findViewById(id), 0);
        return imm;
    }

    private static Menu drawer(Activity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    private static void assertShares(Activity a) {
        shadowOf(a).clickMenuItem(R.id.item_shared);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_text) + " " + a.getString(R.string.share_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startsWithToggleDrawerAndBanner() {
        MainActivity a = main.setup().get();
        assertNotNull(((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbarMain)).getNavigationIcon());
        TextView banner = (TextView) ((ViewGroup) a.findViewById(R.id.ads_container)).getChildAt(0);
        assertTrue(banner.isShown() && banner.getText().equals("Ad") && drawer(a).findItem(R.id.nav_remove_ads).isVisible());
    }

    @Test
    public void calculatesEachFormula() {
        MainActivity a = main.setup().get();
        assertEquals("Venuto: 1858 kcal/day|Mifflin-St Jeor: 1780 kcal/day|Harris-Benedict: 1854 kcal/day|",
                calculate(a, "30", "180", "80", R.id.tglManOptions));
        assertEquals("Venuto: 1283 kcal/day|Mifflin-St Jeor: 1189 kcal/day|Harris-Benedict: 1279 kcal/day|",
                calculate(a, "40", "160", "55", R.id.tglWomenOptions));
        assertEquals("|||", calculate(a, "40", "160", "", R.id.tglWomenOptions));
        assertNotNull(((EditText) a.findViewById(R.id.txtWeightOptions)).getError());
        assertNull(((EditText) a.findViewById(R.id.txtAgeOptions)).getError());
        String shown = calculate(a, "40", "160", "55", R.id.tglWomenOptions);
        enter(a, "", "", "", R.id.tglManOptions);
        assertEquals(shown, text(main.recreate().get(), R.id.txtVenuto, R.id.txtMaffin, R.id.txtHarris));
    }

    @Test
    public void mainScreenFollowsOptions() {
        ActivityController<OptionsActivity> options = options();
        enter(options.get(), "40", "160", "55", R.id.tglWomenOptions);
        options.pause();
        MainActivity a = main.setup().pause().get();
        assertEquals("Venuto: 1283 kcal/day|", text(a, R.id.txtVenuto));
        options = options();
        formula(options.get(), R.id.swCalcVenuto).setChecked(false);
        options.pause();
        main.resume();
        assertFalse(a.findViewById(R.id.txtVenuto).isShown());
        assertTrue(a.findViewById(R.id.txtMaffin).isShown());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity a = main.setup().get();
        InputMethodManager imm = showKeyboard(a, R.id.txtAgeOptions);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        int[][] items = {{R.id.nav_options, 0}, {R.id.nav_description, 11}, {R.id.nav_terms, 15}};
        for (int[] item : items) {
            drawer.openDrawer(Gravity.START, false);
            assertFalse(shadowOf(imm).isSoftInputVisible());
            drawer(a).performIdentifierAction(item[0], 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll();
            ShadowLooper.idleMainLooper();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(item[1] == 0 ? OptionsActivity.class.getName() : DescriptionActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item[1], intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void removeAdsGoOnlyWithAPurchase() throws Exception {
        MainActivity a = main.setup().get();
        drawer(a).performIdentifierAction(R.id.nav_remove_ads, 0);
        ViewGroup ads = a.findViewById(R.id.ads_container);
        assertTrue(drawer(a).findItem(R.id.nav_remove_ads).isVisible() && ads.getChildCount() == 1);
        java.lang.reflect.Field manager = MainActivity.class.getDeclaredField("purchaseManager");
        manager.setAccessible(true);
        ((PurchasesUpdatedListener) manager.get(a)).onPurchasesUpdated(0,
                Collections.singletonList(new Purchase("{\"productId\":\"remove_ads\"}", "")));
        assertFalse(drawer(a).findItem(R.id.nav_remove_ads).isVisible() || ads.getChildCount() > 0 || ads.isShown());
    }

    @Test
    public void optionsSaveOnPauseAndShowOnResume() {
        ActivityController<OptionsActivity> options = options();
        OptionsActivity a = options.get();
        assertEquals("|||", text(a, R.id.txtAgeOptions, R.id.txtHeightOptions, R.id.txtWeightOptions));
        formula(a, R.id.swCalcVenuto).setChecked(false);
        formula(a, R.id.swCalcMaffin).setChecked(false);
        formula(a, R.id.swCalcHarris).setChecked(false);
        assertTrue(formula(a, R.id.swCalcHarris).isChecked());
        enter(a, "25", "170", "60", R.id.tglWomenOptions);
        options.pause();
        a = options().get();
        assertFalse(formula(a, R.id.swCalcMaffin).isChecked());
        assertEquals("25|170|60|", text(a, R.id.txtAgeOptions, R.id.txtHeightOptions, R.id.txtWeightOptions));
        assertEquals(R.id.tglWomenOptions, ((MaterialButtonToggleGroup) a.findViewById(R.id.tglGroupGenderOptions)).getCheckedButtonId());
    }

    @Test
    public void touchingOptionsHidesKeyboardAndClearsFocus() {
        OptionsActivity a = options().get();
        InputMethodManager imm = showKeyboard(a, R.id.txtWeightOptions);
        a.findViewById(R.id.settingContainer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible() || a.findViewById(R.id.txtWeightOptions).isFocused());
    }

    @Test
    public void descriptionShowsPagesSharesAndGoesUp() throws Exception {
        WebView web = description(new Intent()).findViewById(R.id.webDescription);
        assertEquals("file:///android_asset/res_en.html", shadowOf(web).getLastLoadedUrl());
        DescriptionActivity a = description(new Intent().putExtra("type", 15));
        web = a.findViewById(R.id.webDescription);
        assertEquals(a.getString(R.string.terms_text), shadowOf(web).getLastLoadDataWithBaseURL().data);
        a.getAssets().open("res.html").close();
        assertShares(a);
        assertShares(main.setup().get());
        shadowOf(a).clickMenuItem(android.R.id.home);
        OptionsActivity options = options().get();
        shadowOf(options).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing() && options.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void descriptionShowsRussianPageInOtherLanguages() {
        WebView web = description(new Intent().putExtra("type", 11)).findViewById(R.id.webDescription);
        assertEquals("file:///android_asset/res.html", shadowOf(web).getLastLoadedUrl());
    }
}
