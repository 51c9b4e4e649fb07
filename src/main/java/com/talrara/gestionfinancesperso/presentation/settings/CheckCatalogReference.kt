/*
 * Binds a view model as a zero-argument callable that runs its checkCatalog.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class CheckCatalogReference(viewModel: Any?) :
    // arité 0, le VM est passé en receiver
    FunctionReferenceImpl(0, viewModel, SettingsViewModel::class.java, "checkCatalog", "checkCatalog()V", 0),
    Function0<Unit> {
    /**
     * The cast fails at call time if the receiver is not a SettingsViewModel.
     */
    override fun invoke() {
        (receiver as SettingsViewModel).checkCatalog()
    }
}
