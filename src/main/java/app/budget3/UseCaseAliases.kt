/*
 * Gives eight domain use-case result types second names in app.budget3. A typealias creates no new
 * type, so a value named either way is the same object and passes between domain and app code with
 * no conversion or mapping.
 */
package app.budget3

import com.talrara.gestionfinancesperso.domain.usecase.EnvelopeAdjustProposal as DomainEnvelopeAdjustProposal
import com.talrara.gestionfinancesperso.domain.usecase.LabelHintCandidate as DomainLabelHintCandidate
import com.talrara.gestionfinancesperso.domain.usecase.MonthlyBudgetAdjustSuggestion as DomainMonthlyBudgetAdjustSuggestion
import com.talrara.gestionfinancesperso.domain.usecase.OrphanMatchSuggestion as DomainOrphanMatchSuggestion
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack as DomainRankedTrack
import com.talrara.gestionfinancesperso.domain.usecase.SuggestedBudgetEnvelope as DomainSuggestedBudgetEnvelope
import com.talrara.gestionfinancesperso.domain.usecase.SuggestedBudgetPost as DomainSuggestedBudgetPost
import com.talrara.gestionfinancesperso.domain.usecase.TierSpendSlice as DomainTierSpendSlice

// The use cases' result types are the one built copy; app.* callers reach them under their
// app.budget3 names.
typealias EnvelopeAdjustProposal = DomainEnvelopeAdjustProposal
/**
 * Each alias keeps the domain type's simple name, so moving or renaming a domain class only
 * changes its import here, not the callers.
 */
typealias LabelHintCandidate = DomainLabelHintCandidate
typealias MonthlyBudgetAdjustSuggestion = DomainMonthlyBudgetAdjustSuggestion
typealias OrphanMatchSuggestion = DomainOrphanMatchSuggestion
typealias RankedTrack = DomainRankedTrack
typealias SuggestedBudgetEnvelope = DomainSuggestedBudgetEnvelope
typealias SuggestedBudgetPost = DomainSuggestedBudgetPost
typealias TierSpendSlice = DomainTierSpendSlice
