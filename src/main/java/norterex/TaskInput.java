/*
 * A record wrapping a single Snapshot value.
 */
package norterex;

record TaskInput(Snapshot snapshot) {
}
