package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Class with links to views inside [RadioButton].
 */
public final class RadioButtonBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final RadioButton rootView;

    /**
     * Always the same object as rootView, because the layout has no children to look up.
     */
    public final RadioButton radioButton;

    private RadioButtonBinding(@NonNull RadioButton rootView, RadioButton radioButton) {
        this.rootView = rootView;
        this.radioButton = radioButton;
    }

    @Override
    public RadioButton getRoot() {
        return rootView;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    public static RadioButtonBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with message "rootView". A non-RadioButton root
        // throws ClassCastException.
        RadioButton r = (RadioButton) Objects.requireNonNull(rootView, "rootView");
        return new RadioButtonBinding(r, r);
    }
}
