// Stand-in for androidx.fragment's FragmentActivity: only the type, which utilcodex's ActivityUtils refers to
// (the fragment library is not in the build, and without the type ActivityUtils cannot load).
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends Activity directly, whereas androidx's FragmentActivity extends ComponentActivity and
 * adds a support fragment manager.
 */
public class FragmentActivity extends Activity {
}
