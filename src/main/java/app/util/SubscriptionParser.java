/*
 * Builds ProPricing from a JSON object: monthly and annual offers, each read by parsePlan with its
 * own defaults, plus trialDays clamped to 0 to 90 and freeRistournes clamped to 0 to 100. A
 * missing plan object yields its defaults unchanged; within a plan, each missing field falls back
 * on its own.
 */
package app.util;

import app.finance.ProOffer;
import app.finance.ProPricing;
import org.json.JSONObject;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public abstract class SubscriptionParser {
    public static ProPricing parsePlans(JSONObject json) {
        // Defaults: monthly 2000 for both amounts and 30 days, annual 10000 and 365 days; neither
        // has a promo percent, label or end time.
        ProOffer def = new ProOffer(false, 2000L, 2000L, 0, null, null, 30);
        ProOffer annualDefaults = new ProOffer(true, 10000L, 10000L, 0, null, null, 365);
        // trialDays missing gives 30, 120 becomes 90 and -5 becomes 0; freeRistournes missing
        // gives 5.
        return new ProPricing(
                parsePlan(json.optJSONObject("monthly"), false, def),
                parsePlan(json.optJSONObject("annual"), true, annualDefaults),
                RangesKt.coerceIn(json.optInt("trialDays", 30), 0, 90),
                RangesKt.coerceIn(json.optInt("freeRistournes", 5), 0, 100)
        );
    }

    public static final ProOffer parsePlan(JSONObject json, boolean isAnnual, ProOffer defaults) {
        if (json == null) {
            return defaults;
        }
        long optLong = json.optLong("amountFcfa", defaults.getAmountFcfa());
        long optLong2 = json.optLong("listPriceFcfa", defaults.getListPriceFcfa());
        // promoPct falls back to 0, not to the defaults' value.
        int optInt = json.optInt("promoPct", 0);
        String strOptString = null;
        // A JSON null, a missing key and a blank string all leave the label null.
        String strOptString2 = json.isNull("promoLabel") ? null : json.optString("promoLabel");
        if (strOptString2 != null && !StringsKt.isBlank(strOptString2)) {
            strOptString = strOptString2;
        }
        // A null or absent end time gives null rather than 0.
        Long lValueOf = (json.isNull("promoEndsAtMs") || !json.has("promoEndsAtMs")) ? null : Long.valueOf(json.optLong("promoEndsAtMs"));
        // Duration falls back to 365 or 30 by isAnnual, not to defaults.
        int optInt2 = json.optInt("durationDays", isAnnual ? 365 : 30);
        return new ProOffer(
                isAnnual,
                optLong,
                optLong2,
                optInt,
                strOptString,
                lValueOf,
                optInt2
        );
    }
}
