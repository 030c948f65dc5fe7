package com.weldaza.fma.feature.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.classdetail.databinding.QuickPickerItemBinding
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.view.setClickAction
import com.weldaza.fma.util.ThemeDrawables
import model.GymLocation

class QuickPickerItemArrayAdapter(
    private val itemListener: ItemListener?
) : RecyclerView.Adapter<QuickPickerItemArrayAdapter.QuickPickerItemViewHolder>() {

    private val items = mutableListOf<GymLocation>()

    /**
     * True while a row is being bound, so that checking the star programmatically
     * does not notify the listener
     */
    private var bindingInProgress = false

    /**
     * View holder for QuickPicker Item row
     */
    inner class QuickPickerItemViewHolder(
        private val binding: QuickPickerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GymLocation) {
            binding.pickerTitle.text = item.title
            binding.pickerSubtitle.text = item.subtitle
            binding.pickerStar.isChecked = item.isSelected

            val checkboxContext = ContextThemeWrapper(itemView.context, R.style.QuickPickerCheckboxStarsSelected)
            binding.pickerStar.background = ThemeDrawables.checkboxBackground(
                checkboxContext
            )

            binding.pickerStar.setOnCheckedChangeListener { cb, checked ->
                if (!bindingInProgress) itemListener?.onItemChecked(this@QuickPickerItemArrayAdapter, layoutPosition, checked)
            }
            itemView.setClickAction { itemListener?.onItemSelected(item) }
        }
    }

    /**
     * Fetch item for position
     */
    fun getItem(position: Int): GymLocation {
        return items[position]
    }

    /**
     * Bind the item at the given position to the ViewHolder
     */
    override fun onBindViewHolder(holder: QuickPickerItemViewHolder, position: Int) {
        bindingInProgress = true
        holder.bind(getItem(position))
        bindingInProgress = false
    }

    /**
     * "Create" the ViewHolder for this adapter from the ViewGroup parent
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickPickerItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = QuickPickerItemBinding.inflate(inflater, parent, false)
        return QuickPickerItemViewHolder(binding)
    }

    /**
     * Replace this adapter's data with a new set of data
     */
    fun replaceItems(newItems: List<GymLocation>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * To indicate the number of items being displayed (for this adapter)
     */
    override fun getItemCount() = items.size

    /**
     * Interface by which clicks are communicated from this adapter
     */
    interface ItemListener {
        /**
         * Item has been selected
         */
        fun onItemSelected(selectedItem: GymLocation)

        /**
         * Item has been checked/unchecked
         */
        fun onItemChecked(adapter: QuickPickerItemArrayAdapter, position: Int, checked: Boolean)
    }
}
