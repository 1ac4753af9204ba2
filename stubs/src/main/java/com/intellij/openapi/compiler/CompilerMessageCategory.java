// Stand-in for the host platform: CompilerMessageCategory, the kind of a build message.
package com.intellij.openapi.compiler;

public enum CompilerMessageCategory {
  ERROR, WARNING, INFORMATION, STATISTICS
}
