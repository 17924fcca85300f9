/*
 * Binds a price-filter layout with a ConstraintLayout root to typed fields. bind looks up nine
 * required children in a fixed order and reuses the root itself as filterLayout. It then passes
 * everything to the private constructor, which copies it into final fields. Three fields are named
 * differently from their layout ids and constructor parameters, so the three places must be
 * matched by position. The first child not found makes bind throw a NullPointerException that
 * names it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.ixvaza.app.R;

public final class FilterPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierFilter;

  /**
   * The same object as rootView, because bind assigns the cast root here rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout filterLayout;

  /**
   * Filled from R.id.editTextPriceFrom through the parameter editTextPriceFrom. priceToEdit and
   * titleText are renamed the same way from editTextPriceTo and textViewTitle.
   */
  @NonNull
  public final TextInputEditText priceFromEdit;

  @NonNull
  public final TextInputEditText priceToEdit;

  @NonNull
  public final LinearLayout linearLayoutParent;

  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final TextInputLayout textInputRangeFrom;

  @NonNull
  public final TextInputLayout textInputRangeTo;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so bind needs no cast for it, and a view of any class carrying that id
   * satisfies it.
   */
  @NonNull
  public final View viewHyphen;

  /**
   * Parameters follow the field order, but some use the layout-id names. For example,
   * editTextPriceFrom is stored as priceFromEdit and textViewTitle as titleText.
   */
  private FilterPriceBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierFilter,
      @NonNull ConstraintLayout filterLayout, @NonNull TextInputEditText editTextPriceFrom,
      @NonNull TextInputEditText editTextPriceTo, @NonNull LinearLayout linearLayoutParent,
      @NonNull RangeSlider rangeSlider, @NonNull TextInputLayout textInputRangeFrom,
      @NonNull TextInputLayout textInputRangeTo, @NonNull TextView textViewTitle,
      @NonNull View viewHyphen) {
    this.rootView = rootView;
    this.barrierFilter = barrierFilter;
    this.filterLayout = filterLayout;
    this.priceFromEdit = editTextPriceFrom;
    this.priceToEdit = editTextPriceTo;
    this.linearLayoutParent = linearLayoutParent;
    this.rangeSlider = rangeSlider;
    this.textInputRangeFrom = textInputRangeFrom;
    this.textInputRangeTo = textInputRangeTo;
    this.titleText = textViewTitle;
    this.viewHyphen = viewHyphen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPriceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to that child, so only one missing view
    // is ever reported.
    missingId: {
      id = R.id.barrierFilter;
      Barrier barrierFilter = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierFilter == null) {
        break missingId;
      }

      // The root cast sits between lookups and leaves id unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, after barrierFilter was already found.
      ConstraintLayout filterLayout = (ConstraintLayout) rootView;

      id = R.id.editTextPriceFrom;
      TextInputEditText editTextPriceFrom = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceFrom == null) {
        break missingId;
      }

      id = R.id.editTextPriceTo;
      TextInputEditText editTextPriceTo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextPriceTo == null) {
        break missingId;
      }

      id = R.id.linearLayoutParent;
      LinearLayout linearLayoutParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutParent == null) {
        break missingId;
      }

      id = R.id.rangeSlider;
      RangeSlider rangeSlider = (RangeSlider) ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.textInputRangeFrom;
      TextInputLayout textInputRangeFrom = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputRangeFrom == null) {
        break missingId;
      }

      id = R.id.textInputRangeTo;
      TextInputLayout textInputRangeTo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputRangeTo == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewHyphen;
      // No cast is needed because the generic return type is inferred as View.
      View viewHyphen = ViewBindings.findChildViewById(rootView, id);
      if (viewHyphen == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. This matches filterLayout and cannot fail
      // after the earlier cast.
      return new FilterPriceBinding((ConstraintLayout) rootView, barrierFilter, filterLayout,
          editTextPriceFrom, editTextPriceTo, linearLayoutParent, rangeSlider, textInputRangeFrom,
          textInputRangeTo, textViewTitle, viewHyphen);
    }
    // Reached only through a break. The resource name of the last id set forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
