package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.BR

/** A row of an [ItemAdapter]: its layout, and how it binds the row's views. */
interface Item {
    val layoutId: Int

    fun bind(holder: ItemAdapter.Holder)
}

/** A list of [Item]s of different layouts, bound for [lifecycleOwner]. */
class ItemAdapter(private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<ItemAdapter.Holder>() {
    private var items: List<Item> = emptyList()

    fun submitList(list: List<Item>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), lifecycleOwner)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.clear()
        items[position].bind(holder)
    }

    override fun onViewRecycled(holder: Holder) = holder.clear()

    /** A row's views; what a row observes is let go when the row is bound again or recycled. */
    class Holder(view: View, val lifecycleOwner: LifecycleOwner) : RecyclerView.ViewHolder(view) {
        private val observed = mutableListOf<Pair<LiveData<*>, Observer<*>>>()

        fun <T> observe(data: LiveData<T>, observer: Observer<T>) {
            data.observe(lifecycleOwner, observer)
            observed += data to observer
        }

        /** Binds a data-binding layout's variable viewModel to [viewModel]. */
        fun bindViewModel(viewModel: Any): ViewDataBinding {
            val binding = DataBindingUtil.getBinding<ViewDataBinding>(itemView) ?: DataBindingUtil.bind(itemView)!!
            binding.lifecycleOwner = lifecycleOwner
            binding.setVariable(BR.viewModel, viewModel)
            binding.executePendingBindings()
            return binding
        }

        @Suppress("UNCHECKED_CAST")
        fun clear() {
            observed.forEach { (data, observer) -> (data as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
            observed.clear()
        }
    }
}
