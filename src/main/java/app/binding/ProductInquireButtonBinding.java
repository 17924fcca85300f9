/*
 * Binds a layout whose FrameLayout root holds a single inquiry button. bind looks up the button
 * once and throws a NullPointerException naming its resource if it is absent. Otherwise it wraps
 * the cast root and the button.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

/**
 * Class with links to "ask" button views.
 */
public final class ProductInquireButtonBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton buttonProductInquirePrice;

    private ProductInquireButtonBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton buttonProductInquirePrice) {
        this.rootView = rootView;
        this.buttonProductInquirePrice = buttonProductInquirePrice;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    @NonNull
    public static ProductInquireButtonBinding bind(@NonNull View rootView) {
        // With only one child there is no labeled block or running id; the constant is reused
        // directly in the error message.
        MaterialButton buttonProductInquirePrice = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.buttonProductInquirePrice);
        if (buttonProductInquirePrice == null) {
            String missingResourceName = rootView.getResources().getResourceName(R.id.buttonProductInquirePrice);
            throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
        }

        // The cast requires the root to be a FrameLayout; any other type throws
        // ClassCastException.
        return new ProductInquireButtonBinding((FrameLayout) rootView, buttonProductInquirePrice);
    }

  /** The root view that bind received. */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
