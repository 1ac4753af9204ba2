/*
 * Maps between database model elements and their PSI in files of DbSrcFileSystem, in both
 * directions. getDbElement resolves a PSI object in such a file back to its model element through
 * the file's path; processSources hands a consumer the element's delegate PSI and the matching
 * object found in its SRC file. A single stateless instance is shared.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcMapping {
  private static final DbSrcMapping INSTANCE = new DbSrcMapping();

  @NotNull
  public static DbSrcMapping getInstance() {
    return INSTANCE;
  }

  @Nullable
  public DbElement getDbElement(@NotNull PsiObject object) {
    // Model elements map to themselves.
    if (object instanceof DbElement) return (DbElement)object;

    PsiFile file = object.getContainingFile();
    // Uses the original file so a copied PSI file resolves to the same virtual file.
    file = file == null? null: file.getOriginalFile();
    VirtualFile vfile = file == null? null: file.getVirtualFile();
    if (!DbSrcUtils.isDbSrcFile(vfile)) return null;

    // The lambda looks up the data source by id in the object's project, ignoring the project
    // argument, and supplies its model for the search.
    return DbSrcUtils.findObject(vfile.getPath(), (project, id) -> {
      DbDataSource ds = DbPsiFacade.getInstance(object.getProject()).findDataSource(id);
      return ds == null ? null : ds.getModel();
    }, DbElement.class, false);
  }

  /**
   * Returns true when the consumer was called at least once; it may be called twice, delegate
   * first, then the source object.
   */
  public boolean processSources(@NotNull DbElement el, @NotNull Consumer<PsiElement> consumer) {
    boolean result = false;

    PsiElement delegate = ObjectUtils.tryCast(el.getDelegate(), PsiElement.class);
    if (delegate != null) {
      consumer.consume(delegate);
      result = true;
    }

    DbDataSource ds = el.getDataSource();
    LocalDataSource local = ObjectUtils.tryCast(ds.getDelegate(), LocalDataSource.class);
    // Non-local data sources return whether the delegate was consumed.
    if (local == null) return result;
    // A global data source is addressed with a null project in the path, a project-local one with
    // its own project.
    Project project = local.isGlobal() ? null : ds.getProject();
    VirtualFile file = DbSrcFileSystem.getInstance().findFileByPath(
      DbSrcFileSystem.getPath(project, ds.getUniqueId(), DbSrcPath.of(el), DbSrcFileSystem.ItemType.SRC));
    PsiFile psiFile = file == null? null: el.getManager().findFile(file);
    // The traversal does not descend into SqlStatement nodes and keeps the first PsiObject whose
    // kind matches the element, so with two objects of that kind only the first in traversal order
    // is consumed.
    PsiObject psiSrc = psiFile == null? null: SyntaxTraverser.psiTraverser(psiFile)
      .expand(psi -> !(psi instanceof SqlStatement)).filter(PsiObject.class).filter(DasUtil.byKind(el.getKind())).first();
    if (psiSrc != null) {
      consumer.consume(psiSrc);
      result = true;
    }
    return result;
  }
}
