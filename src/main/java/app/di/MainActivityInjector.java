/*
 * Sets MainActivity's composeState once, from the converter provider of the shared component, and
 * uses the activity's injected flag to skip any later calls.
 */
package app.di;

import com.talrara.gestionfinancesperso.MainActivity;

import app.flow.PreferencesRepository;

public final class MainActivityInjector implements e.a_2 {
    public final MainActivity activity;

    public MainActivityInjector(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.m_2 activityComponentBuilder) {
        MainActivity activity = this.activity;
        // The flag is set before the lookup, so a lookup that throws still leaves injected true.
        if (!activity.injected) {
            activity.injected = true;
            activity.composeState = (PreferencesRepository) ((ScreenComposables) (AnnualReportContinuation) activity.componentManager()).mainComponent.converter.get();
        }
    }
}
