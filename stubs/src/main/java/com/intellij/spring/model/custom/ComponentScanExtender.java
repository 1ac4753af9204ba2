// Stand-in for the host's Spring plug-in: adds components that a component scan finds besides stereotype classes.
package com.intellij.spring.model.custom;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class ComponentScanExtender {
  public static final ExtensionPointName<ComponentScanExtender> EP_NAME = ExtensionPointName.create("com.intellij.spring.componentScanExtender");

  @NotNull
  public abstract Collection<SpringStereotypeElement> getComponents(@NotNull GlobalSearchScope scope, @NotNull Project project);
}
