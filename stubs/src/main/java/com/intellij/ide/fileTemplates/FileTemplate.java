// Stand-in for the host platform: a file or code template.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  String getName();

  String getText();
}
