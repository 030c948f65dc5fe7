package textutils

/** Checks on texts that may be missing. */
object StringChecks {
    /**
     * Lets Java call StringChecks.isEmpty without INSTANCE; null counts as empty.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
