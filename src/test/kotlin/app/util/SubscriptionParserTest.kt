package app.util

import app.finance.ProOffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionParserTest {
    @Test
    fun plansFallBackToTheirDefaultsAndCountsAreClamped() {
        val pricing = SubscriptionParser.parsePlans(
            JSONObject("""{"monthly":{"amountFcfa":1500,"promoPct":20,"promoLabel":"  ","promoEndsAtMs":null},"trialDays":400,"freeRistournes":-3}"""),
        )
        // A plan keeps its default list price and duration, a blank label is no label; a missing plan is its default.
        assertEquals(ProOffer(false, 1500L, 2000L, 20, null, null, 30), pricing.monthly)
        assertEquals(ProOffer(true, 10_000L, 10_000L, 0, null, null, 365), pricing.annual)
        assertEquals(90 to 0, pricing.trialDays to pricing.freeRistournes)
    }
}
