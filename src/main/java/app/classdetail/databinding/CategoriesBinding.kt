/*
 * Holds the Buy tab's views, each looked up by id once in bind, and groups the toolbar and the
 * signed-out panel into nested holders. Only the toolbar holder does more than hold views. Once a
 * lifecycle owner and then a view model are set, it shows the model's first name in its user
 * label, shows or hides that label as the model says, and passes taps to the model. This class
 * only holds the logged-in and logged-out views; it does not decide which one shows.
 */
package app.classdetail.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

/** Binding of layout fragment_categories (the Buy tab). */
class CategoriesBinding private constructor(
    private val rootView: View,
    val toolbarLayout: ToolbarLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val categoryList: RecyclerView,
    val emptyLayout: ComposeView,
    val loggedInState: View,
    val loggedOutState: LoggedOutState,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The toolbar, with the member the tab buys for when the member manages a family (tap to switch). */
    class ToolbarLayout(val toolbar: Toolbar, private val user: TextView) {
        /**
         * Must be set before viewModel, because the viewModel setter reads it.
         */
        var lifecycleOwner: LifecycleOwner? = null

        var viewModel: UserViewModel? = null
            set(value) {
                field = value
                // Without an owner, the model is stored but nothing is observed; assigning the
                // model again after the owner is set starts the observers.
                val owner = lifecycleOwner ?: return
                // Setting null only clears the field.
                value ?: return
                value.firstName.observe(owner) { name -> user.text = name }
                value.isVisible.observe(owner) { visible -> user.visibility = if (visible) View.VISIBLE else View.GONE }
                user.setOnClickListener { value.onUserSelectionClicked() }
            }
    }

    class LoggedOutState(val loggedOutState: View, val header: TextView, val signIn: Button, val createAccount: Button)

    companion object {
        @JvmStatic
        fun bind(view: View) = CategoriesBinding(
            view,
            ToolbarLayout(view.findViewById(R.id.toolbar), view.findViewById(R.id.toolbar_user)),
            view.findViewById(R.id.swipe_refresh),
            view.findViewById(R.id.category_list),
            view.findViewById(R.id.empty_layout),
            view.findViewById(R.id.logged_in_state),
            LoggedOutState(
                view.findViewById(R.id.logged_out_state),
                view.findViewById(R.id.logged_out_header),
                view.findViewById(R.id.sign_in),
                view.findViewById(R.id.create_account),
            ),
        )
    }
}
