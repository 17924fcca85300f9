/*
 * Binds a badge description layout that holds an action text view and a title text view under a
 * ConstraintLayout root. bind finds both by ID, action first, and builds the binding only when
 * both exist; otherwise it throws a NullPointerException with the missing view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.ixvaza.app.R;

/**
 * Class with links to view badge views.
 */
public final class BadgeDescriptionBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textViewBadgeDescriptionAction;

    @NonNull
    public final TextView textViewBadgeDescriptionTitle;

    /**
     * Only bind calls this, after both text views were found to be non-null.
     */
    private BadgeDescriptionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textViewBadgeDescriptionAction,
            @NonNull TextView textViewBadgeDescriptionTitle) {
        this.rootView = rootView;
        this.textViewBadgeDescriptionAction = textViewBadgeDescriptionAction;
        this.textViewBadgeDescriptionTitle = textViewBadgeDescriptionTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    @NonNull
    public static BadgeDescriptionBinding bind(@NonNull View rootView) {
        // Holds the ID being searched for, so after a failed lookup it names the view that was not
        // found.
        int id;
        missingId:
        {
            id = R.id.textViewBadgeDescriptionAction;
            TextView textViewBadgeDescriptionAction = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewBadgeDescriptionAction);
            if (textViewBadgeDescriptionAction != null) {
                id = R.id.textViewBadgeDescriptionTitle;
                TextView textViewBadgeDescriptionTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewBadgeDescriptionTitle);
                if (textViewBadgeDescriptionTitle != null) {
                    return new BadgeDescriptionBinding(
                            (ConstraintLayout) rootView,
                            textViewBadgeDescriptionAction,
                            textViewBadgeDescriptionTitle);
                }
            }
            // Reached only if one of the two lookups returned null. If both views are missing, id
            // still refers to the action view, because the title lookup never runs.
            break missingId;
        }
        // getResourceName yields the package:type/entry form, for example ending with
        // id/textViewBadgeDescriptionAction when the action view is absent.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
