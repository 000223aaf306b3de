/*
 * Stand-in for the app engine's base of a script module. The engine itself is a host program that
 * no registry serves; this holds only what the module calls.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    /** The context of the web view that the module was created with. */
    public Context context() {
        return webView.getContext();
    }

    /** That context as an Activity. */
    public Activity activity() {
        return (Activity) context();
    }
}
