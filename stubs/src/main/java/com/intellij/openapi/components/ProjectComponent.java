// Stand-in for the host platform: a component living as long as a project (<project-components>), told when it opens and closes.
package com.intellij.openapi.components;

public interface ProjectComponent {
  default void initComponent() {
  }

  default void disposeComponent() {
  }

  default void projectOpened() {
  }

  default void projectClosed() {
  }

  default String getComponentName() {
    return getClass().getName();
  }
}
