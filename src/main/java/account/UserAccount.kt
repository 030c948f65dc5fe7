package account

/** The sign-in account behind a member's profile; the app here only needs a blank one. */
class UserAccount private constructor() {
    companion object {
        @JvmStatic
        fun blank() = UserAccount()
    }
}
