/*
 * Pushes recompiled classes and changed resources to a running server without redeploying. It is
 * available only where the model supports resource reloading. An update first hands the model's
 * artifacts and a callback to the helper that updates opened files and starts compilation. The
 * callback tries make-and-hot-swap with a listener that copies updated resources to the server. If
 * hot swap does not start, it falls back to making classes and resources with a listener that also
 * copies class files.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReloadClassesAndResourcesUpdatingPolicy extends UpdatingPolicy {
  @NonNls public static final String ID = "update-classes-and-resources";
  /**
   * Read once when the class loads and false unless the system property is "true". It decides
   * whether the listener used alongside hot swap also copies class files.
   */
  private static final boolean UPDATE_CLASS_FILES_ON_RELOAD = Boolean.parseBoolean(System.getProperty("idea.update.class.files.in.server.instance.on.reload", "false"));

  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadClassesAndResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.classes.and.resources");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return UpdatingRunningApplicationUtil.isResourcesReloadingSupported(commonModel);
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull final ProcessHandler processHandler,
                        final boolean onFrameDeactivation) {
    final CommonModel model = serverInstance.getCommonModel();
    // The reload logic is passed as a callback, so it runs only when the helper invokes it, not
    // during runUpdate itself.
    UpdatingRunningApplicationUtil.updateOpenedFilesAndStartCompilation(project, model.getArtifactsToBuild(), () -> {
      // A fresh listener is built on each run and tied to this server instance.
      final ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener listener = new ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener(serverInstance, UPDATE_CLASS_FILES_ON_RELOAD);
      boolean hotSwapStarted = UpdatingRunningApplicationUtil.makeAndHotSwap(project, model, processHandler, listener, false, onFrameDeactivation);
      if (!hotSwapStarted) {
        // Gets true instead of the property value, so on this path class files are copied even
        // when the property is off.
        ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener compilationListener = new ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener(serverInstance, true);
        UpdatingRunningApplicationUtil.makeClassesAndResources(project, model, compilationListener, onFrameDeactivation);
      }
    });
  }
}
