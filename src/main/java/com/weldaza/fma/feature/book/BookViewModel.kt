/*
 * Holds the Book screen's state. loadTabs looks up the selected gym, then streams that location's
 * tabs into tabs, and isLoading stays true until the first result or a failure. Each tab gets its
 * own schedule LiveData keyed by tab id, which loadSchedule fills. The location id that loadTabs
 * remembers is reused by loadSchedule, which looks the gym up again if loadTabs hasn't set it yet.
 * Calling schedule before or after loadSchedule returns the same holder, so an observer attached
 * early still sees later loads.
 */
package com.weldaza.fma.feature.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.DataManager
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.book.data.ScheduleRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.model.ClassSchedule
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.SubscriberTabItem
import model.SubscriberTabType
import params.SubscriberTabParams
import repository.SubscriberTabRepository
import repository.SubscriberTabSource
import java.time.LocalDate

/**
 * The Book tab: the selected location's tabs (cached, fetched when the cache is empty, refetched on refresh) and
 * each tab's schedule for the week from today: classes by day, or enrollments.
 */
class BookViewModel(
    private val subscriberTabRepository: SubscriberTabRepository,
    private val scheduleRepository: ScheduleRepository,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val dataManager: DataManager,
) : ViewModel() {

    /** A tab's schedule. */
    sealed class Schedule {
        /**
         * gymSettings is null when the settings request failed; the classes are still delivered.
         */
        data class Classes(val classes: List<ClassTypeObject>, val gymSettings: GymSettings?) : Schedule()
        data class Enrollments(val enrollments: List<ClassSchedule>) : Schedule()
    }

    /**
     * Set to true when loadTabs starts, and back to false on a gym failure or on the first value
     * from the tab flow.
     */
    private val loading = MutableLiveData(false)
    private val tabsData = MutableLiveData<Result<List<SubscriberTabItem>>>()
    /**
     * One holder per tab id, created on first use by schedule or loadSchedule and kept for the
     * ViewModel's life. Repeated loads therefore post into LiveData that observers already hold.
     */
    private val schedules = mutableMapOf<Long, MutableLiveData<Result<Schedule>>>()
    /**
     * The running tab load. The next loadTabs cancels it, so an older collection can't overwrite
     * newer tabs.
     */
    private var tabsJob: Job? = null
    /**
     * Null until a gym lookup in loadTabs succeeds.
     */
    private var locationId: Long? = null

    val isLoading: LiveData<Boolean> = loading
    val tabs: LiveData<Result<List<SubscriberTabItem>>> = tabsData

    /** The location's tabs from the cache, from the network when it has none; [source] picks another way. */
    fun loadTabs(source: SubscriberTabSource? = null) {
        // Cancelled before the new job starts, so at most one collector writes to tabsData.
        tabsJob?.cancel()
        loading.value = true
        tabsJob = viewModelScope.launch {
            // The gym lookup comes back as a Result. A Failure is published to tabs as it stands
            // and ends the load.
            val gym = SuspendComposeResult { getSelectedGymInfo.asSuspending() }
            if (gym is Result.Failure) {
                loading.value = false
                tabsData.value = gym
                return@launch
            }
            val info = (gym as Result.Success).value
            locationId = info.locationId
            // forceRefresh is true whenever any source is given. For example, refresh passes
            // CacheThenNetworkSource, which gives true, while the default null gives false.
            val params = SubscriberTabParams(clientId = info.clubId.toLong(), studioId = info.locationId, forceRefresh = source != null)
            // Every emission replaces tabs, for example a cached list and then a network one.
            // Loading is cleared on the first emission.
            subscriberTabRepository.getSubscriberTabs(params, source).composeResult().collect {
                loading.value = false
                tabsData.value = it
            }
        }
    }

    /** Clears the cached tabs and fetches them again, with the schedules. */
    fun refresh() {
        loadTabs(SubscriberTabSource.CacheThenNetworkSource)
    }

    /**
     * Only returns the tab's holder; nothing is fetched until loadSchedule runs.
     */
    fun schedule(tab: SubscriberTabItem): LiveData<Result<Schedule>> = schedules.getOrPut(tab.id) { MutableLiveData() }

    /** Fetches the tab's schedule again: the week from today, with the selected member's bookings. */
    fun loadSchedule(tab: SubscriberTabItem) {
        val data = schedules.getOrPut(tab.id) { MutableLiveData() }
        viewModelScope.launch {
            // The whole fetch is wrapped in a Result, so a failure at any step becomes this tab's
            // value instead of escaping the coroutine.
            data.value = SuspendComposeResult {
                // Uses the id remembered by loadTabs, or looks up the gym again when it isn't set
                // yet.
                val locationId = locationId ?: getSelectedGymInfo.asSuspending().locationId
                when (tab.type) {
                    SubscriberTabType.ENROLLMENTS -> Schedule.Enrollments(scheduleRepository.getEnrollments(locationId))
                    SubscriberTabType.CLASSES -> {
                        // A settings failure is swallowed to null. The null is still written to
                        // dataManager, replacing any earlier settings.
                        val settings = runCatching { scheduleRepository.getGymSettings(locationId) }.getOrNull()
                        dataManager.gymSettings = settings
                        val today = LocalDate.now()
                        // The window is seven days inclusive, for example a Monday through the
                        // following Sunday. The selected identity's id is passed, or null when
                        // there is none.
                        val classes = scheduleRepository.getClasses(locationId, today, today.plusDays(6), getSelectedIdentityUserId()?.value)
                        Schedule.Classes(classes, settings)
                    }
                }
            }
        }
    }
}
