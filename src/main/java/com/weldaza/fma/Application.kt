package com.weldaza.fma

import com.weldaza.fma.feature.profile.profileScheduleModule
import com.google.firebase.FirebaseApp
import com.weldaza.fma.core.di.imagingModule
import com.weldaza.fma.core.di.navigationModule
import com.weldaza.fma.core.di.networkModule
import com.weldaza.fma.core.data.DataManager
import com.weldaza.fma.feature.authentication.authenticationModule
import com.weldaza.fma.feature.book.bookModule
import com.weldaza.fma.feature.book.appointmentModule
import com.weldaza.fma.feature.reviews.reviewsModule
import com.weldaza.fma.messaging.pushModule
import com.weldaza.fma.feature.familyaccounts.familyAccountsModule
import com.weldaza.fma.feature.home.homeModule
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.buy.buyModule
import com.weldaza.fma.feature.buy.data.PosService
import com.weldaza.fma.feature.video.videoModule
import com.weldaza.fma.feature.performancemetrics.metricsModule
import com.weldaza.fma.feature.profile.profileModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import com.weldaza.fma.feature.profile.walletModule
import org.koin.java.KoinJavaComponent
import settings.AppSettingsHolder

/**
 * The app's [android.app.Application]: keeps the instance that the code reaches as
 * `Application.getInstance()` and starts Koin with the app's modules.
 */
class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        FirebaseApp.initializeApp(this)
        stopKoin()
        startKoin {
            androidContext(this@Application)
            modules(appModules)
        }
    }

    /** The club the app belongs to. */
    class Business(val name: String)

    /** The settings of the selected site (location). */
    fun getSettings(): AppSettingsHolder = AppSettingsHolder.getInstance(this)

    fun getBusiness(): Business = Business(getString(R.string.bma_app_name))

    /** What the app keeps of the selected gym while it runs. */
    fun getDataManager(): DataManager = KoinJavaComponent.get(DataManager::class.java)

    /** The club's POS API. */
    val posService: PosService get() = KoinJavaComponent.get(PosService::class.java)

    companion object {
        /** The app's Koin modules; each feature adds its module here. */
        val appModules: List<Module> = listOf(
            networkModule,
            authenticationModule,
            buyModule,
            imagingModule,
            reviewsModule,
            pushModule,
            navigationModule,
            familyAccountsModule,
            homeModule,
            appointmentModule,
            videoModule,
            bookModule,
            metricsModule,
            profileScheduleModule,
            walletModule,
            profileModule,
        )

        lateinit var application: Application
            private set

        @JvmStatic
        fun getInstance(): Application = application
    }
}
