package cn.com.jaltavan;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the engine's part. It creates the module on a web view of an Activity and, for
 * each call in the system property "calls" ("name" or "name {json params}", split by ";"), invokes
 * jsmethod_name with those params and prints the name, the reply and the error where there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneModuleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APIModulePhone module = new APIModulePhone(new UZWebView(activity));
        for (String call : System.getProperty("calls", "getPackageName").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            UZModuleContext context = new UZModuleContext(
                    new JSONObject(parts.length > 1 ? parts[1] : "{}"));
            APIModulePhone.class.getMethod("jsmethod_" + parts[0], UZModuleContext.class)
                    .invoke(module, context);
            System.out.println(parts[0] + " " + context.ret()
                    + (context.err() != null ? " error " + context.err() : ""));
        }
    }
}
