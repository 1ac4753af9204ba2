/*
 * Runs a duplicate-code search over an analysis scope the user picks. It records the feature use
 * and offers every registered duplicates profile in a settings dialog. On OK it passes the
 * selected profiles and the stored settings to the project's DuplocateManager.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.BaseAnalysisAction;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class DuplocateAction extends BaseAnalysisAction{
  public DuplocateAction(){
    super(DupLocatorBundle.message("duplication.title"), DupLocatorBundle.message("duplication.scope.name.prefix"));
  }

  protected void analyze(@NotNull final Project project, @NotNull final AnalysisScope scope) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("codeassist.locate.duplicates");
    // Every profile registered at the extension point is offered, and the dialog decides which
    // ones are selected.
    DuplicatesProfile[] profiles = Extensions.getExtensions(DuplicatesProfile.EP_NAME);
    DuplocatorSettingsDialog dialog = new DuplocatorSettingsDialog(project, profiles, scope);
    dialog.show();
    // Any exit code other than OK, such as cancel, ends the action without searching.
    if (dialog.getExitCode()==DialogWrapper.OK_EXIT_CODE){
      Collection<DuplicatesProfile> duplicatesProfileSet = dialog.getAllSelectedProfiles();
      DuplicatesProfile[] selectedProfiles = duplicatesProfileSet.toArray(new DuplicatesProfile[duplicatesProfileSet.size()]);
      DuplocatorSettings settings = DuplocatorSettings.getInstance();
      DuplocateManager.getInstance(project).findAndShow(scope, settings, selectedProfiles);
    }
  }

  protected String getHelpTopic() {
    return "reference.dialogs.locateDuplicates.scope";
  }
}
