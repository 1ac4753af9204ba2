// Stand-in for the host platform: describes the repeated subtags of a DOM element.
package com.intellij.util.xml.reflect;

public interface DomCollectionChildDescription extends DomChildrenDescription {
}
