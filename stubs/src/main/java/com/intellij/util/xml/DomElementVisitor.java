// Stand-in for the host platform: visits DOM elements. Besides visitDomElement, a visitor may declare visitX(X) methods for
// its element interfaces; accept() calls the most specific one that applies.
package com.intellij.util.xml;

public interface DomElementVisitor {
  void visitDomElement(DomElement element);
}
