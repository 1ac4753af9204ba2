// Stand-in for the host platform: the old names of data context entries.
package com.intellij.openapi.actionSystem;

public interface DataConstants {
  String PROJECT = CommonDataKeys.PROJECT.getName();
  String VIRTUAL_FILE = CommonDataKeys.VIRTUAL_FILE.getName();
  String PSI_FILE = CommonDataKeys.PSI_FILE.getName();
  String PSI_ELEMENT = CommonDataKeys.PSI_ELEMENT.getName();
  String EDITOR = CommonDataKeys.EDITOR.getName();
  String NAVIGATABLE = CommonDataKeys.NAVIGATABLE.getName();
  String HELP_ID = PlatformDataKeys.HELP_ID.getName();
}
