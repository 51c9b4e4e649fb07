/*
 * Abstract binder stub base that implements ContributionRule and holds a constant initial state of
 * zero.
 */
package app.util;

public abstract class BaseStateHolder extends binder.BaseStub implements ContributionRule {
    public static final int initialState;

    static {
        initialState = 0;
    }
}
