/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package name.cynevex.has.app;

class EmptyHolder {
}
