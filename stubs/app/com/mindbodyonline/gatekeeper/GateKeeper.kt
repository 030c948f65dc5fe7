// Stand-in for the maker's permissions library (com.mindbodyonline.gatekeeper), which can't be had: it asks
// Android for runtime permissions through the activity's result registry and reports each answer to the screen
// registered under a key; a denied permission's rationale is shown.
package com.mindbodyonline.gatekeeper

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import permissions.PermissionRequest

/** A permission's answer. */
data class PermissionResult(val permission: String, val state: PermissionState)

sealed class PermissionState {
    data class Granted(val permission: String) : PermissionState()
    data class Denied(val permission: String) : PermissionState()
}

object GateKeeper {
    private class Registration(val key: String) {
        lateinit var launcher: ActivityResultLauncher<String>
        var asked = ""
        var rationale = ""
    }

    private val results = mutableMapOf<String, MutableLiveData<PermissionResult>>()
    private val registrations = mutableMapOf<Fragment, Registration>()

    /** Answers of the permissions asked for, by the key their screen registered with. */
    @JvmStatic
    fun getPermissionResults(): Map<String, LiveData<PermissionResult>> = results

    /** Makes [fragment] (shown in [activity]) able to ask for permissions until [owner] ends; answers go to [key]. */
    @JvmStatic
    fun register(activity: FragmentActivity, key: String, fragment: Fragment, owner: LifecycleOwner) {
        val data = MutableLiveData<PermissionResult>().also { results[key] = it } // a new screen hears only its own answers
        val registration = Registration(key)
        registration.launcher = activity.activityResultRegistry.register("gatekeeper.$key", ActivityResultContracts.RequestPermission()) { granted ->
            val permission = registration.asked
            if (!granted && registration.rationale.isNotEmpty()) {
                AlertDialog.Builder(activity).setMessage(registration.rationale).setPositiveButton(android.R.string.ok, null).show()
            }
            data.value = PermissionResult(permission, if (granted) PermissionState.Granted(permission) else PermissionState.Denied(permission))
        }
        registrations.put(fragment, registration)?.launcher?.unregister()
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                registrations.remove(fragment)?.launcher?.unregister()
            }
        })
    }

    /** Keeps the answers of [key] for [fragment] while it is shown in [activity]. */
    @JvmStatic
    fun attach(activity: FragmentActivity, key: String, fragment: Fragment) {
        results.getOrPut(key) { MutableLiveData() }
    }

    @JvmStatic
    fun hasPermission(fragment: Fragment, permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Asks for the permission (first) with its rationale (second). */
    @JvmStatic
    fun requestPermission(fragment: Fragment, request: Pair<String, String>) =
        requestPermission(fragment, PermissionRequest.of(request.first, request.second))

    @JvmStatic
    fun requestPermission(fragment: Fragment, request: PermissionRequest) {
        val registration = registrations[fragment] ?: return
        registration.asked = request.permission
        registration.rationale = request.rationale
        registration.launcher.launch(request.permission)
    }
}
