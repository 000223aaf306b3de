package com.dorrobex.a.i.e;

import android.view.View;

/**
 * View keys.
 */
public class j {

    /** The binder key of view: its class name. */
    public static String a(View view) {
        return view.getClass().getName();
    }
}
