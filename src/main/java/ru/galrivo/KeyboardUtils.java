/*
 * Hides the soft keyboard of an activity's window, either on demand or through a drawer listener
 * that does it each time the drawer finishes opening.
 */
package ru.galrivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

public class KeyboardUtils {

    /**
     * The decor view's window token covers whichever field has focus, and flag 0 asks for no
     * special hide mode.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    // Hides the keyboard when the drawer opens
    public static class DrawerKeyboardListener extends DrawerLayout.SimpleDrawerListener {
        private final Activity activity;

        public DrawerKeyboardListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            hideKeyboard(activity);
        }
    }
}
