package com.talrara.gestionfinancesperso.di

import android.content.Context
import androidx.room.Room
import app.database.migrations.SqlStatements
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app's one Room database, as app/di/ServiceFactory builds it: every migration from 1 to 24
 * stays registered so that any older installed schema is upgraded step by step.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "gestion_finances_perso.db")
            .addMigrations(*SqlStatements.ALL)
            .build()
}
