// Stand-in for the host platform: TreeSpeedSearch (com.intellij.ui), selects the first node whose text starts with what is typed.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * No search popup is shown, unlike the platform class: typed characters build a prefix that only
 * Escape clears, and the first row that starts with it, ignoring case, is selected.
 */
public class TreeSpeedSearch {
  private final JTree myTree;
  private final Convertor<? super TreePath, String> myToString;
  private final StringBuilder myPrefix = new StringBuilder();

  public TreeSpeedSearch(@NotNull JTree tree) {
    this(tree, path -> String.valueOf(path.getLastPathComponent()));
  }

  public TreeSpeedSearch(@NotNull JTree tree, @NotNull Convertor<? super TreePath, String> toString) {
    myTree = tree;
    myToString = toString;
    tree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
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

  private void selectFirstMatch() {
    String prefix = myPrefix.toString().toLowerCase();
    for (int row = 0; row < myTree.getRowCount(); row++) {
      TreePath path = myTree.getPathForRow(row);
      String text = path == null ? null : myToString.convert(path);
      if (text != null && text.toLowerCase().startsWith(prefix)) {
        myTree.setSelectionPath(path);
        myTree.scrollPathToVisible(path);
        return;
      }
    }
  }
}
