/*
 * Builds a ToolbarDecorator for each of the four tables of the table editor: columns, alternate
 * keys, indices and foreign keys. DefaultToolbarsDecorator sends each table through decorate,
 * together with the ListCapability that caps returns for that table. The editor argument is passed
 * along but the default code never reads it, so an overriding class may use it.
 */
package com.intellij.database.view.ui;

import com.intellij.database.view.editors.DatabaseEditorCapabilities.ListCapability;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the toolbars of the tables on the tabs of the table editor (columns, keys, indices,
 * foreign keys).
 */
public interface TableEditorToolbarsDecorator {
  @NotNull
  ToolbarDecorator decorateColumns(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table);

  @NotNull
  ToolbarDecorator decorateKeys(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table);

  @NotNull
  ToolbarDecorator decorateIndices(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table);

  @NotNull
  ToolbarDecorator decorateForeignKeys(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table);

  /**
   * The usual add, remove and move buttons; removing and moving follow what the list capability
   * allows.
   */
  class DefaultToolbarsDecorator implements TableEditorToolbarsDecorator {
    @Override
    public @NotNull ToolbarDecorator decorateColumns(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table) {
      // Columns use caps.getColumns(). The other three methods differ from this one only in which
      // capability getter they pass to decorate.
      return decorate(caps.getColumns(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateKeys(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table) {
      // The Keys tab takes its rules from getAltKeys.
      return decorate(caps.getAltKeys(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateIndices(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table) {
      return decorate(caps.getIndices(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateForeignKeys(@NotNull TableEditorCaps caps, @NotNull DatabaseTableEditor editor, @NotNull JBTable table) {
      return decorate(caps.getForeignKeys(), table);
    }

    protected @NotNull ToolbarDecorator decorate(@NotNull ListCapability list, @NotNull JBTable table) {
      // Each call creates a fresh decorator, so each table gets its own toolbar and its own
      // updater.
      ToolbarDecorator decorator = ToolbarDecorator.createDecorator(table);
      // When reordering is not allowed, the up and down actions are removed outright. Otherwise
      // the decorator's own defaults stay.
      if (!list.canReorder()) decorator.disableUpDownActions();
      // The toolbar asks this updater whenever it refreshes the remove button, so list.canRemove()
      // is read at that moment rather than once here.
      decorator.setRemoveActionUpdater(e -> list.canRemove());
      return decorator;
    }
  }
}
