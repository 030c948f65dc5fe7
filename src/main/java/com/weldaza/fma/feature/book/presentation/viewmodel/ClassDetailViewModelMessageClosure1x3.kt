/*
 * Maps each class item, or its absence, to a message string resource kept in shared state. It then
 * republishes the label together with the stored mobile-booking flag.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.centralymca.R
import model.ClassItem
import java.util.concurrent.atomic.AtomicReference
import o2.MessageResolver

internal class ClassDetailViewModelMessageClosure1x3(
    private val messageStringRes: AtomicReference<Int?>,
    private val model: ClassDetailViewModel,
    private val data: MediatorLiveData<Int>,
    private val isMobileBookingEnabled: AtomicReference<Boolean?>
) : (ClassItem?) -> Unit {
    override fun invoke(value: ClassItem?) {
        // A null item skips the resolver and the login-status call. A non-null item is resolved
        // against the login status read from the view model on each call.
        messageStringRes.set(value?.let { classItemNonNull ->
            MessageResolver.resolve(classItemNonNull, model.userLoginStatusUseCase())
        } ?: R.string.empty_message) // provide default message
        data.value = resolveBookingLabel(isMobileBookingEnabled, messageStringRes)
    }
}
