// Stand-in for the host platform: the Java page of the code style (here the field naming prefix and suffix).
package com.intellij.psi.codeStyle;

public class JavaCodeStyleSettings extends CustomCodeStyleSettings {
  public String FIELD_NAME_PREFIX = "";
  public String FIELD_NAME_SUFFIX = "";

  public JavaCodeStyleSettings(CodeStyleSettings container) {
    super("JavaCodeStyleSettings", container);
  }
}
