/*
 * Builds a function object from a list of parameter functions, choosing the wrapper class and its
 * variant code by the factory's index. Most indexes first check the parameter count, then wrap
 * one, two or three params in SingleFunction, PairFunction or TripleFunction with a variant
 * number. Indexes 11 and 12 wrap the whole two-item list in ListFunction, and index 17 wraps a
 * list of any length. Index 0 builds nothing and throws NotImplementedError.
 */
package app.factory

import app.core.Preconditions

/**
 * index is fixed at construction, so a given factory instance always takes the same branch.
 */
class FunctionFactory(
    @JvmField val index: Int
) : Function1<List<Function1<Any?, Any?>>, Any> {
  /**
   * Variant codes count up separately for each wrapper class. PairFunction gets 0 to 14 across
   * indexes 1 to 23, and SingleFunction gets 0 to 9 across indexes 2 to 28. For example, index 7
   * yields PairFunction code 3.
   */
  override fun invoke(params: List<Function1<Any?, Any?>>): Any {
    when (index) {
      0 -> {
        // Every call with index 0 ends here, whatever params are given.
        throw NotImplementedError()
      }
      1 -> {
        if (params.size != 2) {
          // On a wrong count, Preconditions.fail receives the actual size for %d; for example,
          // three params yields "but 3 were given."
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        // Index 1 starts the PairFunction codes at 0, and params keep list order as the first and
        // second arguments.
        return PairFunction(params[0], params[1], 0)
      }
      2 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        // Single-param indexes pass params[0] with their own code, which is 0 for index 2.
        return SingleFunction(params[0], 0)
      }
      3 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 1)
      }
      4 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 1)
      }
      5 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 2)
      }
      6 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 2)
      }
      7 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 3)
      }
      8 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 4)
      }
      9 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 3)
      }
      10 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 5)
      }
      11 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        // Unlike the pair cases, indexes 11 and 12 keep the checked list whole and are told apart
        // by ListFunction codes 0 and 1.
        return ListFunction(0, params)
      }
      12 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return ListFunction(1, params)
      }
      13 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 6)
      }
      14 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 7)
      }
      15 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 8)
      }
      16 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 4)
      }
      17 -> {
        // Loads the shared defaults before building the list-backed function; any number of params is accepted.
        val defaults: VariadicConfig = VariadicDefaults.CONFIG
        // This is the only ListFunction built without a code and with no size check, so an empty
        // list is passed through as well.
        return ListFunction(params)
      }
      18 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        // Indexes 18 to 23 continue the PairFunction sequence with codes 9 to 14.
        return PairFunction(params[0], params[1], 9)
      }
      19 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 10)
      }
      20 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 11)
      }
      21 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 12)
      }
      22 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 13)
      }
      23 -> {
        if (params.size != 2) {
          Preconditions.fail("Function should have exactly 2 params, but %d were given.", params.size)
        }
        return PairFunction(params[0], params[1], 14)
      }
      24 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        // Indexes 24 to 28 map in order to SingleFunction codes 5 to 9.
        return SingleFunction(params[0], 5)
      }
      25 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 6)
      }
      26 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 7)
      }
      27 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 8)
      }
      28 -> {
        if (params.size != 1) {
          Preconditions.fail("Function should have exactly 1 params, but %d were given.", params.size)
        }
        return SingleFunction(params[0], 9)
      }
      else -> {
        // Any index above 28, or a negative one, lands here and needs exactly three params for
        // TripleFunction code 0.
        if (params.size != 3) {
          Preconditions.fail("Function should have exactly 3 params, but %d were given.", params.size)
        }
        return TripleFunction(params[0], params[1], params[2], 0)
      }
    }
  }

  /**
   * INSTANCE is built with index 0, so invoking it throws NotImplementedError whatever params it
   * gets.
   */
  companion object {
    @JvmField
    val INSTANCE: FunctionFactory = FunctionFactory(0)
  }
}
