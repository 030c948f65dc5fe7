package com.weldaza.fma

<<<<<<< HEAD
import com.weldaza.fma.core.di.imagingModule
=======
import com.weldaza.fma.core.di.navigationModule
>>>>>>> i12
import com.weldaza.fma.core.di.networkModule
import com.weldaza.fma.feature.authentication.authenticationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The app's [android.app.Application]: keeps the instance that the code reaches as
 * `Application.getInstance()` and starts Koin with the app's modules.
 */
class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        stopKoin()
        startKoin {
            androidContext(this@Application)
            modules(appModules)
        }
    }

    companion object {
        /** The app's Koin modules; each feature adds its module here. */
        val appModules: List<Module> = listOf(
            networkModule,
            authenticationModule,
<<<<<<< HEAD
            imagingModule,
=======
            navigationModule,
>>>>>>> i12
        )

        private lateinit var application: Application

        @JvmStatic
        fun getInstance(): Application = application
    }
}
