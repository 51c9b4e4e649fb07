/*
 * Empty abstract base that implementers of ValueSerializer can extend, adding no members or
 * behaviour.
 */
package app.serializer;

public abstract class AbstractValueSerializer implements ValueSerializer {
}
