/*
 * Binds a card holding a count text and a title text. bind finds both by id and passes them to the
 * private constructor, and a missing child stops bind with an exception naming its id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class SearchCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView textViewSearchCategoryCount;

  /**
   * Filled from the view with id textViewSearchCategoryTitle, so the field name and the layout id
   * differ.
   */
  @NonNull
  public final AppCompatTextView categoryTitle;

  /**
   * Argument order matters: both parameters share one type, so swapping the count and title views
   * would still compile.
   */
  private SearchCategoryBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView categoryCountView,
      @NonNull AppCompatTextView categoryTitleView) {
    this.rootView = rootView;
    this.textViewSearchCategoryCount = categoryCountView;
    this.categoryTitle = categoryTitleView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewSearchCategoryCount;
      AppCompatTextView textViewSearchCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchCategoryCount == null) {
        break missingId;
      }

      id = R.id.textViewSearchCategoryTitle;
      AppCompatTextView textViewSearchCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchCategoryTitle == null) {
        break missingId;
      }

      return new SearchCategoryBinding((CardView) rootView, textViewSearchCategoryCount,
          textViewSearchCategoryTitle);
    }
    // Only the first missing id is named. If the count view is absent, the title is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
