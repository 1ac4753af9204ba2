/*
 * A result grid for a console tab: it builds the whole table panel through the superclass, keeps
 * the console data consumer it was made for, and binds one extra action to the Escape key. It adds
 * no other behaviour to the grid.
 */
package com.intellij.database.run;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The result grid of a console tab. Escape in the grid (when no cell is being edited) returns the
 * focus to the console editor.
 */
class ConsoleDataConsumerClosure extends TableResultPanel {
  /**
   * The consumer this grid belongs to. It is package-visible, so code in this package that holds
   * the panel can reach it.
   */
  final ConsoleDataConsumer consumer;

  ConsoleDataConsumerClosure(@NotNull ConsoleDataConsumer consumer,
                             @NotNull Project project,
                             @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp,
                             @Nullable ActionGroup popupActions,
                             @Nullable ActionGroup gutterPopupActions,
                             @Nullable ActionGroup columnHeaderActions,
                             @Nullable ActionGroup rowHeaderActions,
                             @NotNull DataGrid.Place place,
                             boolean showToolbar) {
    super(project, hookUp, popupActions, gutterPopupActions, columnHeaderActions, rowHeaderActions, place, showToolbar);
    this.consumer = consumer;
    // This runs after super(...), so getComponent() already returns the built panel. The shortcut
    // is registered on that panel as a whole rather than on the table alone.
    new ConsoleDataConsumerClosure1x1(this, "Back to Editor").registerCustomShortcutSet(CommonShortcuts.ESCAPE, getComponent());
  }

}
