// Stand-in for the host platform: PsiClassTableCellEditor, edits a class name in a table cell (no class chooser here).
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class PsiClassTableCellEditor extends DefaultCellEditor {
  public PsiClassTableCellEditor(Project project, GlobalSearchScope scope) {
    super(new JTextField());
  }
}
