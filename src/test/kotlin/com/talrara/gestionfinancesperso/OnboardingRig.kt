package com.talrara.gestionfinancesperso

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.onboarding.OnboardingViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, for 30 s at most. */
fun idleUntil(done: () -> Boolean) {
    repeat(1200) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
    assertTrue(done())
}

/** Finishes onboarding in the started app with [currency] and the [income] typed, as its last step does. */
fun finishOnboarding(scenario: ActivityScenario<MainActivity>, currency: String = "XAF", income: String = "") {
    var vm: OnboardingViewModel? = null
    scenario.onActivity { vm = ViewModelProvider(it)[OnboardingViewModel::class.java] }
    vm!!.onSelect(currency)
    vm!!.onIncome(income)
    // The income categories the income step offers have come, as they have for a user at the last step.
    idleUntil { vm!!.selectionState.value.first.isNotEmpty() }
    var finished = false
    vm!!.finish(ApplicationProvider.getApplicationContext()) { finished = true }
    idleUntil { finished }
}
