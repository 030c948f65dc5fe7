package deeplink

import android.net.Uri

/** The app's deep links (centralymca://…) to a class or an appointment. */
class DeepLinkRepository {
    fun buildClassUri(classInstanceId: Long, visitId: String, region: String, isEnroll: Boolean): Uri =
        Uri.parse("centralymca://classes/$classInstanceId?visitId=$visitId&region=$region&isEnrollment=$isEnroll")

    fun buildAppointmentUri(uri: Uri, visitId: String): Uri = uri.buildUpon().appendQueryParameter("visitId", visitId).build()
}
