/*
 * Declares an empty final class with no fields or methods.
 */
package bookshelf6;

public final class ShelfConstants {
}
