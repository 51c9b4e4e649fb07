/*
 * Entry-point type that fromComponent resolves on the component host.
 */
package app.viewmodel2;

interface FactoryEntryPoint {
}
