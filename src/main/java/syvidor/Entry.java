/*
 * Marker interface with no members; BinaryEntry implements it.
 */
package syvidor;

public interface Entry {

}
