package com.talrara.gestionfinancesperso

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

/** WorkManager is a process-wide singleton: this test's app gets its own, as an install would. */
fun freshWorkManager(context: Context): WorkManager {
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    // The app's start may have asked for one in between; that one serves this app too.
    runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
    return WorkManager.getInstance(context)
}
