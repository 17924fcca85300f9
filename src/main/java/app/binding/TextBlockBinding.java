/*
 * Binds a FrameLayout root with one text view found by ID. The wrapper field refers to the root
 * itself, cast rather than looked up. bind throws NullPointerException naming textViewTextBlock
 * when that child is missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class TextBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout wrapper;

  @NonNull
  public final TextView textBlockView;

  private TextBlockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout wrapper,
      @NonNull TextView textBlockView) {
    this.rootView = rootView;
    this.wrapper = wrapper;
    this.textBlockView = textBlockView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBlockBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when the text view exists.
    FrameLayout wrapper = (FrameLayout) rootView;

    int id = R.id.textViewTextBlock;
    TextView textBlockView = ViewBindings.findChildViewById(rootView, id);
    if (textBlockView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, as rootView and as wrapper, so both fields hold the same object.
    return new TextBlockBinding((FrameLayout) rootView, wrapper, textBlockView);
  }

}
