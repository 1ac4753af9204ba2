// Stand-in for the host's Spring plug-in: helpers over Spring XML DOM files.
package com.intellij.spring.dom;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;
import org.jetbrains.annotations.NotNull;

public final class SpringDomUtils {
  private SpringDomUtils() {
  }

  /** Whether the file's root <beans> holds an element of the class written in XML (top level). */
  public static boolean hasElement(@NotNull DomFileElement<Beans> root, @NotNull Class<? extends DomElement> elementClass) {
    return !DomUtil.getDefinedChildrenOfType(root.getRootElement(), elementClass, true, false).isEmpty();
  }
}
