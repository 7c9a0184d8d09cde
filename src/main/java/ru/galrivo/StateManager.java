/*
 * Computes daily calorie needs on the main screen from age, height, weight and gender, using three
 * formulas that each have a men's and a women's set of constants. The personal fields start from
 * saved values, and saved switches choose which result lines show. refresh reads the fields and
 * fills each result line. needsRefresh tells whether the switches changed since the last show, and
 * saveState and restoreState carry the shown lines across recreation.
 */
package ru.galrivo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Arrays;

import ru.galrivo.metabolismcalc.R;

// The main screen's calculator, fed by what OptionsActivity stores in "mysettings"
public class StateManager {
    private static final String[] FORMULA_KEYS = {"formula_venuto", "formula_maffin", "formula_harris"};
    private static final int[] RESULT_IDS = {R.id.txtVenuto, R.id.txtMaffin, R.id.txtHarris};
    private static final int[] NAME_IDS = {R.string.venuto, R.string.maffin, R.string.harris};
    // kcal/day = constant + weight * kg + height * cm + age * years, for men then for women
    private static final double[][] FORMULAS = {{66, 13.7, 5, -6.8}, {655, 9.6, 1.8, -4.7},
            {5, 10, 6.25, -5}, {-161, 10, 6.25, -5},
            {88.362, 13.397, 4.799, -5.677}, {447.593, 9.247, 3.098, -4.330}};

    private final Activity activity;
    private final SharedPreferences sp;
    private final EditText age, height, weight;
    private final MaterialButtonToggleGroup gender;
    // The formulas that the last refresh showed
    private boolean[] shown;

    public StateManager(Activity activity) {
        this.activity = activity;
        sp = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        age = activity.findViewById(R.id.txtAgeOptions);
        height = activity.findViewById(R.id.txtHeightOptions);
        weight = activity.findViewById(R.id.txtWeightOptions);
        gender = activity.findViewById(R.id.tglGroupGenderOptions);
        activity.findViewById(R.id.btnCalculate).setOnClickListener(v -> refresh());
    }

    public void init() {
        age.setText(sp.getString("store_age", ""));
        height.setText(sp.getString("store_heght", ""));
        weight.setText(sp.getString("store_weight", ""));
        // Gender is stored as 0 for a man; any other value selects women.
        gender.check(sp.getInt("store_gender", 0) == 0 ? R.id.tglManOptions : R.id.tglWomenOptions);
    }

    // Shows the result of each formula that is on; an empty field is marked and gives none
    public void refresh() {
        show(storedFormulas());
        // Each field is read, and marked if empty, before any null check, so every empty field
        // gets its error, not just the first.
        Double a = read(age), h = read(height), w = read(weight);
        boolean man = gender.getCheckedButtonId() == R.id.tglManOptions;
        for (int i = 0; i < RESULT_IDS.length; i++) {
            // Rows come in pairs with men first: formula i uses row 2i for men and row 2i+1 for
            // women. For example, a man of 30 years, 180 cm and 80 kg with Harris-Benedict (i=2,
            // row 4) gives 88.362 + 1071.76 + 863.82 - 170.31 = 1853.632, which rounds to 1854.
            double[] c = FORMULAS[2 * i + (man ? 0 : 1)];
            ((TextView) activity.findViewById(RESULT_IDS[i])).setText(a == null || h == null || w == null ? ""
                    : activity.getString(R.string.result, activity.getString(NAME_IDS[i]),
                    Math.round(c[0] + c[1] * w + c[2] * h + c[3] * a)));
        }
    }

    public boolean needsRefresh() {
        return !Arrays.equals(shown, storedFormulas());
    }

    // The result lines freeze their text; which of them show is saved here
    public void saveState(Bundle outState) {
        outState.putBooleanArray("shown_formulas", shown);
    }

    public void restoreState(Bundle savedState) {
        // Expects the array written by saveState, with one entry per result line.
        show(savedState.getBooleanArray("shown_formulas"));
    }

    private boolean[] storedFormulas() {
        boolean[] formulas = new boolean[FORMULA_KEYS.length];
        for (int i = 0; i < FORMULA_KEYS.length; i++) {
            // A formula that was never switched off defaults to on, so all three show on first
            // run.
            formulas[i] = sp.getBoolean(FORMULA_KEYS[i], true);
        }
        return formulas;
    }

    private void show(boolean[] formulas) {
        shown = formulas;
        for (int i = 0; i < RESULT_IDS.length; i++) {
            activity.findViewById(RESULT_IDS[i]).setVisibility(formulas[i] ? View.VISIBLE : View.GONE);
        }
    }

    private Double read(EditText field) {
        String text = field.getText().toString();
        field.setError(text.isEmpty() ? activity.getString(R.string.field_empty) : null);
        // Text that is not a number makes Double.valueOf throw NumberFormatException.
        return text.isEmpty() ? null : Double.valueOf(text);
    }
}
