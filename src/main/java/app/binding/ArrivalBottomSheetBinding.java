/*
 * Holds typed references to the arrival bottom sheet's save button, top handle image, email and
 * phone switches and eight text views, all taken from one inflated root. The static bind method
 * looks up each child by resource ID in a fixed order and casts it to its expected widget type.
 * Only when every lookup succeeds does it pass the views to the private constructor. The first
 * absent ID stops binding with a NullPointerException that names that resource. Callers then reach
 * the views through the public final fields and the root through getRoot, with no further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

/**
 * Class with links to arrival views.
 */
public final class ArrivalBottomSheetBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The inflated root. bind casts the View it receives to ConstraintLayout, so a root of any
     * other type fails with ClassCastException before any instance exists.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StatefulMaterialButton buttonArrivalSave;

    /**
     * Not a child lookup: bind assigns the root view itself here, so this field and rootView refer
     * to the same object.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AppCompatImageView imageViewTopHandle;

    @NonNull
    public final SwitchCompat switchArrivalEmail;

    @NonNull
    public final SwitchCompat switchArrivalPhone;

    @NonNull
    public final TextView textViewArrivalDescription;

    @NonNull
    public final TextView textViewArrivalEmail;

    @NonNull
    public final TextView textViewArrivalEmailAddress;

    @NonNull
    public final TextView textViewArrivalPersonalData;

    @NonNull
    public final TextView textViewArrivalPhone;

    @NonNull
    public final TextView textViewArrivalSms;

    @NonNull
    public final TextView textViewArrivalTitle;

    /**
     * Only bind calls this, after it has checked every argument for null, so all fields are
     * non-null once construction finishes. The parameter order differs from the field declaration
     * order, so a caller must follow the argument list rather than the fields.
     */
    private ArrivalBottomSheetBinding(
            @NonNull ConstraintLayout rootView,
            StatefulMaterialButton buttonArrivalSave,
            @NonNull AppCompatImageView imageViewTopHandle,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull SwitchCompat switchArrivalEmail,
            @NonNull SwitchCompat switchArrivalPhone,
            @NonNull TextView textViewArrivalDescription,
            @NonNull TextView textViewArrivalEmail,
            @NonNull TextView textViewArrivalEmailAddress,
            @NonNull TextView textViewArrivalPersonalData,
            @NonNull TextView textViewArrivalPhone,
            @NonNull TextView textViewArrivalSms,
            @NonNull TextView textViewArrivalTitle) {
        this.rootView = rootView;
        this.buttonArrivalSave = buttonArrivalSave;
        this.imageViewTopHandle = imageViewTopHandle;
        this.constraintLayout = constraintLayout;
        this.switchArrivalEmail = switchArrivalEmail;
        this.switchArrivalPhone = switchArrivalPhone;
        this.textViewArrivalDescription = textViewArrivalDescription;
        this.textViewArrivalEmail = textViewArrivalEmail;
        this.textViewArrivalEmailAddress = textViewArrivalEmailAddress;
        this.textViewArrivalPersonalData = textViewArrivalPersonalData;
        this.textViewArrivalPhone = textViewArrivalPhone;
        this.textViewArrivalSms = textViewArrivalSms;
        this.textViewArrivalTitle = textViewArrivalTitle;
    }

    /**
     * Binds views.
     *
     * @param rootView Root view.
     * @return A new instance of binder.
     */
    @NonNull
    public static ArrivalBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the ID currently being searched for. It is updated before each lookup so that,
        // when a lookup returns null, it still names the missing view.
        int id;
        // The labeled block gives the nested null checks a single failure exit. Every success path
        // returns from inside it, so control reaches the statements after the block only when some
        // lookup returned null.
        missingId:
        {
            id = R.id.buttonArrivalSave;
            // findChildViewById searches the root's descendants for the ID. The cast throws
            // ClassCastException if the layout declares a different view class under that ID.
            StatefulMaterialButton buttonArrivalSave = (StatefulMaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.buttonArrivalSave);
            if (buttonArrivalSave != null) {
                id = R.id.imageViewTopHandle;
                AppCompatImageView imageViewTopHandle = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewTopHandle);
                if (imageViewTopHandle != null) {
                    // Reuses the root rather than searching for it, so id is not updated for this
                    // step.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                    id = R.id.switchArrivalEmail;
                    SwitchCompat switchArrivalEmail = (SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.switchArrivalEmail);
                    if (switchArrivalEmail != null) {
                        id = R.id.switchArrivalPhone;
                        SwitchCompat switchArrivalPhone = (SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.switchArrivalPhone);
                        if (switchArrivalPhone != null) {
                            id = R.id.textViewArrivalDescription;
                            TextView textViewArrivalDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalDescription);
                            if (textViewArrivalDescription != null) {
                                id = R.id.textViewArrivalEmail;
                                TextView textViewArrivalEmail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalEmail);
                                if (textViewArrivalEmail != null) {
                                    id = R.id.textViewArrivalEmailAddress;
                                    TextView textViewArrivalEmailAddress = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalEmailAddress);
                                    if (textViewArrivalEmailAddress != null) {
                                        id = R.id.textViewArrivalPersonalData;
                                        TextView textViewArrivalPersonalData = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalPersonalData);
                                        if (textViewArrivalPersonalData != null) {
                                            id = R.id.textViewArrivalPhone;
                                            TextView textViewArrivalPhone = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalPhone);
                                            if (textViewArrivalPhone != null) {
                                                id = R.id.textViewArrivalSms;
                                                TextView textViewArrivalSms = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalSms);
                                                if (textViewArrivalSms != null) {
                                                    id = R.id.textViewArrivalTitle;
                                                    TextView textViewArrivalTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArrivalTitle);
                                                    if (textViewArrivalTitle != null) {
                                                        // Reached only after all eleven child lookups
                                                        // returned non-null. The root is cast again for the
                                                        // rootView argument and also passed as
                                                        // constraintLayout.
                                                        return new ArrivalBottomSheetBinding(
                                                                (ConstraintLayout) rootView,
                                                                buttonArrivalSave,
                                                                imageViewTopHandle,
                                                                constraintLayout,
                                                                switchArrivalEmail,
                                                                switchArrivalPhone,
                                                                textViewArrivalDescription,
                                                                textViewArrivalEmail,
                                                                textViewArrivalEmailAddress,
                                                                textViewArrivalPersonalData,
                                                                textViewArrivalPhone,
                                                                textViewArrivalSms,
                                                                textViewArrivalTitle);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failed null check falls through the nested ifs to this exit, and leaving the
            // block moves on to building the error.
            break missingId;
        }
        // getResourceName gives the full name in package:type/entry form. For example, if
        // switchArrivalEmail was absent, the message ends with id/switchArrivalEmail. Only the
        // first missing view in lookup order is reported, because later lookups never run.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    /**
     * Implements ViewBinding's root accessor and returns the same ConstraintLayout that bind
     * received.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
