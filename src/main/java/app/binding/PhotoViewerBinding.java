/*
 * Binds a ConstraintLayout screen holding a PhotoView and a Toolbar. bind finds both children by
 * ID and returns a holder, or throws with the name of the first missing one.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import ru.ixvaza.app.R;

public final class PhotoViewerBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final PhotoView photoView;
    public final Toolbar toolbar;

    private PhotoViewerBinding(ConstraintLayout constraintLayout, PhotoView photoView, Toolbar toolbar) {
        this.root = constraintLayout;
        this.photoView = photoView;
        this.toolbar = toolbar;
    }

    public static PhotoViewerBinding bind(View view) {
        // The PhotoView is searched for before the Toolbar, so when both are absent the message
        // names R.id.photoView. The root cast runs only once both children are found.
        int i = R.id.photoView;
        PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(view, R.id.photoView);
        if (photoView != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar != null) {
                return new PhotoViewerBinding((ConstraintLayout) view, photoView, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
