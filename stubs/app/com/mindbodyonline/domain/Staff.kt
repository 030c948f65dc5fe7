// Stand-in for the maker's domain models (com.mindbodyonline.domain): the staff member who leads a class.
package com.mindbodyonline.domain

class Staff(val id: Long, val firstName: String, val lastName: String) {
    val name: String get() = "$firstName $lastName".trim()
    val fullName: String get() = name
}
