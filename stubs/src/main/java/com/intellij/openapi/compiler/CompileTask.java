// Stand-in for the host platform: a step run before or after the compilers of a build; false stops the build.
package com.intellij.openapi.compiler;

public interface CompileTask {
  boolean execute(CompileContext context);
}
