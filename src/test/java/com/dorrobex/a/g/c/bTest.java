/*
 * Asserts the binding rules on real views. Values are kept under an application id and applied on
 * select. Deselect restores what the view showed before, and each id on one view keeps its own
 * values.
 */
package com.dorrobex.a.g.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.a.c_2;
import com.dorrobex.a.d_2;
import com.evmelia.phone2008.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class bTest {

    /**
     * Deselect must restore state that select saw, so select and deselect take the same host.
     */
    private final d_2 host = new d_2();

    private static c_2 values(float alpha, int visibility, boolean enabled) {
        c_2 values = new c_2();
        values.a("alpha", alpha);
        values.a("visibility", visibility);
        values.a("enabled", enabled);
        return values;
    }

    private static void assertView(View view, float alpha, int visibility, boolean enabled) {
        // A delta of 0 works because 0.25, 0.5 and 0.75 are exact in binary floating point.
        assertEquals(alpha, view.getAlpha(), 0f);
        assertEquals(visibility, view.getVisibility());
        assertEquals(enabled, view.isEnabled());
    }

    @Test
    public void bindingIsStoredUnderAnAppIdOnly() {
        View view = new View(RuntimeEnvironment.getApplication());
        b.a(view, R.id.info, values(0.25f, View.INVISIBLE, false));
        assertNotNull(view.getTag(R.id.info));

        View other = new View(RuntimeEnvironment.getApplication());
        // android.R.id.text1 is a framework id whose top byte is below 2, so View.setTag(int,
        // Object) rejects it as a key. Selecting under it must leave the view at alpha 1, VISIBLE
        // and enabled.
        b.a(other, android.R.id.text1, values(0.25f, View.INVISIBLE, false));
        b.a(host, other, true, android.R.id.text1);
        assertView(other, 1f, View.VISIBLE, true);
    }

    @Test
    public void selectAppliesValuesAndDeselectRestoresTheView() {
        View[] views = {new View(RuntimeEnvironment.getApplication()),
                new TextView(RuntimeEnvironment.getApplication())};
        for (View view : views) {
            // Alpha is set to 0.5 before binding, so deselect must restore 0.5 rather than the
            // default of 1.
            view.setAlpha(0.5f);
            b.a(view, R.id.info, values(0.25f, View.INVISIBLE, false));
            b.a(host, view, true, R.id.info);
            assertView(view, 0.25f, View.INVISIBLE, false);
            b.a(host, view, false, R.id.info);
            assertView(view, 0.5f, View.VISIBLE, true);
        }
    }

    @Test
    public void deselectWithoutSelectLeavesTheViewAlone() {
        View view = new View(RuntimeEnvironment.getApplication());
        b.a(view, R.id.info, values(0.25f, View.INVISIBLE, false));
        // Alpha is changed after binding, and deselect with no select before it must leave 0.75 in
        // place.
        view.setAlpha(0.75f);
        b.a(host, view, false, R.id.info);
        assertView(view, 0.75f, View.VISIBLE, true);
    }

    @Test
    public void twoIdsOnOneViewKeepTwoBindings() {
        View view = new View(RuntimeEnvironment.getApplication());
        b.a(view, R.id.info, values(0.25f, View.INVISIBLE, false));
        // A second id on the same view must not replace the first binding.
        b.a(view, R.id.text, values(0.5f, View.GONE, true));
        b.a(host, view, true, R.id.text);
        assertView(view, 0.5f, View.GONE, true);
        // Selecting under info after text must apply info's values over those of text.
        b.a(host, view, true, R.id.info);
        assertView(view, 0.25f, View.INVISIBLE, false);
    }
}
