// Stand-in for the host platform: TextCopyProvider (com.intellij.ide), copies lines of text to the clipboard.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ide.CopyPasteManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.datatransfer.StringSelection;
import java.util.Collection;

public abstract class TextCopyProvider implements com.intellij.ide.CopyProvider {
  /** The lines to copy, or null when there is nothing to copy. */
  @Nullable
  public abstract Collection<String> getTextLinesToCopy();

  @Override
  public void performCopy(@NotNull DataContext dataContext) {
    Collection<String> lines = getTextLinesToCopy();
    if (lines != null && !lines.isEmpty()) CopyPasteManager.getInstance().setContents(new StringSelection(String.join("\n", lines)));
  }

  @Override
  public boolean isCopyEnabled(@NotNull DataContext dataContext) {
    Collection<String> lines = getTextLinesToCopy();
    return lines != null && !lines.isEmpty();
  }

  @Override
  public boolean isCopyVisible(@NotNull DataContext dataContext) {
    return true;
  }
}
