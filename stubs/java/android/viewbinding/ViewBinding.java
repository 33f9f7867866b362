// Stand-in for the view-binding interface that the data-binding runtime 9.3.2 implements; its
// own artifact (com.android.databinding:viewbinding) is not served here.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
