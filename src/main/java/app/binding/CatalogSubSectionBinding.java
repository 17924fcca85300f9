/*
 * Gives typed access to the views of a catalog sub-section screen whose root is a
 * CoordinatorLayout holding an app bar with a toolbar, a nested scroll view, two RecyclerView
 * lists, a brands block and a StateViewFlipper. The static bind method resolves the nine children
 * by id in a fixed order, stops at the first one it cannot find and throws with that view's
 * resource name. Only when every lookup succeeds does it call the private constructor, so each
 * public field of a returned instance is set, and getRoot returns the root that was passed in.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StateViewFlipper;

public final class CatalogSubSectionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutMain;

  @NonNull
  public final ConstraintLayout constraintLayoutBrands;

  @NonNull
  public final LinearLayout layoutBrandsAll;

  @NonNull
  public final NestedScrollView nestedScrollViewCatalogRoot;

  @NonNull
  public final RecyclerView recyclerViewBrands;

  @NonNull
  public final RecyclerView recyclerViewCatalogCategories;

  @NonNull
  public final StateViewFlipper stateViewFlipperCatalogRoot;

  @NonNull
  public final TextView textViewBrandsTitle;

  @NonNull
  public final MaterialToolbar toolbarCatalogSubSection;

  /**
   * Private, so instances come only from bind after every argument has been checked for null; each
   * argument is stored as given, in field order.
   */
  private CatalogSubSectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayoutMain,
      @NonNull ConstraintLayout constraintLayoutBrands,
      @NonNull LinearLayout layoutBrandsAll,
      @NonNull NestedScrollView nestedScrollViewCatalogRoot,
      @NonNull RecyclerView recyclerViewBrands,
      @NonNull RecyclerView recyclerViewCatalogCategories,
      @NonNull StateViewFlipper stateViewFlipperCatalogRoot,
      @NonNull TextView textViewBrandsTitle,
      @NonNull MaterialToolbar toolbarCatalogSubSection) {
    this.rootView = rootView;
    this.appBarLayoutMain = appBarLayoutMain;
    this.constraintLayoutBrands = constraintLayoutBrands;
    this.layoutBrandsAll = layoutBrandsAll;
    this.nestedScrollViewCatalogRoot = nestedScrollViewCatalogRoot;
    this.recyclerViewBrands = recyclerViewBrands;
    this.recyclerViewCatalogCategories = recyclerViewCatalogCategories;
    this.stateViewFlipperCatalogRoot = stateViewFlipperCatalogRoot;
    this.textViewBrandsTitle = textViewBrandsTitle;
    this.toolbarCatalogSubSection = toolbarCatalogSubSection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of the matching layout: it is searched for the children and only
   * then cast to CoordinatorLayout, so another root type throws ClassCastException even after all
   * lookups pass.
   */
  @NonNull
  public static CatalogSubSectionBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw, with id still
    // holding the id that failed. For example, if recyclerViewBrands is absent, id is
    // R.id.recyclerViewBrands on exit, the message names it and the three lookups after it are
    // never made.
    missingId: {
      id = R.id.appBarLayoutMain;
      // findChildViewById searches below rootView and returns null when nothing has the id; a view
      // that has the id but another class fails at this assignment with ClassCastException, not
      // with the missing-view message.
      AppBarLayout appBarLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutMain == null) {
        break missingId;
      }

      id = R.id.constraintLayoutBrands;
      ConstraintLayout constraintLayoutBrands = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBrands == null) {
        break missingId;
      }

      id = R.id.layoutBrandsAll;
      LinearLayout layoutBrandsAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrandsAll == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewCatalogRoot;
      NestedScrollView nestedScrollViewCatalogRoot = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewCatalogRoot == null) {
        break missingId;
      }

      id = R.id.recyclerViewBrands;
      RecyclerView recyclerViewBrands = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBrands == null) {
        break missingId;
      }

      id = R.id.recyclerViewCatalogCategories;
      RecyclerView recyclerViewCatalogCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatalogCategories == null) {
        break missingId;
      }

      id = R.id.stateViewFlipperCatalogRoot;
      StateViewFlipper stateViewFlipperCatalogRoot = ViewBindings.findChildViewById(rootView, id);
      if (stateViewFlipperCatalogRoot == null) {
        break missingId;
      }

      id = R.id.textViewBrandsTitle;
      TextView textViewBrandsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBrandsTitle == null) {
        break missingId;
      }

      id = R.id.toolbarCatalogSubSection;
      MaterialToolbar toolbarCatalogSubSection = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCatalogSubSection == null) {
        break missingId;
      }

      return new CatalogSubSectionBinding((CoordinatorLayout) rootView, appBarLayoutMain,
          constraintLayoutBrands, layoutBrandsAll, nestedScrollViewCatalogRoot, recyclerViewBrands,
          recyclerViewCatalogCategories, stateViewFlipperCatalogRoot, textViewBrandsTitle,
          toolbarCatalogSubSection);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // form, so the message names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
