package permissions

/** A runtime permission to ask for, and why the app needs it. */
data class PermissionRequest(val permission: String, val rationale: String) {
    companion object {
        fun of(permission: String, rationale: String) = PermissionRequest(permission, rationale)
    }
}
