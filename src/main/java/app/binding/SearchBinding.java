/*
 * Holds typed references to the search screen's views under a CoordinatorLayout root: the app bar,
 * back control, search field, chip group, state flipper, empty view, scroll container and five
 * lists with their titles. bind resolves each of its nineteen children by id in a fixed order. It
 * returns a holder with all of them or throws a NullPointerException naming the first id that is
 * missing. Several fields have names that differ from their layout ids, so the mapping in bind,
 * not the field names, shows which id each view needs.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomChipGroupView;
import ru.ixvaza.app.presentation.views.CustomSearchView;
import ru.ixvaza.app.presentation.views.EmptyView;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class SearchBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutMain;

  @NonNull
  public final MaterialButton buttonProductSearchAll;

  /**
   * Typed as the app's CustomChipGroupView, so a view of another class under id chipGroupSearch
   * throws ClassCastException during bind.
   */
  @NonNull
  public final CustomChipGroupView chipGroupSearch;

  /**
   * Bound from the id emptyViewSearch, not from an id matching the field name.
   */
  @NonNull
  public final EmptyView emptyView;

  /**
   * Bound from the id imageViewBarcodeScanner. The field name differs from the id, so code that
   * searches by field name will not find it in the layout.
   */
  @NonNull
  public final ImageView buttonSearchAction;

  /**
   * Bound from the id nestedScrollSearch.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerViewPopularProducts;

  @NonNull
  public final RecyclerView recyclerViewSearchBrands;

  @NonNull
  public final RecyclerView recyclerViewSearchCategory;

  @NonNull
  public final RecyclerView recyclerViewSearchOften;

  @NonNull
  public final RecyclerView recyclerViewSearchProducts;

  @NonNull
  public final CustomSearchView searchView;

  /**
   * Bound from the id stateViewFlipperSearch and typed as the app's StateViewFlipper. A view of
   * another class under that id throws ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final StateViewFlipper stateView;

  @NonNull
  public final AppCompatTextView textViewItemSearchTitleBrands;

  @NonNull
  public final AppCompatTextView textViewItemSearchTitleCategory;

  @NonNull
  public final AppCompatTextView textViewItemSearchTitleOften;

  @NonNull
  public final AppCompatTextView textViewItemSearchTitleProducts;

  /**
   * A plain TextView, unlike the four section titles above it, which need AppCompatTextView
   * elements for their assignments to succeed.
   */
  @NonNull
  public final TextView textViewPopularProducts;

  /**
   * Typed as AppCompatTextView even though it is named as a button, and bound from the id
   * textViewSearchBack.
   */
  @NonNull
  public final AppCompatTextView buttonBack;

  private SearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayoutMain, @NonNull MaterialButton buttonProductSearchAll,
      @NonNull CustomChipGroupView chipGroupSearch, @NonNull EmptyView emptyView,
      @NonNull ImageView buttonSearchAction, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView recyclerViewPopularProducts,
      @NonNull RecyclerView recyclerViewSearchBrands,
      @NonNull RecyclerView recyclerViewSearchCategory,
      @NonNull RecyclerView recyclerViewSearchOften,
      @NonNull RecyclerView recyclerViewSearchProducts, @NonNull CustomSearchView searchView,
      @NonNull StateViewFlipper stateView,
      @NonNull AppCompatTextView textViewItemSearchTitleBrands,
      @NonNull AppCompatTextView textViewItemSearchTitleCategory,
      @NonNull AppCompatTextView textViewItemSearchTitleOften,
      @NonNull AppCompatTextView textViewItemSearchTitleProducts,
      @NonNull TextView textViewPopularProducts, @NonNull AppCompatTextView buttonBack) {
    this.rootView = rootView;
    this.appBarLayoutMain = appBarLayoutMain;
    this.buttonProductSearchAll = buttonProductSearchAll;
    this.chipGroupSearch = chipGroupSearch;
    this.emptyView = emptyView;
    this.buttonSearchAction = buttonSearchAction;
    this.scrollView = scrollView;
    this.recyclerViewPopularProducts = recyclerViewPopularProducts;
    this.recyclerViewSearchBrands = recyclerViewSearchBrands;
    this.recyclerViewSearchCategory = recyclerViewSearchCategory;
    this.recyclerViewSearchOften = recyclerViewSearchOften;
    this.recyclerViewSearchProducts = recyclerViewSearchProducts;
    this.searchView = searchView;
    this.stateView = stateView;
    this.textViewItemSearchTitleBrands = textViewItemSearchTitleBrands;
    this.textViewItemSearchTitleCategory = textViewItemSearchTitleCategory;
    this.textViewItemSearchTitleOften = textViewItemSearchTitleOften;
    this.textViewItemSearchTitleProducts = textViewItemSearchTitleProducts;
    this.textViewPopularProducts = textViewPopularProducts;
    this.buttonBack = buttonBack;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Every break leaves it pointing at the view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, with both
      // searchView and buttonBack absent, only searchView is named in the exception.
      id = R.id.appBarLayoutMain;
      AppBarLayout appBarLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutMain == null) {
        break missingId;
      }

      id = R.id.buttonProductSearchAll;
      MaterialButton buttonProductSearchAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductSearchAll == null) {
        break missingId;
      }

      id = R.id.chipGroupSearch;
      CustomChipGroupView chipGroupSearch = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSearch == null) {
        break missingId;
      }

      // The field and id names diverge from here on for five views. Renaming the id in the layout
      // requires changing this line, not the field.
      id = R.id.emptyViewSearch;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The id and field names differ: this id is assigned to the buttonSearchAction field, typed
      // as ImageView.
      id = R.id.imageViewBarcodeScanner;
      ImageView buttonSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchAction == null) {
        break missingId;
      }

      // The scroll container's id nestedScrollSearch is stored under the field name scrollView.
      id = R.id.nestedScrollSearch;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recyclerViewPopularProducts;
      RecyclerView recyclerViewPopularProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPopularProducts == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchBrands;
      RecyclerView recyclerViewSearchBrands = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchBrands == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchCategory;
      RecyclerView recyclerViewSearchCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchCategory == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchOften;
      RecyclerView recyclerViewSearchOften = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchOften == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchProducts;
      RecyclerView recyclerViewSearchProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchProducts == null) {
        break missingId;
      }

      id = R.id.searchView;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The id stateViewFlipperSearch is stored under the shorter field name stateView.
      id = R.id.stateViewFlipperSearch;
      StateViewFlipper stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.textViewItemSearchTitleBrands;
      // Each of the four section titles is resolved separately. A missing title fails the whole
      // bind even if its list was found.
      AppCompatTextView textViewItemSearchTitleBrands = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSearchTitleBrands == null) {
        break missingId;
      }

      id = R.id.textViewItemSearchTitleCategory;
      AppCompatTextView textViewItemSearchTitleCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSearchTitleCategory == null) {
        break missingId;
      }

      id = R.id.textViewItemSearchTitleOften;
      AppCompatTextView textViewItemSearchTitleOften = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSearchTitleOften == null) {
        break missingId;
      }

      id = R.id.textViewItemSearchTitleProducts;
      AppCompatTextView textViewItemSearchTitleProducts = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSearchTitleProducts == null) {
        break missingId;
      }

      id = R.id.textViewPopularProducts;
      TextView textViewPopularProducts = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopularProducts == null) {
        break missingId;
      }

      // The last lookup. A failure here means all eighteen earlier views were found, and only
      // textViewSearchBack is missing.
      id = R.id.textViewSearchBack;
      AppCompatTextView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout. It runs only
      // after all nineteen lookups succeed.
      return new SearchBinding((CoordinatorLayout) rootView, appBarLayoutMain,
          buttonProductSearchAll, chipGroupSearch, emptyView, buttonSearchAction,
          scrollView, recyclerViewPopularProducts, recyclerViewSearchBrands,
          recyclerViewSearchCategory, recyclerViewSearchOften, recyclerViewSearchProducts,
          searchView, stateView, textViewItemSearchTitleBrands,
          textViewItemSearchTitleCategory, textViewItemSearchTitleOften,
          textViewItemSearchTitleProducts, textViewPopularProducts, buttonBack);
    }
    // getResourceName converts the failed int id into its resource name for the message, e.g. a
    // message ending in id/textViewSearchBack for the back control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
