/*
 * Runs one of many unrelated jobs picked by kind, with target and argument carrying that job's
 * inputs and run casting both to the types its branch expects. For kind 5 it acts as a queue
 * worker: drainQueue claims the executor in target by setting its state to 4 under the queue lock,
 * runs polled tasks outside that lock, and sets the state back to 1 once the queue is empty.
 * argument is mutable because kinds 5 and 6 keep their current task in it, which toString reports
 * for kind 5.
 */
package q5

import android.util.Log
import app.auth.RemoteHandle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import com.google.mlkit.common.MlKitException
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext

class t_2(val kind: Int, val target: Any?, var argument: Any?) : Runnable {

  /**
   * Same as the primary constructor, with argument and target given in the other order.
   */
  constructor(kind: Int, argument: Any?, target: Any?, swapped: Boolean) : this(kind, target, argument)

  /**
   * Builds a kind-3 job; appName is handed to e7.a0_2.d first and only then stored as argument.
   */
  constructor(refresher: r9.f_2, appName: String) : this(3, refresher, null) {
    e7.a0_2.d(appName)
    this.argument = appName
  }

  /**
   * Builds a kind-5 worker with no current task.
   */
  constructor(executor: t9.i) : this(5, executor, null)


  /**
   * Runs target, then calls a() on the z4.z_2 in argument while holding its e lock, even when the
   * run throws.
   */
  private fun runThenUnlock() {
    try {
      (target as Runnable).run()
    } finally {
      synchronized((argument as z4.z_2).e) {
        (argument as z4.z_2).a()
      }
    }
  }

  /**
   * Drains the executor's queue on the caller's thread until it is empty, keeping the task being
   * run in argument so toString can show it.
   */
  fun drainQueue() {
    val executor = target as t9.i
    // Thread.interrupted clears the flag before each task so one task's interrupt doesn't reach
    // the next; the flags are OR-ed and restored once in the finally block.
    var interruptedDuringTask = false
    var hasSetRunning = false
    try {
      while (true) {
        synchronized(executor.b) {
          if (!hasSetRunning) {
            // State 4 is RUNNING: another worker already drains the queue
            if (executor.c == 4) {
              return
            }
            // executor.d is bumped once per successful claim, before the state moves to 4.
            executor.d++
            executor.c = 4
            hasSetRunning = true
          }
          // Each task is taken under the lock, and an empty queue sets the state to 1 in the same
          // block, so state 4 never outlasts the queue.
          argument = executor.b.poll() as Runnable?
          if (argument == null) {
            // State 1 is IDLE
            executor.c = 1
            return
          }
        }
        // Intentionally not synchronized. Don't want to hold
        // the lock while running the submitted task.
        interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
        try {
          (argument as Runnable).run()
        } catch (e: RuntimeException) {
          // A RuntimeException from one task is logged and the loop goes on; an Error escapes to
          // run's kind-5 branch.
          t9.i.f.log(Level.SEVERE, "Exception while executing runnable "+(argument as Runnable), e)
        } finally {
          // Clearing argument makes toString report the state again instead of a finished task.
          argument = null
        }
      }
    } finally {
      if (interruptedDuringTask) {
        Thread.currentThread().interrupt()
      }
    }
  }

  /**
   * Each branch casts target and argument to its own types, so a pair that doesn't match the kind
   * throws ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when(kind) {
      // Stores a non-null value from listener.G.get() in listener.f; a null, cancelled,
      // interrupted or failed result is only logged.
      0 -> {
        val workDescription = argument as String
        val listener = target as u_2
        val future = listener.c
        try {
          try {
            val value = listener.G.get() as p5.m_2?
            if (value == null) {
              p5.o_2.d().b(u_2.I, "${future.c} returned a null result. Treating it as a failure.")
              // Returning here still runs the finally block, so listener.b() is called on every
              // path.
              return
            }
            p5.o_2.d().a(u_2.I, "${future.c} returned a $value.")
            listener.f = value
          } catch (e1: CancellationException) {
            val logger = p5.o_2.d()
            if (logger.a <= 4) {
              Log.i(u_2.I, "$workDescription was cancelled", e1)
            }
          } catch (e: InterruptedException) {
            p5.o_2.d().c(u_2.I, "$workDescription failed because it threw an exception/error", e)
          } catch (e: ExecutionException) {
            p5.o_2.d().c(u_2.I, "$workDescription failed because it threw an exception/error", e)
          }
        } finally {
          listener.b()
        }
      }
      // Sends true to the handle's producer only when auth.f is non-null and its m() is false;
      // with no user it sends false.
      1 -> {
        val handle = argument as RemoteHandle
        val auth: FirebaseAuth = target as FirebaseAuth
        val producer = handle.producer
        val user: r9.d_2? = auth.f
        val enhancedTokenRefreshEnabled = user != null && !user.m()
        (producer as ph.s_2<Boolean>).j(enhancedTokenRefreshEnabled)
      }
      2 -> {
        val spec = argument as y5.p_2
        p5.o_2.d().a(r5.a_2.e, "Scheduling work ${spec.a}")
        // Logging comes first, then the spec is passed to tracker.a.d.
        val tracker = target as r5.a_2
        tracker.a.d(spec)
      }
      // The app obtained from d9.g_2.e for the stored name goes to FirebaseAuth.getInstance; a
      // token refresh through auth.f(user, true) starts only when a user is present, and its
      // failures go to a c_2 built on this job.
      3 -> {
        val app = d9.g_2.e(argument as String)
        app.b(q9.t_2::class.java)
        val auth: FirebaseAuth = FirebaseAuth.getInstance(app)
        val user = auth.f
        if (user != null) {
          val task: Task<*> = auth.f(user, true)
          r9.f_2.f.d("Token refreshing started")
          task.addOnFailureListener(c_2(this))
        }
      }
      // A cancelled future calls continuation.i(null); otherwise the continuation resumes with
      // d8.w_2.a(future), or with the cause of an ExecutionException as a failure.
      4 -> {
        val continuation = target as nh.m_2<Any?>
        val future = argument as ListenableFuture<Any?>

        if (future.isCancelled) {
          continuation.i(null)
        } else {
          try {
            continuation.resumeWith(Result.success(d8.w_2.a(future)))
          } catch (e: ExecutionException) {
            continuation.resumeWith(Result.failure(e.cause!!))
          }
        }
      }
      // An Error escaping drainQueue resets the state to 1 under the queue lock before rethrowing,
      // so later drainQueue calls don't return at once on a stale state 4.
      5 -> {
        try {
          drainQueue()
        } catch (e: Error) {
          // State 1 is IDLE
          synchronized((target as t9.i).b) { (target as t9.i).c = 1 }
          throw e
        }
      }
      // The first 16 tasks from task.X() run unconditionally; after that the loop goes on only
      // while taskContext.V(task) is false. Once it returns true, T(task, this) takes over with
      // the next task still in argument. A null from X ends the job, and a task's exception goes
      // to nh.d0_2.q without stopping the loop.
      6 -> {
        val task = target as th.f_2
        val taskContext = task.d
        var runLoopCount = 0
        do {
          try {
            (argument as Runnable).run()
          } catch (e: Throwable) {
            nh.d0_2.q(e, EmptyCoroutineContext)
          }
          val up = task.X() ?: return
          argument = up
        } while (++runLoopCount < 16 || !taskContext.V(task))
        taskContext.T(task, this)
      }
      // Blocks on refQueue.remove while the set in target is non-empty; each dequeued wc.j_2 is
      // removed from its own a and cleared, and one already gone is skipped without clearing.
      // Interrupts are swallowed.
      7 -> {
        val refQueue = argument as ReferenceQueue<*>
        // it terminates when set becomes empty
        while (!(target as Set<*>).isEmpty()) {
          try {
            val reference = refQueue.remove() as wc.j_2
            if (!reference.a.remove(reference)) { //return false if it does not exist
              continue
            }
            reference.clear()
          } catch (e: InterruptedException) {
            // keep waiting for the next reference
          }
        }
      }
      // Completes source with the callable's result; an MlKitException passes through unchanged,
      // and any other Exception is wrapped in a new MlKitException with it as the cause.
      8 -> {
        val callable = argument as Callable<*>
        val source = target as TaskCompletionSource<Any?>
        val value = try {
          callable.call()
        } catch (e: MlKitException) {
          source.setException(e)
          return
        } catch (e: Exception) {
          source.setException(
            MlKitException("Internal error has occurred when executing ML Kit tasks", e)
          )
          return
        }
        source.setResult(value)
      }
      // Only the call that drops the counter in resource.b to 0 does the release, e.g. 2 to 1
      // skips it and 1 to 0 runs it; e7.a0_2.j receives whether the count stayed non-negative.
      9 -> {
        val resource = argument as dd.c_2
        val source = target as TaskCompletionSource<Any?>
        val leftNumInflightTasks = (resource.b as AtomicInteger).decrementAndGet()
        e7.a0_2.j(leftNumInflightTasks >= 0)
        if (leftNumInflightTasks == 0) {
          val model = resource as fd.a_2
          synchronized(model) {
            fd.a_2.i = true
            model.d.zzc()
          }
          (resource.c as AtomicBoolean).set(false)
        }
        // These clears and the null result happen on every call, whatever the count.
        e8.n_2.a.clear()
        e8.r_2.a.clear()
        source.setResult(null)
      }
      // tracker.d holds the thread running the task: it is checked to be empty before the run,
      // then reset to null and tracker.zzc() called whether the task returns or throws; a failure
      // in that cleanup is added as suppressed to the original throwable, which is rethrown.
      10-> {
        val tracker = argument as aa.r_2
        e7.a0_2.j((tracker.d as AtomicReference<Thread?>).getAndSet(Thread.currentThread()) == null)
        val task = target as Runnable
        try {
          task.run()
        } catch (e: Throwable) {
          try {
            (tracker.d as AtomicReference<Thread?>).set(null)
            tracker.zzc()
          } catch (e1: Throwable) {
            e.addSuppressed(e1)
          }
          throw e
        }
        (tracker.d as AtomicReference<Thread?>).set(null)
        tracker.zzc()
      }
      11-> {
        (argument as wh.h_2).g(target as wh.b_2, Unit)
      }
      // The spec is looked up by id under processor.k; only a found spec whose b() is true is
      // recorded, along with the future from u5.g_2.a, in dispatcher.f and dispatcher.x under
      // dispatcher.c, both keyed by h8.cf_2.a(workSpec).
      12-> {
        val dispatcher = target as x5.b_2
        val processor = dispatcher.a.f
        val workSpecId: String = argument as String
        val workSpec: y5.p_2?
        synchronized(processor.k) {
          workSpec = processor.c(workSpecId)?.c
        }
        if (workSpec != null && workSpec.b()) {
          synchronized(dispatcher.c) {
            dispatcher.f[h8.cf_2.a(workSpec)] = workSpec
            val future = u5.g_2.a(
              dispatcher.y,
              workSpec,
              dispatcher.b.b,
              dispatcher
            )
            dispatcher.x[h8.cf_2.a(workSpec)] = future
          }
        }
      }
      13-> {
        runThenUnlock()
      }
      else-> {
        // Skipped when foregroundRunnable.a.a is an a6.a_2. Otherwise it waits on the future in
        // argument, requires non-null foreground info, hands the id, info and context to updater.a
        // in an eg.a4_2, and sets future a from updateFuture; any throwable, including the
        // checkNotNull failure, goes to a.j.
        val foregroundRunnable = target as z5.o_2
        if (foregroundRunnable.a.a !is a6.a_2) {
          try {
            val foregroundInfo = (argument as a6.k_2<*>).get() as p5.f_2?
            checkNotNull(foregroundInfo) {
              "Worker was marked important (${foregroundRunnable.c.c}) but did not provide ForegroundInfo"
            }
            p5.o_2.d().a(z5.o_2.x, "Updating notification for ${foregroundRunnable.c.c}")
            val future = foregroundRunnable.a
            val updater = foregroundRunnable.e
            val context = foregroundRunnable.b
            val id = foregroundRunnable.d.b.a
            val updateFuture = a6.k_2<Any?>()
            updater.a.a(eg.a4_2(updater, updateFuture, id, foregroundInfo, context, 5))
            future.k(updateFuture)
          } catch (throwable: Throwable) {
            foregroundRunnable.a.j(throwable)
          }
        }
      }
    }
  }

  /**
   * Kind 5 shows the task in argument while one runs, otherwise the executor's state code with 1
   * to 4 mapped to names and any other code shown as null; other kinds use the default string.
   */
  override fun toString(): String {
    return when(kind) {
      5-> {
        val currentlyRunning = argument as Runnable?
        if (currentlyRunning != null) {
          "SequentialExecutorWorker{running=${currentlyRunning}}"
        } else {
          val state = when ((target as t9.i).c) {
            1-> "IDLE"
            2-> "QUEUING"
            3-> "QUEUED"
            4-> "RUNNING"
            else-> "null"
          }
          "SequentialExecutorWorker{state=${state}}"
        }
      } else -> super.toString()
    }
  }
}
