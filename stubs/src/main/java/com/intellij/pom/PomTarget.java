// Stand-in for the host platform: something references can point at (a PSI element, or a model element such as a name in an
// annotation).
package com.intellij.pom;

public interface PomTarget {
  boolean isValid();
}
