/*
 * Keeps the bound location, from which name and address are derived. Each bind pushes new values
 * to both.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import model.ClassLocation

/** The class detail's location row: the gym's name and address. */
class ClassLocationViewModel : ViewModel() {
    private val location = MutableLiveData<ClassLocation>()

    val name: LiveData<String> = location.map { it.name }
    val address: LiveData<String> = location.map { it.address }

    fun bind(location: ClassLocation) {
        this.location.value = location
    }
}
