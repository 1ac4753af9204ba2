// Stand-in for the host platform: a table with striped rows and a text shown while it is empty.
package com.intellij.ui.table;

import com.intellij.util.ui.StatusText;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JBTable extends JTable {
  private final StatusText myEmptyText = new StatusText();
  private boolean myStriped;

  public JBTable(TableModel model) {
    super(model);
  }

  private boolean myExpandableItemsEnabled = true;

  /** Whether cells too narrow for their value show it whole on hover (not drawn here). */
  public void setExpandableItemsEnabled(boolean enabled) {
    myExpandableItemsEnabled = enabled;
  }

  /**
   * Only recorded; the platform table also paints alternate rows.
   */
  public void setStriped(boolean striped) {
    myStriped = striped;
  }

  public boolean isStriped() {
    return myStriped;
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }
}
