// Stand-in for the host platform: ModuleRootModificationUtil (com.intellij.openapi.roots), changes the roots of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public class ModuleRootModificationUtil {
  /** Lets the task change a model of the module's roots and commits it. */
  public static void updateModel(@NotNull Module module, @NotNull Consumer<? super ModifiableRootModel> task) {
    ModifiableRootModel model = new ModifiableRootModel(module);
    task.consume(model);
    model.commit();
  }
}
