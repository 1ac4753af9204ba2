// Stand-in for the host platform: CompileStatusNotification, told when a build ends.
package com.intellij.openapi.compiler;

public interface CompileStatusNotification {
  void finished(boolean aborted, int errors, int warnings, CompileContext compileContext);
}
