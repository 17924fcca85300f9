/*
 * Binds a benefit item: an icon image and a title text view inside a LinearLayout root. bind looks
 * up the icon, then the title, and constructs the binding only when both are present; otherwise it
 * throws a NullPointerException naming the first missing resource.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import ru.ixvaza.app.R;

public final class BenefitItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageViewBenefit;

    @NonNull
    public final TextView textViewBenefitTitle;

    private BenefitItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imageViewBenefit,
            @NonNull TextView textViewBenefitTitle) {
        this.rootView = rootView;
        this.imageViewBenefit = imageViewBenefit;
        this.textViewBenefitTitle = textViewBenefitTitle;
    }

    /**
     * Returns the LinearLayout that bind cast from its argument.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BenefitItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so a null result leaves it pointing at the missing view.
        int id;
        missingId:
        {
            id = R.id.imageViewBenefit;
            AppCompatImageView imageViewBenefit = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewBenefit);
            if (imageViewBenefit != null) {
                id = R.id.textViewBenefitTitle;
                TextView textViewBenefitTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewBenefitTitle);
                if (textViewBenefitTitle != null) {
                    // The cast requires the inflated root to be a LinearLayout; any other root
                    // type throws ClassCastException here.
                    return new BenefitItemBinding((LinearLayout) rootView,
                            imageViewBenefit,
                            textViewBenefitTitle);
                }
            }
            break missingId;
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
