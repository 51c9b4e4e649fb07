/*
 * Names three steps, declared in the order pick, adjust, summary.
 */
package com.talrara.gestionfinancesperso.presentation.charges

enum class ChargesStep { PICK, ADJUST, SUMMARY }
