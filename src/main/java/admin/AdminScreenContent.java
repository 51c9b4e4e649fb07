/*
 * Renders one of three parts of an admin group screen, chosen by kind. Kind 0 shows four label and
 * value rows of pending counts. Kind 1 shows the group's history as one text line per entry, or an
 * empty-state message. Any other kind hands the whole group to AdminUi.AdminSections. The composer
 * and the changed-flags integer arrive as the two untyped arguments, and every branch returns
 * Unit.
 */
package admin;

import collections.ArrayHelpers;
import collections.ListUtils;
import com.talrara.gestionfinancesperso.R;
import kotlin.Unit;
import app.finance.AdminGroupView;
import app.finance.HistoryEntry;
import kotlin.jvm.functions.Function2;
import helpers.Hashing;
import java.util.ArrayList;
import java.util.List;
import material.AppTypography;
import material.LocalTypography;
import material.TextComposables;
import res.StringResources;
import runtime.Composer;
import runtime.ComposerKt;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;
import app.util.FormatUtilsKt;

public final class AdminScreenContent implements Function2 {
    /**
     * Selects the branch in invoke: 0 for the count rows, 1 for the history list, and any other
     * value for the full sections.
     */
    public final int kind;
    public final AdminGroupView group;

    /**
     * This overload stores kind 2, which reaches the default branch and renders AdminSections.
     */
    public AdminScreenContent(AdminGroupView adminGroupView, int i) {
        this.kind = 2;
        this.group = adminGroupView;
    }

    /**
     * Lets the caller pick the branch directly. The byte parameter is never read and only keeps
     * this signature apart from the two-argument one.
     */
    public AdminScreenContent(AdminGroupView adminGroupView, int i, byte b) {
        this.kind = i;
        this.group = adminGroupView;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of the changed flags equal 2 and the composer reports it
                // can skip, the rows are not emitted again.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String joinsLabel = StringResources.stringResource(R.string.admin_pending_joins, composer);
                    AdminGroupView adminGroupView = this.group;
                    // Counts are turned into text with String.valueOf, so 3 pending join requests
                    // show as "3".
                    AdminUi.LabelValueRow(joinsLabel, String.valueOf(adminGroupView.pendingJoinRequests), composer, 0);
                    AdminUi.LabelValueRow(StringResources.stringResource(R.string.admin_pending_changes, composer), String.valueOf(adminGroupView.pendingChanges), composer, 0);
                    AdminUi.LabelValueRow(StringResources.stringResource(R.string.admin_pending_declarations, composer), String.valueOf(adminGroupView.pendingDeclarations), composer, 0);
                    AdminUi.LabelValueRow(StringResources.stringResource(R.string.admin_periods_recorded, composer), String.valueOf(adminGroupView.periodsRecorded), composer, 0);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer2.skipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    AdminGroupView adminGroupView2 = this.group;
                    List list = adminGroupView2.history;
                    // Both branches start exactly one group so that the endGroup call below always
                    // balances. Only the empty branch emits anything, a message in the subtitle
                    // color.
                    if (list.isEmpty()) {
                        composer2.startGroup(4859314);
                        TextComposables.Text(StringResources.stringResource(R.string.admin_history_empty, composer2), null, AdminUi.subtitleColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((AppTypography) composer2.consume(LocalTypography.local)).textStyle, composer2, 384, 0, 65530);
                    } else {
                        composer2.startGroup(143300571);
                    }
                    composer2.endGroup(false);
                    // Only the last 30 history entries are listed
                    for (HistoryEntry historyEntry : (List<HistoryEntry>) ListUtils.takeLast(adminGroupView2.history, 30)) {
                        // Each line is assembled from up to four parts: the formatted timestamp,
                        // the label, the target name and a localized status.
                        String formatDate = FormatUtilsKt.formatDate(historyEntry.atEpochMs);
                        String str = historyEntry.label;
                        // A missing label falls back to the entry's kind, so the second part is
                        // never null for that reason.
                        if (str == null) {
                            str = historyEntry.kind;
                        }
                        String str2 = historyEntry.targetName;
                        String str3 = historyEntry.status;
                        int statusRes;
                        int groupKey;
                        String statusLabel;
                        // Each known status code is read as a string resource inside its own keyed
                        // group. Any other code opens and closes an empty group and leaves the
                        // status part null.
                        switch (str3) {
                            case "PROPOSED":
                                statusRes = R.string.rist3_status_proposed;
                                groupKey = -149002042;
                                statusLabel = Hashing.stringResourceWithKey(composer2, groupKey, statusRes, composer2, false);
                                break;
                            case "REJECTED":
                                statusRes = R.string.rist3_status_rejected;
                                groupKey = -149004122;
                                statusLabel = Hashing.stringResourceWithKey(composer2, groupKey, statusRes, composer2, false);
                                break;
                            case "DIRECT_NO_APP":
                                statusRes = R.string.rist3_status_no_app;
                                groupKey = -148999804;
                                statusLabel = Hashing.stringResourceWithKey(composer2, groupKey, statusRes, composer2, false);
                                break;
                            case "APPROVED":
                                statusRes = R.string.rist3_status_approved;
                                groupKey = -149006202;
                                statusLabel = Hashing.stringResourceWithKey(composer2, groupKey, statusRes, composer2, false);
                                break;
                            default:
                                composer2.startGroup(-323971323);
                                composer2.endGroup(false);
                                statusLabel = null;
                                break;
                        }
                        // Null parts are dropped before the join with " · ". An entry with date D,
                        // label L, no target and status APPROVED therefore reads "D · L · "
                        // followed by the approved text.
                        TextComposables.Text(ListUtils.joinToString(nonNullParts(formatDate, str, str2, statusLabel), " · ", null, null, null, 62), null, AppColors.secondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((AppTypography) composer2.consume(LocalTypography.local)).textStyle, composer2, 384, 0, 65530);
                    }
                }
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // The incoming flags are unboxed but not forwarded; updateChangedFlags(1) is
                // passed instead.
                AdminUi.AdminSections(this.group, (Composer) obj, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Keeps the non-null arguments in their given order. If every argument is null, the result is
     * an empty list.
     */
    private static List<String> nonNullParts(String... parts) {
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            if (part != null) {
                out.add(part);
            }
        }
        return out;
    }
}
