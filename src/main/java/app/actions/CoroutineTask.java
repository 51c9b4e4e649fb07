/*
 * Bundles eight small coroutine bodies into one SuspendLambda class, picking the body by kind and
 * applying it to the object held in subject. A caller invokes it with a receiver and a
 * continuation. invoke builds a fresh copy through create, with the same subject and kind, and
 * runs invokeSuspend on that copy with Unit.a. Every body finishes in one call without returning
 * COROUTINE_SUSPENDED. Most call into a view model, one bumps a cache counter, one decodes bytes
 * into a Bitmap and one hands its subject back.
 */
package app.actions;

import android.graphics.BitmapFactory;

import androidx.lifecycle.p0_2;

import app.budget.ForecastTask;
import app.budget.ForecastViewModel;
import app.norrodor.NorroDorViewModel;
import app.session.ComposableFactoryC;
import app.settings.HomeViewModel;
import app.ui.PrefsMigrationJob;
import app.ui.ReminderViewModel;
import app.util.ResultUtils;
import app.wealth.CreditViewModel;

import ch.Function2;

import nh.CoroutineScope;
import nh.Job;
import nh.d0_2;

import og.Unit;

import coroutine.context.Continuation;

import tg.CoroutineSingletons;

import ug.SuspendLambda;

import z4.Cache;

public final class CoroutineTask extends SuspendLambda implements Function2 {
    /**
     * Selects the body. Values 0 to 7 each have their own branch, and any other value takes the
     * default branch, which treats subject as a Cache.
     */
    public final int kind;
    /**
     * Its runtime type must match kind, for example a byte array for kind 6 or a Cache for the
     * default, or the casts in create and invokeSuspend throw ClassCastException.
     */
    public final Object subject;

    /**
     * The continuation goes to SuspendLambda with arity 2, matching the two-argument invoke of
     * Function2.
     */
    public CoroutineTask(Object subject, Continuation continuation, int kind) {
        this.kind = kind;
        this.subject = subject;
        super(2, continuation);
    }

    /**
     * value is never stored, so the copy depends only on subject and kind. The default branch
     * rebuilds with kind 8 rather than this.kind, so an instance made with any kind outside 0 to 7
     * becomes kind 8 on its first create.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.kind) {
            default: {
                return new CoroutineTask((Cache)this.subject, continuation, 8);
            }
            case 7: {
                return new CoroutineTask((NorroDorViewModel)this.subject, continuation, 7);
            }
            case 6: {
                return new CoroutineTask((byte[])this.subject, continuation, 6);
            }
            case 5: {
                return new CoroutineTask((ReminderViewModel)this.subject, continuation, 5);
            }
            case 4: {
                return new CoroutineTask((HomeViewModel)this.subject, continuation, 4);
            }
            case 3: {
                return new CoroutineTask((ComposableFactoryC)this.subject, continuation, 3);
            }
            case 2: {
                return new CoroutineTask((ForecastViewModel)this.subject, continuation, 2);
            }
            case 1: {
                return new CoroutineTask((CreditViewModel)this.subject, continuation, 1);
            }
            case 0: 
        }
        // Kind 0 falls out of the switch to this PromptViewModel construction.
        return new CoroutineTask((PromptViewModel)this.subject, continuation, 0);
    }

    /**
     * The receiver is cast only as a type check: a qh.k_2 for the default, a ComposableFactoryC
     * for kind 3 and a CoroutineScope otherwise. A wrong type throws before any body runs, and
     * each call runs on a new instance from create.
     */
    @Override
    public final Object invoke(Object receiver, Object continuation) {
        switch (this.kind) {
            default: {
                return ((CoroutineTask)this.create((qh.k_2)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 7: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 6: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 5: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 4: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 3: {
                return ((CoroutineTask)this.create((ComposableFactoryC)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 2: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 1: {
                return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
            }
            case 0: 
        }
        return ((CoroutineTask)this.create((CoroutineScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        Unit unit = Unit.a;
        Object subject = this.subject;
        switch (kind) {
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Every branch passes result to ResultUtils.throwOnFailure before its work. Here
                // the cache's counter then goes up by one through incrementAndGet on each run.
                ResultUtils.throwOnFailure(result);
                ((Cache)subject).counter.incrementAndGet();
                return unit;
            }
            case 7: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Calls load on the NorroDorViewModel and returns Unit.a at once; nothing is
                // awaited.
                ResultUtils.throwOnFailure(result);
                ((NorroDorViewModel)subject).load();
                return unit;
            }
            case 6: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                byte[] bytes = (byte[])subject;
                // Decodes the whole array, offset 0 through its full length, and returns the
                // Bitmap as the coroutine's result. BitmapFactory returns null when the bytes
                // can't be decoded, so the result may be null.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            case 5: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                ReminderViewModel reminderViewModel = (ReminderViewModel)subject;
                // getClass() throws NullPointerException on a null subject, so a missing view
                // model fails here before dispatch.
                reminderViewModel.getClass();
                // The PrefsMigrationJob is built over the same view model with kind 0 and handed
                // to that view model's dispatch.
                reminderViewModel.dispatch(new PrefsMigrationJob(reminderViewModel, null, 0));
                return unit;
            }
            case 4: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                HomeViewModel homeViewModel = (HomeViewModel)subject;
                // Hands d0_2.x the value of p0_2.i on the view model and a new
                // app.settings.CoroutineTask of kind 3. That is a different class with the same
                // simple name.
                d0_2.x(p0_2.i(homeViewModel), null, new app.settings.CoroutineTask(homeViewModel, null, 3), 3);
                return unit;
            }
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Returns the ComposableFactoryC it was built with, unchanged, as the result.
                return (ComposableFactoryC)subject;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                ForecastViewModel forecastViewModel = (ForecastViewModel)subject;
                // The kind 0 ForecastTask is handed to d0_2.x on every run, with no guard like the
                // one below.
                d0_2.x(p0_2.i(forecastViewModel), null, new ForecastTask(forecastViewModel, null, 0), 3);
                Job job = forecastViewModel.job;
                // start the second task only if it is not already running
                if (job == null || !job.isActive()) {
                    // The Job returned for the kind 1 ForecastTask is kept on the view model. A
                    // later run sees it and skips starting another while it is active.
                    forecastViewModel.job = d0_2.x(p0_2.i(forecastViewModel), null, new ForecastTask(forecastViewModel, null, 1), 3);
                }
                return unit;
            }
            // Kinds 1 and 0 both just call refresh, on a CreditViewModel and on a PromptViewModel.
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                ((CreditViewModel)subject).refresh();
                return unit;
            }
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                ((PromptViewModel)subject).refresh();
                return unit;
            }
        }
    }
}
