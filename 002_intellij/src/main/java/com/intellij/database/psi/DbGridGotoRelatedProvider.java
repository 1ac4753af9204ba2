/*
 * Provides Go to Related from a data grid target to the database object it shows. getTargetElement
 * unwraps a PomTargetPsiElement to a DataGridPomTarget and picks a column index. A column target
 * uses its own index, and a cell target uses its first column. It finds the grid's table, looks up
 * the table column with the same name, and falls back to the table itself. getItems wraps the
 * result in one item that navigates to its source.
 */
package com.intellij.database.psi;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see com.intellij.database.view.DatabaseTargetElementEvaluator
 */
public class DbGridGotoRelatedProvider extends GotoRelatedProvider {
  @Override
  public @NotNull List<? extends GotoRelatedItem> getItems(@NotNull PsiElement psiElement) {
    DbElement target = getTargetElement(psiElement);
    // Targets outside a grid, or grids not tied to a database table, yield no items.
    if (target == null) return Collections.emptyList();
    return Collections.singletonList(new GotoRelatedItem(DatabaseTargetElementEvaluator.createToSourceNavigatable(target)));
  }

  public static @Nullable DbElement getTargetElement(@Nullable PsiElement psiElement) {
    PomTarget pomTarget = psiElement instanceof PomTargetPsiElement ? ((PomTargetPsiElement)psiElement).getTarget() : null;
    DataGridPomTarget gridTarget = pomTarget instanceof DataGridPomTarget ? (DataGridPomTarget)pomTarget : null;
    if (gridTarget == null) return null;
    DataGrid grid = gridTarget.dataGrid;
    // Any other grid target kind gets no column index, so the table itself becomes the target.
    ModelIndex<DataConsumer.Column> columnIdx =
      gridTarget instanceof DataGridPomTarget.Column ? ((DataGridPomTarget.Column)gridTarget).column :
      gridTarget instanceof DataGridPomTarget.Cell ? ((DataGridPomTarget.Cell)gridTarget).columns.asIterable().first() :
      null;
    DasTable dasTable = DataGridUtil.getDatabaseTable(grid);
    // A grid that does not show a database table has no related element.
    if (dasTable == null) return null;
    // The index is resolved in the database-data model to get the grid column's name.
    DataConsumer.Column column = columnIdx != null ? grid.getDataModel(DataAccessType.DATABASE_DATA).getColumn(columnIdx) : null;
    // The grid column is matched by name among the table's COLUMN children; no match leaves this
    // null, so the table is used.
    DasColumn dasColumn = column != null ?
                          dasTable.getDbChildren(DasColumn.class, ObjectKind.COLUMN).find(DasUtil.byName(column.name)) :
                          null;
    // The chosen object is returned only if it is a DbElement, otherwise null.
    return ObjectUtils.tryCast(ObjectUtils.notNull(dasColumn, dasTable), DbElement.class);
  }
}
