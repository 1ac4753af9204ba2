// Stand-in for the host platform: something that releases its resources once.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /** A disposable told before its children are disposed. */
  interface Parent extends Disposable {
    void beforeTreeDispose();
  }
}
