/*
 * Inflates and binds a navigation bar layout whose ConstraintLayout root holds four
 * CustomNavigationViewItem entries, a LottieAnimationView and a LinearLayout. inflate builds the
 * view tree without attaching it, adds it to the parent only when asked, and then passes the root
 * to bind. bind resolves the six children by id in order and throws on the first missing one, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomNavigationViewItem;

public final class NavigationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomNavigationViewItem itemCart;

  @NonNull
  public final CustomNavigationViewItem itemCatalog;

  @NonNull
  public final LottieAnimationView itemMain;

  @NonNull
  public final CustomNavigationViewItem itemProfile;

  @NonNull
  public final CustomNavigationViewItem itemQr;

  @NonNull
  public final LinearLayout linearLayoutNavigation;

  private NavigationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomNavigationViewItem itemCart, @NonNull CustomNavigationViewItem itemCatalog,
      @NonNull LottieAnimationView itemMain, @NonNull CustomNavigationViewItem itemProfile,
      @NonNull CustomNavigationViewItem itemQr, @NonNull LinearLayout linearLayoutNavigation) {
    this.rootView = rootView;
    this.itemCart = itemCart;
    this.itemCatalog = itemCatalog;
    this.itemMain = itemMain;
    this.itemProfile = itemProfile;
    this.itemQr = itemQr;
    this.linearLayoutNavigation = linearLayoutNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null when attachToParent is false; when given, it is passed to the inflater so
   * the root gets layout params matching that parent's type.
   */
  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, which is
    // what bind needs as its starting point; the explicit addView below does the attaching
    // instead.
    View root = inflater.inflate(R.layout.view_custom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    // Lookups stop at the first missing view. For example, with itemProfile absent, id holds
    // R.id.itemProfile when control leaves this block, and itemQr and linearLayoutNavigation are
    // never looked up.
    missingId: {
      id = R.id.itemCart;
      CustomNavigationViewItem itemCart = ViewBindings.findChildViewById(rootView, id);
      if (itemCart == null) {
        break missingId;
      }

      id = R.id.itemCatalog;
      CustomNavigationViewItem itemCatalog = ViewBindings.findChildViewById(rootView, id);
      if (itemCatalog == null) {
        break missingId;
      }

      id = R.id.itemMain;
      LottieAnimationView itemMain = ViewBindings.findChildViewById(rootView, id);
      if (itemMain == null) {
        break missingId;
      }

      id = R.id.itemProfile;
      CustomNavigationViewItem itemProfile = ViewBindings.findChildViewById(rootView, id);
      if (itemProfile == null) {
        break missingId;
      }

      id = R.id.itemQr;
      CustomNavigationViewItem itemQr = ViewBindings.findChildViewById(rootView, id);
      if (itemQr == null) {
        break missingId;
      }

      id = R.id.linearLayoutNavigation;
      LinearLayout linearLayoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNavigation == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException even after every child was found.
      return new NavigationBarBinding((ConstraintLayout) rootView, itemCart, itemCatalog, itemMain,
          itemProfile, itemQr, linearLayoutNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
