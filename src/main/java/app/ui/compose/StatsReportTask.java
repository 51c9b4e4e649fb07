/*
 * Builds a NewInvestmentTrack from the current form state and hands it to sink each time it is
 * invoked. The two labels come from o0.u0_2 holders, the bounds from the two nullable Doubles, two
 * integers from o0.y0_2 sources, and a limit from the text in a third holder. The track is created
 * anew on every call, so it reflects the holders' values at that moment.
 */
package app.ui.compose;

import ch.Function0;
import ch.Function1;
import app.investment.NewInvestmentTrack;
import og.Unit;

public final class StatsReportTask implements Function0 {
    public final Function1 sink;
    public final String tag;
    public final Double minValue;
    public final Double maxValue;
    public final o0.u0_2 firstLabel;
    public final o0.u0_2 secondLabel;
    public final o0.y0_2 firstSource;
    public final o0.y0_2 secondSource;
    public final o0.u0_2 limitSource;

    public StatsReportTask(Function1 sink, Double minValue, Double maxValue, String tag, o0.u0_2 firstLabel, o0.u0_2 secondLabel, o0.u0_2 limitSource, o0.y0_2 firstSource, o0.y0_2 secondSource) {
        this.sink = sink;
        this.tag = tag;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.limitSource = limitSource;
    }

    @Override
    public final Object invoke() {
        String firstText = (String)this.firstLabel.getValue();
        String secondText = (String)this.secondLabel.getValue();
        Double minBox = this.minValue;
        // A null bound becomes 0.0. For example, minValue null and maxValue 5.5 give min 0.0 and
        // max 5.5.
        double min = minBox != null ? minBox.doubleValue() : 0.0;
        Double maxBox = this.maxValue;
        double max = maxBox != null ? maxBox.doubleValue() : 0.0;
        int firstSourceValue = this.firstSource.f();
        int secondSourceValue = this.secondSource.f();
        // kh.u_2.p turns the holder's text into an Integer. When it returns null, the limit falls
        // back to 12.
        Integer limitRaw = kh.u_2.p((String)this.limitSource.getValue());
        int limitValue = limitRaw != null ? limitRaw.intValue() : 12;
        String tagText = this.tag;
        NewInvestmentTrack track = new NewInvestmentTrack(tagText, firstText, secondText, min, max, firstSourceValue, secondSourceValue, limitValue);
        this.sink.invoke(track);
        return Unit.INSTANCE;
    }
}
