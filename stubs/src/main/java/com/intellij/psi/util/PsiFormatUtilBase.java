// Stand-in for the host platform: option flags of PSI formatting (PsiFormatUtil formats with them).
package com.intellij.psi.util;

public class PsiFormatUtilBase {
  public static final int SHOW_NAME = 0x0001;
  public static final int SHOW_TYPE = 0x0002;
  public static final int TYPE_AFTER = 0x0004;
  public static final int SHOW_MODIFIERS = 0x0008;
  public static final int MODIFIERS_AFTER = 0x0010;
  public static final int SHOW_REDUNDANT_MODIFIERS = 0x0020;
  public static final int SHOW_PACKAGE_LOCAL = 0x0040;
  public static final int SHOW_INITIALIZER = 0x0080;
  public static final int SHOW_PARAMETERS = 0x0100;
  public static final int SHOW_THROWS = 0x0200;
  public static final int SHOW_EXTENDS_IMPLEMENTS = 0x0400;
  public static final int SHOW_FQ_NAME = 0x0800;
  public static final int SHOW_CONTAINING_CLASS = 0x1000;
  public static final int SHOW_FQ_CLASS_NAMES = 0x2000;
  public static final int JAVADOC_MODIFIERS_ONLY = 0x4000;
  public static final int SHOW_ANONYMOUS_CLASS_VERBOSE = 0x8000;
  public static final int SHOW_RAW_TYPE = 0x10000;
  public static final int SHOW_RAW_NON_TOP_TYPE = 0x20000;
  public static final int MAX_PARAMS_TO_SHOW = 7;
}
