// Stand-in for the host platform: LookupManager (com.intellij.codeInsight.lookup), the completion popups of editors.
// No completion popup is ever shown here.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.Nullable;

public class LookupManager {
  private LookupManager() {
  }

  /** The completion popup open in the editor; none here. */
  @Nullable
  public static Object getActiveLookup(@Nullable Editor editor) {
    return null;
  }
}
