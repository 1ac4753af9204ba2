// Stand-in for the host's Spring plug-in: a bean declared by an element of a Spring XML file.
package com.intellij.spring.model.xml;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

public interface DomSpringBean extends DomElement, CommonSpringBean {
  /** Renames the bean (its id). */
  void setName(@NotNull String newName);
}
