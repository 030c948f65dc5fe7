/*
 * Holds the video tab's views. The root must be a LinearLayout, and every view is looked up by id
 * when the binding is constructed. The views are grouped into holders for the toolbar, the
 * signed-out panel, the loaded content and its shimmer placeholder. Each holder searches only
 * inside its own root, so its lookups stay within that part. No data is bound here; callers show
 * or hide the parts and fill the list.
 */
package app.classdetail.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.weldaza.centralymca.R

/** The views of layout/fragment_video (what the binding generator would write for it). */
class FragmentVideoBinding private constructor(val root: LinearLayout) {

    /**
     * Property initializers run in order during construction, so every lookup below happens once,
     * before bind returns.
     */
    val toolbarLayout = ToolbarLayout(root.findViewById(R.id.toolbarLayout))
    val loggedOutState = LoggedOutState(root.findViewById(R.id.loggedOutState))
    val loggedInState: FrameLayout = root.findViewById(R.id.loggedInState)
    val contentContainer: FrameLayout = root.findViewById(R.id.contentContainer)
    val fragmentVideoActual = FragmentVideoActual(root.findViewById(R.id.fragmentVideoActual))
    val fragmentVideoShimmer = FragmentVideoShimmer(root.findViewById(R.id.fragmentVideoShimmer))

    class ToolbarLayout(val root: View) {
        val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    }

    class LoggedOutState(val loggedOutState: LinearLayout) {
        val header: TextView = loggedOutState.findViewById(R.id.header)
        val signIn: MaterialButton = loggedOutState.findViewById(R.id.signIn)
        val createAccount: MaterialButton = loggedOutState.findViewById(R.id.createAccount)
    }

    /**
     * The loaded state: a pull-to-refresh list plus an empty layout, shown as the caller chooses.
     */
    class FragmentVideoActual(val root: FrameLayout) {
        val swipeContainer: SwipeRefreshLayout = root.findViewById(R.id.swipeContainer)
        val categoryList: RecyclerView = root.findViewById(R.id.categoryList)
        val emptyLayout: FrameLayout = root.findViewById(R.id.emptyLayout)
        val emptyViewLayout: LinearLayout = root.findViewById(R.id.emptyViewLayout)
    }

    /**
     * The placeholder has a header (image, title, subtitle) and three rows of four views; the play
     * extension in animation can pulse such views in groups.
     */
    class FragmentVideoShimmer(val root: FrameLayout) {
        val shimmerScrollingContent: ScrollView = root.findViewById(R.id.shimmerScrollingContent)
        val shimmerHeaderImage: View = root.findViewById(R.id.shimmerHeaderImage)
        val shimmerHeaderTitle: View = root.findViewById(R.id.shimmerHeaderTitle)
        val shimmerHeaderSubtitle: View = root.findViewById(R.id.shimmerHeaderSubtitle)
        val firstRowLeft: View = root.findViewById(R.id.firstRowLeft)
        val firstRowMiddle: View = root.findViewById(R.id.firstRowMiddle)
        val firstRowRight: View = root.findViewById(R.id.firstRowRight)
        val firstRowExtra: View = root.findViewById(R.id.firstRowExtra)
        val secondRowLeft: View = root.findViewById(R.id.secondRowLeft)
        val secondRowMiddle: View = root.findViewById(R.id.secondRowMiddle)
        val secondRowRight: View = root.findViewById(R.id.secondRowRight)
        val secondRowExtra: View = root.findViewById(R.id.secondRowExtra)
        val thirdRowLeft: View = root.findViewById(R.id.thirdRowLeft)
        val thirdRowMiddle: View = root.findViewById(R.id.thirdRowMiddle)
        val thirdRowRight: View = root.findViewById(R.id.thirdRowRight)
        val thirdRowExtra: View = root.findViewById(R.id.thirdRowExtra)
    }

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentVideoBinding = FragmentVideoBinding(view as LinearLayout)
    }
}
