/*
 * Supports copying and resolving qualified references for database elements. Names are built from
 * a database element alone. Resolving walks the project's data sources and maps the first model
 * object that matches back to its PSI element. Insertion puts the name text at the caret.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.ide.actions.QualifiedNameProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class DbQualifiedNameProvider implements QualifiedNameProvider {
  @Override
  public PsiElement adjustElementToCopy(PsiElement element) {
    // Declines any element that is not a database element by returning null.
    return element instanceof DbElement ? element : null;
  }

  @Override
  public String getQualifiedName(PsiElement element) {
    return element instanceof DbElement ? QNameUtil.getQualifiedName((DbElement)element) : null;
  }

  @Override
  public PsiElement qualifiedNameToElement(String fqn, Project project) {
    // Data sources are tried in the order the facade returns them. When several models hold the
    // same name, the earliest data source wins.
    for (@SuppressWarnings("deprecation") DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
      // Only the first match of the lookup is used. It is null when this model has no object with
      // that name.
      DasObject demand = QNameUtil.findByQName(dataSource.getModel(), fqn, DasUtil.TO_NAME).first();
      if (demand != null) {
        return DbImplUtil.findElement(dataSource, demand);
      }
    }
    // Reached when no data source resolves the name.
    return null;
  }

  @Override
  public void insertQualifiedName(String fqn, PsiElement element, Editor editor, Project project) {
    // Inserts the name verbatim; the element and project are not used.
    EditorModificationUtil.insertStringAtCaret(editor, fqn);
  }
}
