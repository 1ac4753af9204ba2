// Stand-in for the host platform: EditorActionUtil (com.intellij.openapi.editor.actions).
package com.intellij.openapi.editor.actions;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.util.EditorPopupHandler;
import org.jetbrains.annotations.NotNull;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.Component;
import java.awt.event.MouseEvent;

public class EditorActionUtil {
  /** A handler showing the group's visible actions as a plain popup menu at the mouse. */
  @NotNull
  public static EditorPopupHandler createEditorPopupHandler(@NotNull ActionGroup group) {
    return new EditorPopupHandler() {
      @Override
      public void invokePopup(EditorMouseEvent event) {
        MouseEvent mouseEvent = event.getMouseEvent();
        Component component = mouseEvent.getComponent();
        DataContext context = DataManager.getInstance().getDataContext(component);
        JPopupMenu menu = new JPopupMenu();
        // Each child, a nested group or separator included, becomes one flat menu item, unlike the
        // platform's action popup menu, which shows popup groups as submenus and separators as
        // lines.
        for (AnAction action : group.getChildren(null)) {
          Presentation presentation = action.getTemplatePresentation().clone();
          AnActionEvent e = new AnActionEvent(mouseEvent, context, "EditorPopup", presentation, null, 0);
          action.update(e);
          if (!presentation.isVisible()) continue;
          JMenuItem item = new JMenuItem(presentation.getText(), presentation.getIcon());
          item.setEnabled(presentation.isEnabled());
          item.addActionListener(ev -> action.actionPerformed(e));
          menu.add(item);
        }
        if (menu.getComponentCount() > 0 && component != null) menu.show(component, mouseEvent.getX(), mouseEvent.getY());
      }
    };
  }
}
