// Stand-in for StringRequestWithBody, an app-side addition to Volley (not in the served volley 1.2.1): a
// StringRequest whose getParams() map is open to callers; Volley sends it form-encoded as the body of a POST.
// The url-only constructor makes a POST.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import java.util.HashMap;
import java.util.Map;

public class StringRequestWithBody extends StringRequest {
    private final Map<String, String> params = new HashMap<String, String>();

    public StringRequestWithBody(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public StringRequestWithBody(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
