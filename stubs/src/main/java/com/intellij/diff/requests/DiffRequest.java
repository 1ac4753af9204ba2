// Stand-in for the host platform: what a diff window is asked to show.
package com.intellij.diff.requests;

import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.Nullable;

public abstract class DiffRequest extends UserDataHolderBase {
  @Nullable
  public abstract String getTitle();

  /** Called when the request is given to a viewer (true) and taken back (false). */
  public void onAssigned(boolean isAssigned) {
  }
}
