/*
 * Implements the "update-resources" policy for a running server. runUpdate builds a compile scope
 * whose external-build part covers resource targets of the modules packed into the deployed
 * artifacts. It then starts a compilation once opened files are handled. When that build succeeds,
 * the listener passes the written non-class paths to the server instance. createCompileScope and
 * UpdateResourceOnServerListener are public and static, so other policies can reuse the same scope
 * or the same upload step, with a flag that decides whether class files go along.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.compiler.impl.ModuleCompileScope;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerFilter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.api.CmdlineProtoUtil;
import org.jetbrains.jps.api.CmdlineRemoteProto;
import org.jetbrains.jps.builders.BuildTargetType;
import org.jetbrains.jps.builders.java.ResourcesTargetType;

public class ReloadResourcesUpdatingPolicy extends UpdatingPolicy {
  private static final Logger LOG = Logger.getInstance(ReloadResourcesUpdatingPolicy.class);
  /**
   * Passed to the superclass and used by getInstance for lookup, so this value names the policy
   * everywhere.
   */
  @NonNls private static final String ID = "update-resources";

  /**
   * Returns whichever policy is registered under ID rather than creating a new one.
   */
  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.resources");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    // Overrides the base default of false, so this policy may run when the IDE frame loses focus.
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
                        @NotNull ProcessHandler processHandler,
                        final boolean onFrameDeactivation) {
    final CommonModel model = serverInstance.getCommonModel();
    // The scope is computed here, before the callback, so it reflects the model's artifacts at the
    // moment of the call.
    final CompileScope scope = createCompileScope(project, model);
    UpdatingRunningApplicationUtil.updateOpenedFilesAndStartCompilation(project, model.getArtifactsToBuild(), () -> {
      // Compilation starts only inside the callback. Passing false to the listener means compiled
      // classes are dropped from what the server receives.
      UpdatingRunningApplicationUtil.startCompilation(project, scope, new UpdateResourceOnServerListener(serverInstance, false),
                                                      CompilerFilter.ALL, onFrameDeactivation);
    });
  }

  /**
   * Compile callback that forwards the paths written by the build to a server instance, optionally
   * leaving out class files.
   */
  public static class UpdateResourceOnServerListener implements CompileStatusNotification {
    private final J2EEServerInstance myServerInstance;
    /**
     * When false, any written path ending in ".class" is filtered out before the upload.
     */
    private boolean myUpdateClassFiles;

    public UpdateResourceOnServerListener(J2EEServerInstance serverInstance, boolean updateClassFiles) {
      myServerInstance = serverInstance;
      myUpdateClassFiles = updateClassFiles;
    }

    @Override
    public void finished(boolean aborted, int errors, int warnings, CompileContext compileContext) {
      // Aborted builds and builds with any error push nothing; warnings alone do not block the
      // update.
      if (!aborted && errors == 0) {
        final Set<String> changedFiles = ArtifactsCompiler.getWrittenPaths(compileContext);
        // Nothing happens if the build reports no written-path set or if the instance is not a
        // DefaultServerInstance, the only type that can receive the files here.
        if (changedFiles != null && myServerInstance instanceof DefaultServerInstance) {
          Set<String> filesToUpdate;
          if (myUpdateClassFiles) {
            filesToUpdate = changedFiles;
          }
          else {
            // For example, written paths {"out/Foo.class", "out/index.jsp"} yield only
            // {"out/index.jsp"}.
            filesToUpdate = new THashSet<>();
            for (String changedFile : changedFiles) {
              if (!changedFile.endsWith(".class")) {
                filesToUpdate.add(changedFile);
              }
            }
          }
          if (LOG.isDebugEnabled()) {
            LOG.debug("Updating changed files on server '" + myServerInstance.getName() + "' (" + filesToUpdate.size() + "): ");
            for (String changedFile : filesToUpdate) {
              LOG.debug(changedFile);
            }
          }
          ((DefaultServerInstance)myServerInstance).updateChangedFiles(filesToUpdate);
        }
      }
    }
  }

  /**
   * Builds the scope used by runUpdate. It covers the modules inside the deployed artifacts,
   * limited by the Java file type and extended with the artifacts to build. The external build is
   * restricted to resource targets of those same modules.
   */
  public static CompileScope createCompileScope(final Project project, final CommonModel commonModel) {
    // Modules come from the deployed artifacts, while the artifacts added at the next stage come
    // from getArtifactsToBuild; the two lists can differ.
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(commonModel.getDeployedArtifacts(), project);
    // Names are collected because the external-build target scopes identify modules by name.
    final List<String> moduleNames = new ArrayList<>();
    for (Module module : modules) {
      moduleNames.add(module.getName());
    }
    final CompileScope moduleScope =
      new ModuleCompileScope(project, modules.toArray(new Module[modules.size()]), true);
    final CompileScope filteredScope = new FilteredByFileTypeCompileScope(moduleScope, StdFileTypes.JAVA);

    final CompileScope scope = ArtifactCompileScope.createScopeWithArtifacts(filteredScope, commonModel.getArtifactsToBuild());

    // These target scopes become the base scope of the external build, so only resource-type
    // targets of the chosen modules are built there.
    final List<CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope> scopes = new ArrayList<>();
    // Both production and test resources are included, each for every module in moduleNames.
    scopes.add(CmdlineProtoUtil.createTargetsScope(ResourcesTargetType.PRODUCTION.getTypeId(), moduleNames, false));
    scopes.add(CmdlineProtoUtil.createTargetsScope(ResourcesTargetType.TEST.getTypeId(), moduleNames, false));
    // Each registered contributor adds more resource target types, scoped to the same module names
    // as the standard ones.
    for (UpdateResourcesBuildContributor provider : UpdateResourcesBuildContributor.EP_NAME.getExtensions(project)) {
      for (BuildTargetType<?> type : provider.getResourceTargetTypes()) {
        scopes.add(CmdlineProtoUtil.createTargetsScope(type.getTypeId(), moduleNames, false));
      }
    }

    CompileScopeUtil.setBaseScopeForExternalBuild(scope, scopes);
    return scope;
  }

}
