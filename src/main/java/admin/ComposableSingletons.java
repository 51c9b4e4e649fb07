/*
 * Builds three composable lambdas once, in the static initializer, for shared use. They are named
 * for pending, history and status previews.
 */
package admin;

import annex.ui.AnnexComposables;
import lambdas.ComposableLambda;
import app.ui.ActionContentLambda;

public abstract class ComposableSingletons {
    public static final ComposableLambda previewPending;
    public static final ComposableLambda previewHistory;
    public static final ComposableLambda previewStatus;

    static {
        // Each lambda gets a fixed integer key, its content object and false as the third
        // argument.
        AnnexComposables annexComposables = new AnnexComposables(13);
        previewPending = new ComposableLambda(-827720542, annexComposables, false);
        AnnexComposables annexComposables2 = new AnnexComposables(14);
        previewHistory = new ComposableLambda(-1489310015, annexComposables2, false);
        ActionContentLambda actionContentLambda = new ActionContentLambda(11);
        previewStatus = new ComposableLambda(-1941081480, actionContentLambda, false);
    }
}
