// Stand-in for the host platform: the icon of any object (a PSI element, a DOM element) as the host presents it.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.util.xml.ElementPresentationManager;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class IconUtilEx {
  @Nullable
  public static Icon getIcon(Object object, int flags, @Nullable Project project) {
    // Flags and project are ignored here, unlike the host.
    return ElementPresentationManager.getIcon(object);
  }
}
