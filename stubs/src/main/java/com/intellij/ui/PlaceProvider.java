// Stand-in for the host platform: PlaceProvider (com.intellij.ui), a component that names the place of its actions.
package com.intellij.ui;

public interface PlaceProvider<T> {
  T getPlace();
}
