/*
 * Binds one search-prediction row: a FrameLayout root with a single AppCompatTextView found by ID.
 * bind fails with a NullPointerException naming the ID if the text view is absent. Otherwise it
 * returns a binding whose getRoot is the given root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class SearchPredictionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView predictionText;

  private SearchPredictionItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView predictionText) {
    this.rootView = rootView;
    this.predictionText = predictionText;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPredictionItemBinding bind(@NonNull View rootView) {
    int id = R.id.textViewItemSearchPrediction;
    // A view of a different class under this ID fails with ClassCastException at this assignment,
    // rather than with the missing-view error.
    AppCompatTextView predictionText = ViewBindings.findChildViewById(rootView, id);
    if (predictionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SearchPredictionItemBinding((FrameLayout) rootView, predictionText);
  }

}
