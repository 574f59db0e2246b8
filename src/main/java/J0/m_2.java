package J0;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.brimelin.samenchristen.R;

/** View binding of the file-chooser sheet: {@link #k} its root, {@link #l} the camera choice, {@link #m} the files choice. */
public final class m_2 {
    public final LinearLayout k;
    public final LinearLayout l;
    public final LinearLayout m;

    public m_2(LinearLayout k, LinearLayout l, LinearLayout m) {
        this.k = k;
        this.l = l;
        this.m = m;
    }

    /** Inflates the sheet; a missing choice stops with its resource name. */
    public static m_2 K(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.file_chooser_sheet, null, false);
        View camera = A0.B_2.m(view, R.id.choice_camera);
        if (camera == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.choice_camera));
        }
        View files = A0.B_2.m(view, R.id.choice_files);
        if (files == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.choice_files));
        }
        return new m_2((LinearLayout) view, (LinearLayout) camera, (LinearLayout) files);
    }
}
