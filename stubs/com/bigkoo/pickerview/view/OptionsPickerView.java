/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: a plain
 * dialog with one wheel per level (2 or 3), each later wheel showing the options under the items
 * chosen before it. The submit button hands the chosen positions to the listener. With no options
 * (none set, or empty lists) the wheels show nothing.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /**
     * Shows a plain AlertDialog of NumberPicker wheels, unlike the library, which draws its own
     * wheel views in a panel over the activity.
     */
    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(wheels);
        final NumberPicker wheel2 = wheel(wheels);
        final NumberPicker wheel3 = options3 == null ? null : wheel(wheels);
        fill(wheel1, options1);
        NumberPicker.OnValueChangeListener relink = (picker, oldVal, newVal) -> {
            if (options1 == null || options1.isEmpty()) {
                return;
            }
            if (picker == wheel1) {
                fill(wheel2, options2.get(wheel1.getValue()));
            }
            if (wheel3 != null) {
                fill(wheel3, options3.get(wheel1.getValue()).get(wheel2.getValue()));
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        relink.onValueChange(wheel1, 0, 0);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(submitText, (dialog, which) -> listener.onOptionsSelect(wheel1.getValue(),
                        wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), wheels))
                .setNegativeButton(cancelText, null)
                .show();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the items in the wheel, first one chosen. */
    private static <E> void fill(NumberPicker wheel, List<E> items) {
        if (items == null) {
            items = java.util.Collections.emptyList();
        }
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }
}
