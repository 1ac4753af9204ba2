// Stand-in for the host platform: a script engine the IDE runs user scripts with.
package org.jetbrains.ide.script;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IdeScriptEngine {
  @Nullable
  Object getBinding(@NotNull String name);

  void setBinding(@NotNull String name, @Nullable Object value);

  @Nullable
  Object eval(@NotNull String script) throws IdeScriptException;

  @NotNull
  String getLanguage();

  /** Where the script's output goes (the console here). */
  @NotNull
  default java.io.Writer getStdOut() {
    return new java.io.PrintWriter(System.out, true);
  }

  @NotNull
  default java.io.Writer getStdErr() {
    return new java.io.PrintWriter(System.err, true);
  }
}
