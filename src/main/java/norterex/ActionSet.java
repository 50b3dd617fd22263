/*
 * Holds the string keys under which actions are registered and bound, plus a single predefined set
 * with the id "blame". fill copies a map of actions into a menu or other container. Some keys are
 * lower-case ids and others are readable phrases. ActionView.addAction uses the key as the
 * action's text when the text is empty, so a phrase key can become a label as it stands. The VIEW_
 * keys are the ones ActionRegistry.createDefault binds to MOD1 plus a digit.
 */
package norterex;

import java.util.Map;

public final class ActionSet {
  public static final String MAIN = "main";
  public static final String BACK = "back";
  public static final String FORWARD = "forward";
  public static final String TOGGLE_ADD_RESULT_LINES = "Add Result Lines";
  public static final String TOGGLE_SHOW_SUBMODULES = "Show Submodules";
  public static final String VIEW_OPTIONS_OFF = "hide-line-history";
  public static final String VIEW_OPTIONS_ON = "show-line-history";
  public static final String MODEL_TOGGLE = "follow-renames";
  public static final String MODEL_SWITCH = "detect-moves";
  public static final String MODEL_OPTION = "detect-copies";
  public static final String MODEL_SETTING = "whitespace-mode";
  public static final String MODEL_WINDOW = "charset";
  public static final String FRAME_ACTION = "show-line-numbers";
  public static final String FRAME_COMMAND = "highlight-blame-changes";
  public static final String FRAME_OPERATION = "highlight-origin-changes";
  public static final String FRAME_FLAG_ON = "horizontal-layout";
  public static final String FRAME_FLAG_OFF = "vertical-layout";
  public static final String FRAME_CONTEXT = "load-target";
  public static final String CONTEXT_ACTION = "choose-target";
  public static final String LOAD_LIST = "Select Commits of Lines";
  public static final String LIST_SELECTION = "Add Commits of Lines";
  public static final String RESET = "Clear Selected Commits";
  public static final String TOGGLE_TOOLBAR = "toggle-toolbar";
  /**
   * These five keys get MOD1+1 to MOD1+5 in ActionRegistry.createDefault.
   */
  public static final String VIEW_LOG = "view-log";
  public static final String VIEW_DIFF = "view-diff";
  public static final String VIEW_BLAME = "view-blame";
  public static final String VIEW_BLAME_ORIGIN = "view-blame-origin";
  public static final String VIEW_ORIGINS = "view-origins";

  /**
   * Shared set for the blame window; its id is only reported through getId.
   */
  public static final ActionSet BLAME = new ActionSet("blame");

  private final String id;

  public ActionSet(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * Adds each action in the map's iteration order; for ActionView.getActions that is the order of
   * addAction calls. The set's id plays no part here.
   */
  public void fill(Map<String, ChangeAction> actions, ActionContainer container) {
    for (ChangeAction action : actions.values()) {
      container.addAction(action);
    }
  }
}
