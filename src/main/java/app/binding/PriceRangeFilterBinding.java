/*
 * Gives typed access to a price range filter: a title, two text inputs named From and To with
 * their layouts, a hyphen view between them, a RangeSlider and a Barrier, all under a
 * ConstraintLayout root. bind looks up each child by id in a fixed order, throws
 * NullPointerException naming the first one not found, and otherwise builds the binding with every
 * field set. The root appears twice, as the private rootView behind getRoot and as the public
 * constraintLayout field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;

public final class PriceRangeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierFilter;

  /**
   * Same object as rootView: bind stores the cast root here instead of looking a child up.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputEditText editTextPriceFrom;

  @NonNull
  public final TextInputEditText editTextPriceTo;

  @NonNull
  public final LinearLayout linearLayoutParent;

  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final TextInputLayout textInputRangeFrom;

  @NonNull
  public final TextInputLayout textInputRangeTo;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Declared as plain View, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View viewHyphen;

  private PriceRangeFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierFilter,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextInputEditText editTextPriceFrom,
      @NonNull TextInputEditText editTextPriceTo, @NonNull LinearLayout linearLayoutParent,
      @NonNull RangeSlider rangeSlider, @NonNull TextInputLayout textInputRangeFrom,
      @NonNull TextInputLayout textInputRangeTo, @NonNull TextView textViewTitle,
      @NonNull View viewHyphen) {
    this.rootView = rootView;
    this.barrierFilter = barrierFilter;
    this.constraintLayout = constraintLayout;
    this.editTextPriceFrom = editTextPriceFrom;
    this.editTextPriceTo = editTextPriceTo;
    this.linearLayoutParent = linearLayoutParent;
    this.rangeSlider = rangeSlider;
    this.textInputRangeFrom = textInputRangeFrom;
    this.textInputRangeTo = textInputRangeTo;
    this.textViewTitle = textViewTitle;
    this.viewHyphen = viewHyphen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceRangeFilterBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    // A failed lookup breaks out with id left at that view's id. For example, if rangeSlider is
    // missing, the message names rangeSlider and the four lookups after it are never made.
    missingId: {
      id = R.id.barrierFilter;
      Barrier barrierFilter = ViewBindings.findChildViewById(rootView, id);
      if (barrierFilter == null) {
        break missingId;
      }

      // Taken from rootView directly, since findChildViewById only searches below the root and
      // would not return the root itself. No null check is needed because rootView is the non-null
      // argument, but this cast runs after only one lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.editTextPriceFrom;
      TextInputEditText editTextPriceFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceFrom == null) {
        break missingId;
      }

      id = R.id.editTextPriceTo;
      TextInputEditText editTextPriceTo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceTo == null) {
        break missingId;
      }

      id = R.id.linearLayoutParent;
      LinearLayout linearLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutParent == null) {
        break missingId;
      }

      id = R.id.rangeSlider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.textInputRangeFrom;
      TextInputLayout textInputRangeFrom = ViewBindings.findChildViewById(rootView, id);
      if (textInputRangeFrom == null) {
        break missingId;
      }

      id = R.id.textInputRangeTo;
      TextInputLayout textInputRangeTo = ViewBindings.findChildViewById(rootView, id);
      if (textInputRangeTo == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewHyphen;
      View viewHyphen = ViewBindings.findChildViewById(rootView, id);
      if (viewHyphen == null) {
        break missingId;
      }

      // rootView is cast again and passed as both rootView and constraintLayout, so the two fields
      // hold the same reference.
      return new PriceRangeFilterBinding((ConstraintLayout) rootView, barrierFilter,
          constraintLayout, editTextPriceFrom, editTextPriceTo, linearLayoutParent, rangeSlider,
          textInputRangeFrom, textInputRangeTo, textViewTitle, viewHyphen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
