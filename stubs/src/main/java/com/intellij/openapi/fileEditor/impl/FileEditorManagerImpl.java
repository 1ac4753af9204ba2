// Stand-in for the host platform: FileEditorManagerImpl, the project's editor manager.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class FileEditorManagerImpl extends FileEditorManagerEx {
  /** Set on a file while its editor is closed only to be opened again. */
  public static final Key<Boolean> CLOSING_TO_REOPEN = Key.create("CLOSING_TO_REOPEN");

  public FileEditorManagerImpl(Project project) {
    super(project);
  }
}
