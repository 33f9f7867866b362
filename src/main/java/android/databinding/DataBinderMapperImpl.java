// What a data-binding build generates for an app: maps the app's one bound layout to its binding.
package android.databinding;

import android.view.View;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.databinding.ActivityRecentlyViewBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Tag the root view of activity_recently_view must carry; both getDataBinder and getLayoutId
     * compare against it.
     */
    private static final String TAG_RECENTLY_VIEW = "layout/activity_recently_view_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout ids other than activity_recently_view fall through to null.
        if (layoutId == R.layout.activity_recently_view) {
            Object tag = view.getTag();
            // Calling equals on the constant means a view with no tag reaches the exception
            // instead of failing with a null pointer.
            if (TAG_RECENTLY_VIEW.equals(tag)) {
                return new ActivityRecentlyViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_recently_view is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped here, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag, or a null one, gives 0 instead of a layout id.
        return TAG_RECENTLY_VIEW.equals(tag) ? R.layout.activity_recently_view : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only binding id 1 has a name here; every other id gives null.
        return id == 1 ? "recentlyView" : null;
    }
}
