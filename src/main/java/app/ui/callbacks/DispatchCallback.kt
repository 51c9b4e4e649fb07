/*
 * Runs one of many small, unrelated actions through a single no-argument callback, picking the
 * action by the integer id and casting the stored receiver to the type that action needs. The
 * general constructor takes any receiver with any id, while the second fixes id 12 and keeps only
 * the action. Pairing an id with a receiver of another type makes invoke throw ClassCastException.
 * Depending on the branch, invoke returns Unit, true, false, null or a value computed from the
 * receiver.
 */
package app.ui.callbacks

import app.ui.callbacks.e_2
import app.coroutine.q_2
import app.dispatch.k3_2
import app.dispatch.l1_2
import app.dispatch.l2_2
import app.dispatch.m1_2
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.lifecycle.b1_2
import androidx.lifecycle.p0_2
import app.render.a1_2
import app.render.x1_2
import e0.p_2
import e0.u_2
import f0.g_2
import app.ui.focus.i
import app.util.da_2
import l.s1_2
import l0.n8_2
import l0.o8_2
import l0.q7_2
import font.style.j0
import nh.d0_2
import nh.l_2
import o0.d1_2
import o0.j1_2
import o0.k0_2
import o0.t0_2
import o0.y0_2
import o2.c0_2
import r.u0_2
import s.a0_2
import s.t_2
import app.coroutine3.h_2
import app.coroutine3.k_2
import app.flow2.o0_2
import java.util.concurrent.CancellationException

/**
 * Callers rely on id alone to choose a branch, so self must already have the type that branch
 * casts to.
 */
class DispatchCallback : Function0<Any?> {
    val self: Any
    val id: Int

    constructor(self: Any, id: Int) {
        this.self = self
        this.id = id
    }

    /**
     * The owner argument is not stored, so invoke in branch 12 only ever reaches the action.
     */
    constructor(action: l2_2, owner: k3_2) : super() {
        id = 12
        this.self = action
    }

    /**
     * Each branch reads only self, so the same instance can be invoked repeatedly with the same
     * effect on a fresh receiver.
     */
    override fun invoke(): Any? {
        when (id) {
            // Flips the boolean Y and passes the flipped value to Z, without storing it back into
            // Y.
            0 -> {
                val self = self as e_2
                self.Z.invoke(!self.Y)
                return Unit
            }

            1 -> {
                d0_2.g((self as l1_2).c, null)
                return Unit
            }

            2 -> {
                (self as m1_2).b = null
                return Unit
            }

            3 -> {
                return p0_2.h(self as b1_2)
            }

            4 -> {
                (self as k_2).a.setValue(h_2.a)
                return Unit
            }

            5 -> {
                return (self as a1_2).d()
            }

            6 -> {
                return x1_2(self as o0_2, 0f)
            }

            // Looks up the input method service from the context of the view held in b.
            7 -> {
                return ((self as p_2).b as View).context.getSystemService("input_method") as InputMethodManager
            }

            // The false argument creates a connection that is not a full editor.
            8 -> {
                return BaseInputConnection((self as u_2).a, false)
            }

            // O is cleared before the three helpers run, in the order p, o, n, and the branch
            // reports true.
            9 -> {
                (self as g_2).O = null
                z1.f_2.p(self)
                z1.f_2.o(self)
                z1.f_2.n(self)
                return true
            }

            10 -> {
                val self = self as k0.a_2
                self.A.setValue(!(self.A.getValue() as Boolean))
                return Unit
            }

            11 -> {
                z1.f_2.n(self as k0.b_2)
                return Unit
            }

            // This is the branch the second constructor selects; it runs the stored action and
            // reports true.
            12 -> {
                (self as l2_2).invoke()
                return true
            }

            13 -> {
                return (self as u2.b_2).z(125)
            }

            14 -> {
                (self as q7_2).A.getValue() as Boolean
                return Unit
            }

            15 -> {
                return (self as o8_2).a.z(n8_2.a)
            }

            16 -> {
                val self = self as j0
                val index = self.k
                val state: y0_2 = self.h

                // Advances the counter only while it still equals this index, so with k = 3 and
                // f() = 3 it becomes 4, and later calls with the same k leave it alone.
                if (index == state.f()) {
                    state.h(state.f() + 1)
                }

                return Unit
            }

            17 -> {
                val entries = (self as d1_2).a
                val size: Int = entries.size

                // The result is created with room for every entry, since each entry could have its
                // own key.
                val nResult = o.z_2(size)
                val size2: Int = entries.size

                var i: Int = 0

                while (true) {
                    if ((i >= size2)) {
                        break
                    }

                    val element: k0_2 = entries.get(i) as k0_2
                    var entry: Any = element

                    val data = element.b
                    // Entries with a non-null b are keyed by the pair of a and b, so two entries
                    // with equal a but different b land under separate keys.
                    val key: Any = if (data != null) o0.j0(element.a, data) else element.a

                    // A negative result means the key is missing, and its bitwise inverse is the
                    // slot to fill, so -3 gives slot 2.
                    val nD: Int = nResult.d(key)
                    val absent = nD < 0

                    val any: Any? = if (absent) null else nResult.c[nD]

                    if (any != null) {
                        // Several entries under the same key are collected into a list
                        if (any is MutableList<*>) {
                            val list = any as MutableList<Any?>
                            list.add(entry)
                            entry = list
                        } else {
                            entry = da_2.i(any, entry)
                        }
                    }

                    // A new key writes both key and value at the insertion slot, while an existing
                    // key only replaces the stored value.
                    if (absent) {
                        val inv: Int = nD.inv()
                        nResult.b[inv] = key
                        nResult.c[inv] = entry
                    } else {
                        nResult.c[nD] = entry
                    }

                    i++
                }

                return t0_2(nResult)
            }

            18 -> {
                val recomposer = self as o0.m1_2
                // The pending continuation is read and the state checked under the lock on b, so
                // both come from the same moment.
                val continuation: l_2? = synchronized(recomposer.b) {
                    val pending = recomposer.t()
                    // Any state at or below ShuttingDown fails the wait with a
                    // CancellationException, with d attached as its cause.
                    if ((recomposer.r.getValue() as j1_2).compareTo(j1_2.ShuttingDown) <= 0) {
                        val cancel = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        cancel.initCause(recomposer.d)
                        throw cancel
                    }
                    pending
                }

                // The continuation is resumed only after the lock is released, so resumed code
                // does not run while holding it.
                if (continuation != null) {
                    (continuation as nh.m_2).resumeWith(Result.success(Unit))
                }

                return Unit
            }

            19 -> {
                return ((self as s1_2).b as View).context.getSystemService("input_method") as InputMethodManager
            }

            20 -> {
                return BaseInputConnection((self as c0_2).a, false)
            }

            21 -> {
                (self as ee.d_2).a(GetCredentialUnsupportedException("Your device doesn't support credential manager"))
                return Unit
            }

            22 -> {
                return r.d_2.k((self as nh.b0_2).g())
            }

            23 -> {
                val value2: u0_2 = self as u0_2
                val value3: r.m1_2? = value2.e

                // Copies the current number from e into f as a Long, falling back to 0 when e is
                // null.
                value2.f = if (value3 != null) (value3.l.getValue() as Number).toLong() else 0L
                return Unit
            }

            24 -> {
                (self as s.d_2).L.invoke()
                return true
            }

            25 -> {
                val value2 = (self as t_2).Z
                if ((value2 != null)) {
                    value2.invoke()
                }

                return true
            }

            // Searches for the first f1.t_2 node carrying flag 0x400, first from a itself and then
            // through its subtree, and lets that node decide the result.
            26 -> {
                val value2: a0_2 = self as a0_2
                val direction = i.f

                // The node and its delegates are searched first, then its children;
                // the first f1.t_2 found decides the result
                var node: q_2? = value2.a
                var delegates: q0.d_2<q_2>? = null

                // A z1.n_2 with exactly one flagged delegate is followed directly; with several,
                // all are pushed on a stack and taken one at a time.
                while (node != null) {
                    if (node is f1.t_2) {
                        if (node.G0().a) {
                            return f1.d_2.B(node) ?: false
                        }
                        return f1.d_2.i(node, 7, direction)
                    }

                    if (((node.c and 0x400) != 0) && (node is z1.n_2)) {
                        var count = 0
                        var delegate: q_2? = node.F
                        while (delegate != null) {
                            if ((delegate.c and 0x400) != 0) {
                                count++
                                if (count == 1) {
                                    node = delegate
                                } else {
                                    if (delegates == null) {
                                        delegates = q0.d_2(arrayOfNulls<q_2>(16))
                                    }
                                    if (node != null) {
                                        delegates.b(node)
                                        node = null
                                    }
                                    delegates.b(delegate)
                                }
                            }
                            delegate = delegate.f
                        }
                        if (count == 1) {
                            continue
                        }
                    }

                    // Reached when no single delegate was followed; the next node comes from the
                    // stack, and the loop ends once that yields null.
                    node = z1.f_2.f(delegates)
                }

                val root = value2.a
                // The subtree walk below requires the root to be attached, so an unattached root
                // raises IllegalStateException.
                if (!root.D) {
                    throw IllegalStateException("visitChildren called on an unattached node")
                }

                // A work stack of branches still to visit, with 16 slots to begin with.
                val branches = q0.d_2(arrayOfNulls<q_2>(16))
                val child = root.f

                if (child == null) {
                    z1.f_2.b(branches, root)
                } else {
                    branches.b(child)
                }

                // The last entry is taken each time, so branches are explored depth first.
                while (branches.n()) {
                    val top = branches.p(branches.c - 1) as q_2
                    // A branch whose d lacks 0x400 is not searched itself; its children are pushed
                    // in its place.
                    if ((top.d and 0x400) == 0) {
                        z1.f_2.b(branches, top)
                        continue
                    }

                    var current: q_2? = top
                    while (current != null) {
                        // Only the first sibling with flag 0x400 is searched, because the break
                        // below stops the walk along f.
                        if ((current.c and 0x400) != 0) {
                            var found: q0.d_2<q_2>? = null
                            var candidate: q_2? = current

                            while (candidate != null) {
                                if (candidate is f1.t_2) {
                                    if (candidate.G0().a) {
                                        return f1.d_2.B(candidate) ?: false
                                    }
                                    return f1.d_2.i(candidate, 7, direction)
                                }

                                if (((candidate.c and 0x400) != 0) && (candidate is z1.n_2)) {
                                    var count = 0
                                    var delegate: q_2? = candidate.F
                                    while (delegate != null) {
                                        if ((delegate.c and 0x400) != 0) {
                                            count++
                                            if (count == 1) {
                                                candidate = delegate
                                            } else {
                                                if (found == null) {
                                                    found = q0.d_2(arrayOfNulls<q_2>(16))
                                                }
                                                if (candidate != null) {
                                                    found.b(candidate)
                                                    candidate = null
                                                }
                                                found.b(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }

                                candidate = z1.f_2.f(found)
                            }
                            break
                        }
                        current = current.f
                    }
                }

                // Reached when neither a nor anything below it holds a matching f1.t_2.
                return false
            }

            27 -> {
                return ((self as s1_2).d as nh.b0_2)
            }

            28 -> {
                return (self as s1.f_2).G0()
            }

            else -> {
                // Any id not listed above, negative ones included, lands here and needs an s2.b_2
                // receiver.
                val value2 = self as s2.b_2
                val state = value2.c

                // Nothing is produced for the sentinel value or when g1.f_2.e rejects it
                return if ((state.getValue() as g1.f_2).a == 9205357640488583168L
                    || g1.f_2.e((state.getValue() as g1.f_2).a)
                ) null else value2.a.b((state.getValue() as g1.f_2).a)
            }
        }
    }
}
