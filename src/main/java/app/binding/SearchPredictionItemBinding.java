package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import l3.a_2;
import l3.b_2;
import ru.ixvaza.app.R;

/**
 * Binding for a search prediction list item, whose root is a FrameLayout holding one text view.
 */
public final class SearchPredictionItemBinding implements a_2 {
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
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws if the prediction text view is missing. The root cast at the end assumes the layout's
   * root is a FrameLayout.
   */
  @NonNull
  public static SearchPredictionItemBinding bind(@NonNull View rootView) {
    int id = R.id.textViewItemSearchPrediction;
    AppCompatTextView predictionText = b_2.a(rootView, id);
    if (predictionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SearchPredictionItemBinding((FrameLayout) rootView, predictionText);
  }

}
