/*
 * Looks up a LocationInteractor from Koin each time it is invoked, using the stored
 * ComponentCallbacks, optional qualifier and optional parameter supplier.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LocationInteractor> {

    override fun invoke(): LocationInteractor {
        // Whether repeated calls return the same instance depends on how the Koin definition is
        // declared.
        return callbacks.get<LocationInteractor>(qualifier, parameters)
    }
}
