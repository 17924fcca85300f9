/*
 * Exposes the views of a pay-later screen: a chip group, a horizontal scroll view, a benefits
 * recycler and four text views under a ConstraintLayout root. bind resolves the children one by
 * one and stops at the first one missing, reporting its resource name in a NullPointerException.
 * The content layout is not looked up as a child; it is the root view itself, so it can never be
 * the missing id.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomChipGroupView;

public final class PayLaterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomChipGroupView chipGroupPayLater;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final RecyclerView benefitsRecycler;

  /**
   * Same object as rootView; bind assigns the cast root to it instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView restrictionsText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView programName;

  private PayLaterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomChipGroupView chipGroupPayLater, @NonNull HorizontalScrollView scrollView,
      @NonNull RecyclerView benefitsRecycler, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView aboutText, @NonNull TextView restrictionsText, @NonNull TextView termsText,
      @NonNull TextView programName) {
    this.rootView = rootView;
    this.chipGroupPayLater = chipGroupPayLater;
    this.scrollView = scrollView;
    this.benefitsRecycler = benefitsRecycler;
    this.contentLayout = contentLayout;
    this.aboutText = aboutText;
    this.restrictionsText = restrictionsText;
    this.termsText = termsText;
    this.programName = programName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayLaterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chipGroupPayLater;
      CustomChipGroupView chipGroupPayLater = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPayLater == null) {
        break missingId;
      }

      id = R.id.horizontalScrollViewPayLater;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recyclerPayLaterBenefits;
      RecyclerView benefitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (benefitsRecycler == null) {
        break missingId;
      }

      // This cast runs in the middle of the lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only when the chip group, scroll view and recycler were all found; a
      // missing one among those three is reported first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // From here id moves on to the text views, and the message after the block names whichever
      // of the four is absent first. For example, it names textViewPayLaterTerms when the about
      // and restrictions views exist but the terms view does not.
      id = R.id.textViewPayLaterAbout;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.textViewPayLaterRestrictions;
      TextView restrictionsText = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsText == null) {
        break missingId;
      }

      id = R.id.textViewPayLaterTerms;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.textViewProgramName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      return new PayLaterBinding((ConstraintLayout) rootView, chipGroupPayLater, scrollView,
          benefitsRecycler, contentLayout, aboutText, restrictionsText, termsText, programName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
