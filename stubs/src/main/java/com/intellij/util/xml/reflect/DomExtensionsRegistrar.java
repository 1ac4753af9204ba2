// Stand-in for the host platform: where a DomExtender names the extra children of an element: the subtags of each name
// become elements of the given DOM type.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.XmlName;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class DomExtensionsRegistrar {
  private final Map<XmlName, Type> myCollectionChildren = new LinkedHashMap<>();

  /**
   * Returns void here; the platform returns a DomExtension.
   */
  public void registerCollectionChildrenExtension(@NotNull XmlName name, @NotNull Type type) {
    myCollectionChildren.put(name, type);
  }

  /** The registered children: subtag name → DOM type. */
  @NotNull
  public Map<XmlName, Type> getCollectionChildren() {
    return myCollectionChildren;
  }
}
