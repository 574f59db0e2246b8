package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the view-binding library's lookups (the library is not served here). */
public final class ViewBindings {
    /** Finds the view with the id among the children of a ViewGroup and their descendants. */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
