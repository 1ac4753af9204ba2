// Stand-in for the host platform: a macro ($Name$) expanded in tool and watcher arguments.
package com.intellij.ide.macro;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  @NotNull
  public abstract String getName();

  @NotNull
  public abstract String getDescription();

  /** The macro's value for the file, or null when it has none there. */
  @Nullable
  public abstract String expand(@NotNull VirtualFile file);

  /** The text with every $Name$ of the given macros replaced by its value for the file. */
  @NotNull
  public static String expandMacros(@NotNull String text, @NotNull VirtualFile file, @NotNull Macro... macros) {
    String result = text;
    for (Macro macro : macros) {
      String value = macro.expand(file);
      if (value != null) result = result.replace("$" + macro.getName() + "$", value);
    }
    return result;
  }
}
