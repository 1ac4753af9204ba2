package com.intellij.database.run.actions;

/**
 * Marks an action that works on the data grid in the context. When the grid has the focus such
 * actions win over others bound to the same shortcut (see DatabaseActionPromoter).
 */
public interface GridAction {
}
