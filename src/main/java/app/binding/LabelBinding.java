/*
 * Binds a label layout: a FrameLayout root holding one TextView, which bind checks for, throwing
 * with its id when it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class LabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, exposed publicly with its FrameLayout type.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView labelText;

  private LabelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.layout = layout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // layout is the root itself, not a child, so it gets no lookup or null check. This cast runs
      // before the text lookup, so a non-FrameLayout root fails with ClassCastException even when
      // textViewLabel exists.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.textViewLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new LabelBinding((FrameLayout) rootView, layout, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
