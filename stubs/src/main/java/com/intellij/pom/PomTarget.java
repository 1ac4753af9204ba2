// Stand-in for the host platform: PomTarget (com.intellij.pom), a target of references that is not a syntax tree element.
package com.intellij.pom;

public interface PomTarget extends Navigatable {
  boolean isValid();
}
