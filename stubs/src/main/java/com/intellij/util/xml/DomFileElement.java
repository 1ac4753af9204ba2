// Stand-in for the host platform: the DOM element of a whole XML file; its root element is the root tag's element.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DomFileElement<T extends DomElement> extends DomElement {
  @NotNull
  XmlFile getFile();

  @NotNull
  XmlFile getOriginalFile();

  @Nullable
  XmlTag getRootTag();

  @NotNull
  T getRootElement();

  @NotNull
  Class<T> getRootElementClass();

  @NotNull
  DomFileDescription<T> getFileDescription();
}
