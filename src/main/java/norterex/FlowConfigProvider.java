/*
 * Looks up a repository's flow configuration; CONFIG reads each key from the JGit repository
 * config.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.Nullable;

public interface FlowConfigProvider {
    FlowConfigProvider CONFIG = repo -> FlowConfig.read((section, sub, name) -> repo.getConfig().getString(section, sub, name));

    @Nullable
    FlowConfig getFlowConfig(Repository repository);
}
