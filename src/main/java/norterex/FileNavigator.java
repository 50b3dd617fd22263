/*
 * A files view whose shown commit follows the blame origin when the model has one and falls back
 * to the log selection otherwise.
 */
package norterex;

public class FileNavigator extends FilesView {

  public FileNavigator(IdOrdering idOrdering, ViewResources.Factory resources, RepositoryAccess access,
                       Settings settings, InlineHelpSettings helpSettings, InlineHelp help,
                       ViewSync sync, Listener listener) {
    super(idOrdering, resources, access, settings, helpSettings, help, sync, listener);
  }

  @Override
  protected String getChosenCommit(BlameModel model) {
    BlameOrigin origin = model.getOrigin();
    // The origin's source name replaces the log entry's commit id, so files are listed for the
    // commit the blame points at.
    return origin != null ? origin.source().getName() : super.getChosenCommit(model);
  }
}
