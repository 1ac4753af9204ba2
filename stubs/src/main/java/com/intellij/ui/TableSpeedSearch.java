// Stand-in for the host platform: TableSpeedSearch (com.intellij.ui), selects the first cell whose text matches
// what is typed.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TableSpeedSearch {
  private final JTable myTable;
  private final StringBuilder myPrefix = new StringBuilder();
  private SpeedSearchComparator myComparator = new SpeedSearchComparator();

  public TableSpeedSearch(@NotNull JTable table) {
    myTable = table;
    table.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // Only Escape clears the typed text, and Backspace, a control character, is ignored; the
        // platform's speed search shows a popup where Backspace deletes the last character.
        if (c == KeyEvent.VK_ESCAPE) {
          myPrefix.setLength(0);
        }
        else if (!Character.isISOControl(c)) {
          myPrefix.append(c);
          selectFirstMatch();
        }
      }
    });
  }

  public void setComparator(@NotNull SpeedSearchComparator comparator) {
    myComparator = comparator;
  }

  private void selectFirstMatch() {
    String pattern = myPrefix.toString();
    for (int row = 0; row < myTable.getRowCount(); row++) {
      for (int column = 0; column < myTable.getColumnCount(); column++) {
        Object value = myTable.getValueAt(row, column);
        if (value != null && myComparator.matches(pattern, String.valueOf(value))) {
          myTable.changeSelection(row, column, false, false);
          return;
        }
      }
    }
  }
}
