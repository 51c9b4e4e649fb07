/*
 * Creates one shared InstanceHolder when the class initialises and exposes it through INSTANCE.
 */
package app.evdalia;

public final class InstanceHolder {
	public static final InstanceHolder INSTANCE = new InstanceHolder();
}
