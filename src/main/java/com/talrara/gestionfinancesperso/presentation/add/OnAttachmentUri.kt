/*
 * Passes an attachment URI string, or null, straight to the view model's onAttachmentUri.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnAttachmentUri(private val viewModel: QuickAddViewModel) : (String?) -> Unit {
    override fun invoke(uri: String?) {
        viewModel.onAttachmentUri(uri)
    }
}
