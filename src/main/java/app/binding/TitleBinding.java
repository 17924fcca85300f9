/*
 * Binds a title bar whose root FrameLayout also serves as the layout field, with one child
 * TextView found by id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class TitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView textViewTitle;

  private TitleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    // The root view is itself the layout field.
    FrameLayout layout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // rootView and layout are the same object, so getRoot() and the layout field always give one
      // view.
      return new TitleBinding((FrameLayout) rootView, layout, textViewTitle);
    }
    // With a single lookup, id here can only be R.id.textViewTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
