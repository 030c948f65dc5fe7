/*
 * Wraps the shimmer layout's root and looks up its nine bar and six circle placeholders once.
 * HomeBinding shows or hides the whole block through getRoot while the home screen loads.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.weldaza.centralymca.R

/** What view binding would generate for res/layout/shimmer.xml: Home's loading placeholders. */
class ShimmerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Every lookup runs at construction, and because the fields are non-null, bind throws if any
     * id is missing.
     */
    val placeholderBar1: View = rootView.findViewById(R.id.placeholder_bar_1)
    val placeholderBar2: View = rootView.findViewById(R.id.placeholder_bar_2)
    val placeholderBar3: View = rootView.findViewById(R.id.placeholder_bar_3)
    val placeholderBar4: View = rootView.findViewById(R.id.placeholder_bar_4)
    val placeholderBar5: View = rootView.findViewById(R.id.placeholder_bar_5)
    val placeholderBar6: View = rootView.findViewById(R.id.placeholder_bar_6)
    val placeholderBar7: View = rootView.findViewById(R.id.placeholder_bar_7)
    val placeholderBar8: View = rootView.findViewById(R.id.placeholder_bar_8)
    val placeholderBar9: View = rootView.findViewById(R.id.placeholder_bar_9)
    val placeholderCircle1: View = rootView.findViewById(R.id.placeholder_circle_1)
    val placeholderCircle2: View = rootView.findViewById(R.id.placeholder_circle_2)
    val placeholderCircle3: View = rootView.findViewById(R.id.placeholder_circle_3)
    val placeholderCircle4: View = rootView.findViewById(R.id.placeholder_circle_4)
    val placeholderCircle5: View = rootView.findViewById(R.id.placeholder_circle_5)
    val placeholderCircle6: View = rootView.findViewById(R.id.placeholder_circle_6)

    /**
     * Returns the view that was passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ShimmerBinding(view)
    }
}
