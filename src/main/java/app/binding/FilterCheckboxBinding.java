/*
 * Binds one filter row laid out in a RelativeLayout: a check box with name and quantity texts.
 * bind finds the three children by id and reports the first missing id through a
 * NullPointerException. Otherwise it returns an immutable binding whose getRoot is the row itself.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class FilterCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView quantityText;

  private FilterCheckboxBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView nameText, @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.nameText = nameText;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only binds an existing view, since there is no inflate here. The caller inflates the row
   * layout and passes its root, which must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static FilterCheckboxBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // The check box is looked up under checkBoxPriceFilter even though the field is checkBox;
      // that id must exist in every layout passed here.
      id = R.id.checkBoxPriceFilter;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.textViewFilterCheckboxName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textViewFilterCheckboxQuantity;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      return new FilterCheckboxBinding((RelativeLayout) rootView, checkBox, nameText, quantityText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
