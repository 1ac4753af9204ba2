// Stand-in for the host platform: CopyProvider (com.intellij.ide), copies what is selected in a view.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

public interface CopyProvider {
  void performCopy(@NotNull DataContext dataContext);

  boolean isCopyEnabled(@NotNull DataContext dataContext);

  boolean isCopyVisible(@NotNull DataContext dataContext);
}
