/*
 * Forwards each launch or relaunch intent to DreamIntentHandler and then to handleIntent, which
 * turns a notification tap (type and groupId extras) or an ACTION_VIEW invite link into shared
 * state read by the GestionFinances UI. The parts of the intent that were used are cleared, so
 * reading the same intent again does not repeat the work.
 */
package com.talrara.gestionfinancesperso

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import app.budget3.InviteCodes
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.finance.PageLocation
import app.notify.DreamIntentHandler
import app.notify.RistourneReminderLoader
import app.notify.ScheduledReminder
import navigation.DreamIntentType
import navigation.NotificationEvents
import app.flow.PreferencesRepository

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Injected by Hilt and read only inside the coroutine that handleIntent launches for an invite
     * code.
     */
    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DreamIntentHandler.handleIntent(intent)

        // On recreation, such as after rotation, the same intent is delivered again, so handling
        // it a second time would repeat the reminder or invite handling.
        if (savedInstanceState == null) {
            // Traiter l'intent initial uniquement à la première création
            handleIntent(intent)
        }

        enableEdgeToEdge()

        setContent { GestionFinances() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this new intent instead of the one that
        // first launched the activity.
        setIntent(intent)
        DreamIntentHandler.handleIntent(intent)
        handleIntent(intent)
    }

    /**
     * Traite les intents entrants :
     * - code d'invitation (lien ACTION_VIEW)
     * - notification (extras "type" et "groupId")
     */
    fun handleIntent(intent: Intent?) {
        // Intent de notification
        if (intent?.getStringExtra("type") != null && intent.getStringExtra("groupId") != null) {
            // Both extras are required to enter this branch, so removing type alone keeps the same
            // intent from matching it again.
            intent.removeExtra("type")
            // The tapped group is kept for the evdalia screen, which selects it (ReminderEffect).
            RistourneReminderLoader.pendingReminder.value =
                ScheduledReminder("", intent.getStringExtra("groupId")!!, "", PageLocation.REMINDER, 1, "", 0L)
            DreamIntentHandler.dreamState.value = DreamIntentType.RISTOURNE
            NotificationEvents.requests.tryEmit(Unit)
            return
        }

        // Deep link d'invitation
        if (intent?.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            // extractCode receives null when the intent has no data, and a null result lets the
            // method end without changing anything.
            val code = InviteCodes.extractCode(uri?.toString())
            if (code != null) {
                // Clearing data keeps a later read of this intent from storing the code again, and
                // the write runs in lifecycleScope because setPendingInviteCode suspends.
                intent.data = null
                lifecycleScope.launch {
                    preferencesRepository.setPendingInviteCode(code)
                }
                DreamIntentHandler.dreamState.value = DreamIntentType.RISTOURNE
                return
            }
        }

    }
}
