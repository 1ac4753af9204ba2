// Stand-in for the host platform: a framework the "add framework support" wizard offers (frameworkSupport).
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.module.ModuleType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class FrameworkSupportProvider {
  private final String myId;
  private final String myTitle;

  protected FrameworkSupportProvider(@NotNull String id, @NotNull String title) {
    myId = id;
    myTitle = title;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  public Icon getIcon() {
    return null;
  }

  @NotNull
  public abstract FrameworkSupportConfigurable createConfigurable(@NotNull FrameworkSupportModel model);

  public abstract boolean isEnabledForModuleType(@NotNull ModuleType moduleType);
}
