/*
 * Wraps a title row whose root is a FrameLayout. bind searches the root's children for the single
 * required text view and returns a holder that exposes it together with the root. If the text view
 * is absent, bind throws instead.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import ru.ixvaza.app.R;

public final class AccessoriesCategoryTitleBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout root;
    public final AppCompatTextView categoryTitle;

    private AccessoriesCategoryTitleBinding(FrameLayout frameLayout, AppCompatTextView appCompatTextView) {
        this.root = frameLayout;
        this.categoryTitle = appCompatTextView;
    }

    public static AccessoriesCategoryTitleBinding bind(View view) {
        // i keeps the ID being searched so the exception can name it through getResourceName,
        // which gives a name such as <package>:id/textViewAccessoriesCategoryTitle.
        int i = R.id.textViewAccessoriesCategoryTitle;
        AppCompatTextView appCompatTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewAccessoriesCategoryTitle);
        if (appCompatTextView != null) {
            return new AccessoriesCategoryTitleBinding((FrameLayout) view, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public FrameLayout getRoot() {
        return this.root;
    }
}
