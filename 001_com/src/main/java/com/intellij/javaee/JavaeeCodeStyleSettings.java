package com.intellij.javaee;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NonNls;

/**
 * The naming of Java EE classes, part of the project's Java code style: for each bean kind the prefix and suffix of its
 * name in the descriptor (DD) and of its bean class (EB), the prefix and suffix of entity value (transfer) objects, and the
 * primary key class an entity falls back to when its last key field goes.
 */
public class JavaeeCodeStyleSettings extends CustomCodeStyleSettings {
  /**
   * The public fields hold the settings; their names are the keys they are stored under.
   */
  @NonNls public String ENTITY_DD_PREFIX = "";
  @NonNls public String ENTITY_DD_SUFFIX = "";
  @NonNls public String ENTITY_EB_PREFIX = "";
  /**
   * With the defaults, an entity Order has bean class OrderBean and value object OrderVO.
   */
  @NonNls public String ENTITY_EB_SUFFIX = "Bean";
  @NonNls public String SESSION_DD_PREFIX = "";
  @NonNls public String SESSION_DD_SUFFIX = "";
  @NonNls public String SESSION_EB_PREFIX = "";
  @NonNls public String SESSION_EB_SUFFIX = "Bean";
  @NonNls public String MESSAGE_DD_PREFIX = "";
  @NonNls public String MESSAGE_DD_SUFFIX = "";
  @NonNls public String MESSAGE_EB_PREFIX = "";
  @NonNls public String MESSAGE_EB_SUFFIX = "Bean";
  @NonNls public String ENTITY_VO_PREFIX = "";
  @NonNls public String ENTITY_VO_SUFFIX = "VO";
  @NonNls public String ENTITY_PK_CLASS = "java.lang.String";

  public JavaeeCodeStyleSettings(CodeStyleSettings container) {
    super("JavaeeCodeStyleSettings", container);
  }
}
