/*
 * Holds the views of a search-categories panel with a LinearLayout root: a card, a close image, a
 * RecyclerView and three text views. bind() looks up the six children under the root, throws a
 * NullPointerException naming the first missing id, and casts the root only after all are found.
 * Unlike the other bindings, its fields carry no @NonNull annotations, though bind() never stores
 * a null in them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.ixvaza.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the search category panel with a LinearLayout root. The field names do not follow the
 * layout IDs; for example, title is textViewSearchCategories and categoryTitle is
 * textViewSearchCategoryTitle.
 */
public final class ItemSearchCategoriesBinding implements ViewBinding {
  private final LinearLayout root;

  public final CardView cardViewAppliedCategory;

  /**
   * Filled from R.id.imageViewClose, an id that does not match this field's name.
   */
  public final AppCompatImageView closeImage;

  /**
   * Held only as a reference. No adapter is attached here.
   */
  public final RecyclerView recyclerSearchCategories;

  public final TextView title;

  /**
   * count and categoryTitle are declared as AppCompatTextView, so the layout must use that class
   * or a subclass, or the lookup throws a ClassCastException.
   */
  public final androidx.appcompat.widget.AppCompatTextView textViewSearchCategoryCount;

  public final androidx.appcompat.widget.AppCompatTextView categoryTitle;

  /**
   * Parameter names differ from the fields they fill (cardView, recyclerView, count), so the
   * order, not the names, must match the call in bind().
   */
  private ItemSearchCategoriesBinding(LinearLayout root, CardView cardView,
      AppCompatImageView closeImage, RecyclerView recyclerView, TextView title,
      androidx.appcompat.widget.AppCompatTextView count,
      androidx.appcompat.widget.AppCompatTextView categoryTitle) {
    this.root = root;
    this.cardViewAppliedCategory = cardView;
    this.closeImage = closeImage;
    this.recyclerSearchCategories = recyclerView;
    this.title = title;
    this.textViewSearchCategoryCount = count;
    this.categoryTitle = categoryTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * All six children are required. The first one missing stops the method, and its resource name
   * appears in the NullPointerException message.
   */
  public static ItemSearchCategoriesBinding bind(View rootView) {
    int id;
    missingId: {
      // A miss here reports R.id.cardViewAppliedCategory and skips the five later lookups.
      id = R.id.cardViewAppliedCategory;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.recyclerSearchCategories;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This looks up a plain TextView, unlike the two AppCompatTextView lookups that follow.
      // Mixing up those IDs changes which cast can fail.
      id = R.id.textViewSearchCategories;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.textViewSearchCategoryCount;
      // If this view is absent, id names textViewSearchCategoryCount and
      // textViewSearchCategoryTitle is never looked up.
      androidx.appcompat.widget.AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.textViewSearchCategoryTitle;
      androidx.appcompat.widget.AppCompatTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded.
      return new ItemSearchCategoriesBinding((LinearLayout) rootView, cardView, closeImage, recyclerView,
          title, count, categoryTitle);
    }
    // The message uses the same prefix as the other bindings, followed by the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
