/*
 * Binds the arrival success layout: its OK button, top handle image, and description and title
 * text views, all found under a ConstraintLayout root. bind looks up the four children in order
 * while tracking the sought ID. It builds the instance only when every child is present; otherwise
 * it throws a NullPointerException carrying the resource name of the first absent view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;

/**
 * Class with links to arrival success views.
 */
public final class ArrivalSuccessBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Set from the View passed to bind after a cast to ConstraintLayout; a root of any other type
     * throws ClassCastException in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonArrivalSuccessOK;

    @NonNull
    public final AppCompatImageView imageViewTopHandle;

    @NonNull
    public final TextView textViewArrivalSuccessDescription;

    @NonNull
    public final TextView textViewArrivalSuccessTitle;

    /**
     * Called only by bind after all four children were found, so none of the arguments is null.
     */
    private ArrivalSuccessBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonArrivalSuccessOK,
            @NonNull AppCompatImageView imageViewTopHandle,
            @NonNull TextView textViewArrivalSuccessDescription,
            @NonNull TextView textViewArrivalSuccessTitle) {
        this.rootView = rootView;
        this.buttonArrivalSuccessOK = buttonArrivalSuccessOK;
        this.imageViewTopHandle = imageViewTopHandle;
        this.textViewArrivalSuccessDescription = textViewArrivalSuccessDescription;
        this.textViewArrivalSuccessTitle = textViewArrivalSuccessTitle;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    @NonNull
    public static ArrivalSuccessBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a null result, it still holds the ID of the
        // missing view.
        int id;
        // Every successful path returns inside this block, so execution continues past it only
        // when one of the four lookups returned null.
        missingId:
        {
            id = R.id.buttonArrivalSuccessOK;
            MaterialButton buttonArrivalSuccessOK = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.buttonArrivalSuccessOK);
            if (buttonArrivalSuccessOK != null) {
                id = R.id.imageViewTopHandle;
                AppCompatImageView imageViewTopHandle = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewTopHandle);
                if (imageViewTopHandle != null) {
                    id = R.id.textViewArrivalSuccessDescription;
                    TextView textViewArrivalSuccessDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalSuccessDescription);
                    if (textViewArrivalSuccessDescription != null) {
                        id = R.id.textViewArrivalSuccessTitle;
                        TextView textViewArrivalSuccessTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalSuccessTitle);
                        // Last of the four checks. Reaching the constructor call means the button,
                        // the image and both text views all exist with the expected types.
                        if (textViewArrivalSuccessTitle != null) {
                            return new ArrivalSuccessBinding(
                                    (ConstraintLayout) rootView,
                                    buttonArrivalSuccessOK,
                                    imageViewTopHandle,
                                    textViewArrivalSuccessDescription,
                                    textViewArrivalSuccessTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, a layout lacking the title view leaves id at
        // R.id.textViewArrivalSuccessTitle, so the message ends with its
        // id/textViewArrivalSuccessTitle name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
