/*
 * Tells the diagram framework which database elements may become nodes and how the rows inside a
 * node are shown. Data tables, namespaces and data sources are accepted; the static
 * isAcceptedAsNodeImpl is shared with the data model's container expansion and the provider's
 * drag-and-drop check. A node's items are its element's children minus table keys, and columns
 * show their dialect-specific type in lower case.
 */
package com.intellij.database.diagram;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.DbImplUtil;
import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DbDiagramElementManager extends AbstractDiagramElementManager<DbElement> {
  @Override
  public DbElement findInDataContext(DataContext context) {
    final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    return element instanceof DbElement ? (DbElement)element : null;
  }

  @NotNull
  @Override
  public Collection<DbElement> findElementsInDataContext(DataContext context) {
    // A missing or empty selection gives an empty list; otherwise accepted elements go into a
    // HashSet, which drops duplicates and does not keep selection order.
    final PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(context);
    if (elements == null || elements.length == 0) return Collections.emptyList();
    Set<DbElement> result = new HashSet<DbElement>();
    for (PsiElement element : elements) {
      if (isAcceptableAsNode(element)) result.add((DbElement)element);
    }
    return result;
  }

  @Override
  public boolean isAcceptableAsNode(Object element) {
    return isAcceptedAsNodeImpl(element);
  }

  /**
   * && binds tighter than ||, so the isDataTable check applies only to tables; any namespace or
   * data source is accepted as it is.
   */
  public static boolean isAcceptedAsNodeImpl(Object element) {
    return element instanceof DbTable && DbImplUtil.isDataTable((DbTable)element) || element instanceof DasNamespace || element instanceof DbDataSource;
  }

  @Override
  public Object[] getNodeItems(DbElement parent) {
    // An invalid parent has no items, and DbTableKey children are skipped so keys are not listed
    // as rows beside the columns.
    if (!parent.isValid()) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    final List<DbElement> result = ContainerUtil.newSmartList();
    for (DbElement element : parent.getDbChildren(DbElement.class, ObjectKind.NONE)) {
      if (element instanceof DbTableKey) continue;
      result.add(element);
    }
    return ArrayUtil.toObjectArray(result);
  }

  @Override
  public Icon getItemIcon(Object element, DiagramState presentation) {
    return element instanceof DbElement ? ((DbElement)element).getIcon() : super.getItemIcon(element, presentation);
  }

  @Override
  public boolean canCollapse(DbElement element) {
    return false;
  }

  /**
   * Only direct children count, and the parent is compared by identity.
   */
  @Override
  public boolean isContainerFor(DbElement parent, DbElement child) {
    return child.getParent() == parent;
  }

  @Override
  public String getElementTitle(DbElement element) {
    return element.getName();
  }

  @Override
  public SimpleColoredText getItemName(Object element, DiagramState presentation) {
    if (element instanceof DbElement) return new SimpleColoredText(((DbElement)element).getName(), DEFAULT_TITLE_ATTR);
    else return null;
  }

  /**
   * Only columns get type text: the element's dialect turns the column's data type into a name,
   * shown lower-cased and greyed. Other items have no type.
   */
  @Override
  public SimpleColoredText getItemType(Object element) {
    if (element instanceof DbColumn) {
      final DatabaseDialect dialect = DbImplUtil.getDatabaseDialect((DbElement)element);
      final String typeName = dialect.getTypeName(((DbColumn)element).getDataType());
      return new SimpleColoredText(StringUtil.toLowerCase(typeName), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    return null;
  }

  @Override
  public String getNodeTooltip(DbElement element) {
    // Invalid elements get no tooltip.
    return element.isValid() ? element.getTypeName() + " " + element.getName() : null;
  }
}
