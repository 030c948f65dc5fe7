package model

/** The room a class is held in, if it has one. */
sealed class RoomResource {
    data class Named(val name: String) : RoomResource()
    object None : RoomResource()
}
