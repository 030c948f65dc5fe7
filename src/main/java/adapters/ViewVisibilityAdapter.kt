package adapters

import android.view.View

/** The binding adapter for a view's visibility: shown when true, gone otherwise. */
object ViewVisibilityAdapter {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }
}
