/*
 * Stand-in for the app engine's web view, in which the app's script runs. The engine itself is a
 * host program that no registry serves; this holds only what the module calls.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
