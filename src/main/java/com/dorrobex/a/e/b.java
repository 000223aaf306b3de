package com.dorrobex.a.e;

import android.view.View;

import com.dorrobex.a.c_2;

/**
 * The binder for android.view.View: "alpha" (float), "visibility" (int) and "enabled" (boolean).
 */
public class b {

    /** The view's current value under name, null for any other name. */
    public Object a(View view, String name) {
        switch (name) {
            case "alpha":
                return view.getAlpha();
            case "visibility":
                return view.getVisibility();
            case "enabled":
                return view.isEnabled();
            default:
                return null;
        }
    }

    /** Writes each of the three that values hold, skipping other names and null values. */
    public void a(View view, c_2 values) {
        for (String name : values.h()) {
            Object value = values.b(name);
            if (value == null) {
                continue;
            }
            switch (name) {
                case "alpha":
                    view.setAlpha(((Number) value).floatValue());
                    break;
                case "visibility":
                    view.setVisibility(((Number) value).intValue());
                    break;
                case "enabled":
                    view.setEnabled((Boolean) value);
                    break;
                default:
                    break;
            }
        }
    }
}
