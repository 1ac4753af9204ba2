// Stand-in for the host platform: how a bean property is reached (field, getter, setter).
package com.intellij.psi.util;

public enum PropertyMemberType {
  FIELD, GETTER, SETTER
}
