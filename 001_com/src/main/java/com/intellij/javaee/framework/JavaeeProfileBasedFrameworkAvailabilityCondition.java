package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.framework.FrameworkVersion;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.JavaeeVersion;
import org.jetbrains.annotations.NotNull;

/**
 * Offers a framework version only where it fits the Java EE version chosen for the "Java EE" group: when a version is
 * chosen there, the framework's Java EE version must match it; with none chosen every version is offered.
 */
public class JavaeeProfileBasedFrameworkAvailabilityCondition extends FrameworkAvailabilityCondition {
  private final JavaeeVersion myJavaeeVersion;

  public JavaeeProfileBasedFrameworkAvailabilityCondition(@NotNull JavaeeVersion javaeeVersion) {
    myJavaeeVersion = javaeeVersion;
  }

  @Override
  public boolean isAvailableFor(@NotNull FrameworkSupportModel model) {
    // Models that don't track chosen versions offer every version.
    if (!(model instanceof FrameworkSupportModelBase)) return true;
    // The version chosen for the "Java EE" group, or null when none is chosen.
    FrameworkVersion profile = ((FrameworkSupportModelBase)model).getSelectedVersion(JavaeeFrameworkGroup.INSTANCE.getId());
    // The Java EE version id must equal the chosen version's number exactly.
    return profile == null || myJavaeeVersion.getId().equals(profile.getVersionNumber());
  }
}
