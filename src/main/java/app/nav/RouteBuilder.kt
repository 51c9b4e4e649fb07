/*
 * Acts as one four-argument callback whose kind picks its behaviour. Kinds 0 to 12 each render one
 * composable screen, wiring its callbacks from the same NavController through NavigationCallback,
 * RouteNavigator, EnvelopeRouteBuilder or a nested RouteBuilder. Kind 13 navigates to a
 * parameterised credit_form route. Every other kind works as an SQLite cursor factory. The target
 * field holds whatever object the chosen kind expects, so kind and target must be paired correctly
 * when the object is constructed.
 */
package app.nav

import app.finance.Bank
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.net.Uri
import animation.ComposableScope
import fido.parcel.BackStackEntry
import fido.parcel.NavController
import functions.Function4Action
import sqlprogram.QueryWrapper
import sqlquery.QueryListener

// kind selects which destination content or callback this instance runs
class RouteBuilder(@JvmField val target: Any, @JvmField val kind: Int) : Function4Action<Any?, Any?, Any?, Any?, Any> {
    /**
     * Returns Unit for kinds 0 to 13 and a new SQLiteCursor for any other kind. Each branch begins
     * with casts, so a target or argument of the wrong type throws ClassCastException here, at
     * invocation, rather than at construction.
     */
    override fun invoke(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
    ): Any {
        when (kind) {
            // Screen branches expect arg1 to be a ComposableScope and arg2 a BackStackEntry, and
            // they never read arg3 or arg4.
            0 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                // New callback objects are built on every invocation, each holding the shared
                // navController and a number for its own class.
                app.credit.GuideScreen(
                    goWizard = NavigationCallback(navController, 9),
                    goVolver = NavigationCallback(navController, 10)
                )
            }

            1 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.invest.InvestScreen(goVolver = NavigationCallback(navController, 11))
            }

            2 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                // The numbers 9 and 10 also appear with NavigationCallback in kind 0, so a number
                // only has meaning together with the class it is given to.
                app.ui.credits.CreditScreen(
                    goWizard = RouteNavigator(navController, 9),
                    goInviteMember = RouteNavigator(navController, 10)
                )
            }

            3 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.credit.WizardScreen(
                    goResultado = RouteNavigator(navController, 6),
                    goErrorData = RouteNavigator(navController, 7),
                    goVolver = RouteNavigator(navController, 8)
                )
            }

            4 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.commitment.CommitmentsScreen(
                    goAter = RouteNavigator(navController, 13),
                    goVolver = RouteNavigator(navController, 14)
                )
            }

            5 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.charges.ChargesContent.showSuggestions(goInviteMember = NavigationCallback(navController, 13))
            }

            6 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.budget4.BudgetScreen(
                    goAdmin = RouteNavigator(navController, 15),
                    goVolver = RouteNavigator(navController, 16)
                )
            }

            7 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.household.HouseholdScreen(goVolver = NavigationCallback(navController, 12))
            }

            8 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                // Only the first two arguments are named; the last three NavigationCallback
                // instances (25, 26, 27) are passed by position, so reordering the parameters of
                // BudgetForecastScreen changes which callback each one receives.
                app.core.BudgetForecastScreen(
                    onOpenEnvelope = EnvelopeRouteBuilder(navController, 1),
                    onOpenCreditTracking = NavigationCallback(navController, 24),
                    NavigationCallback(navController, 25),
                    NavigationCallback(navController, 26),
                    NavigationCallback(navController, 27)
                )
            }

            9 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.ui.showEvdaliaScreen(goPlantillasPagoFijo = RouteNavigator(navController, 11))
            }

            10 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                // All eight arguments are positional: NavigationCallback 28 and 29, then
                // RouteNavigator 0 to 5 in ascending order. This order must follow HubRoute's
                // parameter list.
                app.ui.compose.HubRoute(
                    NavigationCallback(navController, 28),
                    NavigationCallback(navController, 29),
                    RouteNavigator(navController, 0),
                    RouteNavigator(navController, 1),
                    RouteNavigator(navController, 2),
                    RouteNavigator(navController, 3),
                    RouteNavigator(navController, 4),
                    RouteNavigator(navController, 5)
                )
            }

            11 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                app.settings.SettingsScreen(
                    goSetupWart = NavigationCallback(navController, 14),
                    goPermisos = NavigationCallback(navController, 15),
                    goPlantillasPagoFijo = NavigationCallback(navController, 16),
                    goAnalitica = NavigationCallback(navController, 17),
                    goAnaliticaCfd = NavigationCallback(navController, 18),
                    goMiHogar = NavigationCallback(navController, 19)
                )
            }

            12 -> run {
                val navController = target as NavController
                val scope = arg1 as ComposableScope
                val entry = arg2 as BackStackEntry
                // goAmortizacion is a RouteBuilder of kind 13, so when the screen calls it with
                // four values, control re-enters invoke and takes the credit_form branch below.
                app.norrodor.norroDorScreen(
                    goIngresarManual = NavigationCallback(navController, 20),
                    goMiGanancia = NavigationCallback(navController, 21),
                    goAmortizacion = RouteBuilder(navController, 13),
                    goRendimiento = NavigationCallback(navController, 22),
                    goHistorial = NavigationCallback(navController, 23)
                )
            }

            // Kind 13 uses only the NavController from target. Its four arguments are a principal,
            // rate text, term and Bank, and any of them may be null.
            13 -> run {
                val navController = target as NavController
                val l = arg1 as Long?
                val string = arg2 as String?
                val i = arg3 as Int?
                val str = (arg4 as Bank?)?.name
                // A null number becomes -1 and null text becomes empty, and only the rate passes
                // through Uri.encode. For example, null, "5.5%", 12, null gives
                // credit_form?principal=-1&rate=5.5%25&term=12&lender=.
                navController.navigate("credit_form?principal=${l ?: -1}&rate=${
                    Uri.encode(
                        string ?: ""
                    )
                }&term=${i ?: -1}&lender=${str ?: ""}")
            }

            else -> run {
                // Every kind outside 0 to 13 lands here. Target must be a QueryListener, and the
                // arguments arrive in the order of SQLiteDatabase.CursorFactory.newCursor:
                // database, driver, edit table, query. The database argument is never read.
                val queryListener = target as QueryListener
                val sQLiteDatabase = arg1 as SQLiteDatabase?
                val cursorDriver = arg2 as SQLiteCursorDriver?
                val string = arg3 as String?
                val sQLiteQuery = arg4 as SQLiteQuery
                // The listener is told about the query, wrapped in a QueryWrapper, before the
                // cursor is built. The cursor is then returned directly instead of falling through
                // to Unit.
                queryListener.onQuery(QueryWrapper(sQLiteQuery))
                return SQLiteCursor(cursorDriver, string, sQLiteQuery)
            }
        }
        // Only kinds 0 to 13 reach this return.
        return Unit
    }
}
