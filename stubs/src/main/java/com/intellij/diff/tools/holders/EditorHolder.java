// Stand-in for the host platform: the component showing one content of a diff viewer.
package com.intellij.diff.tools.holders;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.event.FocusListener;

public abstract class EditorHolder implements Disposable {
  @NotNull
  public abstract JComponent getComponent();

  @Nullable
  public abstract JComponent getPreferredFocusedComponent();

  public abstract void installFocusListener(@NotNull FocusListener listener);
}
