package model

import com.weldaza.fma.core.data.remote.model.AutopaysLabel

/** A row of the Buy tab: a pricing category. */
data class CategoryItem(
    val id: Long,
    val name: String,
    val autopaysLabel: AutopaysLabel?,
)
