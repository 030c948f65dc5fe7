package money

import java.math.BigDecimal
import java.math.RoundingMode

object MoneyUtils {
    /** An amount of money as the device keeps it: a double, to the cent. */
    @JvmStatic
    fun toAmount(value: BigDecimal?): Double = (value ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toDouble()
}
