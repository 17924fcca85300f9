/*
 * Shows HTML text passed in through navigation arguments as rich text in a bottom sheet. The base
 * dialog is created, then passed through createExpanded(true). setupView colours the text view and
 * converts the markup into a styled TextView text.
 */
package ru.ixvaza.app.presentation.webdialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.navArgs
import app.extensions.createExpanded
import by.kirich1409.viewbindingdelegate.viewBinding
import navargs.HtmlDialogArgs
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentHtmlDialogBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment

class HtmlDialog : BaseBottomSheetDialogFragment(R.layout.fragment_html_dialog) {

    private val navArgs by navArgs<HtmlDialogArgs>()
    private val binding by viewBinding(FragmentHtmlDialogBinding::bind)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).createExpanded(true)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // A null theme resolves the colour from resources alone, without theme attributes.
        binding.textViewHtml.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.panel,
                null
            )
        )
        // Compact mode places block elements only a single newline apart, so a break is added at
        // each paragraph start: "<p>A</p><p>B</p>" becomes "<p><br>A</p><p><br>B</p>". Only the
        // exact "<p>" tag matches, not one with attributes.
        val html = navArgs.html.replace("<p>", "<p><br>")
        binding.textViewHtml.text = Html.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
