package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The container-managed persistence version of an entity bean.
 */
public enum CmpVersion implements NamedEnum {
  /**
   * The value as written in cmp-version; keep the spelling exact so existing descriptors still
   * match.
   */
  CmpVersion_1_X("1.x"),
  CmpVersion_2_X("2.x");

  private final String myValue;

  CmpVersion(String value) {
    myValue = value;
  }

  /**
   * The descriptor text for this constant, which NamedEnum uses instead of the constant name.
   */
  public String getValue() {
    return myValue;
  }
}
