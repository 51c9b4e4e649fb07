package app.norrodor

import androidx.compose.runtime.MutableState
import app.finance.Bank

/** Makes the picked bank the hypothesis and opens the simulation page. */
internal fun simulateAction(model: NorroDorViewModel, simulateState: MutableState<AskResult>) =
    { bank: Bank ->
        model.setHypothesis(bank)
        simulateState.value = AskResult.SIMULATE
    }

/** Same as [simulateAction], used by the tiles page. */
internal fun simulateFromTiles(model: NorroDorViewModel, simulateState: MutableState<AskResult>) =
    { bank: Bank ->
        model.setHypothesis(bank)
        simulateState.value = AskResult.SIMULATE
    }
