package mapper

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import model.CategoryItem

/** A pricing category as the buy screen's argument. */
object CategoryArgs {
    private const val ID = "id"
    private const val NAME = "name"
    private const val AUTOPAYS = "autopays"

    fun create(item: CategoryItem, context: Context, autopaysLabel: AutopaysLabel?): Bundle = bundleOf(
        ID to item.id,
        NAME to item.name,
        AUTOPAYS to autopaysLabel?.let { context.getString(R.string.pos_autopays_note, it.text) },
    )

    fun toCategory(args: Bundle) = ServiceCategory(args.getLong(ID), args.getString(NAME).orEmpty())

    /** What the category's autopay note says, if it has one. */
    fun autopaysNote(args: Bundle): String? = args.getString(AUTOPAYS)
}
