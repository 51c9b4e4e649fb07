package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import java.util.Calendar

internal class NavConfigLambda0 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}

internal class NavConfigLambda1 : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}

/**
 * A default of -1 lets the route open without this argument.
 */
internal class NavConfigLambda2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
        builder.defaultValue = -1
    }
}

internal class NavConfigLambda3 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}

/**
 * Has no default, so every navigation must supply this argument.
 */
internal class NavConfigLambda4 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.LongType
    }
}

internal class NavConfigLambda5 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
        // The current year is read when this builder runs and then stays fixed as the default.
        builder.defaultValue = Calendar.getInstance().get(Calendar.YEAR)
    }
}

internal class NavConfigLambda6 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
        // Calendar.MONTH starts at 0, so adding 1 gives 1 to 12. For example, March is 2 and
        // becomes 3.
        builder.defaultValue = Calendar.getInstance().get(Calendar.MONTH) + 1
    }
}

internal class NavConfigLambda7 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.LongType
        builder.defaultValue = -1L
    }
}

internal class NavConfigLambda8 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}

internal class NavConfigLambda9 : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}

internal class NavConfigLambda10 : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Pops back to the onboarding route and removes that entry too, since the builder sets
        // inclusive.
        options.popUpTo("onboarding", NavConfigLambda1())
    }
}
