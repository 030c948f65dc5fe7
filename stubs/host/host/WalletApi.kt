// Part of the API server stand-in: the member's wallet (saved cards with name and expiry, account balance,
// purchases), passes (active or inactive by expiry; passes bought through PosState never expire) and
// Perkville rewards (points, perks, vouchers). Seeded from seed.json's "wallet" key.
package host

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.WeakHashMap

class WalletState(val cards: List<CardInfo>, val purchases: List<Purchase>, val passes: List<Pass>,
    val points: MutableMap<Long, Int>, val perks: List<Perk>, val vouchers: MutableMap<Long, MutableList<Map<String, Any>>>) {
    class CardInfo(val id: Long, val name: String, val expiry: String)
    class Purchase(val memberId: Long, val name: String, val details: String, val date: String)
    class Pass(val memberId: Long, val name: String, val expires: String)
    class Perk(val id: Long, val title: String, val points: Int)
}

private val walletStates = WeakHashMap<ApiServer, WalletState>()

val ApiServer.wallet: WalletState get() = walletStates.getOrPut(this) {
    val text = WalletState::class.java.getResourceAsStream("seed.json")!!.reader().readText()
    Gson().fromJson(Gson().fromJson(text, JsonObject::class.java).get("wallet"), WalletState::class.java)
}

fun ApiServer.walletRoutes() {
    val wallet = wallet
    wallet.cards.forEach { info -> pos.cards.firstOrNull { it.id == info.id }?.apply { name = info.name; expiry = info.expiry } }

    route("GET", "/wallet") { call ->
        val member = club.memberFor(call.token)
        val home = club.locations.firstOrNull { it.id == member.homeLocationId } ?: club.locations.first()
        mapOf(
            "cards" to pos.cards.filter { it.memberId == member.id }
                .map { mapOf("id" to it.id, "cardType" to it.cardType, "lastFour" to it.lastFour, "name" to it.name, "expiry" to it.expiry) },
            "balances" to listOfNotNull(pos.creditOf(member.id)?.let { mapOf("locationName" to home.name, "balance" to it.balance) }),
            "purchases" to wallet.purchases.filter { it.memberId == member.id },
        )
    }

    route("DELETE", "/pos/cards/(\\d+)") { call ->
        val member = club.memberFor(call.token)
        if (!pos.cards.removeIf { it.id == call.groups[0].toLong() && it.memberId == member.id }) throw ApiError(404, "no card")
        emptyMap<String, Any>()
    }

    route("GET", "/passes") { call ->
        val member = club.memberFor(call.token).let { m -> (listOf(m) + m.family.orEmpty()).first { it.identityUserId == call.query["userId"] } }
        val all = pos.passes[member.id].orEmpty().map { mapOf("name" to it.name) } +
            wallet.passes.filter { it.memberId == member.id }.sortedByDescending { it.expires }.map { mapOf("name" to it.name, "expires" to it.expires) }
        val shown = all.filter { (it["expires"] ?: "9") >= LocalDate.now().toString() == (call.query["active"] == "true") }
        // passes here are good at every site (siteIds): sorted by expiry as asked ("-" descending), then the page asked for
        when (call.query["sort"]) {
            "EXPIRATION_DATE" -> shown.sortedBy { it["expires"] ?: "9" }
            "-EXPIRATION_DATE" -> shown.sortedByDescending { it["expires"] ?: "9" }
            else -> shown
        }.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: Int.MAX_VALUE)
    }

    route("GET", "/perkville") { call ->
        val id = club.memberFor(call.token).id
        mapOf("points" to (wallet.points[id] ?: 0), "perks" to wallet.perks, "vouchers" to wallet.vouchers[id].orEmpty())
    }

    route("POST", "/perkville/perks/(\\d+)/redeem") { call ->
        val id = club.memberFor(call.token).id
        val perk = wallet.perks.firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no perk")
        val points = wallet.points[id] ?: 0
        if (perk.points > points) throw ApiError(409, "not enough points")
        wallet.points[id] = points - perk.points
        wallet.vouchers.getOrPut(id) { mutableListOf() } += mapOf("title" to perk.title, "code" to "PKV-${perk.id}-${pos.newId()}")
        mapOf("points" to points - perk.points)
    }
}
