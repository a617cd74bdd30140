/*
 * A checked exception carrying no message or fields of its own.
 */
package syvidor;

public final class StorageException
extends Exception {} /*StorageException*/
