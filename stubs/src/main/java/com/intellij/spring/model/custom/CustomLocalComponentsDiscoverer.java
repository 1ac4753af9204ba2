// Stand-in for the host's Spring plug-in: contributes beans to a Spring context model that no declaration names.
package com.intellij.spring.model.custom;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class CustomLocalComponentsDiscoverer {
  public static final ExtensionPointName<CustomLocalComponentsDiscoverer> EP_NAME =
    ExtensionPointName.create("com.intellij.spring.customLocalComponentsDiscoverer");

  @NotNull
  public abstract Collection<CommonSpringBean> getCustomComponents(@NotNull LocalModel model);
}
