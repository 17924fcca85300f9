/*
 * Wraps a progress-bar layout made of a FrameLayout root with a linear progress indicator and a
 * text label. inflate creates the layout from its resource and delegates to bind. bind resolves
 * both children by ID and throws NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class CustomProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final AppCompatTextView progressText;

  private CustomProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull AppCompatTextView progressText) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.progressText = progressText;
  }

  @NonNull
  public static CustomProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout's own top view rather
    // than the parent; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.view_linear_custom_progress_bar, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so the returned object refers to the same views that now sit
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static CustomProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBarCustomProgressBar;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.textViewCustomProgressBar;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a FrameLayout.
      return new CustomProgressBarBinding((FrameLayout) rootView, progressIndicator, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The root view that bind received. */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
