/*
 * Inflates the pricing options layout without a parent and wraps its toolbar, Compose header and
 * loading overlay. The toolbar and overlay bindings each use the view found by id as their own
 * root.
 */
package app.classdetail.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.weldaza.centralymca.R

/** View binding of layout pos_services (the pricing options screen). */
class PosServicesBinding private constructor(
    private val rootView: View,
    val toolbar: IncludeToolbarBinding,
    val header: ComposeView,
    val loadingOverlay: LoadingOverlayBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PosServicesBinding {
            // Null parent and not attached: the caller places the root, and the layout params in
            // the root's XML are not applied, since there is no parent to create them.
            val root = inflater.inflate(R.layout.pos_services, null, false)
            return PosServicesBinding(
                root,
                IncludeToolbarBinding(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.header),
                LoadingOverlayBinding(root.findViewById(R.id.loading_overlay)),
            )
        }
    }
}

/** View binding of layout include_toolbar. */
class IncludeToolbarBinding(val toolbar: Toolbar) : ViewBinding {
    /**
     * The toolbar is the whole root of the included layout.
     */
    override fun getRoot(): View = toolbar
}

/** View binding of layout view_loading_overlay. */
class LoadingOverlayBinding(val loadingOverlay: View) : ViewBinding {
    /**
     * The overlay view is the root of its included layout.
     */
    override fun getRoot(): View = loadingOverlay
}
