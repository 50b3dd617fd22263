/*
 * Visit order choices: before the children, after them, or both.
 */
package norterex;

public enum TraversalOrder {
    preOrder, postOrder, preAndPostOrder
}
