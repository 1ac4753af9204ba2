// Stand-in for the host platform: the kinds of build messages.
package com.intellij.openapi.compiler;

public enum CompilerMessageCategory {
  ERROR, WARNING, INFORMATION, STATISTICS
}
