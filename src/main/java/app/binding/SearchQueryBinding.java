/*
 * Binds the search-field layout, whose root is a ConstraintLayout, to typed fields. It can start
 * from an existing tree through bind, or inflate R.layout.view_custom_searchview first through
 * inflate. Both paths end in bind, which looks up six required children in order. bind then either
 * builds the binding through the private constructor or throws a NullPointerException naming the
 * first child not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class SearchQueryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editTextQuery;

  @NonNull
  public final ImageView imageViewAction;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewClearIcon;

  @NonNull
  public final ImageView imageViewSearchIcon;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind without a cast.
   */
  @NonNull
  public final View viewClickableArea;

  /**
   * Private, so instances come only from bind, whether it is called directly or from inflate.
   */
  private SearchQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editTextQuery, @NonNull ImageView imageViewAction,
      @NonNull ImageView imageViewBackground, @NonNull ImageView imageViewClearIcon,
      @NonNull ImageView imageViewSearchIcon, @NonNull View viewClickableArea) {
    this.rootView = rootView;
    this.editTextQuery = editTextQuery;
    this.imageViewAction = imageViewAction;
    this.imageViewBackground = imageViewBackground;
    this.imageViewClearIcon = imageViewClearIcon;
    this.imageViewSearchIcon = imageViewSearchIcon;
    this.viewClickableArea = viewClickableArea;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used in both cases: for layout params during inflation, and as the target of addView
   * when attachToParent is true.
   */
  @NonNull
  public static SearchQueryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated layout root instead of parent. That root is
    // what bind must receive, since bind casts it to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_custom_searchview, parent, false);
    // Attaching here instead of in inflate keeps root as the returned view. The view is added
    // before bind runs, so it stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchQueryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The first lookup that returns null breaks out with id naming that child, and later children
    // are skipped.
    missingId: {
      id = R.id.editTextQuery;
      AppCompatEditText editTextQuery = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextQuery == null) {
        break missingId;
      }

      id = R.id.imageViewAction;
      ImageView imageViewAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewAction == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewClearIcon;
      ImageView imageViewClearIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewClearIcon == null) {
        break missingId;
      }

      id = R.id.imageViewSearchIcon;
      ImageView imageViewSearchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearchIcon == null) {
        break missingId;
      }

      id = R.id.viewClickableArea;
      // No cast is needed because the generic return type is inferred as View.
      View viewClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (viewClickableArea == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree passed in does not have a
      // ConstraintLayout at its top.
      return new SearchQueryBinding((ConstraintLayout) rootView, editTextQuery, imageViewAction,
          imageViewBackground, imageViewClearIcon, imageViewSearchIcon, viewClickableArea);
    }
    // Reached only through a break. The resource name of the missing id forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
