// Stand-in for the host platform: CompilerFilter, which compilers a build runs.
package com.intellij.openapi.compiler;

public interface CompilerFilter {
  CompilerFilter ALL = compiler -> true;

  boolean acceptCompiler(Object compiler);
}
