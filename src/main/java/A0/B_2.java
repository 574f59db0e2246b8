package A0;

import android.view.View;
import android.view.ViewGroup;

/** View-binding lookups. */
public final class B_2 {
    /** Finds the view with the id among the children of a ViewGroup and their descendants. */
    public static View m(View rootView, int id) {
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
