package com.weldaza.fma.feature.book

import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.pickaspot.domain.IsPickASpotClass
import com.weldaza.fma.core.data.DataManager
import com.weldaza.fma.core.data.SubscriberTabRepositoryImpl
import com.weldaza.fma.core.data.cache.CacheService
import com.weldaza.fma.core.data.remote.service.RemoteService
import com.weldaza.fma.feature.book.data.ScheduleRepository
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassRefreshViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.ClassRepositoryLegacy
import repository.SubscriberTabRepository
import retrofit2.Retrofit
import settings.UserSettingsStorage

/** The Book tab and the class detail: the tabs, the schedule, a class's detail and booking it. */
val bookModule = module {
    single { get<Retrofit>().create(RemoteService::class.java) }
    single { get<Retrofit>().create(SignInClient.CheckInService::class.java) }
    single { CacheService() }
    single<SubscriberTabRepository> { SubscriberTabRepositoryImpl(remoteService = get(), cacheService = get()) }
    single { ScheduleRepository(classService = get(), gson = get()) }
    single { DataManager() }
    factory { ClassRepositoryLegacy(androidContext().contentResolver) }
    factory { UserSettingsStorage(get()) }
    factory { GetUserCalendars(androidContext().contentResolver) }
    factory { AddClassesToCalendar(classRepositoryLegacy = get(), userSettingsStorage = get()) }
    factory { HasRelatedUsers(get()) }
    factory { GetIdentityUserFirstName(familyRepository = get(), getSelectedIdentityUserId = get()) }
    factory {
        AddClientToClass(
            getSelectedLocationSubscriberId = get(),
            getSelectedIdentityUserId = get(),
            classRepo = get(),
            homeModuleRepo = get(),
            visitAlarms = get(),
        )
    }
    factory { SignInClient(service = get(), gson = get()) }
    factory { IsPickASpotClass() }
    viewModel {
        BookViewModel(
            subscriberTabRepository = get(),
            scheduleRepository = get(),
            getSelectedGymInfo = get(),
            getSelectedIdentityUserId = get(),
            dataManager = get(),
        )
    }
    viewModel {
        // The header offers the calendar once the member let the app use it (the detail learns it from the screen).
        val calendarEnabled = MediatorLiveData<Boolean>()
        ClassDetailViewModel(
            headerViewModel = ClassHeaderViewModel(
                sharedCalendarEnabled = calendarEnabled,
                getUserCalendars = get(),
                addClassesToCalendar = get(),
                hasRelatedUsers = get(),
                getIdentityUserFirstName = get(),
            ),
            userViewModel = ClassUserViewModel(),
            staffViewModel = ClassStaffViewModel(),
            locationViewModel = ClassLocationViewModel(),
            descriptionViewModel = ClassDescriptionViewModel(),
            pickASpotViewModel = ClassReservationViewModel(),
            emptyScreenViewModel = EmptyScreenViewModel(),
            refreshViewModel = ClassRefreshViewModel(),
            signInClient = get(),
            isPickASpotClass = get(),
            userLoginStatusUseCase = get(),
            scheduleRepository = get(),
            classRepository = get(),
            addClientToClass = get(),
            getSelectedIdentityUserId = get(),
        ).also { detail -> calendarEnabled.addSource(detail.shouldShowCalendar) { calendarEnabled.value = it } }
    }
}
