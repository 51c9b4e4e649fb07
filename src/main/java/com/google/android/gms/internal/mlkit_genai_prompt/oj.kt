/*
 * Runs one of five tasks picked by stage, casting the five other constructor values to the types
 * that task needs, so a stage paired with the wrong arguments fails with ClassCastException. Stage
 * 0 replaces a named entry in a map, stage 1 writes onboarding settings through an editor, stage 2
 * checks an invite code against the loaded groups, stage 3 feeds items to a store and trims a map,
 * and any other stage launches two coroutines. Every stage but the last returns Unit, and the last
 * returns the second Job.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.content.Context
import android.util.Log
import groups.GroupsUiState
import app.ui.JoinStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.flow.PreferencesRepository

class oj(
    @JvmField val stage: Int,
    @JvmField var source: Any?,
    @JvmField val key: Any?,
    @JvmField val payload: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
) {
    suspend fun run(): Any {
        when (stage) {
            0 -> {
                val metadata = payload as hl
                val name = key as String
                val cache = source as MutableMap<String?, sj?>
                val existing = cache[name]
                if (existing != null) {
                    Log.i("CacheFileManager", "Overwriting cache with name '$name'.")
                    // The old entry is replaced in every case; the extra call on it runs only when
                    // its zzb() differs from the new value's b.
                    if (existing.zzb() != metadata.b) {
                        cg.c_2.u(
                            secondary as cg.c_2,
                            tertiary as Context,
                            existing,
                        )
                    }
                }
                cache[name] = metadata
            }

            1 -> {
                val editor = source as b4.b_2
                val currency = key as String
                val focus = payload as String?
                val household = secondary as String?
                val popoteMode = tertiary as String?
                editor.e(PreferencesRepository.onboardingDone, true)
                editor.e(PreferencesRepository.defaultCurrency, currency)
                if (focus.isNullOrBlank()) editor.d(PreferencesRepository.onboardingFocus)
                else editor.e(PreferencesRepository.onboardingFocus, focus.trim())
                if (household.isNullOrBlank()) editor.d(PreferencesRepository.onboardingHousehold)
                else editor.e(PreferencesRepository.onboardingHousehold, household.trim())
                if (popoteMode.isNullOrBlank()) editor.d(PreferencesRepository.popoteMode)
                else editor.e(PreferencesRepository.popoteMode, popoteMode.trim())
                // f gets the current epoch milliseconds only while c returns null for that key, so
                // repeat runs skip it once c yields a value.
                if (editor.c(PreferencesRepository.anonymousStartedAt) == null) {
                    editor.f(PreferencesRepository.anonymousStartedAt, System.currentTimeMillis())
                }
            }

            2 -> {
                // A null code or an unlinked account ends the stage before payload is invoked.
                val code = key as String?
                if (code == null) return Unit
                val state = source as GroupsUiState
                if (!state.accountLinked) return Unit
                // Matching ignores case, so "ab12" matches a group with "AB12"; only an unmatched
                // code is stored and sets JOIN, but payload runs either way.
                val found = state.groups.any { it.inviteCode.equals(code, ignoreCase = true) }
                if (!found) {
                    (secondary as o0.u0_2<String?>).value = code
                    (tertiary as o0.u0_2<JoinStatus?>).value = JoinStatus.JOIN
                }
                (payload as Function0<*>).invoke()
            }

            3 -> {
                val queue = payload as MutableMap<Any?, Any?>
                val selector = key as s4.e0_2
                val selectorState = source as r.m1_2
                // Nothing happens unless selectorState.a.k() equals d's value, and then only when
                // g.n() is null or equal to that value.
                if (selectorState.a.k() != selectorState.d.value) return Unit
                val selection = selectorState.d
                if (selector.g.n() == null || selection.value == selector.g.n()) {
                    val items = (secondary as o0.c2_2<List<s4.l_2>>).value
                    val itemStore = tertiary as t4.i
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        itemStore.b().b(iterator.next())
                    }
                    // Keys differing from the selection's f are collected first and removed in a
                    // second pass, so queue is not changed while it is iterated; keys {1, 2, 3}
                    // with f = 2 leave only 2.
                    val kept = LinkedHashMap<Any?, Any?>()
                    for (entry in queue.entries) {
                        if (entry.key != (selection.value as s4.l_2).f) {
                            kept[entry.key] = entry.value
                        }
                    }
                    for (entry in kept.entries) {
                        queue.remove(entry.key)
                    }
                }
            }

            else -> {
                val scope = source as CoroutineScope
                val session = key as z.f_2
                // The first Job is dropped; neither launch waits for the other, so both run in
                // scope and only the second is returned.
                scope.launch(
                    block = u.j0(session, payload as z1.y0_2, secondary as Function0<*>, null),
                )
                return scope.launch(
                    block = t.c_2(session, tertiary as a2.o3_2, null, 12),
                )
            }
        }
        return Unit
    }
}
