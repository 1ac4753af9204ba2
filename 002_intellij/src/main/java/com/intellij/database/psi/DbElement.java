package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database object as a PSI element: the wrapper the database view, the SQL resolve and the
 * documentation work with. It wraps a delegate (a {@link DasObject} of the model, or a PSI element
 * of a DDL file) and lives in the tree of its {@link DbDataSource}.
 */
public interface DbElement extends DasObject, PsiObject, PsiFileSystemItem, NavigationItem, WeighedItem {
  /**
   * Shared zero-length array; it can be returned without copying.
   */
  DbElement[] EMPTY_ARRAY = new DbElement[0];

  /** The wrapped object: a DasObject of the model, a PSI element, or null once it is gone. */
  @Nullable
  Object getDelegate();

  /**
   * Never null; an unnamed object has an empty name, which DbPresentation.isUnnamed checks.
   */
  @Override
  @NotNull
  String getName();

  @Override
  @NotNull
  ObjectKind getKind();

  /**
   * Narrowed to a PSI element, so walking up stays within the wrapper tree.
   */
  @Override
  @Nullable
  DbElement getDbParent();

  @Override
  @NotNull
  <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind);

  /** The data source this element belongs to; the data source itself for a data source. */
  @NotNull
  DbDataSource getDataSource();

  /** Lower-case kind name as the element's dialect calls it, e.g. "table". */
  @NotNull
  String getTypeName();

  /** HTML documentation of the element. */
  @NotNull
  StringBuilder getDocumentation();

  @Nullable
  Icon getIcon();

  boolean isCaseSensitive();
}
