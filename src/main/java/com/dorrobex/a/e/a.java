package com.dorrobex.a.e;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The binders by key: the name of the view class that each serves.
 */
public class a {

    private final Map<String, b> b = new HashMap<String, b>();

    public a() {
        b.put(View.class.getName(), new b());
    }

    /**
     * The binder for the class named key, or for its nearest superclass that has one; null where
     * none has or no class has that name.
     */
    public b a(String key) {
        try {
            for (Class<?> c = Class.forName(key); c != null; c = c.getSuperclass()) {
                b binder = b.get(c.getName());
                if (binder != null) {
                    return binder;
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
        return null;
    }
}
