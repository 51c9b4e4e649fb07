/*
 * Keeps the AppComponent and AppModule it was made with. It builds a MapProvider over an immutable
 * map of 26 string keys, each mapped to Boolean.TRUE.
 */
package app.di;

import app.collect.MapBuilder;
import app.credit.CreditScreensKt;
import app.goals.GoalScreens;
import app.helpers.Preconditions;
import app.inject.Injector;
import app.overview.OverviewScreens;
import app.provider.MapProvider;
import app.reports.ReportScreens;
import app.savings.SavingsScreens;
import app.ui.HtmlUtils;
import app.util.ImmutableMap;
import app.viewmodel2.ViewModelFactories;
import app.viewmodel2.ViewModelOwner;

public final class FeatureFlagsModule implements FeatureFlagSource, ViewModelFactories, ViewModelOwner, Injector {
  public final AppComponent component;

  public final AppModule dependencies;

  public FeatureFlagsModule(AppComponent component, AppModule dependencies) {
    this.component = component;
    this.dependencies = dependencies;
  }

  /**
   * Each call builds a new map and provider. The expected size 26 equals the number of put calls
   * below, counted one by one, so the builder is sized exactly. checkNonnegative validates that
   * size before MapBuilder receives it. A key added here should raise both numbers together.
   */
  public final MapProvider buildFeatureFlags() {
    Preconditions.checkNonnegative(26, "expectedSize");
    MapBuilder builder = new MapBuilder(26, 11);
    // Every key is mapped to true.
    Boolean enabled = Boolean.TRUE;
    // All 26 keys are distinct, so no entry overwrites another.
    builder.put("qe.j", enabled);
    builder.put("pf.j", enabled);
    builder.put("se.l", enabled);
    builder.put("te.g", enabled);
    builder.put("ue.p", enabled);
    builder.put("ve.p", enabled);
    builder.put("ye.q", enabled);
    builder.put("ze.f", enabled);
    int creditMarkerP = CreditScreensKt.NO_FLAGS_K;
    builder.put("xe.p", enabled);
    int creditMarkerY = CreditScreensKt.NO_FLAGS_K;
    builder.put("xe.y", enabled);
    builder.put("bf.n", enabled);
    int overviewMarker = OverviewScreens.stableMarker;
    builder.put("af.q3", enabled);
    int goalMarker = GoalScreens.stableMarker;
    builder.put("ef.x0", enabled);
    builder.put("cf.p", enabled);
    int reportMarker = ReportScreens.stableMarker;
    builder.put("ff.d1", enabled);
    builder.put("gf.y", enabled);
    builder.put("hf.g0", enabled);
    builder.put("kf.h", enabled);
    builder.put("mf.r", enabled);
    int htmlMarkerM2 = HtmlUtils.stableMarker;
    builder.put("of.m2", enabled);
    int htmlMarkerO3 = HtmlUtils.stableMarker;
    builder.put("of.o3", enabled);
    builder.put("lf.o", enabled);
    int savingsMarker = SavingsScreens.stableMarker;
    builder.put("nf.b1", enabled);
    builder.put("of.j6", enabled);
    builder.put("rf.t", enabled);
    builder.put("df.g0", enabled);
    // The entries are fixed into an ImmutableMap before wrapping, so callers of the MapProvider
    // cannot add or remove flags.
    ImmutableMap flags = builder.build(true);
    return new MapProvider(flags);
  }
}
