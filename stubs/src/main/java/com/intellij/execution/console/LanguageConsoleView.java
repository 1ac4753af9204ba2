// Stand-in for the host platform: LanguageConsoleView, a console with an input editor in a language (e.g. SQL) above its
// output.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface LanguageConsoleView extends ConsoleView {
  Project getProject();

  String getTitle();

  void setTitle(String title);

  PsiFile getFile();

  VirtualFile getVirtualFile();

  EditorEx getConsoleEditor();

  EditorEx getCurrentEditor();

  EditorEx getHistoryViewer();

  Document getEditorDocument();

  Language getLanguage();

  void setInputText(String inputText);

  String getPrompt();

  void setPrompt(String prompt);

  ConsoleViewContentType getPromptAttributes();

  boolean isConsoleEditorEnabled();

  void setConsoleEditorEnabled(boolean enabled);

  /** The component that takes the focus: the editor's, here the console's own. */
  default javax.swing.JComponent getPreferredFocusableComponent() {
    return getComponent();
  }
}
