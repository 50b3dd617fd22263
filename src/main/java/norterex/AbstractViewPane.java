package norterex;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractViewPane
  extends ActionView
{
  private final ActionSet actions;
  private final ViewContext context;
  private Control control;
  
  protected AbstractViewPane(@Nullable ChangeAction paramChangeAction, @NotNull ActionSet paramActionSet, @NotNull ViewHost paramViewHost, @NotNull BlameFrame paramBlameFrame, @NotNull CommandContext paramCommandContext, @NotNull ViewContext paramViewContext)
  {
    super(paramActionSet.getId(), paramViewHost);
    this.actions = paramActionSet;
    this.context = paramViewContext;
    
    BlameModel localBlameModel = paramBlameFrame.getModel();
    ViewOptions localViewOptions = paramBlameFrame.getViewOptions();
    BlameView localBlameView = paramBlameFrame.getBlameView();
    OriginView localOriginView = paramBlameFrame.getOriginView();
    LogView localLogView = paramBlameFrame.getLogView();
    FileNavigator localFileNavigator = paramBlameFrame.getOriginsView();
    FilesView localFilesView = paramBlameFrame.getFilesView();
    BlamePreferences localBlamePreferences = paramViewContext.getPreferences();
    
    ActionBinder.bind(paramCommandContext, paramViewContext.getApplication().getBindings(), this, paramBlameFrame.getBindingScope(), paramBlameFrame.getWindow());
    
    if (paramChangeAction != null) addAction(ActionSet.MAIN, paramChangeAction);
    addAction(ActionSet.BACK, localLogView.getBackAction());
    addAction(ActionSet.FORWARD, localLogView.getForwardAction());
    addAction(CommonActions.NEXT_CHANGE, NextChangeAction.newForward(localBlameView, localOriginView, localFileNavigator, localFilesView));
    addAction(CommonActions.PREVIOUS_CHANGE, NextChangeAction.newBackward(localBlameView, localOriginView, localFileNavigator, localFilesView));
    addAction(ActionSet.TOGGLE_ADD_RESULT_LINES, new ToggleFlagAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.TOGGLE_SHOW_SUBMODULES, new ToggleOptionAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.VIEW_OPTIONS_OFF, new ViewOptionsAction(localViewOptions, false));
    addAction(ActionSet.VIEW_OPTIONS_ON, new ViewOptionsAction(localViewOptions, true));
    addAction(ActionSet.MODEL_TOGGLE, new ModelToggleAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.MODEL_SWITCH, new ModelSwitchAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.MODEL_OPTION, new ModelOptionAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.FRAME_ACTION, new FrameAction(paramBlameFrame));
    addAction(ActionSet.FRAME_COMMAND, new FrameCommandAction(paramBlameFrame));
    addAction(ActionSet.FRAME_OPERATION, new FrameOperationAction(paramBlameFrame));
    addAction(ActionSet.MODEL_WINDOW, new ModelWindowAction(localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.FRAME_CONTEXT, new FrameContextAction(paramBlameFrame, paramViewContext, new CommandHandler(paramCommandContext, paramBlameFrame.getWindow())));
    addAction(ActionSet.LOAD_LIST, new LoadListAction(localBlameView, localViewOptions));
    addAction(ActionSet.LIST_SELECTION, new ListSelectionAction(localBlameView, localViewOptions));
    addAction(ActionSet.RESET, new ResetAction(localViewOptions));
    addAction(ActionSet.TOGGLE_TOOLBAR, new ToolbarToggleAction(this, paramViewContext.getToolbarSettings()));
    addAction(ActionSet.CONTEXT_ACTION, new ContextAction(paramViewContext.getTarget(), paramViewContext.getTargetSource()));
    addAction(ActionSet.VIEW_LOG, new ViewModeAction(ViewMode.log, localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.VIEW_DIFF, new ViewModeAction(ViewMode.diff, localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.VIEW_BLAME, new ViewModeAction(ViewMode.blame, localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.VIEW_BLAME_ORIGIN, new ViewModeAction(ViewMode.blameOrigin, localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.VIEW_ORIGINS, new ViewModeAction(ViewMode.origins, localBlameModel, localBlamePreferences, paramBlameFrame.getWindow()));
    addAction(ActionSet.MODEL_SETTING, new ModelSettingAction(localBlameModel, localBlamePreferences));
    addAction(ActionSet.FRAME_FLAG_ON, new FrameFlagAction(paramBlameFrame, true));
    addAction(ActionSet.FRAME_FLAG_OFF, new FrameFlagAction(paramBlameFrame, false));
  }
  
  public final void apply(ActionContainer paramActionContainer) {
    this.actions.fill(getActions(), paramActionContainer);
  }
  
  public Control createControl(Shell paramShell) {
    ToolbarLayout localToolbarLayout = new ToolbarLayout();
    localToolbarLayout.add(ActionSet.MAIN);
    localToolbarLayout.add(ActionSet.BACK);
    localToolbarLayout.add(ActionSet.FORWARD);
    localToolbarLayout.addSeparator(true);
    localToolbarLayout.add(ActionSet.VIEW_LOG);
    localToolbarLayout.add(ActionSet.VIEW_DIFF);
    localToolbarLayout.add(ActionSet.VIEW_BLAME);
    localToolbarLayout.add(ActionSet.VIEW_BLAME_ORIGIN);
    localToolbarLayout.add(ActionSet.VIEW_ORIGINS);
    ToolbarFactory localToolbarFactory = ToolbarFactory.create(paramShell);
    localToolbarFactory.fill(localToolbarLayout, getActions());
    this.control = localToolbarFactory.getControl();
    this.control.setVisible(this.context.getToolbarSettings().isVisible());
    return this.control;
  }
  
  Control getControl() {
    return this.control;
  }
}
