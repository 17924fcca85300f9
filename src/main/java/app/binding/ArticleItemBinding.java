/*
 * Binds an article list item: a photo inside a card wrapper, title and description text views, and
 * a separate clickable-area view, all children of a ConstraintLayout root. bind resolves the five
 * children in a fixed order and constructs the binding only when all are found. The first missing
 * ID ends binding with a NullPointerException that names that resource. getRoot then returns the
 * root that bind received.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import ru.ixvaza.app.R;

/**
 * Class with links to article item views.
 */
public final class ArticleItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind rejects a missing card wrapper just as it does the other children, so a constructed
     * instance always has this field set.
     */
    public final MaterialCardView cardViewPhotoWrapper;

    @NonNull
    public final ImageView imageViewArticlePhoto;

    @NonNull
    public final TextView textViewArticleDescription;

    @NonNull
    public final TextView textViewArticleTitle;

    /**
     * Typed as a plain View, so bind stores whatever view carries this ID without casting it.
     */
    @NonNull
    public final View viewClickableArea;

    private ArticleItemBinding(
            @NonNull ConstraintLayout rootView,
            MaterialCardView cardViewPhotoWrapper,
            @NonNull ImageView imageViewArticlePhoto,
            @NonNull TextView textViewArticleDescription,
            @NonNull TextView textViewArticleTitle,
            @NonNull View viewClickableArea) {
        this.rootView = rootView;
        this.cardViewPhotoWrapper = cardViewPhotoWrapper;
        this.imageViewArticlePhoto = imageViewArticlePhoto;
        this.textViewArticleDescription = textViewArticleDescription;
        this.textViewArticleTitle = textViewArticleTitle;
        this.viewClickableArea = viewClickableArea;
    }

    /**
     * Returns the ConstraintLayout that bind cast from its argument.
     */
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
    public static ArticleItemBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so a null result leaves it naming the missing view for
        // the error message.
        int id;
        missingId:
        {
            // The card wrapper is looked up first, so if it and later views are all missing, only
            // the card wrapper is reported.
            id = R.id.cardViewPhotoWrapper;
            MaterialCardView cardViewPhotoWrapper = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cardViewPhotoWrapper);
            if (cardViewPhotoWrapper != null) {
                id = R.id.imageViewArticlePhoto;
                ImageView imageViewArticlePhoto = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewArticlePhoto);
                if (imageViewArticlePhoto != null) {
                    id = R.id.textViewArticleDescription;
                    TextView textViewArticleDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArticleDescription);
                    if (textViewArticleDescription != null) {
                        id = R.id.textViewArticleTitle;
                        TextView textViewArticleTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textViewArticleTitle);
                        if (textViewArticleTitle != null) {
                            id = R.id.viewClickableArea;
                            // Passes the id variable, which was just set to
                            // R.id.viewClickableArea, so it searches the same ID as the constant
                            // would. No cast is needed for a plain View.
                            View viewClickableArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (viewClickableArea != null) {
                                return new ArticleItemBinding(
                                        (ConstraintLayout) rootView,
                                        cardViewPhotoWrapper,
                                        imageViewArticlePhoto,
                                        textViewArticleDescription,
                                        textViewArticleTitle,
                                        viewClickableArea);
                            }
                        }
                    }
                }
            }
            // Reached only when one of the five null checks failed, since every successful path
            // returns above.
            break missingId;
        }
        // Turns the saved numeric ID into its package:type/entry name, so the exception text
        // identifies the view by its layout name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
