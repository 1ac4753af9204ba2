// Stand-in for the host's Spring plug-in: an <entry> of a map: key attribute or <key> element, and a value.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;
import org.jetbrains.annotations.NotNull;

public interface SpringEntry extends SpringPropertyDefinition {
  @NotNull
  @Attribute("key")
  GenericAttributeValue<String> getKeyAttr();

  @NotNull
  @SubTag("key")
  SpringKey getKey();
}
