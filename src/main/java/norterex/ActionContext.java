package norterex;

/**
 * Gives dialogs and other action hosts access to their parent window.
 */
public interface ActionContext {
  ParentWindow getWindow();
}
