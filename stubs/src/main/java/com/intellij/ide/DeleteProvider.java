// Stand-in for the host platform: DeleteProvider (com.intellij.ide), deletes what is selected in a view.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

public interface DeleteProvider {
  void deleteElement(@NotNull DataContext dataContext);

  boolean canDeleteElement(@NotNull DataContext dataContext);
}
