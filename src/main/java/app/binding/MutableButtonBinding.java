/*
 * Binds a FrameLayout-rooted button widget made of a button, an image, a dots loader and a text
 * view. inflate creates the view_mutable_button layout and hands the result to bind, which
 * verifies the four children in order and throws on the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.DotsLoadingView;

public final class MutableButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DotsLoadingView loader;

  @NonNull
  public final TextView text;

  private MutableButtonBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull ImageView imageView, @NonNull DotsLoadingView loader, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.loader = loader;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent is always passed to inflate so that layout parameters are generated from it, even when
   * attachToParent is false.
   */
  @NonNull
  public static MutableButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mutable_button, parent, false);
    // The view is added before bind runs, so if a child is missing the exception is thrown with
    // the view already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the binding for the newly inflated root, not for parent.
    return bind(root);
  }

  @NonNull
  public static MutableButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loader;
      DotsLoadingView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Unlike the other three ids, this one is read from another package's R class instead of the
      // app's.
      id = com.appsflyer.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MutableButtonBinding((FrameLayout) rootView, button, imageView, loader, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
