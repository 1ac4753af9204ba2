// Stand-in for the host platform: describes subtags of a DOM element.
package com.intellij.util.xml.reflect;

public interface DomChildrenDescription extends AbstractDomChildrenDescription {
}
