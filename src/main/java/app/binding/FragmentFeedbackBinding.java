/*
 * Gives the feedback screen typed access to its send button, six edit texts with six input
 * layouts, the scroll container and the toolbar. bind walks the ids in a fixed order and keeps the
 * current id, so the first missing view can be reported. It builds the binding only when all
 * fifteen are found. getRoot returns the CoordinatorLayout that bind received.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

/**
 * Holds the views of the feedback form, looked up once so callers need not search by id again;
 * every field is set only through bind, so none is ever null.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  /**
   * The CoordinatorLayout passed to bind, kept private and handed out only by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * StatefulMaterialButton is one of this app's own view classes; the binding only stores the
   * reference.
   */
  @NonNull
  public final StatefulMaterialButton buttonFeedbackSend;

  /**
   * The six edit texts hold what is typed: email, message, name, order, phone and theme.
   */
  @NonNull
  public final TextInputEditText editTextFeedbackEmail;

  @NonNull
  public final TextInputEditText editTextFeedbackMessage;

  @NonNull
  public final TextInputEditText editTextFeedbackName;

  @NonNull
  public final TextInputEditText editTextFeedbackOrder;

  @NonNull
  public final TextInputEditText editTextFeedbackPhone;

  @NonNull
  public final TextInputEditText editTextFeedbackTheme;

  @NonNull
  public final NestedScrollView nestedScrollViewFeedback;

  /**
   * The six TextInputLayouts share those topics, but each is looked up by its own id, apart from
   * the edit texts.
   */
  @NonNull
  public final TextInputLayout textInputFeedbackEmail;

  @NonNull
  public final TextInputLayout textInputFeedbackMessage;

  @NonNull
  public final TextInputLayout textInputFeedbackName;

  @NonNull
  public final TextInputLayout textInputFeedbackOrder;

  @NonNull
  public final TextInputLayout textInputFeedbackPhone;

  @NonNull
  public final TextInputLayout textInputFeedbackTheme;

  /**
   * The screen's toolbar, which is the last view in the lookup order.
   */
  @NonNull
  public final MaterialToolbar toolbarFeedback;

  /**
   * Private so that an instance can only come from bind, after every view has been found.
   */
  private FragmentFeedbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StatefulMaterialButton buttonFeedbackSend,
      @NonNull TextInputEditText editTextFeedbackEmail,
      @NonNull TextInputEditText editTextFeedbackMessage,
      @NonNull TextInputEditText editTextFeedbackName,
      @NonNull TextInputEditText editTextFeedbackOrder,
      @NonNull TextInputEditText editTextFeedbackPhone,
      @NonNull TextInputEditText editTextFeedbackTheme,
      @NonNull NestedScrollView nestedScrollViewFeedback,
      @NonNull TextInputLayout textInputFeedbackEmail,
      @NonNull TextInputLayout textInputFeedbackMessage,
      @NonNull TextInputLayout textInputFeedbackName,
      @NonNull TextInputLayout textInputFeedbackOrder,
      @NonNull TextInputLayout textInputFeedbackPhone,
      @NonNull TextInputLayout textInputFeedbackTheme, @NonNull MaterialToolbar toolbarFeedback) {
    // Plain assignments with no checks here, because bind has already rejected every null.
    this.rootView = rootView;
    this.buttonFeedbackSend = buttonFeedbackSend;
    this.editTextFeedbackEmail = editTextFeedbackEmail;
    this.editTextFeedbackMessage = editTextFeedbackMessage;
    this.editTextFeedbackName = editTextFeedbackName;
    this.editTextFeedbackOrder = editTextFeedbackOrder;
    this.editTextFeedbackPhone = editTextFeedbackPhone;
    this.editTextFeedbackTheme = editTextFeedbackTheme;
    this.nestedScrollViewFeedback = nestedScrollViewFeedback;
    this.textInputFeedbackEmail = textInputFeedbackEmail;
    this.textInputFeedbackMessage = textInputFeedbackMessage;
    this.textInputFeedbackName = textInputFeedbackName;
    this.textInputFeedbackOrder = textInputFeedbackOrder;
    this.textInputFeedbackPhone = textInputFeedbackPhone;
    this.textInputFeedbackTheme = textInputFeedbackTheme;
    this.toolbarFeedback = toolbarFeedback;
  }

  /**
   * Returns the same object given to bind, typed as CoordinatorLayout through a covariant return.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the layout's CoordinatorLayout root, with all fifteen ids among
   * its descendants.
   */
  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    // A labelled block lets one throw statement after it serve all fifteen checks.
    missingId: {
      // The id is stored before each lookup so that, on a break, it names the view that was not
      // found.
      id = R.id.buttonFeedbackSend;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself. Its generic result is cast at this assignment, so a view with the right id but
      // another class throws ClassCastException, not the missing-view error.
      StatefulMaterialButton buttonFeedbackSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonFeedbackSend == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id, so when several views are absent, the first in
      // that order is the one reported.
      id = R.id.editTextFeedbackEmail;
      TextInputEditText editTextFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackMessage;
      TextInputEditText editTextFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackName;
      TextInputEditText editTextFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackName == null) {
        break missingId;
      }

      // Example: if editTextFeedbackOrder is missing, id holds R.id.editTextFeedbackOrder when the
      // break fires, and the message names that resource.
      id = R.id.editTextFeedbackOrder;
      TextInputEditText editTextFeedbackOrder = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackOrder == null) {
        break missingId;
      }

      // Each step repeats three moves: set id, look up, break on null. A new view needs all three,
      // plus its field added to the constructor in the same position.
      id = R.id.editTextFeedbackPhone;
      TextInputEditText editTextFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackPhone == null) {
        break missingId;
      }

      id = R.id.editTextFeedbackTheme;
      TextInputEditText editTextFeedbackTheme = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedbackTheme == null) {
        break missingId;
      }

      // The scroll view is searched under the root like the others; whether the edit texts sit
      // inside it plays no part in the lookup.
      id = R.id.nestedScrollViewFeedback;
      NestedScrollView nestedScrollViewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewFeedback == null) {
        break missingId;
      }

      // The input layouts are checked after the edit texts, so a missing layout is reported only
      // when every edit text was found.
      id = R.id.textInputFeedbackEmail;
      TextInputLayout textInputFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackMessage;
      TextInputLayout textInputFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackName;
      TextInputLayout textInputFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackName == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackOrder;
      TextInputLayout textInputFeedbackOrder = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackOrder == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackPhone;
      TextInputLayout textInputFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackPhone == null) {
        break missingId;
      }

      id = R.id.textInputFeedbackTheme;
      TextInputLayout textInputFeedbackTheme = ViewBindings.findChildViewById(rootView, id);
      if (textInputFeedbackTheme == null) {
        break missingId;
      }

      id = R.id.toolbarFeedback;
      MaterialToolbar toolbarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFeedback == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, which is what lets every field be marked
      // NonNull.
      return new FragmentFeedbackBinding((CoordinatorLayout) rootView, buttonFeedbackSend,
          editTextFeedbackEmail, editTextFeedbackMessage, editTextFeedbackName, editTextFeedbackOrder,
          editTextFeedbackPhone, editTextFeedbackTheme, nestedScrollViewFeedback, textInputFeedbackEmail,
          textInputFeedbackMessage, textInputFeedbackName, textInputFeedbackOrder,
          textInputFeedbackPhone, textInputFeedbackTheme, toolbarFeedback);
    }
    // The resource name is resolved only on failure, since getResourceName costs a lookup and is
    // needed just for the message; it can itself throw if the id is not a resource of this
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, matching the other bindings, so callers
    // catching one type see it from any of them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
