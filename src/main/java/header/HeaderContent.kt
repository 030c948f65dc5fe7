package header

/** What the buy screens show of the visit being paid for: its name and when it is. */
data class HeaderContent(val title: String, val subtitle: String)
