package com.talrara.gestionfinancesperso

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

import archive.ArchiveRepository

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

import com.google.mlkit.common.sdkinternal.MlKitContext

import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.di.InitCoroutine
import app.flow.PreferencesRepository
import reminder.ReminderStore
import settings.SettingsStore
import sync.AccountSync
import sync.SyncManager

@HiltAndroidApp(Application::class)
class GestionFinancesApp : Hilt_GestionFinancesApp(), Configuration.Provider {

    /** WorkManager starts on first use with its default settings. */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * SupervisorJob keeps one failed background task from cancelling the others launched in this
     * scope; all of them run on the IO dispatcher.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Inject
    lateinit var accountSync: AccountSync

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var archiveRepository: ArchiveRepository

    @Inject
    lateinit var prefs: PreferencesRepository

    @Inject
    lateinit var reminderStore: ReminderStore

    @Inject
    lateinit var syncManager: SyncManager

    override fun onCreate() {
        // Hilt injects the @Inject fields during super.onCreate(), so none of them may be used
        // before this call.
        super.onCreate()

        // Initialisation de Firebase
        FirebaseApp.initializeApp(this)

        // Initialisation Firebase App Check (Play Integrity)
        Firebase.appCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance(),
        )

        // Initialisation de l'ID du device (bloquant jusqu'à la fin).
        runBlocking {
            // Blocks the main thread until this returns, so it finishes before any task launched
            // below starts.
            settingsStore.getDefaultDeviceId()
        }

        // Launched tasks run concurrently with no order among them, so none may rely on another
        // having finished.
        applicationScope.launch {
            archiveRepository.archiveIfNeeded()
        }

        // Crashlytics : collecte activée
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        // Firebase Performance : collecte activée
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true

        // Initialisation de l'état de la police
        applicationScope.launch {
            settingsStore.restoreFontSetting()
        }

        // Création du canal de notification Rêve d'DAF (requis Android 8+)
        val nm = getSystemService(NotificationManager::class.java)
        // Created only when absent; once a channel exists, the app can no longer change its
        // importance.
        if (nm != null && nm.getNotificationChannel("dream_daf") == null) {
            val channel = NotificationChannel(
                "dream_daf",
                getString(R.string.notif_channel_dream),
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = getString(R.string.notif_channel_dream_desc) }
            nm.createNotificationChannel(channel)
        }

        // Canal notifications ristournes
        val nmRistourne = getSystemService(NotificationManager::class.java)
        if (nmRistourne != null && nmRistourne.getNotificationChannel("ristourne") == null) {
            val channel = NotificationChannel(
                "ristourne",
                getString(R.string.notif_channel_ristourne),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = getString(R.string.notif_channel_ristourne_desc) }
            nmRistourne.createNotificationChannel(channel)
        }

        applicationScope.launch {
            reminderStore.scheduleDreamReminder()
        }

        // Le rappel journalier de saisie est reprogrammé selon le réglage enregistré.
        applicationScope.launch {
            InitCoroutine(this@GestionFinancesApp).run()
        }

        // Initialisation d'une bibliothèque tierce ; un échec est ignoré
        runCatching { MlKitContext.initializeIfNeeded(this) }

        // Initialisation de l'authentification anonyme
        applicationScope.launch {
            syncManager.ensureSignedIn()
        }

        // Synchronisation du compte dans le scope de l'application
        accountSync.start(applicationScope)

        applicationScope.launch {
            prefs.runOneOffCleanupIfNeeded()
        }

        // Le premier lancement marque le début de l'essai de l'appareil ; sans lui l'essai ne finirait jamais.
        applicationScope.launch {
            prefs.ensureTrialDeviceStarted()
        }
    }
}
