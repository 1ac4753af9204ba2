// Stand-in for the host platform: more data keys.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends CommonDataKeys {
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
}
