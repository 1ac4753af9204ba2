/*
 * Picks the database element that a Select In action on an SQL file should reveal. It first tries
 * the element at the editor caret, then the context's selector, taking the first related database
 * element of each. If neither yields one, it falls back to the data source whose SQL files include
 * this file, and it may return null.
 */
package com.intellij.sql;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.FileEditorSelectInContext;
import com.intellij.ide.SelectInContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public class SqlSelectInDbView implements NullableFunction<SelectInContext, DbElement> {
  /**
   * Returns the first data source, in the facade's order, whose delegate is an SqlDataSource
   * listing this file. Other data sources are skipped.
   */
  private static @Nullable DbDataSource findDataSource(Project project, VirtualFile vFile) {
    for (DbDataSource s : DbPsiFacade.getInstance(project).getDataSources()) {
      if (!(s.getDelegate() instanceof SqlDataSource)) continue;
      SqlDataSource sqlDataSource = (SqlDataSource)s.getDelegate();
      if (ContainerUtil.find(sqlDataSource.getFiles(), vFile) != null) {
        return s;
      }
    }
    return null;
  }

  @Override
  public DbElement fun(SelectInContext context) {
    DbElement result = null;
    if (context instanceof FileEditorSelectInContext) {
      // Only file-editor contexts offer a caret element. Other contexts go straight to the
      // selector.
      PsiElement element = ((FileEditorSelectInContext)context).getElementAtCaret(true);
      result = SqlDocumentationProvider.findRelatedDbElements(element).first();
    }
    Object selector = context.getSelectorInFile();
    if (result == null && selector instanceof PsiElement) {
      result = SqlDocumentationProvider.findRelatedDbElements((PsiElement)selector).first();
    }

    return result != null ? result : findDataSource(context.getProject(), context.getVirtualFile());
  }
}
