/*
 * Value type holding a single name, with record equality and hashing by that name.
 */
package norterex;

record Identifier(String name) {
}
