/*
 * A single Comparator whose kind, fixed at construction, selects one of thirty orderings, each
 * over a different element type. Cases that pass b first sort descending, putting the largest
 * amount, newest time or biggest change first; cases that pass a first sort ascending. Each case
 * casts both arguments to its own type, so an instance must only sort elements of the type its
 * kind expects, or compare throws ClassCastException. All cases go through
 * ComparisonsKt.compareValues, which places a null value before any non-null one.
 */
package app.budget3;

import java.util.Comparator;
import java.util.Map;

import app.finance.Commitment;
import app.finance.Credit;
import app.finance.ChargeSuggestion;
import app.finance.CreditInstallment;
import app.finance.DafAction;
import app.finance.Envelope;
import app.finance.EnvelopeCategoryShare;
import app.finance.Expense;
import app.finance.ExpensiveCredit;
import app.finance.IncomeDue;
import app.finance.IncomeSourceReliability;
import app.finance.AnnexIssue;
import app.finance.BudgetLineExecution;
import app.finance.Investment;
import app.finance.MatchedOpportunity;
import app.finance.MonthObligation;
import app.finance.ParticipationContract;
import app.finance.ProjectPhase;
import app.finance.ReportCategory;
import app.finance.EvdaliaMember;
import app.tuples.Pair2;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    /**
     * Any kind outside 0 to 28, including negative values, falls to the default ordering by
     * ParticipationContract parts, largest first.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result;
        switch (this.kind) {
            case 0:
                // Investments go largest value first: one worth 900 sorts before one worth 400.
                // Cases 1, 3, 7 and 14 follow the same largest-first rule for their amount fields.
                result = ComparisonsKt.compareValues(((Investment) b).valueMinor, ((Investment) a).valueMinor);
                break;
            case 1:
                result = ComparisonsKt.compareValues(((EnvelopeCategoryShare) b).amountMinor, ((EnvelopeCategoryShare) a).amountMinor);
                break;
            case 2:
                // Enum-based cases such as 2 (severity), 5 (line type) and 16 (status) sort by
                // ordinal ascending, so reordering the enum constants changes the resulting order.
                result = ComparisonsKt.compareValues(((AnnexIssue) a).severity.ordinal(), ((AnnexIssue) b).severity.ordinal());
                break;
            case 3:
                result = ComparisonsKt.compareValues(((ReportCategory) b).amountMinor, ((ReportCategory) a).amountMinor);
                break;
            case 4:
                ReportCategory reportCategory = (ReportCategory) b;
                // Compares the change from the previous amount, largest first: a category that
                // went from 200 to 500 (+300) sorts before one that went from 700 to 800 (+100).
                Long change = Long.valueOf(reportCategory.amountMinor - reportCategory.previousMinor);
                ReportCategory reportCategory2 = (ReportCategory) a;
                result = ComparisonsKt.compareValues(change, Long.valueOf(reportCategory2.amountMinor - reportCategory2.previousMinor));
                break;
            case 5:
                result = ComparisonsKt.compareValues(((BudgetLineExecution) a).line.type.ordinal(), ((BudgetLineExecution) b).line.type.ordinal());
                break;
            case 6:
                result = ComparisonsKt.compareValues(((Expense) a).date, ((Expense) b).date);
                break;
            case 7:
                result = ComparisonsKt.compareValues(((ChargeSuggestion) b).averageMinor, ((ChargeSuggestion) a).averageMinor);
                break;
            case 8:
                // Cases 8 and 25 both order installments by number ascending, and cases 21 and 28
                // both order commitments by id ascending.
                result = ComparisonsKt.compareValues(((CreditInstallment) a).number, ((CreditInstallment) b).number);
                break;
            case 9:
                result = ComparisonsKt.compareValues(((DafAction) a).priority, ((DafAction) b).priority);
                break;
            case 10:
                Envelope envelope = (Envelope) b;
                // Compares the remaining budget (budget minus spent), largest first. An envelope
                // with budget 100 and spent 40 (60 left) sorts before one with spent 130, whose
                // remainder is -30 and which lands near the end.
                Long remaining = Long.valueOf(envelope.budgetMinor - envelope.spentMinor);
                Envelope envelope2 = (Envelope) a;
                result = ComparisonsKt.compareValues(remaining, Long.valueOf(envelope2.budgetMinor - envelope2.spentMinor));
                break;
            case 11:
                result = ComparisonsKt.compareValues(((ExpensiveCredit) b).rateBps, ((ExpensiveCredit) a).rateBps);
                break;
            case 12:
                // Project phases are ordered by start time, earliest first, while case 24 below
                // puts the newest history item first.
                result = ComparisonsKt.compareValues(((ProjectPhase) a).startEpochMs, ((ProjectPhase) b).startEpochMs);
                break;
            case 13:
                result = ComparisonsKt.compareValues(((HabitualExpense) b).count, ((HabitualExpense) a).count);
                break;
            case 14:
                result = ComparisonsKt.compareValues(((IncomeSourceReliability) b).plannedMinor, ((IncomeSourceReliability) a).plannedMinor);
                break;
            case 15:
                // Cases 15 and 19 both read the Pair2's second component as a Long: 15 puts the
                // largest first and 19 the smallest first.
                result = ComparisonsKt.compareValues((Long) ((Pair2) b).second, (Long) ((Pair2) a).second);
                break;
            case 16:
                result = ComparisonsKt.compareValues(((IncomeDue) a).status.ordinal(), ((IncomeDue) b).status.ordinal());
                break;
            case 17:
                result = ComparisonsKt.compareValues(((MonthObligation) a).acknowledged, ((MonthObligation) b).acknowledged);
                break;
            case 18:
                result = ComparisonsKt.compareValues(((EvdaliaMember) a).payoutOrder, ((EvdaliaMember) b).payoutOrder);
                break;
            case 19:
                result = ComparisonsKt.compareValues((Long) ((Pair2) a).second, (Long) ((Pair2) b).second);
                break;
            case 20:
                // Commitment groups are ordered by the amount of their keep entry, smallest first;
                // a null keep throws before any comparison is made.
                result = ComparisonsKt.compareValues(((CommitmentGroup) a).keep.amountMinor, ((CommitmentGroup) b).keep.amountMinor);
                break;
            case 21:
                result = ComparisonsKt.compareValues(((Commitment) a).id, ((Commitment) b).id);
                break;
            case 22:
                result = ComparisonsKt.compareValues(((Credit) a).id, ((Credit) b).id);
                break;
            case 23:
                // Map entries are ordered by value, largest first, so the values of all entries
                // must be mutually Comparable.
                result = ComparisonsKt.compareValues((Comparable) ((Map.Entry) b).getValue(), (Comparable) ((Map.Entry) a).getValue());
                break;
            case 24:
                result = ComparisonsKt.compareValues(((EntryHistoryItem) b).epochMs, ((EntryHistoryItem) a).epochMs);
                break;
            case 25:
                result = ComparisonsKt.compareValues(((CreditInstallment) a).number, ((CreditInstallment) b).number);
                break;
            case 26:
                // Map entries are ordered by Integer key, largest first: keys 3, 7 and 5 come out
                // as 7, 5, 3.
                result = ComparisonsKt.compareValues((Integer) ((Map.Entry) b).getKey(), (Integer) ((Map.Entry) a).getKey());
                break;
            case 27:
                result = ComparisonsKt.compareValues(((MatchedOpportunity) b).expectedNetYieldPct, ((MatchedOpportunity) a).expectedNetYieldPct);
                break;
            case 28:
                result = ComparisonsKt.compareValues(((Commitment) a).id, ((Commitment) b).id);
                break;
            default:
                result = ComparisonsKt.compareValues(((ParticipationContract) b).parts, ((ParticipationContract) a).parts);
                break;
        }
        return result;
    }
}
