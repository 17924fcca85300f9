/*
 * Binds a row of five indicator texts inside a LinearLayout. inflate builds the tree from
 * view_rate_round_view and delegates to bind. bind looks up the five texts in alphabetical order
 * of their ids (fifth, first, forth, second, third) rather than positional order. On success it
 * passes them to the constructor in positional order, first to fifth; a missing text ends in a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class RateRoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView forthText;

  @NonNull
  public final TextView fifthText;

  private RateRoundBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView forthText,
      @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.forthText = forthText;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent gives only layout parameters, and adds the root to
   * the parent itself when attachToParent is true; that case requires a non-null parent.
   */
  @NonNull
  public static RateRoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rate_round_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateRoundBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    // Because textViewFifthIndicator is checked first, a layout lacking both the first and fifth
    // texts reports the fifth. The order of these blocks decides which id appears in the error.
    missingId: {
      id = R.id.textViewFifthIndicator;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.textViewFirstIndicator;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.textViewForthIndicator;
      TextView forthText = ViewBindings.findChildViewById(rootView, id);
      if (forthText == null) {
        break missingId;
      }

      id = R.id.textViewSecondIndicator;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.textViewThirdIndicator;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Arguments are reordered here to match the constructor: first, second, third, forth, fifth.
      // Mixing up two of them would still compile, since all are TextView.
      return new RateRoundBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          forthText, fifthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
