/*
 * Decides whether a running Java EE server process gets an "update application" action, and builds
 * that action. createUpdater returns an updater only for a J2EEProcess that has at least one
 * policy available for its executor and strategy, and otherwise returns null. The updater takes
 * its name and icon from the strategy. When performUpdate runs, it asks the strategy to choose a
 * policy for the process's executor and runs that policy.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationUpdaterProvider extends RunningApplicationUpdaterProvider {
  @Override
  public RunningApplicationUpdater createUpdater(@NotNull final Project project, @NotNull final ProcessHandler process) {
    if (process instanceof J2EEProcess) {
      J2EEProcess javaEEProcess = (J2EEProcess)process;
      Executor executor = UpdatingRunningApplicationUtil.getExecutor(javaEEProcess);
      CommonStrategy commonStrategy = javaEEProcess.getCommonStrategy();
      // This check only decides whether an updater is offered; the policy that actually runs is
      // chosen again by the strategy in performUpdate.
      Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, commonStrategy, false);
      if (!policies.isEmpty()) {
        return new JavaeeApplicationUpdater(project, javaEEProcess, commonStrategy);
      }
    }
    return null;
  }
  
  private static class JavaeeApplicationUpdater extends RunningApplicationUpdater {
    private final Project myProject;
    private final J2EEProcess myProcess;
    private CommonStrategy myCommonStrategy;

    public JavaeeApplicationUpdater(Project project, J2EEProcess process, CommonStrategy commonStrategy) {
      myProject = project;
      myProcess = process;
      myCommonStrategy = commonStrategy;
    }

    @Override
    public String getDescription() {
      // For a strategy named "shop" this gives "Update 'shop' application".
      return "Update '" + myCommonStrategy.getName() + "' application";
    }

    @Override
    public String getShortName() {
      return myCommonStrategy.getName();
    }

    @Override
    public Icon getIcon() {
      return myCommonStrategy.getIntegration().getIcon();
    }

    @Override
    public void performUpdate() {
      final UpdatingPolicy policy = myCommonStrategy.selectUpdatingPolicy(UpdatingRunningApplicationUtil.getExecutor(myProcess));
      // The strategy may select no policy, and then the update does nothing.
      if (policy != null) {
        // The cast holds because this object arrived in createUpdater as the ProcessHandler
        // argument. The explicit update passes no executor and false for frame deactivation.
        policy.runUpdate(myProject, null, myProcess.getServerInstance(), (ProcessHandler)myProcess, false);
      }
    }
  }
}
