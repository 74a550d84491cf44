/*
 * Empty final class with no members, used only as a type.
 */
package game3;

public final class Marker {
}
