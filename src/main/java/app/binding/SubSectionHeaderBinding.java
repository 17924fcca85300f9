/*
 * Binds a section header row: an arrow image and a title text inside a ConstraintLayout. bind
 * casts the root first, then finds the two children by ID, and exposes the root twice, as root and
 * as layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.ixvaza.app.R;

public final class SubSectionHeaderBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;
    public final AppCompatImageView arrowImage;
    /**
     * Same object as root. bind passes the cast view for both parameters, so this field is never
     * searched for by ID.
     */
    public final ConstraintLayout layout;
    public final TextView subSectionTitle;

    private SubSectionHeaderBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView, TextView textView) {
        this.root = constraintLayout;
        this.layout = constraintLayout2;
        this.arrowImage = appCompatImageView;
        this.subSectionTitle = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SubSectionHeaderBinding bind(View view) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // whether the children are present or absent.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int i = R.id.imageViewArrow;
        AppCompatImageView appCompatImageView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewArrow);
        if (appCompatImageView != null) {
            // If the arrow is found but the title is not, i holds R.id.textViewSubSectionTitle and
            // the message ends with id/textViewSubSectionTitle.
            i = R.id.textViewSubSectionTitle;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewSubSectionTitle);
            if (textView != null) {
                return new SubSectionHeaderBinding(constraintLayout, constraintLayout, appCompatImageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
