// Stand-in for io.insert-koin:koin-android-compat (Koin's Java API for view models), which this build
// does not have: a Koin view model held by an activity's ViewModelStore, reached from Java.
package org.koin.android.compat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext

/**
 * Takes no qualifier or parameters, unlike Koin's viewModel, whose overloads accept both.
 */
object ViewModelCompat {
    /** The [clazz] view model of [owner], made by Koin on first use. */
    @JvmStatic
    fun <T : ViewModel> viewModel(owner: ViewModelStoreOwner, clazz: Class<T>): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) {
            val factory = object : ViewModelProvider.Factory {
                override fun <V : ViewModel> create(modelClass: Class<V>): V = modelClass.cast(GlobalContext.get().get(clazz.kotlin))!!
            }
            ViewModelProvider(owner, factory)[clazz]
        }
}
