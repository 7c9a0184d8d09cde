/*
 * Shows one of two HTML texts in a WebView, picked by the integer "type" extra of the launching
 * intent. The choice is made once in onCreate, after the toolbar is set up. Type 11 loads a
 * bundled asset page, and which page depends on the device language. Type 15 renders a string
 * resource as HTML. The toolbar's up arrow closes the screen, and the share menu item opens a
 * chooser with promotional text.
 */
package ru.galrivo.metabolismcalc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import ru.galrivo.BaseActivity;

public class DescriptionActivity extends BaseActivity {

    /**
     * Only codes 11 and 15 are handled; any other value leaves the WebView blank without an error.
     */
    private void loadContent(int type) {

        WebView webDescription = findViewById(R.id.webDescription);
        // Transparent, so the layout's own background shows behind the page instead of the
        // WebView's default fill.
        webDescription.setBackgroundColor(Color.TRANSPARENT);

        // 11 - description of the results, 15 - terms of use
        if (type == 11) {
            // getLanguage returns only the language part of the locale, so every English locale
            // gets res_en.html, for example en_US and en_GB alike; all other languages get
            // res.html.
            if ("en".equals(Locale.getDefault().getLanguage())) {
                webDescription.loadUrl("file:///android_asset/res_en.html");
            } else {
                webDescription.loadUrl("file:///android_asset/res.html");
            }
        } else if (type == 15) {
            // The terms come from a string resource rather than an asset file and are parsed as
            // HTML markup; with a null base URL, relative links in it have nothing to resolve
            // against.
            webDescription.loadDataWithBaseURL(null, getString(R.string.terms_text),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() is called before delegating, so the activity closes whatever the superclass
        // returns.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Показываем кнопку "назад"
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a "type" extra the default of 11 applies, so a bare launch shows the results
        // description.
        loadContent(getIntent().getIntExtra("type", 11));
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
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the share text and the link joined by a single space; the
                // chooser title comes from the menu string.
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
}
