/*
 * Wraps a data grid, one of its columns, or a set of its cells as POM targets so that PSI-based
 * features can act on them. The static helpers turn a Grid or Column target into a PSI element
 * through PomService, and they unwrap a Column back out of such an element. All three target kinds
 * share the grid reference and report themselves valid exactly while that grid is not disposed.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid, or a column or cells of it, as a target of PSI-based features (documentation, go to
 * related, actions on PSI elements).
 */
public abstract class DataGridPomTarget implements PomTarget {
  public final DataGrid dataGrid;

  protected DataGridPomTarget(@NotNull DataGrid dataGrid) {
    this.dataGrid = dataGrid;
  }

  /**
   * Valid while the grid is not disposed.
   */
  @Override
  public boolean isValid() {
    return !Disposer.isDisposed(dataGrid);
  }

  @NotNull
  public static PsiElement wrapDataGrid(@NotNull Project project, @NotNull DataGrid grid) {
    return PomService.convertToPsi(project, new Grid(grid));
  }

  @NotNull
  public static PsiElement wrapColumn(@NotNull Project project, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> column) {
    return PomService.convertToPsi(project, new Column(grid, column));
  }

  @Nullable
  public static Column unwrapColumn(@Nullable PsiElement element) {
    // Only PSI elements made from a POM target carry one; any other element, or null, yields null
    // here.
    PomTarget target = element instanceof PomTargetPsiElement ? ((PomTargetPsiElement)element).getTarget() : null;
    // A target of another kind, such as a Grid or a Cell, also gives null, so callers can pass any
    // element and test the result.
    return target instanceof Column ? (Column)target : null;
  }

  public static class Grid extends DataGridPomTarget {
    public Grid(@NotNull DataGrid dataGrid) {
      super(dataGrid);
    }
  }

  public static class Column extends DataGridPomTarget {
    public final ModelIndex<DataConsumer.Column> column;

    public Column(@NotNull DataGrid dataGrid, @NotNull ModelIndex<DataConsumer.Column> column) {
      super(dataGrid);
      this.column = column;
    }
  }

  /**
   * Unlike Column, it stands for every cell where the given row set and column set cross, so one
   * target can cover a whole selection.
   */
  public static class Cell extends DataGridPomTarget {
    public final ModelIndexSet<DataConsumer.Row> rows;
    public final ModelIndexSet<DataConsumer.Column> columns;

    public Cell(@NotNull DataGrid dataGrid, @NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
      super(dataGrid);
      this.rows = rows;
      this.columns = columns;
    }
  }
}
