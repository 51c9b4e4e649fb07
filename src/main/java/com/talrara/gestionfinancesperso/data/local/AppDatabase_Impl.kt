/*
 * Supplies the concrete database by building 18 DAOs lazily through DaoFactory, each with a fixed
 * index, and casting each result to the type its accessor returns. The lazy fields are the only
 * state: each is filled on the first call to its accessor and then reused. The single-letter
 * overrides hand back the table names, an open delegate and a map from every DAO class to an empty
 * list. The factory index behind a field decides which type the cast expects.
 */
package com.talrara.gestionfinancesperso.data.local

import dao.AccountDao
import app.dao.AssetDao
import app.dao.BudgetDao
import app.dao.BudgetLineDao
import dao.CategoryDao
import dao.CountryDao
import app.dao.CreditDao
import dao.CurrencyDao
import app.dao.CustomTrackDao
import dao.ExpenseDao
import app.dao.GroupDao
import app.dao.MoneyAccountDao
import dao.NoteDao
import app.dao.ObligationAckDao
import dao.RecurringDao
import app.dao.TransactionDao
import app.dao.TransactionQueries
import dao.UserDao
import app.database.migrations.AppDatabaseOpenDelegate
import database.DaoFactory
import kotlin.reflect.KClass
import z4.g_2

class AppDatabase_Impl : AppDatabase() {
  // Each DAO is created on first use by the factory entry with the given index.
  private val _expenseDao: Lazy<Any> = lazy(DaoFactory(this, 0))

  /**
   * Holds the AssetDao returned by inflowDao(), built by factory index 1; here the index, not the
   * field name, decides the type.
   */
  private val _inflowDao: Lazy<Any> = lazy(DaoFactory(this, 1))

  private val _recurrenceDao: Lazy<Any> = lazy(DaoFactory(this, 2))

  private val _tagDao: Lazy<Any> = lazy(DaoFactory(this, 3))

  private val _currencyDao: Lazy<Any> = lazy(DaoFactory(this, 4))

  private val _countryDao: Lazy<Any> = lazy(DaoFactory(this, 5))

  private val _transactionDao: Lazy<Any> = lazy(DaoFactory(this, 6))

  private val _settingsDao: Lazy<Any> = lazy(DaoFactory(this, 7))

  private val _noteDao: Lazy<Any> = lazy(DaoFactory(this, 8))

  private val _userDao: Lazy<Any> = lazy(DaoFactory(this, 9))

  private val _budgetDao: Lazy<Any> = lazy(DaoFactory(this, 10))

  private val _recurringDao: Lazy<Any> = lazy(DaoFactory(this, 11))

  private val _reportDao: Lazy<Any> = lazy(DaoFactory(this, 12))

  private val _exchangeRateDao: Lazy<Any> = lazy(DaoFactory(this, 13))

  private val _attachmentDao: Lazy<Any> = lazy(DaoFactory(this, 14))

  private val _categoryDao: Lazy<Any> = lazy(DaoFactory(this, 15))

  private val _goalDao: Lazy<Any> = lazy(DaoFactory(this, 16))

  /**
   * Index 17 is the last; lazy runs in Kotlin's default synchronized mode, so concurrent first
   * calls still build each DAO once.
   */
  private val _accountDao: Lazy<Any> = lazy(DaoFactory(this, 17))

  /**
   * Builds a new g_2 on every call from this database, two empty LinkedHashMaps and the 24 table
   * names, in that order.
   */
  override fun e(): g_2 {
    val store = LinkedHashMap<String, String>()
    val coreTypeToNames = LinkedHashMap<String, Set<String>>()
    // The names assets and budget_lines match the tableName values declared on AssetEntity and
    // BudgetLineEntity.
    return g_2(this, store, coreTypeToNames, "category_groups", "categories", "currencies", "transactions", "recurring_commitments", "life_goals", "label_hints", "opportunity_cache", "credits", "credit_installments", "obligation_acks", "evdalia_groups", "evdalia_members", "evdalia_cycles", "evdalia_contributions", "countries", "fx_rates", "budget_lines", "money_accounts", "charge_templates", "custom_investment_tracks", "priority_templates", "expected_incomes", "assets")
  }

  /**
   * Returns a new AppDatabaseOpenDelegate bound to this database on every call.
   */
  override fun f(): c4.g_2 = AppDatabaseOpenDelegate(this)

  /**
   * Ignores the map it receives and always returns a new empty list.
   */
  override fun d(autoMigrationSpecsTypeToSpec: LinkedHashMap<KClass<*>, Any>): List<Any> = ArrayList<Any>()

  override fun l(): Set<Class<*>> = mutableSetOf()

  /**
   * Lists each of the 18 types returned by the accessors below, all mapped to one shared empty
   * list; LinkedHashMap keeps this insertion order.
   */
  override fun n(): LinkedHashMap<KClass<*>, List<Any>> {
    val result = LinkedHashMap<KClass<*>, List<Any>>()
    val converters = emptyList<Any>()
    result.put(ExpenseDao::class, converters)
    result.put(AccountDao::class, converters)
    result.put(AssetDao::class, converters)
    result.put(BudgetLineDao::class, converters)
    result.put(ObligationAckDao::class, converters)
    result.put(CurrencyDao::class, converters)
    result.put(CountryDao::class, converters)
    result.put(TransactionQueries::class, converters)
    result.put(BudgetDao::class, converters)
    result.put(NoteDao::class, converters)
    result.put(UserDao::class, converters)
    result.put(CreditDao::class, converters)
    result.put(RecurringDao::class, converters)
    result.put(GroupDao::class, converters)
    result.put(TransactionDao::class, converters)
    result.put(CustomTrackDao::class, converters)
    result.put(CategoryDao::class, converters)
    result.put(MoneyAccountDao::class, converters)
    return result
  }

  /**
   * Each accessor reads its lazy field and casts with as, so a factory index that yields another
   * type throws ClassCastException here.
   */
  override fun expenseDao(): ExpenseDao = this._expenseDao.value as ExpenseDao

  /**
   * The method name does not name the type: inflowDao() reads index 1 and returns AssetDao, and
   * recurrenceDao() reads index 2 and returns BudgetLineDao.
   */
  override fun inflowDao(): AssetDao = this._inflowDao.value as AssetDao

  override fun recurrenceDao(): BudgetLineDao = this._recurrenceDao.value as BudgetLineDao

  override fun tagDao(): ObligationAckDao = this._tagDao.value as ObligationAckDao

  override fun currencyDao(): CurrencyDao = this._currencyDao.value as CurrencyDao

  override fun countryDao(): CountryDao = this._countryDao.value as CountryDao

  override fun transactionDao(): TransactionQueries = this._transactionDao.value as TransactionQueries

  override fun settingsDao(): BudgetDao = this._settingsDao.value as BudgetDao

  override fun noteDao(): NoteDao = this._noteDao.value as NoteDao

  override fun userDao(): UserDao = this._userDao.value as UserDao

  override fun budgetDao(): CreditDao = this._budgetDao.value as CreditDao

  override fun recurringDao(): RecurringDao = this._recurringDao.value as RecurringDao

  override fun reportDao(): GroupDao = this._reportDao.value as GroupDao

  override fun exchangeRateDao(): TransactionDao = this._exchangeRateDao.value as TransactionDao

  override fun attachmentDao(): CustomTrackDao = this._attachmentDao.value as CustomTrackDao

  override fun categoryDao(): CategoryDao = this._categoryDao.value as CategoryDao

  override fun goalDao(): MoneyAccountDao = this._goalDao.value as MoneyAccountDao

  override fun accountDao(): AccountDao = this._accountDao.value as AccountDao
}
