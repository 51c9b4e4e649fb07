/*
 * Wires the app's singleton dependency graph for Hilt. Three interfaces are mapped to their
 * implementations with @Binds, so anything injecting the interface receives one shared
 * implementation instance. Three Kotlin objects are exposed through @Provides so they can be
 * injected as constructor arguments.
 */
package com.talrara.gestionfinancesperso.di

import com.talrara.gestionfinancesperso.data.nano.GeminiNanoTransactionParser
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NanoParser
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import dagger.Binds
import app.budget3.BudgetMath
import app.budget3.CommitmentSummarizer
import app.budget3.GoalPlanner
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class BindingsModule {
    @Binds @Singleton
    abstract fun bindFinanceRepository(impl: FinanceRepositoryImpl): FinanceRepository

    @Binds @Singleton
    abstract fun bindEvdaliaRepository(impl: EvdaliaRepositoryImpl): EvdaliaRepository

    /**
     * NanoParser consumers receive GeminiNanoTransactionParser, so changing the parser only means
     * changing this parameter type.
     */
    @Binds @Singleton
    abstract fun bindNanoParser(impl: GeminiNanoTransactionParser): NanoParser

    /**
     * Provider methods sit in the companion because an abstract module has no instance to call
     * them on; they carry no scope, yet each still returns the same object.
     */
    companion object {
        /** BudgetMath is one object; the onboarding's view model takes it as its month calculator. */
        @Provides
        fun provideBudgetMath(): BudgetMath = BudgetMath

        /** The simulator's installment planner takes these two objects as constructor args. */
        @Provides
        fun provideCommitmentSummarizer(): CommitmentSummarizer = CommitmentSummarizer

        /**
         * Like the two providers above, this returns the GoalPlanner object itself rather than
         * creating a new instance.
         */
        @Provides
        fun provideGoalPlanner(): GoalPlanner = GoalPlanner
    }
}
