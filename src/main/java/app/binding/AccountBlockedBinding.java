/*
 * Holds typed references to a ConstraintLayout root and four of its child views: a button, an
 * image and two text views. The only way to get an instance is bind, which looks up each child by
 * resource id, stops at the first one it cannot find, and otherwise casts the root and passes
 * everything to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class AccountBlockedBinding implements ViewBinding {
	/**
	 * Returned by getRoot; it is the same object given to bind, narrowed to ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button buttonAction;

	@NonNull
	public final ImageView imageViewAccountBlocked;

	@NonNull
	public final TextView textViewAccountBlocked;

	@NonNull
	public final TextView textViewAccountBlockedDescription;

	private AccountBlockedBinding(@NonNull ConstraintLayout rootView,
			@NonNull Button buttonAction, @NonNull ImageView imageViewAccountBlocked,
			@NonNull TextView textViewAccountBlocked,
			@NonNull TextView textViewAccountBlockedDescription) {
		this.rootView = rootView;
		this.buttonAction = buttonAction;
		this.imageViewAccountBlocked = imageViewAccountBlocked;
		this.textViewAccountBlocked = textViewAccountBlocked;
		this.textViewAccountBlockedDescription = textViewAccountBlockedDescription;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static AccountBlockedBinding bind(@NonNull View rootView) {
		int id;
		// Any break leaves this labeled block early, skipping the constructor and falling through
		// to the error path; id still holds the lookup that failed, so the first missing view in
		// check order is the one reported.
		missingId: {
			id = R.id.buttonAction;
			Button buttonAction = ViewBindings.findChildViewById(rootView, id);
			if (buttonAction == null) {
				break missingId;
			}

			id = R.id.imageViewAccountBlocked;
			ImageView imageViewAccountBlocked = ViewBindings.findChildViewById(rootView, id);
			if (imageViewAccountBlocked == null) {
				break missingId;
			}

			id = R.id.textViewAccountBlocked;
			TextView textViewAccountBlocked = ViewBindings.findChildViewById(rootView, id);
			if (textViewAccountBlocked == null) {
				break missingId;
			}

			id = R.id.textViewAccountBlockedDescription;
			TextView textViewAccountBlockedDescription = ViewBindings.findChildViewById(rootView, id);
			if (textViewAccountBlockedDescription == null) {
				break missingId;
			}

			// The cast runs only after all four lookups succeed, so a root of another type throws
			// ClassCastException here rather than the missing-view error.
			return new AccountBlockedBinding((ConstraintLayout) rootView, buttonAction,
					imageViewAccountBlocked, textViewAccountBlocked,
					textViewAccountBlockedDescription);
		}
		// getResourceName turns the int id into package:type/entry form, e.g. a missing button
		// gives "Missing required view with ID: <package>:id/buttonAction".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
