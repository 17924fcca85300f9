/*
 * Binds a LinearLayout row that shows a paging failure: a retry MaterialButton, a DotsLoadingView
 * and an error TextView. bind finds the three children by ID in button, loader, text order, then
 * either builds the holder or throws naming the first absent ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.DotsLoadingView;

public final class PagingErrorBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;
    public final DotsLoadingView loadingView;
    public final TextView errorText;
    public final MaterialButton retryButton;

    /**
     * The parameters come in button, loader, text order, which differs from the order the fields
     * are declared. bind passes them positionally in this same sequence, so the call and the
     * signature must change together.
     */
    private PagingErrorBinding(LinearLayout linearLayout, MaterialButton materialButton, DotsLoadingView dotsLoadingView, TextView textView) {
        this.root = linearLayout;
        this.retryButton = materialButton;
        this.loadingView = dotsLoadingView;
        this.errorText = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PagingErrorBinding bind(View view) {
        int i = R.id.buttonPagingRetry;
        MaterialButton materialButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.buttonPagingRetry);
        if (materialButton != null) {
            i = R.id.progressBarPagingLoading;
            DotsLoadingView dotsLoadingView = (DotsLoadingView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.progressBarPagingLoading);
            if (dotsLoadingView != null) {
                i = R.id.textViewPagingError;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewPagingError);
                if (textView != null) {
                    return new PagingErrorBinding((LinearLayout) view, materialButton, dotsLoadingView, textView);
                }
            }
        }
        // i holds the ID of the lookup that failed. For example, it is
        // R.id.progressBarPagingLoading when the button exists but the loader does not, and the
        // text view is then never searched for.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
