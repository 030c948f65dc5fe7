package databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

/**
 * Binding of layout checkout_user: who the checkout buys for ("Buying for <first name>"), shown when the
 * member manages a family; tapping it, when selectable, asks the view model to open the user selection.
 */
class CheckoutUserBinding private constructor(private val root: TextView) {
    private var lifecycleOwner: LifecycleOwner? = null
    private var selectable = false

    fun getRoot(): View = root

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        root.isClickable = selectable
    }

    fun setViewModel(viewModel: UserViewModel) {
        val owner = lifecycleOwner ?: return
        viewModel.firstName.observe(owner) { name -> root.text = root.context.getString(R.string.buying_for, name) }
        viewModel.isVisible.observe(owner) { visible -> root.visibility = if (visible) View.VISIBLE else View.GONE }
        root.setOnClickListener { if (selectable) viewModel.onUserSelectionClicked() }
    }

    companion object {
        @JvmStatic
        fun bind(view: View): CheckoutUserBinding = CheckoutUserBinding(view as TextView)
    }
}
