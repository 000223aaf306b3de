package com.dorrobex.a;

import com.dorrobex.a.e.a;

/**
 * The library's host, handed in by its callers.
 */
public class d_2 {

    private final a a = new a(this);

    public d_2() {
    }

    /** The binders of this host. */
    public a c() {
        return a;
    }
}
