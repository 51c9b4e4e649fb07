/*
 * Holds two static ComposableLambda values, built once when the class is initialized. Each wraps
 * an AnnexComposables with a different argument.
 */
package app.di;

import annex.ui.AnnexComposables;
import app.compose.ComposableLambda;

/**
 * Shared composable lambdas.
 */
public abstract class DefaultSpecs {
    public static final ComposableLambda defaultSpec;

    public static final ComposableLambda fallbackSpec;

    static {
        defaultSpec = new ComposableLambda(1418297312, new AnnexComposables(5), false);
        fallbackSpec = new ComposableLambda(-617210677, new AnnexComposables(6), false);
    }

}
