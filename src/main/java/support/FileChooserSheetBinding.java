/*
 * Inflates the file-chooser sheet and checks that both choices exist before wrapping the root and
 * the two choice views in final fields. Only inflate performs that check; the constructor takes
 * whatever views it is given.
 */
package support;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import net.brimelin.samenchristen.R;

/** View binding of the file-chooser sheet: its root, the camera choice and the files choice. */
public final class FileChooserSheetBinding {
    public final LinearLayout root;
    public final LinearLayout choiceCamera;
    public final LinearLayout choiceFiles;

    public FileChooserSheetBinding(LinearLayout root, LinearLayout choiceCamera, LinearLayout choiceFiles) {
        this.root = root;
        this.choiceCamera = choiceCamera;
        this.choiceFiles = choiceFiles;
    }

    /** Inflates the sheet; a missing choice stops with its resource name. */
    public static FileChooserSheetBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root stays unattached until the caller shows it, for
        // example as a dialog's content.
        View view = inflater.inflate(R.layout.file_chooser_sheet, null, false);
        // findChildViewById searches below the root, so each choice must sit inside the root
        // layout.
        View camera = ViewBindings.findChildViewById(view, R.id.choice_camera);
        if (camera == null) {
            // The full resource name, such as "<package>:id/choice_camera", points at the layout
            // lacking the view.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.choice_camera));
        }
        View files = ViewBindings.findChildViewById(view, R.id.choice_files);
        if (files == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.choice_files));
        }
        // The casts require the root and both choices to be LinearLayouts; any other view type
        // throws ClassCastException here.
        return new FileChooserSheetBinding((LinearLayout) view, (LinearLayout) camera, (LinearLayout) files);
    }
}
