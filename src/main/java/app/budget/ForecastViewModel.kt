package app.budget

/** The app code reaches the forecast view model under this name. */
typealias ForecastViewModel = com.talrara.gestionfinancesperso.presentation.forecast.ForecastViewModel
