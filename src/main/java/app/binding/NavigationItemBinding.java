/*
 * Wraps one navigation item view: a Lottie animation, an underlay image, a badge text and a name
 * text inside a ConstraintLayout. inflate creates a fresh view from the item layout and hands it
 * to bind. bind resolves the four children by id and either returns the binding or throws, naming
 * the first absent child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class NavigationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationViewItem;

  @NonNull
  public final ImageView imageViewUnderLayer;

  @NonNull
  public final TextView textViewBadge;

  @NonNull
  public final TextView textViewItemName;

  private NavigationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationViewItem, @NonNull ImageView imageViewUnderLayer,
      @NonNull TextView textViewBadge, @NonNull TextView textViewItemName) {
    this.rootView = rootView;
    this.animationViewItem = animationViewItem;
    this.imageViewUnderLayer = imageViewUnderLayer;
    this.textViewBadge = textViewBadge;
    this.textViewItemName = textViewItemName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the new
    // root from parent without adding it. With attachToParent false, the item is therefore sized
    // for parent but left detached.
    View root = inflater.inflate(R.layout.view_custom_navigation_item, parent, false);
    if (attachToParent) {
      // Added after inflation and before bind. bind searches only beneath root, so it works
      // whether or not root is attached.
      parent.addView(root);
    }
    // bind can still throw here if the inflated layout lacks one of the four ids.
    return bind(root);
  }

  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animationViewItem;
      LottieAnimationView animationViewItem = ViewBindings.findChildViewById(rootView, id);
      if (animationViewItem == null) {
        break missingId;
      }

      id = R.id.imageViewUnderLayer;
      ImageView imageViewUnderLayer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUnderLayer == null) {
        break missingId;
      }

      id = R.id.textViewBadge;
      TextView textViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadge == null) {
        break missingId;
      }

      id = R.id.textViewItemName;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      return new NavigationItemBinding((ConstraintLayout) rootView, animationViewItem,
          imageViewUnderLayer, textViewBadge, textViewItemName);
    }
    // Reached only through a break, with id still set to the failed lookup. For example, if the
    // animation and underlay were found but the badge was not, the message names textViewBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
