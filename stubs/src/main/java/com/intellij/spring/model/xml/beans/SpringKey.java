// Stand-in for the host's Spring plug-in: the <key> element of a map entry, holding a <value>.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SpringKey extends DomElement {
  @NotNull
  @SubTag("value")
  GenericDomValue<String> getValue();

  /** The key's value text, or null when not written. */
  @Nullable
  String getValueAsString();
}
