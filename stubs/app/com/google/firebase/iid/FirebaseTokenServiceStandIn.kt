// Stand-in for Firebase's token service (Firebase Installations and the FCM registration backend on
// Google's servers), which can't be had here. Registered with Firebase's component runtime (the
// manifest's ComponentDiscoveryService names StandInTokenServiceRegistrar), it is what
// FirebaseMessaging.getToken() asks: it hands out a token "standin-fcm-<uuid>", made once per app
// process and kept until deleteToken, and an installation id made the same way.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.installations.internal.FidListener
import com.google.firebase.installations.internal.FidListenerHandle
import java.util.UUID

class FirebaseTokenServiceStandIn(private val installationId: String) : FirebaseInstanceIdInternal {
    private val listeners = mutableListOf<FirebaseInstanceIdInternal.NewTokenListener>()

    @Volatile
    private var token: String? = null

    @Synchronized
    override fun getToken(): String =
        token ?: ("standin-fcm-" + UUID.randomUUID()).also { new ->
            token = new
            listeners.forEach { it.onNewToken(new) }
        }

    override fun getTokenTask(): Task<String> = Tasks.forResult(getToken())

    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        token = null
    }

    @Synchronized
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners += listener
    }

    override fun getId(): String = installationId
}

/** The installations service's part: this app's installation id and its auth token. */
class FirebaseInstallationsStandIn(private val installationId: String) : FirebaseInstallationsApi {

    override fun getId(): Task<String> = Tasks.forResult(installationId)

    override fun getToken(forceRefresh: Boolean): Task<InstallationTokenResult> {
        val now = System.currentTimeMillis()
        return Tasks.forResult(
            InstallationTokenResult.builder()
                .setToken("standin-installation-$installationId")
                .setTokenCreationTimestamp(now)
                .setTokenExpirationTimestamp(now + 3_600_000L)
                .build(),
        )
    }

    override fun delete(): Task<Void> = Tasks.forResult(null)

    override fun registerFidListener(listener: FidListener): FidListenerHandle = FidListenerHandle {}
}

/** Offers the stand-in to Firebase's components as both the instance-id and the installations service. */
class StandInTokenServiceRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> {
        val installationId = UUID.randomUUID().toString()
        return listOf(
            Component.of(FirebaseTokenServiceStandIn(installationId), FirebaseInstanceIdInternal::class.java),
            Component.of(FirebaseInstallationsStandIn(installationId), FirebaseInstallationsApi::class.java),
        )
    }
}
