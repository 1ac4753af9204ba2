// Stand-in for the host platform: TextFieldWithAutoCompletion (com.intellij.ui).
package com.intellij.ui;

public class TextFieldWithAutoCompletion<T> extends com.intellij.ui.EditorTextField {
  public TextFieldWithAutoCompletion(com.intellij.openapi.project.Project project, TextFieldWithAutoCompletionListProvider<T> provider, boolean showCompletionHint, String text){super(null, project, null, false, true);}
}
