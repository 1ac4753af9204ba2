// Stand-in for the host's Spring plug-in: the model of one Spring context (an XML file or a configuration class).
package com.intellij.spring.contexts.model;

import com.intellij.openapi.module.Module;
import com.intellij.spring.CommonSpringModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LocalModel<T> extends CommonSpringModel {
  @NotNull
  T getConfig();

  @Nullable
  Module getModule();
}
