/*
 * Static tables for recognizing the intent of a question locally, in French and English:
 * savings-hypothesis phrases, an ordered list pairing each IdentityProfile intent with its trigger
 * phrases, comparison cues, and three patterns that pull out durations, percentages and amounts.
 * The phrases are written without accents and with apostrophes turned into spaces (for example "j
 * epargne", "d endettement"). Text compared against them therefore needs the same form.
 */
package app.finance;

import app.text.TextPattern;
import app.tuple.Pair2;
import app.util.ListUtils;

import java.util.List;

/**
 * Mots-clés (FR/EN) et motifs utilisés pour reconnaître localement l'intention d'une question.
 */
public abstract class IntentKeywords {
    /**
     * "si je mets" is a prefix of "si je mets de cote", so any text that contains the longer
     * phrase also contains the shorter one.
     */
    public static final List<String> SAVINGS_KEYWORDS = ListUtils.listOf("si j epargne",
            "si je mets de cote",
            "si je place",
            "si je mets",
            "if i save",
            "if i put aside",
            "si j economise");

    /**
     * Several phrases overlap under substring matching. Any text with "taux d endettement" also
     * contains "endettement", and "placements" contains "placement", so one question can hit more
     * than one entry. The order of the pairs is the only priority this table encodes.
     */
    public static final List INTENT_RULES = ListUtils.listOf(new Pair2(IdentityProfile.DEBT_FREE,
            ListUtils.listOf("zero dette",
                    "sans dette",
                    "fin de mon credit",
                    "fin du credit",
                    "fini de rembourser",
                    "fini mon credit",
                    "debt free",
                    "debt-free",
                    "quand vais je finir",
                    "quand je finis")),
            new Pair2(IdentityProfile.DEBT_RATIO,
                    ListUtils.listOf("endettement",
                            "taux d endettement",
                            "debt ratio",
                            "mois de revenus")),
            new Pair2(IdentityProfile.NET_WORTH,
                    ListUtils.listOf("patrimoine",
                            "valeur nette",
                            "je vaux",
                            "ce que je vaux",
                            "net worth",
                            "how much am i worth")),
            new Pair2(IdentityProfile.CAPACITY,
                    ListUtils.listOf("capacite",
                            "capacite de financement",
                            "puis je payer",
                            "puis je emprunter",
                            "combien puis je",
                            "emprunter",
                            "capacity",
                            "can i afford",
                            "borrow")),
            new Pair2(IdentityProfile.CUSHION,
                    ListUtils.listOf("matelas",
                            "precaution",
                            "fonds d urgence",
                            "epargne de securite",
                            "cushion",
                            "emergency fund",
                            "emergency")),
            new Pair2(IdentityProfile.DREAM,
                    ListUtils.listOf("reve",
                            "mon reve",
                            "cap reve",
                            "mon objectif",
                            "dream",
                            "my goal")),
            new Pair2(IdentityProfile.INVEST,
                    ListUtils.listOf("investir",
                            "investissement",
                            "placer",
                            "placement",
                            "placements",
                            "invest",
                            "investing")),
            new Pair2(IdentityProfile.SCORE,
                    ListUtils.listOf("ma note",
                            "sante financiere",
                            "score",
                            "financial health")),
            new Pair2(IdentityProfile.MONTH_BALANCE,
                    ListUtils.listOf("bilan du mois",
                            "ce mois",
                            "mes depenses",
                            "mes entrees",
                            "this month")));

    /**
     * " vs " and " plutot " keep their surrounding spaces so they match only as separate words.
     * "compar" is a stem covering "comparer", "comparaison" and "compare".
     */
    public static final List<String> COMPARE_KEYWORDS = ListUtils.listOf("mieux",
            "compar",
            "lequel",
            "laquelle",
            "pourquoi",
            "explique",
            " vs ",
            " plutot ",
            "which",
            "why",
            "should i",
            "better");

    /**
     * Captures a one- or two-digit number in group 1 and the year unit in group 2, so "dans 15
     * ans" gives 15 and "ans". The trailing \b stops "an" from matching inside "annees", because
     * no word boundary falls between the two n's.
     */
    public static final TextPattern YEARS_PATTERN = new TextPattern("(\\d{1,2})\\s*(ans|an|years|year)\\b", 0);

    /**
     * One- or two-digit number with an optional decimal part written with a dot or a comma, then
     * optional spaces and %. "3,5 %" captures "3,5".
     */
    public static final TextPattern PERCENT_PATTERN = new TextPattern("(\\d{1,2}(?:[.,]\\d+)?)\\s*%");

    /**
     * The first alternative takes grouped thousands separated by a space, no-break space, narrow
     * no-break space or dot, for example "12 500". It is tried first, so "1.250" reads as one
     * thousand two hundred fifty, not 1.25. The second alternative takes plain numbers such as
     * "2500" or "1,5". Group 2 holds an optional multiplier, so "1,5 k" gives "1,5" and "k".
     */
    public static final TextPattern AMOUNT_PATTERN = new TextPattern("(\\d{1,3}(?:[ \\u00a0\\u202f.]\\d{3})+|\\d+(?:[.,]\\d+)?)\\s*(k|m|million|millions|mille)?\\b", 0);
}
