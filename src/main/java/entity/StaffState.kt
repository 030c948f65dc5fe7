package entity

/** The class's staff member as the class detail shows it. */
sealed class StaffState {
    object None : StaffState()
    data class Loaded(val staff: StaffItem) : StaffState()
    data class Refreshed(val staff: StaffItem) : StaffState()
}

data class StaffItem(val staffId: Long, val name: String)
