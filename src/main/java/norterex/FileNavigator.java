package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileNavigator extends FilesView {

  public FileNavigator(IdOrdering idOrdering, ViewResources.Factory resources, RepositoryAccess access,
                       Settings settings, InlineHelpSettings helpSettings, InlineHelp help,
                       ViewSync sync, Listener listener) {
    super(idOrdering, resources, access, settings, helpSettings, help, sync, listener);
  }

  @Nullable
  @Override
  protected String getChosenCommit(@NotNull BlameModel model) {
    BlameOrigin origin = model.getOrigin();
    return origin != null ? origin.source().getName() : super.getChosenCommit(model);
  }
}
