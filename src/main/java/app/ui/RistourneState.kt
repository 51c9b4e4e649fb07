/*
 * Declares Meta: busy flag, error, message, pending receipt, scan, paywall, wizard result, inbox.
 */
package app.ui

import app.finance.Paywall

data class Meta(
    val busy: Boolean,
    val error: String?,
    val message: String?,
    val pendingReceipt: EvdaliaReceipt?,
    val scan: EvdaliaScanUi?,
    val paywall: Paywall?,
    val done: WizardDone?,
    val inbox: List<InboxItem>,
)
