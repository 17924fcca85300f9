/*
 * Holds the view_empty layout's root and its single text view, found once by bind so callers reach
 * it as a field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

/**
 * Binding of layout/view_empty: an empty state's text.
 */
public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final AppCompatTextView emptyText;

  private EmptyViewBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block: a failed lookup throws at once, naming the
    // missing id through getResourceName.
    int id = R.id.textViewEmpty;
    AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
    if (emptyText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout, so bind throws ClassCastException when given any other root
    // type.
    return new EmptyViewBinding((FrameLayout) rootView, emptyText);
  }
}
