/*
 * Wraps a single EditText as a search field whose icons, background and text colour follow its
 * text and focus. XML attributes are read first in init, and then listeners and the action icon
 * are set up from them, so readOnly and the action drawable are known before setupListeners and
 * setupActionIcon run. Text edits, IME search, taps on the overlay and focus changes are forwarded
 * to public lambda properties, which default to no-ops. setStub switches to a fixed display in
 * which focus changes no longer restyle the view.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.binding.SearchQueryBinding
import app.navigation.directions.StyleableAttrs
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.Extensions

class CustomSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = SearchQueryBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The getter always reads the EditText, so the backing field is only ever written. The setter
     * puts the caret after the last character, and its setText fires the TextWatcher, so
     * onTextChanged also runs for programmatic changes.
     */
    var query: String = ""
        get() {
            return binding.editTextQuery.text.toString()
        }
        set(value) {
            field = value
            binding.editTextQuery.setText(value)
            binding.editTextQuery.setSelection(value.length)
        }
    /**
     * Likewise reads the hint straight from the EditText rather than from the backing field.
     */
    var hint: String = ""
        get() = binding.editTextQuery.hint.toString()
        set(value) {
            field = value
            binding.editTextQuery.hint = value
        }

    private var actionDrawable: Drawable? = null
    /**
     * When false, the clickable overlay is shown and gaining focus calls onFocusRequested. It
     * defaults to true, as does its attribute, and is private and assigned only in init.
     */
    private var readOnly = true
    /**
     * Set by setStub; while true, focus changes skip updateIcons.
     */
    private var stubMode = false

    var onTextChanged: (String) -> Unit = {}
    var onActionClicked: () -> Unit = {}
    var onViewClicked: () -> Unit = {}
    var onFocusRequested: () -> Unit = {}
    var onImeSearchClicked: (String) -> Unit = {}
    /**
     * Consulted only when an IME search with non-empty text is handled.
     */
    var hideKeyboardOnSearchClick = true

    /**
     * Attributes are read before setupListeners and setupActionIcon because both use readOnly and
     * actionDrawable. The hint goes through its setter so that it reaches the EditText.
     */
    init {
        val arr = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomSearchView)
        actionDrawable = arr.getDrawable(0)
        readOnly = arr.getBoolean(2, true)
        hint = arr.getString(3) ?: ""
        hideKeyboardOnSearchClick =
            arr.getBoolean(1, true)
        arr.recycle()
        // Clearing goes through the TextWatcher, which updates the icons and reports an empty
        // string to onTextChanged.
        binding.imageViewClearIcon.setOnClickListener {
            binding.editTextQuery.setText("")
        }
        setupListeners()
        setupActionIcon()
    }

    /**
     * The clear and action icons never show together: the clear icon needs non-empty text and
     * focus, and the action icon needs empty text and a drawable. Focus also picks the background
     * and the text colour, main when focused and white otherwise.
     */
    private fun updateIcons() {
        binding.imageViewClearIcon.visibility =
            if (binding.editTextQuery.text.toString().isNotEmpty() && binding.editTextQuery.isFocused) View.VISIBLE else View.GONE
        binding.imageViewAction.visibility =
            if (binding.editTextQuery.text.toString()
                    .isEmpty() && actionDrawable != null
            ) View.VISIBLE else View.GONE
        var color = R.color.white
        if (!binding.editTextQuery.isFocused) {
            binding.imageViewBackground.setBackgroundResource(R.drawable.searchview_background_not_selected)
        } else {
            binding.imageViewBackground.setBackgroundResource(R.drawable.searchview_background_selected)
            color = R.color.main
        }
        binding.editTextQuery.setTextColor(ContextCompat.getColor(context, color))
    }

    fun resetFocus() {
        // clearFocus can hand focus to the first focusable view in the window, possibly the
        // EditText again, so the root is asked to take it.
        binding.editTextQuery.clearFocus()
        binding.root.requestFocus()
    }

    fun showKeyboard() {
        // The keyboard is shown at once only when the view is laid out and no layout is pending.
        // Otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            Extensions.showKeyboard(binding.editTextQuery)
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removing itself first makes the listener act only once, even if the layout
                    // changes again.
                    v.removeOnLayoutChangeListener(this)
                    Extensions.showKeyboard(binding.editTextQuery)
                }
            })
        }
    }

    private fun setupActionIcon() {
        // Initial state before any text exists; updateIcons later hides the icon whenever text is
        // present.
        binding.imageViewAction.visibility =
            if (actionDrawable != null) View.VISIBLE else View.GONE
        actionDrawable?.let { binding.imageViewAction.setImageDrawable(it) }
        binding.imageViewAction.setOnClickListener {
            onActionClicked()
        }
    }

    private fun setupListeners() {
        binding.editTextQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // While the text starts with a space, its first character is dropped
                if (text?.startsWith(" ") == true) {
                    // setText re-enters this method with the shortened text. So "  ab" becomes "
                    // ab" and then "ab", and only that final pass updates the icons and calls
                    // onTextChanged.
                    binding.editTextQuery.setText(text.drop(1))
                } else {
                    updateIcons()
                    this@CustomSearchView.onTextChanged(text.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Every editor action is reported as handled. This includes non-search actions and a
        // search on empty text, which does nothing and leaves the keyboard up.
        binding.editTextQuery.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (binding.editTextQuery.text.toString().isNotEmpty()) {
                    onImeSearchClicked(binding.editTextQuery.text.toString())
                    if (hideKeyboardOnSearchClick) {
                        Extensions.hideKeyboard(v)
                    }
                }
            }
            return@setOnEditorActionListener true
        }
        // Decided once here, since readOnly never changes after init.
        binding.viewClickableArea.visibility = if (!readOnly) View.VISIBLE else View.GONE
        binding.viewClickableArea.setOnClickListener {
            onViewClicked()
        }
        // onFocusRequested fires only on focus gain with readOnly false. The icon update runs on
        // both gain and loss unless stub mode is on.
        binding.editTextQuery.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !readOnly)
                onFocusRequested()
            if (!stubMode)
                updateIcons()
        }
    }

    /**
     * setText fires the TextWatcher, which runs updateIcons and onTextChanged with the stub text
     * while stubMode is still false. The following lines then override the colour and the clear
     * icon, and setting stubMode last stops later focus changes from restyling. Typed text still
     * reaches updateIcons through the TextWatcher.
     */
    fun setStub(query: String) {
        binding.imageViewBackground.setBackgroundResource(R.drawable.searchview_background_not_selected)
        binding.editTextQuery.setText(query)
        binding.editTextQuery.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.imageViewClearIcon.visibility = View.GONE
        stubMode = true
    }
}
