// Stand-in for the host platform: an enum whose constants are written in XML as their getValue().
package com.intellij.util.xml;

public interface NamedEnum {
  String getValue();
}
