// Stand-in for the host platform: a diff content keeping user data.
package com.intellij.diff.contents;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class DiffContentBase extends UserDataHolderBase implements DiffContent {
  @Override
  public void onAssigned(boolean isAssigned) {
  }
}
