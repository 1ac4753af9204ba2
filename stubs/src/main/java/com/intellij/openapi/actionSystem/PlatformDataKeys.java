// Stand-in for the host platform: more data keys.
package com.intellij.openapi.actionSystem;

/**
 * Only five of the platform's keys, under its names.
 */
public class PlatformDataKeys extends CommonDataKeys {
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
  public static final DataKey<com.intellij.openapi.fileEditor.FileEditor> FILE_EDITOR = DataKey.create("fileEditor");
  public static final DataKey<java.awt.Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
  public static final DataKey<com.intellij.ide.DeleteProvider> DELETE_ELEMENT_PROVIDER = DataKey.create("deleteElementProvider");
  public static final DataKey<com.intellij.ide.CopyProvider> COPY_PROVIDER = DataKey.create("copyProvider");
}
