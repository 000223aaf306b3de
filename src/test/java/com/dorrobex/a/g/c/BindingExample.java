/*
 * Prints instead of asserting, so the output shows each view's state after binding, selecting and
 * deselecting, first for a plain View and then for a TextView.
 */
package com.dorrobex.a.g.c;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.a.c_2;
import com.dorrobex.a.d_2;
import com.evmelia.phone2008.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: binds {alpha 0.25, visibility INVISIBLE, enabled false} to a View and a TextView under
 * R.id.info, selects and deselects each, and prints its values after every step.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // One host and one value set serve both views. Select and deselect take the host, while
        // binding does not.
        d_2 host = new d_2();
        c_2 values = new c_2();
        values.a("alpha", 0.25f);
        values.a("visibility", View.INVISIBLE);
        values.a("enabled", false);
        // For a TextView key, the lookup in com.dorrobex.a.e.a finds no entry under TextView, so
        // its superclass walk returns the View binder.
        for (View view : new View[]{new View(context), new TextView(context)}) {
            // bTest expects binding alone to leave the view as it was, so "bound" prints the
            // view's defaults.
            b.a(view, R.id.info, values);
            print(view, "bound");
            b.a(host, view, true, R.id.info);
            print(view, "selected");
            b.a(host, view, false, R.id.info);
            print(view, "deselected");
        }
    }

    private static void print(View view, String step) {
        System.out.println(view.getClass().getSimpleName() + " " + step + ": alpha " + view.getAlpha()
                + ", visibility " + view.getVisibility() + ", enabled " + view.isEnabled());
    }
}
