// Stand-in for the host platform: an action that names its own shortcut.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;

public interface ShortcutProvider {
  @Nullable
  ShortcutSet getShortcut();
}
