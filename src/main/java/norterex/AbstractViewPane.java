/*
 * Builds the shared set of actions for a view pane from a blame frame's model, views and options,
 * registers each one under an ActionSet key and binds key commands for the pane. The constructor
 * registers every action, so apply and createControl, which both read them through getActions,
 * only see a complete set afterwards. apply passes the actions to a container through the
 * ActionSet's fill. createControl lays out a toolbar with a navigation group and a view-mode
 * group, keeps the resulting control and shows or hides it according to the toolbar settings.
 */
package norterex;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractViewPane
  extends ActionView
{
  /**
   * Its id names this view in the super call, and apply uses it later to fill containers.
   */
  private final ActionSet actions;
  /**
   * Kept for the toolbar settings that createControl reads.
   */
  private final ViewContext context;
  /**
   * Stays null until createControl runs.
   */
  private Control control;
  
  protected AbstractViewPane(@Nullable ChangeAction mainAction, @NotNull ActionSet actionSet, @NotNull ViewHost host, @NotNull BlameFrame frame, @NotNull CommandContext commandContext, @NotNull ViewContext context)
  {
    super(actionSet.getId(), host);
    this.actions = actionSet;
    this.context = context;
    
    BlameModel model = frame.getModel();
    ViewOptions viewOptions = frame.getViewOptions();
    BlameView blameView = frame.getBlameView();
    OriginView originView = frame.getOriginView();
    LogView logView = frame.getLogView();
    FileNavigator fileNavigator = frame.getFileNavigator();
    FilesView filesView = frame.getFilesView();
    BlamePreferences preferences = context.getPreferences();
    
    ActionBinder.bind(commandContext, context.getApplication().getBindings(), this, frame.getBindingScope(), frame.getWindow());
    
    // The main action is optional; when it is null no MAIN action is registered, although
    // createControl still lists MAIN in the toolbar layout.
    if (mainAction != null) addAction(ActionSet.MAIN, mainAction);
    // Back and forward are taken from the log view instead of being created here.
    addAction(ActionSet.BACK, logView.getBackAction());
    addAction(ActionSet.FORWARD, logView.getForwardAction());
    // Next and previous change are built from the same four views and differ only in direction.
    addAction(CommonActions.NEXT_CHANGE, NextChangeAction.newForward(blameView, originView, fileNavigator, filesView));
    addAction(CommonActions.PREVIOUS_CHANGE, NextChangeAction.newBackward(blameView, originView, fileNavigator, filesView));
    addAction(ActionSet.TOGGLE_ADD_RESULT_LINES, new ToggleFlagAction(model, preferences));
    addAction(ActionSet.TOGGLE_SHOW_SUBMODULES, new ToggleOptionAction(model, preferences));
    // Two instances over the same view options, differing only in the boolean passed.
    addAction(ActionSet.VIEW_OPTIONS_OFF, new ViewOptionsAction(viewOptions, false));
    addAction(ActionSet.VIEW_OPTIONS_ON, new ViewOptionsAction(viewOptions, true));
    addAction(ActionSet.MODEL_TOGGLE, new ModelToggleAction(model, preferences));
    addAction(ActionSet.MODEL_SWITCH, new ModelSwitchAction(model, preferences));
    addAction(ActionSet.MODEL_OPTION, new ModelOptionAction(model, preferences));
    addAction(ActionSet.FRAME_ACTION, new FrameAction(frame));
    addAction(ActionSet.FRAME_COMMAND, new FrameCommandAction(frame));
    addAction(ActionSet.FRAME_OPERATION, new FrameOperationAction(frame));
    addAction(ActionSet.MODEL_WINDOW, new ModelWindowAction(model, preferences, frame.getWindow()));
    addAction(ActionSet.FRAME_CONTEXT, new FrameContextAction(frame, context, new CommandHandler(commandContext, frame.getWindow())));
    addAction(ActionSet.LOAD_LIST, new LoadListAction(blameView, viewOptions));
    addAction(ActionSet.LIST_SELECTION, new ListSelectionAction(blameView, viewOptions));
    addAction(ActionSet.RESET, new ResetAction(viewOptions));
    addAction(ActionSet.TOGGLE_TOOLBAR, new ToolbarToggleAction(this, context.getToolbarSettings()));
    addAction(ActionSet.CONTEXT_ACTION, new ContextAction(context.getTarget(), context.getTargetSource()));
    // One action per view mode, all sharing the model, preferences and window; createControl
    // places these five after the separator.
    addAction(ActionSet.VIEW_LOG, new ViewModeAction(ViewMode.log, model, preferences, frame.getWindow()));
    addAction(ActionSet.VIEW_DIFF, new ViewModeAction(ViewMode.diff, model, preferences, frame.getWindow()));
    addAction(ActionSet.VIEW_BLAME, new ViewModeAction(ViewMode.blame, model, preferences, frame.getWindow()));
    addAction(ActionSet.VIEW_BLAME_ORIGIN, new ViewModeAction(ViewMode.blameOrigin, model, preferences, frame.getWindow()));
    addAction(ActionSet.VIEW_ORIGINS, new ViewModeAction(ViewMode.origins, model, preferences, frame.getWindow()));
    addAction(ActionSet.MODEL_SETTING, new ModelSettingAction(model, preferences));
    // An on and an off instance over the same frame.
    addAction(ActionSet.FRAME_FLAG_ON, new FrameFlagAction(frame, true));
    addAction(ActionSet.FRAME_FLAG_OFF, new FrameFlagAction(frame, false));
  }
  
  /**
   * Final, so subclasses cannot change how the actions reach a container.
   */
  public final void apply(ActionContainer container) {
    this.actions.fill(getActions(), container);
  }
  
  public Control createControl(Shell shell) {
    ToolbarLayout layout = new ToolbarLayout();
    layout.add(ActionSet.MAIN);
    layout.add(ActionSet.BACK);
    layout.add(ActionSet.FORWARD);
    // Separates the main, back and forward entries from the view-mode entries.
    layout.addSeparator(true);
    layout.add(ActionSet.VIEW_LOG);
    layout.add(ActionSet.VIEW_DIFF);
    layout.add(ActionSet.VIEW_BLAME);
    layout.add(ActionSet.VIEW_BLAME_ORIGIN);
    layout.add(ActionSet.VIEW_ORIGINS);
    ToolbarFactory factory = ToolbarFactory.create(shell);
    factory.fill(layout, getActions());
    this.control = factory.getControl();
    // Initial visibility follows the toolbar settings, which are the same settings handed to
    // ToolbarToggleAction along with this pane.
    this.control.setVisible(this.context.getToolbarSettings().isVisible());
    return this.control;
  }
  
  /**
   * Returns null if createControl has not run yet.
   */
  Control getControl() {
    return this.control;
  }
}
