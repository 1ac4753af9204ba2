// Stand-in for the host platform: adds children to the DOM elements of a class beyond those its getters describe (registered
// as <dom.extender domClass=".." extenderClass=".."/>), e.g. the elements of a custom namespace in a file of another.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

public abstract class DomExtender<T extends DomElement> {
  public abstract void registerExtensions(@NotNull T t, @NotNull DomExtensionsRegistrar registrar);
}
