/*
 * Stand-in for the app engine's context of one script call: it carries the call's parameters and
 * keeps the reply for the host. The engine itself is a host program that no registry serves; this
 * holds only what the module calls, and what the host reads back.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject params;
    private JSONObject ret;
    private JSONObject err;

    public UZModuleContext(JSONObject params) {
        this.params = params;
    }

    /** The parameter under name, 0 where there is none. */
    public int optInt(String name) {
        return params.optInt(name);
    }

    /** The parameter under name, false where there is none. */
    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public void success(JSONObject ret, boolean delete) {
        this.ret = ret;
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        this.ret = ret;
        this.err = err;
    }

    /** The reply, null where none came. */
    public JSONObject ret() {
        return ret;
    }

    /** The error, null where none came. */
    public JSONObject err() {
        return err;
    }
}
