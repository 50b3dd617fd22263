/*
 * Single-method callback that closes a dialog.
 */
package norterex;

@FunctionalInterface
public interface DialogCloser
{
    void close();
}
