// Stand-in for the host platform: EditSourceOnDoubleClickHandler (com.intellij.util), opens the source of a node on a double click.
package com.intellij.util;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EditSourceOnDoubleClickHandler {
  public static void install(@NotNull JTree tree) {
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || tree.getPathForLocation(e.getX(), e.getY()) == null) return;
        Navigatable navigatable = CommonDataKeys.NAVIGATABLE.getData(DataManager.getInstance().getDataContext(tree));
        if (navigatable != null && navigatable.canNavigateToSource()) navigatable.navigate(true);
      }
    });
  }
}
