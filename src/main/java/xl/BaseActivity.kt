package xl

import androidx.appcompat.app.AppCompatActivity

/** Base of the payment SDK's activities. */
internal abstract class BaseActivity : AppCompatActivity()
