/*
 * Binds one review list item: name, date, provider and usage text, three titled text sections, a
 * like counter, a circular progress view, and the ConstraintLayout helpers that position them.
 * bind looks up twenty children in a fixed order and builds the binding only when all are present.
 * The first absent id aborts with a NullPointerException naming that id. The root must be a
 * ConstraintLayout, because it is cast only when the binding is constructed.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.CustomCircularProgressView;

public final class ReviewItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier takes its position from the edge of the views it references. It is
   * a real child view, which is why findChildViewById can return it.
   */
  public final Barrier reviewBarrier;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the Group references,
   * so those views can be shown or hidden through this one field. Which views that is, is set in
   * the layout; the same holds for commentGroup and defectGroup.
   */
  public final Group advantageGroup;

  public final Group commentGroup;

  public final Group defectGroup;

  /**
   * Guideline bound from guidelineItemReviewMarginEnd. Its position can be changed at runtime
   * through the Guideline API, which moves every view constrained to it.
   */
  public final Guideline marginEndGuideline;

  public final Guideline marginStartGuideline;

  public final AppCompatImageView likeIcon;

  /**
   * The container bound from linearLayoutItemReviewLike, distinct from the likeIcon and
   * likeCountText views that sit alongside it in the field list.
   */
  public final LinearLayoutCompat likeLayout;

  /**
   * Only its type and the id progressViewReviewItem are fixed here.
   */
  public final CustomCircularProgressView progressView;

  public final AppCompatTextView advantageBodyText;

  public final AppCompatTextView advantageTitleText;

  public final AppCompatTextView commentBodyText;

  public final AppCompatTextView commentTitleText;

  public final AppCompatTextView dateText;

  public final AppCompatTextView defectBodyText;

  public final AppCompatTextView defectTitleText;

  public final AppCompatTextView likeCountText;

  public final AppCompatTextView nameText;

  public final AppCompatTextView providerText;

  public final AppCompatTextView usedText;

  /**
   * Only bind calls this. The argument order must match the field list, since eleven parameters
   * share the type AppCompatTextView and a swapped pair would still compile.
   */
  private ReviewItemBinding(ConstraintLayout rootView, Barrier reviewBarrier, Group advantageGroup,
      Group commentGroup, Group defectGroup, Guideline marginEndGuideline,
      Guideline marginStartGuideline, AppCompatImageView likeIcon, LinearLayoutCompat likeLayout,
      CustomCircularProgressView progressView, AppCompatTextView advantageBodyText,
      AppCompatTextView advantageTitleText, AppCompatTextView commentBodyText,
      AppCompatTextView commentTitleText, AppCompatTextView dateText,
      AppCompatTextView defectBodyText, AppCompatTextView defectTitleText,
      AppCompatTextView likeCountText, AppCompatTextView nameText, AppCompatTextView providerText,
      AppCompatTextView usedText) {
    this.rootView = rootView;
    this.reviewBarrier = reviewBarrier;
    this.advantageGroup = advantageGroup;
    this.commentGroup = commentGroup;
    this.defectGroup = defectGroup;
    this.marginEndGuideline = marginEndGuideline;
    this.marginStartGuideline = marginStartGuideline;
    this.likeIcon = likeIcon;
    this.likeLayout = likeLayout;
    this.progressView = progressView;
    this.advantageBodyText = advantageBodyText;
    this.advantageTitleText = advantageTitleText;
    this.commentBodyText = commentBodyText;
    this.commentTitleText = commentTitleText;
    this.dateText = dateText;
    this.defectBodyText = defectBodyText;
    this.defectTitleText = defectTitleText;
    this.likeCountText = likeCountText;
    this.nameText = nameText;
    this.providerText = providerText;
    this.usedText = usedText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the root of an already inflated review item; no inflate method is offered here, so the
   * caller supplies the hierarchy.
   */
  public static ReviewItemBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so that on a null result the break leaves id naming
    // exactly that view.
    missingId: {
      id = R.id.barrierItemReviewMainBlock;
      // findChildViewById is generic. If a view with this id exists but is not a Barrier, the
      // assignment throws ClassCastException rather than taking the break path; the same applies
      // to every lookup below.
      Barrier reviewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (reviewBarrier == null) {
        break missingId;
      }

      id = R.id.groupItemReviewAdvantage;
      Group advantageGroup = ViewBindings.findChildViewById(rootView, id);
      if (advantageGroup == null) {
        break missingId;
      }

      id = R.id.groupItemReviewComment;
      Group commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.groupItemReviewDefect;
      Group defectGroup = ViewBindings.findChildViewById(rootView, id);
      if (defectGroup == null) {
        break missingId;
      }

      // The two guidelines are looked up end first, then start, following the order of the id
      // names rather than their position on screen.
      id = R.id.guidelineItemReviewMarginEnd;
      Guideline marginEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (marginEndGuideline == null) {
        break missingId;
      }

      id = R.id.guidelineItemReviewMarginStart;
      Guideline marginStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (marginStartGuideline == null) {
        break missingId;
      }

      id = R.id.imageViewItemReviewLike;
      AppCompatImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutItemReviewLike;
      LinearLayoutCompat likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      // The custom progress view is found the same way as the stock widgets; its own class
      // determines how it draws.
      id = R.id.progressViewReviewItem;
      CustomCircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // From here on the lookups are the eleven text views, each of which must exist even if its
      // group is later hidden.
      id = R.id.textViewItemReviewAdvantageBody;
      AppCompatTextView advantageBodyText = ViewBindings.findChildViewById(rootView, id);
      if (advantageBodyText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewAdvantageTitle;
      AppCompatTextView advantageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (advantageTitleText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewCommentBody;
      AppCompatTextView commentBodyText = ViewBindings.findChildViewById(rootView, id);
      if (commentBodyText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewCommentTitle;
      AppCompatTextView commentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewDefectBody;
      AppCompatTextView defectBodyText = ViewBindings.findChildViewById(rootView, id);
      if (defectBodyText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewDefectTitle;
      AppCompatTextView defectTitleText = ViewBindings.findChildViewById(rootView, id);
      if (defectTitleText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewLikeCount;
      AppCompatTextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewProvider;
      AppCompatTextView providerText = ViewBindings.findChildViewById(rootView, id);
      if (providerText == null) {
        break missingId;
      }

      id = R.id.textViewItemReviewUsed;
      AppCompatTextView usedText = ViewBindings.findChildViewById(rootView, id);
      if (usedText == null) {
        break missingId;
      }

      // The root cast happens only here, after all twenty lookups succeed. A root of the wrong
      // type therefore produces ClassCastException, not the missing-id message.
      return new ReviewItemBinding((ConstraintLayout) rootView, reviewBarrier, advantageGroup,
          commentGroup, defectGroup, marginEndGuideline, marginStartGuideline, likeIcon, likeLayout,
          progressView, advantageBodyText, advantageTitleText, commentBodyText, commentTitleText,
          dateText, defectBodyText, defectTitleText, likeCountText, nameText, providerText,
          usedText);
    }
    // Reached only through a break; id then holds the last id assigned, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
