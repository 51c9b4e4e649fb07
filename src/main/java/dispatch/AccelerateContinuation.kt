/*
 * Runs one of many small actions through bound no-argument function references: each instance
 * holds a bound receiver and a selector, and invoke casts the receiver to the type that selector
 * expects and acts on it. Most selectors change view-model state by updating flows, clearing
 * pending dialog values or launching suspend work in the view model's scope. Others act on a
 * view's content capture or focus, or open and share a PDF report. The last branch scans three
 * node collections held by its receiver in a fixed order, each pass reading what an earlier pass
 * left behind. Instances share no state; everything they touch lives in the receivers.
 */
package dispatch

import app.actions.PromptViewModel
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import app.assistant.FilterViewModel
import capture.CaptureImportanceCompat
import capture.ContentCaptureCompat
import cleaner.ViewCleaner
import com.talrara.gestionfinancesperso.R
import app.ui.compose.DashboardViewModel
import app.util.qd_2
import app.core.holder.ContentCaptureTask
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import report.PdfFiles
import app.dashboard.PaymentStatus
import app.dashboard.WindfallViewModel

/**
 * Extends FunctionReferenceImpl so the receiver given to the constructor is the bound receiver
 * read back in invoke. A receiver of the wrong type for the selector fails with ClassCastException
 * at the cast.
 */
class AccelerateContinuation(
  arity: Int,
  receiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  // Which bound function reference this instance stands for.
  @JvmField val selector: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

  @SuppressLint("NewApi")
  override fun invoke(): Any? {
    // Every branch returns: Unit for actions, a task or null from selector 0, and currentState()
    // from selector 2. Any selector not matched below, negative ones included, falls to the else
    // branch.
    when (selector) {
      0 -> {
        val view = receiver as View
        // SDK_INT is read once and compared twice. Importance is set only from API 30 (R), while a
        // session is looked up from API 29 (Q), so on API 29 only the session path runs.
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.R) {
          CaptureImportanceCompat.setImportant(view, View.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
        }
        if (sdk >= Build.VERSION_CODES.Q) {
          val session = ContentCaptureCompat.getSession(view)
          if (session != null) {
            return ContentCaptureTask(9, session, view)
          }
        }
        // Reached when no session exists or below API 29; for example, on API 28 both checks fail
        // and null is returned.
        return null
      }
      1 -> {
        val view = receiver as HostView
        // Focus is cleared when the view itself or any descendant holds it; otherwise clearFocus
        // is not called.
        if (view.isFocused || view.hasFocus()) {
          view.clearFocus()
        }
        return Unit
      }
      // Returns currentState() of the receiver directly, without changing anything.
      2 -> return (receiver as HostView).currentState()
      3 -> {
        (receiver as DashboardViewModel).screenState.update { it.copy() }
        return Unit
      }
      4 -> {
        (receiver as DashboardViewModel).selectedMonth.update {
          val y = it.first
          val m = it.second
          // Steps one month back and wraps January into December of the previous year: (Y, 1)
          // becomes (Y - 1, 12), and (Y, 5) becomes (Y, 4).
          if (m == 1) Pair(y - 1, 12) else Pair(y, m - 1)
        }
        return Unit
      }
      5 -> {
        (receiver as DashboardViewModel).selectedMonth.update {
          val y = it.first
          val m = it.second
          // Steps one month forward and wraps December into January of the next year: (Y, 12)
          // becomes (Y + 1, 1), and (Y, 5) becomes (Y, 6).
          if (m == 12) Pair(y + 1, 1) else Pair(y, m + 1)
        }
        return Unit
      }
      6 -> {
        val viewModel = receiver as DashboardViewModel
        // loadAdvice runs in viewModelScope, so invoke returns before it finishes, and the work is
        // cancelled along with the view model.
        viewModel.viewModelScope.launch {
          viewModel.loadAdvice(invalidate = true)
        }
        return Unit
      }
      7 -> {
        val viewModel = receiver as DashboardViewModel
        val file = viewModel.paywallState.value.file
        // Nothing happens when paywallState holds no report file.
        if (file != null) {
          val context = viewModel.appContext
          // The inner VIEW intent grants the chosen app read access to the content URI. NEW_TASK
          // is set on both intents because startActivity is called on a context that may not be an
          // Activity.
          context.startActivity(
            Intent.createChooser(
              Intent("android.intent.action.VIEW").setDataAndType(
                PdfFiles.uriFor(context, file),
                "application/pdf",
              ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK),
              context.getString(R.string.report_open),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
          )
        }
        return Unit
      }
      8 -> {
        val viewModel = receiver as DashboardViewModel
        val state = viewModel.paywallState.value
        val file = state.file
        if (file != null) {
          val context = viewModel.appContext
          // The subject year falls back from fileYear to year and then to 0. With fileYear null
          // and year 5, the result is 5; with both null, 0 is passed to the format string.
          val year = state.fileYear ?: state.year ?: 0
          // SEND carries the URI in EXTRA_STREAM with a read grant, so the receiving app can open
          // the file.
          context.startActivity(
            Intent.createChooser(
              Intent("android.intent.action.SEND").setType("application/pdf").putExtra(
                "android.intent.extra.STREAM",
                PdfFiles.uriFor(context, file),
              ).putExtra(
                "android.intent.extra.SUBJECT",
                context.getString(R.string.report_pdf_title, year),
              ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
              context.getString(R.string.report_share),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
          )
        }
        return Unit
      }
      9 -> {
        val viewModel = receiver as DashboardViewModel
        val settings = viewModel.dashboardState.value.settings
        // Both settings and a review goal id are required; if either is missing, recordDafGoal is
        // never launched.
        if (settings != null) {
          val id = viewModel.dashboardState.value.review?.goal?.id
          if (id != null) {
            viewModel.viewModelScope.launch {
              viewModel.recordDafGoal(settings, id)
            }
          }
        }
        return Unit
      }
      10 -> {
        val viewModel = receiver as FilterViewModel
        // Messages are cleared synchronously before restart is launched, so the emptied list is
        // already in place when restart starts.
        viewModel.assistant.update { it.copy(messages = emptyList()) }
        viewModel.viewModelScope.launch {
          viewModel.restart()
        }
        return Unit
      }
      // Selectors 11 and 12 make the same clean call on their receiver.
      11 -> {
        (receiver as ViewCleaner).clean()
        return Unit
      }
      12 -> {
        (receiver as ViewCleaner).clean()
        return Unit
      }
      13 -> {
        (receiver as PromptViewModel).start()
        return Unit
      }
      // Moves the year back by one with no lower bound; selector 15 moves it forward with no upper
      // bound.
      14 -> {
        (receiver as WindfallViewModel).yearFilter.update { it.copy(year = it.year - 1) }
        return Unit
      }
      15 -> {
        (receiver as WindfallViewModel).yearFilter.update { it.copy(year = it.year + 1) }
        return Unit
      }
      16 -> {
        val viewModel = receiver as WindfallViewModel
        // Clears the pending windfall and the line selection together, so neither is left set
        // without the other.
        viewModel.pendingWindfall.value = null
        viewModel.selectedLines.value = emptyList()
        return Unit
      }
      17 -> {
        (receiver as WindfallViewModel).pendingDecision.value = null
        return Unit
      }
      18 -> {
        val viewModel = receiver as WindfallViewModel
        // The pending action is read, cleared, and then passed to sync with reject = true.
        // Capturing it first lets the coroutine use it after the state has been set to null.
        val obligation = viewModel.pendingAction.value
        if (obligation != null) {
          viewModel.pendingAction.value = null
          viewModel.viewModelScope.launch {
            viewModel.sync(obligation = obligation, reject = true)
          }
        }
        return Unit
      }
      19 -> {
        (receiver as WindfallViewModel).pendingAction.value = null
        return Unit
      }
      20 -> {
        val viewModel = receiver as WindfallViewModel
        val choice = viewModel.pendingConfirm.value
        // pendingConfirm is cleared only when the choice holds an obligation. sync with reject =
        // false is launched only for PAID, so any other kind just clears the confirmation.
        if (choice != null) {
          val obligation = choice.obligation
          if (obligation != null) {
            viewModel.pendingConfirm.value = null
            if (choice.kind == PaymentStatus.PAID) {
              viewModel.viewModelScope.launch {
                viewModel.sync(obligation = obligation, reject = false)
              }
            }
          }
        }
        return Unit
      }
      21 -> {
        (receiver as WindfallViewModel).pendingConfirm.value = null
        return Unit
      }
      22 -> {
        val viewModel = receiver as WindfallViewModel
        val value = viewModel.advice.value
        // With no advice nothing happens; otherwise the advised line's id is added to
        // excludedLines.
        if (value != null) {
          val id = value.item.line.id
          viewModel.excludedLines.update { it + id }
        }
        return Unit
      }
      23 -> {
        val viewModel = receiver as WindfallViewModel
        val value = viewModel.advice.value
        // refreshLine is launched for the advised line's id only when advice is present.
        if (value != null) {
          val id = value.item.line.id
          viewModel.viewModelScope.launch {
            viewModel.refreshLine(id)
          }
        }
        return Unit
      }
      24 -> {
        (receiver as WindfallViewModel).draftTitle.value = null
        return Unit
      }
      25 -> {
        val viewModel = receiver as WindfallViewModel
        val value = viewModel.saving.value
        // saving is cleared before addLookup is launched with the captured value, so the prompt is
        // gone before the lookup runs.
        if (value != null) {
          viewModel.saving.value = null
          viewModel.viewModelScope.launch {
            viewModel.addLookup(value)
          }
        }
        return Unit
      }
      26 -> {
        (receiver as WindfallViewModel).saving.value = null
        return Unit
      }
      27 -> {
        val viewModel = receiver as WindfallViewModel
        val value = viewModel.allocations.value
        // commitUpdate is not launched while isSaving is true. Unlike selectors 18 and 25, this
        // branch leaves allocations set.
        if (value != null && !viewModel.isSaving.value) {
          viewModel.viewModelScope.launch {
            viewModel.commitUpdate(value)
          }
        }
        return Unit
      }
      28 -> {
        (receiver as WindfallViewModel).allocations.value = null
        return Unit
      }
      else -> {
        // Applies the pending focus properties, focus event and focus target invalidations, in that order.
        val manager = receiver as f1.e_2
        val eventNodes = manager.d
        val refreshTargets = manager.f
        val targetNodes = manager.c
        val propertiesNodes = manager.e

        // Each pass scans a layout where metadata holds one byte per slot, eight slots per Long,
        // and elements holds the entry for a slot at index group * 8 + slot.
        val propertiesElements = propertiesNodes.b
        val propertiesMetadata = propertiesNodes.a
        // propertiesLast is the index of the last metadata word scanned; with fewer than two words
        // the whole pass is skipped.
        val propertiesLast = propertiesMetadata.size - 2
        if (propertiesLast >= 0) {
          var group = 0
          while (true) {
            var word = propertiesMetadata[group]
            // When the mask test equals the full mask, no slot of this group is read and the scan
            // moves on to the next word.
            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
              // groupSize is 8 for each group before propertiesLast and 7 for the last one. With
              // group 2 and last 3, (2 - 3).inv() is 0, so the size is 8; with group 3, 0.inv() is
              // -1, whose top bit gives 7.
              val groupSize = 8 - ((group - propertiesLast).inv() ushr 31)
              for (slot in 0 until groupSize) {
                // A slot is read only when its low byte is below 128. The word shifts right by 8
                // after each slot so the next byte moves into place.
                if ((word and 0xffL) < 128L) {
                  val propertiesNode = propertiesElements[(group shl 3) + slot] as f1.n_2 as a1.q_2
                  val self = propertiesNode.a
                  // Only nodes whose a.D is true are walked. This walk passes each f1.t_2 met in
                  // self or its delegate chains to targetNodes.a, without recursion.
                  if (self.D) {
                    var current: a1.q_2? = self
                    var stack: q0.d_2? = null
                    while (current != null) {
                      if (current is f1.t_2) {
                        targetNodes.a(current)
                      } else if ((current.c and 0x400) != 0 && current is z1.n_2) {
                        // For a z1.n_2 with bit 0x400 in c, the F chain is followed through f. The
                        // first matching delegate replaces current directly; from the second match
                        // on, current and each further delegate are pushed onto stack, which is
                        // created on first need with room for 16.
                        var delegate = current.F
                        var count = 0
                        while (delegate != null) {
                          if ((delegate.c and 0x400) != 0) {
                            if (++count == 1) {
                              current = delegate
                            } else {
                              if (stack == null) {
                                stack = q0.d_2(arrayOfNulls<a1.q_2>(16))
                              }
                              if (current != null) {
                                stack.b(current)
                                current = null
                              }
                              stack.b(delegate)
                            }
                          }
                          delegate = delegate.f
                        }
                        // With exactly one match, current already holds it, so the loop continues.
                        // Otherwise the next node comes from z1.f_2.f(stack), and a null result
                        // ends the walk.
                        if (count == 1) {
                          continue
                        }
                      }
                      current = z1.f_2.f(stack)
                    }
                    val root = propertiesNode.a
                    // The child walk requires root.D; if it is false, an IllegalStateException is
                    // thrown.
                    if (!root.D) {
                      throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // branches starts with root.f when present; otherwise z1.f_2.b is called with
                    // branches and root.
                    val branches = q0.d_2(arrayOfNulls<a1.q_2>(16))
                    val firstChild = root.f
                    if (firstChild == null) {
                      z1.f_2.b(branches, root)
                    } else {
                      branches.b(firstChild)
                    }
                    // Each round takes the entry at index c - 1. A top without bit 0x400 in d goes
                    // back to z1.f_2.b with branches; a top with that bit has its f chain walked.
                    while (branches.n()) {
                      val top = branches.p(branches.c - 1) as a1.q_2
                      if ((top.d and 0x400) == 0) {
                        z1.f_2.b(branches, top)
                        continue
                      }
                      var child: a1.q_2? = top
                      while (child != null) {
                        // Only the first node in the f chain with bit 0x400 in c gets the delegate
                        // walk. break then leaves the chain, so later siblings are not reached
                        // from this top.
                        if ((child.c and 0x400) != 0) {
                          var visited: a1.q_2? = child
                          var visitStack: q0.d_2? = null
                          while (visited != null) {
                            if (visited is f1.t_2) {
                              targetNodes.a(visited)
                            } else if ((visited.c and 0x400) != 0 && visited is z1.n_2) {
                              var nested = visited.F
                              var nestedCount = 0
                              while (nested != null) {
                                if ((nested.c and 0x400) != 0) {
                                  if (++nestedCount == 1) {
                                    visited = nested
                                  } else {
                                    if (visitStack == null) {
                                      visitStack = q0.d_2(arrayOfNulls<a1.q_2>(16))
                                    }
                                    if (visited != null) {
                                      visitStack.b(visited)
                                      visited = null
                                    }
                                    visitStack.b(nested)
                                  }
                                }
                                nested = nested.f
                              }
                              if (nestedCount == 1) {
                                continue
                              }
                            }
                            visited = z1.f_2.f(visitStack)
                          }
                          break
                        }
                        child = child.f
                      }
                    }
                  }
                }
                word = word shr 8
              }
              // Only the last group has size 7, so this break ends the scan after it. If that
              // group is skipped by the mask test, the check on propertiesLast ends the scan
              // instead.
              if (groupSize != 8) {
                break
              }
            }
            if (group == propertiesLast) {
              break
            }
            group++
          }
        }
        // propertiesNodes.b() runs after the full scan and before the event pass. The targets
        // passed to targetNodes.a above come before the event pass queries targetNodes.c.
        propertiesNodes.b()

        val eventElements = eventNodes.b
        val eventMetadata = eventNodes.a
        val eventLast = eventMetadata.size - 2
        // Uses the same slot scan as the properties pass, with eventLast as the final word.
        if (eventLast >= 0) {
          var group = 0
          while (true) {
            var word = eventMetadata[group]
            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
              val groupSize = 8 - ((group - eventLast).inv() ushr 31)
              for (slot in 0 until groupSize) {
                if ((word and 0xffL) < 128L) {
                  val eventNode = eventElements[(group shl 3) + slot] as f1.c_2
                  val node = eventNode as a1.q_2
                  val self = node.a
                  val attached = self.D
                  val inactive = f1.s_2.Inactive
                  // An event node whose a.D is false receives O(Inactive), and no walk is done.
                  if (!attached) {
                    eventNode.O(inactive)
                  } else {
                    // focusTarget keeps the last target met in walk order, and hasMultipleTargets
                    // becomes true on the second one. requiresUpdate becomes false once any met
                    // target makes targetNodes.c true, and each such target is passed to
                    // refreshTargets.a.
                    var focusTarget: f1.t_2? = null
                    var stack: q0.d_2? = null
                    var requiresUpdate = true
                    var hasMultipleTargets = false
                    var current: a1.q_2? = self
                    while (current != null) {
                      if (current is f1.t_2) {
                        if (focusTarget != null) {
                          hasMultipleTargets = true
                        }
                        if (targetNodes.c(current)) {
                          refreshTargets.a(current)
                          requiresUpdate = false
                        }
                        focusTarget = current
                      } else if ((current.c and 0x400) != 0 && current is z1.n_2) {
                        var delegate = current.F
                        var count = 0
                        while (delegate != null) {
                          if ((delegate.c and 0x400) != 0) {
                            if (++count == 1) {
                              current = delegate
                            } else {
                              if (stack == null) {
                                stack = q0.d_2(arrayOfNulls<a1.q_2>(16))
                              }
                              if (current != null) {
                                stack.b(current)
                                current = null
                              }
                              stack.b(delegate)
                            }
                          }
                          delegate = delegate.f
                        }
                        if (count == 1) {
                          continue
                        }
                      }
                      current = z1.f_2.f(stack)
                    }
                    val root = node.a
                    if (!root.D) {
                      throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    val branches = q0.d_2(arrayOfNulls<a1.q_2>(16))
                    val firstChild = root.f
                    if (firstChild == null) {
                      z1.f_2.b(branches, root)
                    } else {
                      branches.b(firstChild)
                    }
                    // Children are walked as in the properties pass and update the same tracking
                    // fields. A target found under the node therefore counts the same as one in
                    // its own delegate chain.
                    while (branches.n()) {
                      val top = branches.p(branches.c - 1) as a1.q_2
                      if ((top.d and 0x400) == 0) {
                        z1.f_2.b(branches, top)
                      } else {
                        var child: a1.q_2? = top
                        while (child != null) {
                          if ((child.c and 0x400) != 0) {
                            var visited: a1.q_2? = child
                            var visitStack: q0.d_2? = null
                            while (visited != null) {
                              if (visited is f1.t_2) {
                                if (focusTarget != null) {
                                  hasMultipleTargets = true
                                }
                                if (targetNodes.c(visited)) {
                                  refreshTargets.a(visited)
                                  requiresUpdate = false
                                }
                                focusTarget = visited
                              } else if ((visited.c and 0x400) != 0 && visited is z1.n_2) {
                                var nested = visited.F
                                var nestedCount = 0
                                while (nested != null) {
                                  if ((nested.c and 0x400) != 0) {
                                    if (++nestedCount == 1) {
                                      visited = nested
                                    } else {
                                      if (visitStack == null) {
                                        visitStack = q0.d_2(arrayOfNulls<a1.q_2>(16))
                                      }
                                      if (visited != null) {
                                        visitStack.b(visited)
                                        visited = null
                                      }
                                      visitStack.b(nested)
                                    }
                                  }
                                  nested = nested.f
                                }
                                if (nestedCount == 1) {
                                  continue
                                }
                              }
                              visited = z1.f_2.f(visitStack)
                            }
                            break
                          }
                          child = child.f
                        }
                      }
                    }
                    // While requiresUpdate is still true, O receives f1.d_2.o(eventNode) for two
                    // or more targets, the single target's H0() for one, and Inactive for none.
                    // For example, one target that targetNodes.c does not report gives
                    // O(target.H0()).
                    if (requiresUpdate) {
                      eventNode.O(
                        if (hasMultipleTargets) {
                          f1.d_2.o(eventNode)
                        } else if (focusTarget != null) {
                          focusTarget.H0()
                        } else {
                          inactive
                        },
                      )
                    }
                  }
                }
                word = word shr 8
              }
              if (groupSize != 8) {
                break
              }
            }
            if (group == eventLast) {
              break
            }
            group++
          }
        }
        eventNodes.b()

        // This pass runs last because it reads refreshTargets, which in this method only the event
        // pass fills.
        val targetElements = targetNodes.b
        val targetMetadata = targetNodes.a
        val targetLast = targetMetadata.size - 2
        if (targetLast >= 0) {
          var group = 0
          while (true) {
            var word = targetMetadata[group]
            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
              val groupSize = 8 - ((group - targetLast).inv() ushr 31)
              for (slot in 0 until groupSize) {
                if ((word and 0xffL) < 128L) {
                  val target = targetElements[(group shl 3) + slot] as f1.t_2
                  // Targets with D false are skipped. H0 is read before and after K0, and f1.d_2.A
                  // runs when the value changed or refreshTargets.c(target) is true; an unchanged
                  // value still leads to A for a target the event pass passed to refreshTargets.
                  if (target.D) {
                    val previousState = target.H0()
                    target.K0()
                    if (previousState != target.H0() || refreshTargets.c(target)) {
                      f1.d_2.A(target)
                    }
                  }
                }
                word = word shr 8
              }
              if (groupSize != 8) {
                break
              }
            }
            if (group == targetLast) {
              break
            }
            group++
          }
        }
        targetNodes.b()
        refreshTargets.b()
        // manager.b is invoked only after b() has been called on the three collections and on
        // refreshTargets.
        manager.b.invoke()
        // Each g() check passes a message to qd_2.b when it returns false; the branch returns Unit
        // either way.
        if (!propertiesNodes.g()) {
          qd_2.b("Unprocessed FocusProperties nodes")
        }
        if (!eventNodes.g()) {
          qd_2.b("Unprocessed FocusEvent nodes")
        }
        if (!targetNodes.g()) {
          qd_2.b("Unprocessed FocusTarget nodes")
        }
        return Unit
      }
    }
  }
}
