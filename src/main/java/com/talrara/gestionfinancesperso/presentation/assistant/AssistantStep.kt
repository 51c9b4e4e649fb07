/*
 * Lists the assistant's steps, declared from income entry through to the result.
 */
package com.talrara.gestionfinancesperso.presentation.assistant

enum class AssistantStep {
    INCOME,
    CHARGES,
    PRIORITIES,
    SAVINGS,
    CONSTRAINTS,
    ENGINE,
    RESULT,
}
