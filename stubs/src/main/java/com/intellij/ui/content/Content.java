// Stand-in for the host platform: one tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Content extends UserDataHolderBase {
  private final JComponent myComponent;
  private String myDisplayName;
  private final boolean myLockable;
  private Disposable myDisposer;

  public Content(@Nullable JComponent component, @Nullable String displayName, boolean lockable) {
    myComponent = component;
    myDisplayName = displayName;
    myLockable = lockable;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  public boolean isLockable() {
    return myLockable;
  }

  public void setDisposer(@NotNull Disposable disposer) {
    myDisposer = disposer;
  }

  public Disposable getDisposer() {
    return myDisposer;
  }

  void release() {
    if (myDisposer != null) Disposer.dispose(myDisposer);
  }
}
