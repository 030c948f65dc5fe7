/*
 * Two hand-written view holders for wallet rows. Each looks up its views by id once, in the
 * constructor, and keeps them. The companion bind(view) only wraps the constructor, giving the
 * same call shape as generated view bindings.
 */
package app.classdetail.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.weldaza.centralymca.R

/**
 * The row view passed in must contain all eight ids, each looked up once when the object is built.
 */
class PaymentMethodRowBinding(val root: View) {
    val paymentMethodIcon: ImageView = root.findViewById(R.id.paymentMethodIcon)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val addBtn: TextView = root.findViewById(R.id.addBtn)
    val removeBtn: TextView = root.findViewById(R.id.removeBtn)
    val trailingLabel: TextView = root.findViewById(R.id.trailingLabel)
    val trashCanImage: ImageView = root.findViewById(R.id.trashCanImage)
    val descriptionLabel: TextView = root.findViewById(R.id.descriptionLabel)
    val detailsLabel: TextView = root.findViewById(R.id.detailsLabel)

    companion object {
        fun bind(view: View) = PaymentMethodRowBinding(view)
    }
}

/**
 * Shares the detailsLabel, nameLabel and addBtn ids with PaymentMethodRowBinding, but reads only
 * those three.
 */
class PurchaseRowBinding(val root: View) {
    val detailsLabel: TextView = root.findViewById(R.id.detailsLabel)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val addBtn: TextView = root.findViewById(R.id.addBtn)

    companion object {
        fun bind(view: View) = PurchaseRowBinding(view)
    }
}
