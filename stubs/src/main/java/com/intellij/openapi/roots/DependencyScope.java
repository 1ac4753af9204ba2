// Stand-in for the host platform: when a module dependency is on the class path (compile, test, runtime, provided).
package com.intellij.openapi.roots;

public enum DependencyScope {
  COMPILE, TEST, RUNTIME, PROVIDED
}
