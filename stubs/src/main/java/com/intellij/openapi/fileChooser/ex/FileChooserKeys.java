// Stand-in for the host platform: data keys a file chooser reads from its descriptor.
package com.intellij.openapi.fileChooser.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileTypes.FileType;

public interface FileChooserKeys {
  DataKey<FileType> NEW_FILE_TYPE = DataKey.create("NewFileType");
  DataKey<String> NEW_FILE_TEMPLATE_TEXT = DataKey.create("NewFileTemplateText");
}
