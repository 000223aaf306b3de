package com.dorrobex.a;

import com.dorrobex.a.e.a;

/**
 * The library's host, handed in by its callers.
 */
public class d_2 {

    private final a a = new a();

    /** The binders of this host. */
    public a c() {
        return a;
    }
}
