/*
 * Stand-in for AndroidX Fragment's FragmentActivity (Google's repository, not served here). Play
 * services' GoogleApiClient.Builder names it in enableAutoManage, which the app never calls; the
 * type only has to exist for the builder to load.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
