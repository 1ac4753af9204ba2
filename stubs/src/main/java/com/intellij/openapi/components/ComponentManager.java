// Stand-in for the host platform: a container of components and services (the application or a project).
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getComponent(@NotNull Class<T> interfaceClass);

  <T> T getService(@NotNull Class<T> serviceClass);

  boolean isDisposed();

  @NotNull
  com.intellij.util.messages.MessageBus getMessageBus();
}
