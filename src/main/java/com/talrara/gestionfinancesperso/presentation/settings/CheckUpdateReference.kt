/*
 * Binds a view model as a zero-argument callable that runs its checkUpdate.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class CheckUpdateReference(viewModel: Any?) :
    // arité 0, le VM est passé en receiver
    FunctionReferenceImpl(0, viewModel, SettingsViewModel::class.java, "checkUpdate", "checkUpdate()V", 0),
    Function0<Unit> {
    /**
     * The cast fails at call time if the receiver is not a SettingsViewModel.
     */
    override fun invoke() {
        (receiver as SettingsViewModel).checkUpdate()
    }
}
