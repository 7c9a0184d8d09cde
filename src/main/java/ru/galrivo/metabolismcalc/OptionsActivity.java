/*
 * Settings screen for three formula switches (Venuto, Maffin, Harris), age, height, weight and
 * gender, all kept in the "mysettings" private SharedPreferences. onResume copies the stored
 * values into the views, and onPause writes the views back, so stored values always win when the
 * screen returns to the foreground. A shared listener on the switches makes sure at least one
 * formula stays on. Touching the settings container hides the keyboard and drops focus from the
 * current field.
 */
package ru.galrivo.metabolismcalc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButtonToggleGroup;

import ru.galrivo.BaseActivity;
import ru.galrivo.KeyboardUtils;

public class OptionsActivity extends BaseActivity implements View.OnTouchListener {
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        Toolbar toolbar = findViewById(R.id.toolbarOtions);
        setSupportActionBar(toolbar);

        // Показываем кнопку "назад"
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Switch swVenuto = findViewById(R.id.swCalcVenuto);
        // Each switch gets its own listener instance, but every instance runs the same
        // all-switches check.
        swVenuto.setOnCheckedChangeListener(new CheckedChangeListener());
        Switch swMaffin = findViewById(R.id.swCalcMaffin);
        swMaffin.setOnCheckedChangeListener(new CheckedChangeListener());
        Switch swHarris = findViewById(R.id.swCalcHarris);
        swHarris.setOnCheckedChangeListener(new CheckedChangeListener());

        // Touches on empty space in the container reach onTouch, which dismisses the keyboard.
        findViewById(R.id.settingContainer).setOnTouchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Сохраняем настройки
        SharedPreferences sp = getSharedPreferences("mysettings", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        Switch sw = findViewById(R.id.swCalcVenuto);
        ed.putBoolean("formula_venuto", sw.isChecked());
        sw = findViewById(R.id.swCalcMaffin);
        ed.putBoolean("formula_maffin", sw.isChecked());
        sw = findViewById(R.id.swCalcHarris);
        ed.putBoolean("formula_harris", sw.isChecked());

        // Сохраняем личные данные
        EditText et = findViewById(R.id.txtAgeOptions);
        ed.putString("store_age", et.getText().toString());
        et = findViewById(R.id.txtHeightOptions);
        ed.putString("store_heght", et.getText().toString());
        et = findViewById(R.id.txtWeightOptions);
        ed.putString("store_weight", et.getText().toString());
        // Gender is stored as 0 for man and 1 otherwise, so if no button is checked the value
        // saved is 1 (woman).
        ed.putInt("store_gender", isMaleSelected() ? 0 : 1);

        ed.apply();
    }

    @Override
    protected void onResume() {
        // The three switches default to true and the text fields to empty strings when nothing is
        // stored yet.
        super.onResume();

        // загружаем сохранённые настройки
        SharedPreferences sp = getSharedPreferences("mysettings", MODE_PRIVATE);
        ((Switch) findViewById(R.id.swCalcVenuto)).setChecked(sp.getBoolean("formula_venuto", true));
        ((Switch) findViewById(R.id.swCalcMaffin)).setChecked(sp.getBoolean("formula_maffin", true));
        ((Switch) findViewById(R.id.swCalcHarris)).setChecked(sp.getBoolean("formula_harris", true));

        // Загружаем личные данные
        EditText et = findViewById(R.id.txtHeightOptions);
        et.setText(sp.getString("store_heght", ""));
        et = findViewById(R.id.txtWeightOptions);
        et.setText(sp.getString("store_weight", ""));
        et = findViewById(R.id.txtAgeOptions);
        et.setText(sp.getString("store_age", ""));

        // Any nonzero value means woman; the default of 0 makes the first launch select man.
        boolean isWomen = sp.getInt("store_gender", 0) != 0;
        // Установка пола
        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.tglGroupGenderOptions);
        toggleGroup.check(isWomen ? R.id.tglWomenOptions : R.id.tglManOptions);
    }

    /**
     * Counts the checked switches and returns true only when the count is zero.
     */
    private boolean noFormulaSelected() {
        int count = ((Switch) findViewById(R.id.swCalcVenuto)).isChecked() ? 1 : 0;
        count += ((Switch) findViewById(R.id.swCalcMaffin)).isChecked() ? 1 : 0;
        count += ((Switch) findViewById(R.id.swCalcHarris)).isChecked() ? 1 : 0;

        return count < 1;
    }

    // Keeps at least one formula switched on
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Runs after a switch changes. For example, with Venuto and Maffin already off, turning
         * Harris off gives a count of 0, so Harris is switched back on. That re-check fires this
         * listener again, but the count is then 1, so the loop stops there.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (noFormulaSelected()) {
                buttonView.setChecked(true);
            }
        }
    }

    private boolean isMaleSelected() {
        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.tglGroupGenderOptions);
        // Compares the checked button id with the man button, so having no button checked counts
        // as not male.
        return toggleGroup.getCheckedButtonId() == R.id.tglManOptions;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard and clears focus, then returns false so the touch is not consumed and
        // normal touch handling continues.
        KeyboardUtils.hideKeyboard(this);

        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }

        return false;
    }
}
