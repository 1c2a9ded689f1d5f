// Stand-in for androidx.databinding:viewbinding, which the registry doesn't serve: the interface of
// the app's view bindings.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
