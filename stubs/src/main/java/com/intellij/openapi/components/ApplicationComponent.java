// Stand-in for the host platform: a component living as long as the application (<application-components>).
package com.intellij.openapi.components;

public interface ApplicationComponent {
  default void initComponent() {
  }

  default void disposeComponent() {
  }

  default String getComponentName() {
    return getClass().getName();
  }
}
