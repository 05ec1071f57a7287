/*
 * Volley string request that sends the launcher's package name and a version code as form fields.
 * The HTTP method, URL and callbacks all come from the caller.
 */
package name.cynevex.has.app;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LauncherVolleyRequest extends StringRequest {
    final LauncherActivity activity;

    LauncherVolleyRequest(LauncherActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public String getBodyContentType() {
        // Matches the form-style key/value map built in getParams().
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Volley encodes this map as the request body for POST and PUT. version_code is the fixed
     * value 2 and is not read from the package.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", this.activity.activity.getPackageName());
        params.put("version_code", String.valueOf(2));
        return params;
    }
}
