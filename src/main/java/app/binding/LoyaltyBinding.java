/*
 * Binds an already inflated layout to typed references: bind looks up the three required children
 * of the given root, and the first missing one stops binding with an exception that names its
 * resource. The fields are final, so a binding keeps the views it was built with for its whole
 * life.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.LoyaltyBadgeView;

/**
 * The dashboard's loyalty block: the root ConstraintLayout is also exposed as
 * constraintLayoutLoyalty.
 */
public final class LoyaltyBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ConstraintLayout constraintLayoutLoyalty;

	@NonNull
	public final LoyaltyBadgeView badge;

	@NonNull
	public final RecyclerView recyclerViewLoyalty;

	@NonNull
	public final MaterialButton buttonLoyalty;

	private LoyaltyBinding(@NonNull ConstraintLayout rootView, @NonNull LoyaltyBadgeView badge,
			@NonNull RecyclerView recyclerViewLoyalty, @NonNull MaterialButton buttonLoyalty) {
		this.rootView = rootView;
		this.constraintLayoutLoyalty = rootView;
		this.badge = badge;
		this.recyclerViewLoyalty = recyclerViewLoyalty;
		this.buttonLoyalty = buttonLoyalty;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Children are looked up in the order badge, list, button, among the root's descendants. id is
	 * set before each lookup, so when the labelled block is left early it still holds the first
	 * missing view's ID. The root is cast to ConstraintLayout, so a layout with another root type
	 * fails with ClassCastException.
	 */
	@NonNull
	public static LoyaltyBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.badge;
			LoyaltyBadgeView badge = ViewBindings.findChildViewById(rootView, id);
			if (badge == null) {
				break missingId;
			}

			id = R.id.recyclerViewLoyalty;
			RecyclerView recyclerViewLoyalty = ViewBindings.findChildViewById(rootView, id);
			if (recyclerViewLoyalty == null) {
				break missingId;
			}

			id = R.id.buttonLoyalty;
			MaterialButton buttonLoyalty = ViewBindings.findChildViewById(rootView, id);
			if (buttonLoyalty == null) {
				break missingId;
			}

			return new LoyaltyBinding((ConstraintLayout) rootView, badge, recyclerViewLoyalty, buttonLoyalty);
		}
		// Turns the numeric ID into its resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
