/*
 * A tile with an optional image, a title and an optional subtitle. It is filled from XML
 * attributes in init, then through properties that write straight into the inflated binding.
 * Setting image or subtitle also shows or hides the matching view, so null or blank values
 * collapse it. The two color properties only push the color to the text views. enableLongClickCopy
 * puts the subtitle on the clipboard and then calls onTextCopied.
 */
package ru.ixvaza.app.presentation.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TileInfoBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.makeSelectable
import app.extensions.orDefaultString

class TileInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TileInfoBinding.inflate(LayoutInflater.from(context), this, true)

    var onTextCopied: () -> Unit = { }

    var image: Drawable? = null
        set(value) {
            // A null drawable hides the image but leaves the previous drawable in the ImageView.
            visibleImage = if (value != null) {
                binding.imageViewTileInfo.setImageDrawable(value)
                true
            } else false
            field = value
        }

    var ableToCopy: Boolean = false
        set(value) {
            field = value
            // Only true has an effect; setting false later does not undo makeSelectable.
            if (value) binding.root.makeSelectable()
        }

    var visibleImage: Boolean
        get() = binding.imageViewTileInfo.visibility == View.VISIBLE
        set(value) {
            binding.imageViewTileInfo.visibility = if (value) View.VISIBLE else View.GONE
        }

    var title: String?
        get() = binding.textViewTileInfoTitle.text.toString()
        set(value) {
            binding.textViewTileInfoTitle.text = value.orDefaultString()
        }

    var subtitle: String?
        get() = binding.textViewTileInfoSubtitle.text.toString()
        set(value) {
            // A null or blank value hides the subtitle but keeps its old text, so the getter still
            // returns the previous string.
            visibleSubtitle = if(value.isNullOrBlank()) {
                false
            } else {
                binding.textViewTileInfoSubtitle.text = value
                true
            }
        }

    var visibleSubtitle: Boolean
        get() = binding.textViewTileInfoSubtitle.visibility == View.VISIBLE
        set(value) {
            binding.textViewTileInfoSubtitle.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * The setter never stores into field, so this initial color stays only in the backing field
     * and is not applied to the view.
     */
    private var _colorTitle: Int = context.getColor(R.color.white)
        set(value) {
            binding.textViewTileInfoTitle.setTextColor(value)
        }

    private var _colorSubtitle: Int = context.getColor(R.color.secondary)
        set(value) {
            binding.textViewTileInfoSubtitle.setTextColor(value)
        }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TileInfoView)
        image = attributes.getDrawable(R.styleable.TileInfoView_image)
        title = attributes.getString(R.styleable.TileInfoView_title)
        subtitle = attributes.getString(R.styleable.TileInfoView_subtitle)
        // These assignments go through the setters, and they are what actually color the text
        // views, falling back to the same defaults.
        _colorTitle = attributes.getColor(R.styleable.TileInfoView_titleColor, context.getColor(R.color.white))
        _colorSubtitle =
            attributes.getColor(R.styleable.TileInfoView_subtitleColor, context.getColor(R.color.secondary))
        attributes.recycle()
    }

    // Копирует подзаголовок в буфер обмена по долгому нажатию
    fun enableLongClickCopy() {
        binding.root.setOnLongClickListener {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("", binding.textViewTileInfoSubtitle.text))
            onTextCopied.invoke()
            // Returning true consumes the long press.
            true
        }
    }
}
