package com.dorrobex.a.g.e;

import android.view.View;

/**
 * View animations.
 */
public class l {

    /** Stops the view's running animation, so that it does not overwrite values written now. */
    public static void a(View view) {
        view.animate().cancel();
        view.clearAnimation();
    }
}
