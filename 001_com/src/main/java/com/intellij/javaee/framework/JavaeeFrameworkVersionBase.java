package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.framework.FrameworkVersion;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;

/**
 * A version of a Java EE framework offered by the wizard: its id, the descriptor version it creates, and where it is offered.
 */
public abstract class JavaeeFrameworkVersionBase extends FrameworkVersion {
  protected JavaeeFrameworkVersionBase() {
    // The constructor's version number is not used: getVersionNumber() is overridden below.
    super("");
  }

  @NotNull
  public abstract String getId();

  @NotNull
  @Override
  public abstract String getPresentableName();

  @NotNull
  @Override
  public String getVersionNumber() {
    // The id is the version number, so versions compare by id.
    return getId();
  }

  @NotNull
  public abstract ConfigFileVersion getDescriptorVersion();

  @NotNull
  public abstract FrameworkAvailabilityCondition getAvailabilityCondition();

  @Override
  public String toString() {
    // Lists that render items by toString() show the presentable name.
    return getPresentableName();
  }
}
