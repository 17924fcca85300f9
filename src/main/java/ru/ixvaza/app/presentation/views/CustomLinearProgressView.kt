/*
 * Shows a horizontal progress bar whose inflated binding holds a progress indicator and a label.
 * Each public property forwards its value to the indicator or the label. progress and maxProgress
 * use a scale of 10, so fractional values keep one decimal place: a progress of 3.7 becomes 37 and
 * a maximum of 5 becomes 50. init reads the styled attributes through these setters.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.CustomProgressBarBinding
import app.extensions.getColorCompat
import app.extensions.orDefaultString
import ru.ixvaza.app.R
import kotlin.math.roundToInt

class CustomLinearProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * The value is rounded after scaling, so 3.74 becomes 37 and 3.75 becomes 38.
     */
    var progress: Float = 0f
        set(value) {
            binding.progressIndicator.setProgress((value * 10).roundToInt())
            field = value
        }
    var indicatorColor: Int = context.resources.getColorCompat(R.color.blue)
        set(value) {
            binding.progressIndicator.setIndicatorColor(value)
            field = value
        }
    var trackColor: Int = context.resources.getColorCompat(R.color.border)
        set(value) {
            binding.progressIndicator.setTrackColor(value)
            field = value
        }
    var indicatorThickness: Int = context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
        set(value) {
            with(binding.progressIndicator) {
                trackThickness = value
                // The corner radius is twice the thickness.
                trackCornerRadius = value * 2
            }
            field = value
        }
    /**
     * The backing field holds the scaled value, and the getter divides it back with integer
     * division. The initializer does not run the setter, so the indicator keeps its layout's
     * maximum until this property is assigned, even though the getter already returns 5.
     */
    var maxProgress: Int = 50
        get() {
            return field / 10
        }
        set(value) {
            binding.progressIndicator.max = value * 10
            // Setting 7 stores 70 here and on the indicator, and reading the property then returns
            // 7.
            field = value * 10
        }
    var text: String
        get() {
            return binding.progressText.text.toString()
        }
        set(value) {
            binding.progressText.text = value
        }
    /**
     * The size is applied to the label in pixels and is not stored, so the field keeps its initial
     * value.
     */
    private var textSize: Float = context.resources.getDimension(R.dimen.font_size_14)
        set(value) {
            binding.progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    /**
     * The colour only goes to the label, and the field keeps its initial value.
     */
    private var textColor: Int = context.resources.getColorCompat(R.color.white)
        set(value) {
            binding.progressText.setTextColor(value)
        }

    /**
     * This must be created before init, because every setter called there uses binding.
     */
    private val binding: CustomProgressBarBinding =
        CustomProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomLinearProgressView)
        // The numbers passed to the getters are positions in the CustomLinearProgressView
        // styleable array. A missing text attribute is passed through orDefaultString.
        text = typedArray.getString(1).orDefaultString()
        textSize =
            typedArray.getDimension(
                3,
                context.resources.getDimension(R.dimen.font_size_14)
            )
        textColor =
            typedArray.getColor(
                2,
                context.resources.getColorCompat(R.color.white)
            )
        indicatorColor =
            typedArray.getColor(
                0,
                context.resources.getColorCompat(R.color.blue)
            )
        trackColor =
            typedArray.getColor(
                4,
                context.resources.getColorCompat(R.color.border)
            )
        // Only indicatorThickness is read here. maxProgress and progress are left to be set in
        // code.
        indicatorThickness =
            typedArray.getDimensionPixelOffset(
                5,
                context.resources.getDimensionPixelOffset(R.dimen.review_progress_bar_border_big)
            )
        typedArray.recycle()
    }

    companion object

}
