// Stand-in for China Merchants Bank's secure keyboard SDK (cmb.pb.util), not served by a registry: there is no
// secure keyboard here, so no URL is taken over and the web view loads it as usual.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
