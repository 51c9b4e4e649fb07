package app.util;

import androidx.compose.foundation.lazy.layout.b_2;
import app.coroutine.Modifier2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.ComposableLambdas;
import lazylist.ListContent;
import lazylist.ListItemContent;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.MutableState2;
import runtime.RecomposeScope;

public abstract class LazyLayoutRenderer {

    public static final void renderLazyLayout(
            Function0 itemsProvider,
            Modifier2 modifier,
            ListContent listContent,
            Function2 itemContent,
            Composer composer,
            int i
    ) {
        composer.startGroup(2002163445);
        // Two bits per argument: the higher bit is set when it changed and the lower when
        // unchanged, e.g. 4 or 2 for itemsProvider. The caller's bits in i are kept.
        int i2 = i
                | (composer.changedInstance(itemsProvider) ? 4 : 2)
                | (composer.changed(modifier) ? 32 : 16)
                | (composer.changed(listContent) ? 256 : 128)
                | (composer.changedInstance(itemContent) ? 2048 : 1024);
        // Skipped only when no argument changed and the composer allows skipping
        if ((i2 & 1171) != 1170 || !composer.getSkipping()) {
            // Lets the lambda read the latest itemsProvider without being recreated.
            MutableState2 itemsProviderState = ComposerKt.rememberUpdatedState(itemsProvider, composer);
            ComposeRenderer.render(ComposableLambdas.composableLambda(-1488997347, new b_2(listContent, modifier, itemContent, itemsProviderState), composer), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = composer.endRestartGroup();
        // Null when the scope cannot restart. Otherwise recomposition re-runs with the same
        // arguments and the original flags i.
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.block = new ListItemContent(itemsProvider, modifier, listContent, itemContent, i);
        }
    }
}
