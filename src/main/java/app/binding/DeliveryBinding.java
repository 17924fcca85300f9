/*
 * Gives typed access to an icon and two text views under a ConstraintLayout root. bind fetches
 * each by id and returns a new instance only when all three exist; otherwise it throws
 * NullPointerException with the resource name of the first missing one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.ixvaza.app.R;

public final class DeliveryBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * AppCompat types are required: a plain ImageView with this id passes the null check but
	 * throws ClassCastException at the assignment, since the generic lookup is cast to the local's
	 * declared type.
	 */
	@NonNull
	public final AppCompatImageView imageViewDeliveryIcon;

	@NonNull
	public final AppCompatTextView textViewDeliveryDescription;

	@NonNull
	public final AppCompatTextView textViewDeliveryName;

	private DeliveryBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppCompatImageView imageViewDeliveryIcon,
			@NonNull AppCompatTextView textViewDeliveryDescription,
			@NonNull AppCompatTextView textViewDeliveryName) {
		this.rootView = rootView;
		this.imageViewDeliveryIcon = imageViewDeliveryIcon;
		this.textViewDeliveryDescription = textViewDeliveryDescription;
		this.textViewDeliveryName = textViewDeliveryName;
	}

	/**
	 * Returns the root passed to bind, already typed as ConstraintLayout so callers need no cast.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DeliveryBinding bind(@NonNull View rootView) {
		int id;
		// Checks run icon, description, then name, which decides the id the error names when
		// several are missing.
		missingId: {
			id = R.id.imageViewDeliveryIcon;
			AppCompatImageView imageViewDeliveryIcon = ViewBindings.findChildViewById(rootView, id);
			if (imageViewDeliveryIcon == null) {
				break missingId;
			}

			id = R.id.textViewDeliveryDescription;
			AppCompatTextView textViewDeliveryDescription = ViewBindings.findChildViewById(rootView, id);
			if (textViewDeliveryDescription == null) {
				break missingId;
			}

			id = R.id.textViewDeliveryName;
			AppCompatTextView textViewDeliveryName = ViewBindings.findChildViewById(rootView, id);
			if (textViewDeliveryName == null) {
				break missingId;
			}

			// The root cast comes last, after all three children are confirmed.
			return new DeliveryBinding((ConstraintLayout) rootView, imageViewDeliveryIcon,
					textViewDeliveryDescription, textViewDeliveryName);
		}
		// e.g. an absent name view gives "Missing required view with ID:
		// <package>:id/textViewDeliveryName".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
