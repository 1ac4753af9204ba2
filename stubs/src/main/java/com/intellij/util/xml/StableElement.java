// Stand-in for the host platform: a DOM element that stays usable when its XML is reparsed.
package com.intellij.util.xml;

public interface StableElement<T extends DomElement> extends DomElement {
  T getWrappedElement();

  void invalidate();

  void revalidate();
}
