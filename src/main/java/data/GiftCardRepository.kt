package data

import com.mindbodyonline.domain.dataModels.GiftCard

/** The gift cards the member redeemed on this device, by number. */
class GiftCardRepository private constructor() {
    private val cards = LinkedHashMap<String?, GiftCard>()

    fun save(giftCard: GiftCard) {
        cards[giftCard.number] = giftCard
    }

    companion object {
        private val instance = GiftCardRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
