/*
 * Extends Throwable directly, so catch (Exception) blocks do not catch it.
 */
package cz.gartelix.babyjournal.jobs;

public class SyncException extends Throwable {
}
