// Stand-in for the host platform: a framework the "add framework support" wizard offers.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class FrameworkSupportProviderBase {
  private final String myId;
  private final String myTitle;

  protected FrameworkSupportProviderBase(@NotNull String id, @NotNull String title) {
    myId = id;
    myTitle = title;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public List<FrameworkVersion> getVersions() {
    return Collections.emptyList();
  }

  /** Adds the framework to the module in the chosen version. */
  protected abstract void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel, @Nullable FrameworkVersion version,
                                     @Nullable Library library);

  @NotNull
  public abstract FrameworkSupportConfigurableBase createConfigurable(@NotNull FrameworkSupportModel model);
}
