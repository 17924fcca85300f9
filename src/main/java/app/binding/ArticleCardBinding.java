/*
 * Holds the views of an article card: a photo inside a MaterialCardView, a title, and a separate
 * plain View used as a clickable area, all under a ConstraintLayout root. bind searches the given
 * view's children for four IDs in a fixed order. It stops at the first ID that is not found;
 * otherwise it builds the holder with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import ru.ixvaza.app.R;

public final class ArticleCardBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;
    public final MaterialCardView photoCard;
    public final ImageView articlePhoto;
    public final TextView articleTitle;
    public final View clickableArea;

    private ArticleCardBinding(ConstraintLayout constraintLayout, MaterialCardView materialCardView, ImageView imageView, TextView textView, View view) {
        this.root = constraintLayout;
        this.photoCard = materialCardView;
        this.articlePhoto = imageView;
        this.articleTitle = textView;
        this.clickableArea = view;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Suppose the card and the photo are found but the title is not. Then i holds
     * R.id.textViewArticleTitle and the message ends with id/textViewArticleTitle. The root cast
     * runs only after all four children are found, so a root of another type fails with
     * ClassCastException rather than with this message.
     */
    public static ArticleCardBinding bind(View view) {
        int i = R.id.cardViewPhotoWrapper;
        MaterialCardView materialCardView = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cardViewPhotoWrapper);
        if (materialCardView != null) {
            i = R.id.imageViewArticlePhoto;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewArticlePhoto);
            if (imageView != null) {
                i = R.id.textViewArticleTitle;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textViewArticleTitle);
                if (textView != null) {
                    i = R.id.viewClickableArea;
                    View view2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.viewClickableArea);
                    if (view2 != null) {
                        return new ArticleCardBinding((ConstraintLayout) view, materialCardView, imageView, textView, view2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
