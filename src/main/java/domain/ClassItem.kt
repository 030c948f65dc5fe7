package domain

data class ClassItem(
    val id: Long,
    val itemId: Long,
    val isBookable: Boolean,
    val isLivestream: Boolean,
    val appearance: ClassAppearance,
    val capacity: Int,
    val rating: Float,
    val mode: VisitMode,
    val type: ClassType,
)
