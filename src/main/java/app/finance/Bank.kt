package app.finance

/**
 * Hypothèse de prêteur que le simulateur de crédit compare : taux par défaut en points de base
 * (annuel, ou mensuel pour un taux fixe au mois) et mode de calcul des intérêts. Le nom sert de
 * clé au taux saisi par l'utilisateur (loan_rate_<nom en minuscules>).
 */
enum class Bank(val defaultRate: Int, val repayment: InterestBasis) {
    BANK(1200, InterestBasis.ANNUAL),
    MICROFINANCE(2400, InterestBasis.ANNUAL),
    PRIVATE_LENDER(500, InterestBasis.MONTHLY_FLAT),
}
