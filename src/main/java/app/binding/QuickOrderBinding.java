/*
 * Exposes eleven required views of an order form under a FrameLayout root: a top handle image,
 * product image and title, current and old price texts, body and title texts, a phone input and
 * its TextInputLayout, a NestedScrollView and a StatefulMaterialButton for sending. bind looks
 * each up by id in field order and builds the binding only when all eleven are present; otherwise
 * it throws NullPointerException naming the first absent id. Lookups search the whole subtree
 * below the root, so views inside nestedScrollQuickOrder are found directly, without going through
 * it. The root cast to FrameLayout happens only after every lookup succeeds.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixvaza.app.R;
import ru.ixvaza.app.presentation.views.StatefulMaterialButton;

public final class QuickOrderBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Must be the project StatefulMaterialButton type; a plain MaterialButton with this id throws
	 * ClassCastException at its lookup.
	 */
	@NonNull
	public final StatefulMaterialButton buttonPhoneSendOrder;

	@NonNull
	public final AppCompatImageView imageViewQuickOrderProduct;

	@NonNull
	public final AppCompatImageView imageViewTopHandle;

	@NonNull
	public final NestedScrollView nestedScrollQuickOrder;

	/**
	 * The edit text and its TextInputLayout are found separately from the root; bind does not
	 * check that one sits inside the other.
	 */
	@NonNull
	public final TextInputEditText textInputEditTextPhone;

	@NonNull
	public final TextInputLayout textInputLayoutPhone;

	@NonNull
	public final AppCompatTextView textViewQuickOrderBody;

	@NonNull
	public final AppCompatTextView textViewQuickOrderPrice;

	/**
	 * Required like the rest, so the layout must always contain it, since a null here aborts bind.
	 */
	@NonNull
	public final AppCompatTextView textViewQuickOrderPriceOld;

	@NonNull
	public final AppCompatTextView textViewQuickOrderProductTitle;

	@NonNull
	public final AppCompatTextView textViewQuickOrderTitle;

	private QuickOrderBinding(@NonNull FrameLayout rootView,
			@NonNull StatefulMaterialButton buttonPhoneSendOrder,
			@NonNull AppCompatImageView imageViewQuickOrderProduct,
			@NonNull AppCompatImageView imageViewTopHandle,
			@NonNull NestedScrollView nestedScrollQuickOrder,
			@NonNull TextInputEditText textInputEditTextPhone,
			@NonNull TextInputLayout textInputLayoutPhone,
			@NonNull AppCompatTextView textViewQuickOrderBody,
			@NonNull AppCompatTextView textViewQuickOrderPrice,
			@NonNull AppCompatTextView textViewQuickOrderPriceOld,
			@NonNull AppCompatTextView textViewQuickOrderProductTitle,
			@NonNull AppCompatTextView textViewQuickOrderTitle) {
		this.rootView = rootView;
		this.buttonPhoneSendOrder = buttonPhoneSendOrder;
		this.imageViewQuickOrderProduct = imageViewQuickOrderProduct;
		this.imageViewTopHandle = imageViewTopHandle;
		this.nestedScrollQuickOrder = nestedScrollQuickOrder;
		this.textInputEditTextPhone = textInputEditTextPhone;
		this.textInputLayoutPhone = textInputLayoutPhone;
		this.textViewQuickOrderBody = textViewQuickOrderBody;
		this.textViewQuickOrderPrice = textViewQuickOrderPrice;
		this.textViewQuickOrderPriceOld = textViewQuickOrderPriceOld;
		this.textViewQuickOrderProductTitle = textViewQuickOrderProductTitle;
		this.textViewQuickOrderTitle = textViewQuickOrderTitle;
	}

	/**
	 * Returns the root passed to bind, already typed as FrameLayout.
	 */
	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static QuickOrderBinding bind(@NonNull View rootView) {
		int id;
		// Any null breaks out of this block; id then still holds the failed lookup for the error
		// message.
		missingId: {
			id = R.id.buttonPhoneSendOrder;
			StatefulMaterialButton buttonPhoneSendOrder = ViewBindings.findChildViewById(rootView, id);
			if (buttonPhoneSendOrder == null) {
				break missingId;
			}

			id = R.id.imageViewQuickOrderProduct;
			AppCompatImageView imageViewQuickOrderProduct = ViewBindings.findChildViewById(rootView, id);
			if (imageViewQuickOrderProduct == null) {
				break missingId;
			}

			id = R.id.imageViewTopHandle;
			AppCompatImageView imageViewTopHandle = ViewBindings.findChildViewById(rootView, id);
			if (imageViewTopHandle == null) {
				break missingId;
			}

			id = R.id.nestedScrollQuickOrder;
			NestedScrollView nestedScrollQuickOrder = ViewBindings.findChildViewById(rootView, id);
			if (nestedScrollQuickOrder == null) {
				break missingId;
			}

			// The edit text is resolved before its layout, so if both are missing the error names
			// textInputEditTextPhone.
			id = R.id.textInputEditTextPhone;
			TextInputEditText textInputEditTextPhone = ViewBindings.findChildViewById(rootView, id);
			if (textInputEditTextPhone == null) {
				break missingId;
			}

			id = R.id.textInputLayoutPhone;
			TextInputLayout textInputLayoutPhone = ViewBindings.findChildViewById(rootView, id);
			if (textInputLayoutPhone == null) {
				break missingId;
			}

			id = R.id.textViewQuickOrderBody;
			AppCompatTextView textViewQuickOrderBody = ViewBindings.findChildViewById(rootView, id);
			if (textViewQuickOrderBody == null) {
				break missingId;
			}

			id = R.id.textViewQuickOrderPrice;
			AppCompatTextView textViewQuickOrderPrice = ViewBindings.findChildViewById(rootView, id);
			if (textViewQuickOrderPrice == null) {
				break missingId;
			}

			id = R.id.textViewQuickOrderPriceOld;
			AppCompatTextView textViewQuickOrderPriceOld = ViewBindings.findChildViewById(rootView, id);
			if (textViewQuickOrderPriceOld == null) {
				break missingId;
			}

			id = R.id.textViewQuickOrderProductTitle;
			AppCompatTextView textViewQuickOrderProductTitle = ViewBindings.findChildViewById(rootView, id);
			if (textViewQuickOrderProductTitle == null) {
				break missingId;
			}

			// Last lookup; a missing title is reported only when all ten earlier views were found.
			id = R.id.textViewQuickOrderTitle;
			AppCompatTextView textViewQuickOrderTitle = ViewBindings.findChildViewById(rootView, id);
			if (textViewQuickOrderTitle == null) {
				break missingId;
			}

			// Root cast to FrameLayout happens only here, after eleven successful lookups, so a
			// wrong root type surfaces as ClassCastException rather than a missing-view error.
			return new QuickOrderBinding((FrameLayout) rootView, buttonPhoneSendOrder,
					imageViewQuickOrderProduct, imageViewTopHandle, nestedScrollQuickOrder,
					textInputEditTextPhone, textInputLayoutPhone, textViewQuickOrderBody,
					textViewQuickOrderPrice, textViewQuickOrderPriceOld,
					textViewQuickOrderProductTitle, textViewQuickOrderTitle);
		}
		// e.g. a missing old price gives "Missing required view with ID:
		// <package>:id/textViewQuickOrderPriceOld".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
