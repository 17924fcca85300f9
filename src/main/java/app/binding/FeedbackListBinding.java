/*
 * Binds a vertical feedback-list layout. The static bind method looks up a top handle image, a
 * recycler list and a title text below a given root, and the private constructor stores them as
 * final fields beside the root. The lookups run in a fixed order, and the first one that finds
 * nothing stops the binding with an exception naming that view's resource id. A caller therefore
 * gets either a fully populated binding or none at all.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class FeedbackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imageViewTopHandle;

  @NonNull
  public final RecyclerView recyclerViewFeedback;

  @NonNull
  public final AppCompatTextView textViewFeedbackTitle;

  private FeedbackListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageViewTopHandle,
      @NonNull RecyclerView recyclerViewFeedback,
      @NonNull AppCompatTextView textViewFeedbackTitle) {
    this.rootView = rootView;
    this.imageViewTopHandle = imageViewTopHandle;
    this.recyclerViewFeedback = recyclerViewFeedback;
    this.textViewFeedbackTitle = textViewFeedbackTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.imageViewTopHandle;
      AppCompatImageView imageViewTopHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTopHandle == null) {
        break missingId;
      }

      id = R.id.recyclerViewFeedback;
      RecyclerView recyclerViewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeedback == null) {
        break missingId;
      }

      id = R.id.textViewFeedbackTitle;
      AppCompatTextView textViewFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedbackTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type, even when all
      // three children were found.
      return new FeedbackListBinding((LinearLayoutCompat) rootView, imageViewTopHandle,
          recyclerViewFeedback, textViewFeedbackTitle);
    }
    // Reached only through a break, so id holds the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
