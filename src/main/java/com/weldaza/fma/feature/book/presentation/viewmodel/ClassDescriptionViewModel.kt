/*
 * Holds the class description for display; each bind replaces it with the given item's text.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.ClassItem

/** The class detail's description. */
class ClassDescriptionViewModel : ViewModel() {
    private val descriptionData = MutableLiveData<String>()

    val description: LiveData<String> = descriptionData

    fun bind(item: ClassItem) {
        descriptionData.value = item.description
    }
}
