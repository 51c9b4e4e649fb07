/*
 * Holds one public static n1.f_2 field, which is null until something assigns it.
 */
package app.core;

public abstract class LayoutHolder {

    public static n1.f_2 instance;
}
