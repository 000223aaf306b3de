/*
 * Keeps a binding in a view's tag so values can be applied to the view and later undone. The
 * static a(View, int, c_2) stores the binding, and a(host, view, select, id) routes to apply when
 * select is true and to revert otherwise. Apply records each named value currently on the view
 * before writing the new values, so revert can write them back. Revert clears the snapshot, so a
 * second revert, or a revert with no earlier apply, does nothing.
 */
package com.dorrobex.a.g.c;

import android.view.View;

import com.dorrobex.a.c_2;
import com.dorrobex.a.d_2;
import com.dorrobex.a.g.e.l;
import com.dorrobex.a.i.e.j;

import java.util.Set;

/**
 * 视图绑定
 */
public class b {

    private String key;
    private final c_2 values;
    private c_2 snapshot;

    b(c_2 values, String key) {
        this.values = values;
        this.key = key;
    }

    private static com.dorrobex.a.e.b findBinder(d_2 host, String key) {
        return host.c().a(key);
    }

    public static void a(View view, int id, c_2 values) {

        int tag = a.a(id);
        if (tag > 0) {
            // Nothing is stored when a.a(id) is not positive, so later apply and revert calls for
            // that id find no binding and do nothing.
            view.setTag(tag, new b(values, j.a(view)));
        }

    }

    /**
     * 把数据应用于视图
     */
    private void apply(d_2 host, View view) {
        com.dorrobex.a.e.b binder = findBinder(host, key);
        if (binder == null) {
            return;
        }
        Set<String> keys = values.h();
        // Each apply replaces the snapshot, so two applies followed by a revert restore the values
        // written by the first apply, not the original ones.
        snapshot = new c_2();
        for (String name : keys) {
            snapshot.a(name, binder.a(view, name));
        }
        l.a(view);
        binder.a(view, values);
    }

    static void a(d_2 host, View view, int id) {
        b binding = (b) view.getTag(a.a(id));
        if (binding != null) {
            binding.apply(host, view);
        }
    }

    public static void a(d_2 host, View view, boolean select, int id) {
        if (select) {
            a(host, view, id);
        } else {
            b(host, view, id);
        }
    }

    private void revert(d_2 host, View view) {
        if (snapshot == null) {
            return;
        }
        com.dorrobex.a.e.b binder = findBinder(host, key);
        if (binder != null) {
            l.a(view);
            binder.a(view, snapshot);
        }
        snapshot = null;
    }

    static void b(d_2 host, View view, int id) {
        b binding = (b) view.getTag(a.a(id));
        if (binding != null) {
            binding.revert(host, view);
        }
    }
}
