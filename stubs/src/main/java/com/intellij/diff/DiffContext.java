// Stand-in for the host platform: the place a diff is shown in (a window or a tab), with its project.
package com.intellij.diff;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.Nullable;

public abstract class DiffContext extends UserDataHolderBase {
  @Nullable
  public abstract Project getProject();
}
