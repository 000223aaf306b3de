package com.dorrobex.a.g.c;

/**
 * The view tag keys of bindings.
 */
public class a {

    /**
     * The tag key for id: id itself where it is an application-specific resource id, as
     * View.setTag(int, Object) demands, else 0.
     */
    public static int a(int id) {
        return (id >>> 24) >= 2 ? id : 0;
    }
}
