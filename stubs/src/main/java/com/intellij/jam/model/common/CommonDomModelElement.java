// Stand-in for the host platform: a framework model element read from XML (a DOM element).
package com.intellij.jam.model.common;

import com.intellij.util.xml.DomElement;

public interface CommonDomModelElement extends DomElement, CommonModelElement {
}
