/*
 * Binds a shop error panel with a title and a body text under a ConstraintLayout root. bind casts
 * the root first, so a wrong root type fails before any lookup. It then finds the body and the
 * title and throws, naming the first of them that is absent. The root is stored both as the value
 * getRoot returns and as containerLayout.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class ShopErrorBinding implements ViewBinding {
  /**
   * rootLayout and containerLayout receive the same object, each cast from rootView.
   */
  private final ConstraintLayout rootLayout;

  public final ConstraintLayout containerLayout;

  public final AppCompatTextView bodyText;

  public final AppCompatTextView titleText;

  private ShopErrorBinding(ConstraintLayout rootLayout, ConstraintLayout containerLayout,
      AppCompatTextView bodyText, AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ShopErrorBinding bind(View rootView) {
    int id;
    missingId: {
      // Placed before the lookups, so a non-ConstraintLayout root throws ClassCastException before
      // any id is searched.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Body is checked before title, so when both are absent the message names
      // textViewShopErrorBody.
      id = R.id.textViewShopErrorBody;
      AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.textViewShopErrorTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ShopErrorBinding((ConstraintLayout) rootView, containerLayout, bodyText, titleText);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
