// Stand-in for the host platform: a version of a kind of configuration file (its name and the template new files are made from).
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public final class ConfigFileVersion {
  private final String myName;
  private final String myTemplateName;

  public ConfigFileVersion(@NotNull String name, @NotNull String templateName) {
    myName = name;
    myTemplateName = templateName;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getTemplateName() {
    return myTemplateName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
