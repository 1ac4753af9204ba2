// Stand-in for the host platform: describes a single subtag of a DOM element.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

public interface DomFixedChildDescription extends DomChildrenDescription {
  @NotNull
  DomElement getValue(@NotNull DomElement parent);
}
