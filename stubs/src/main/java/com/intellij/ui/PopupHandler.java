// Stand-in for the host platform: PopupHandler, shows an action group as a context menu of a component.
package com.intellij.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(Component comp, int x, int y);

  @Override
  public void mousePressed(MouseEvent e) { maybePopup(e); }

  @Override
  public void mouseReleased(MouseEvent e) { maybePopup(e); }

  private void maybePopup(MouseEvent e) {
    if (e.isPopupTrigger() && !e.isConsumed()) {
      invokePopup(e.getComponent(), e.getX(), e.getY());
      e.consume();
    }
  }

  public static PopupHandler installPopupHandler(JComponent component, ActionGroup group, String place, ActionManager actionManager) {
    PopupHandler handler = new PopupHandler() {
      @Override
      public void invokePopup(Component comp, int x, int y) {
        // The stub fills a plain Swing popup menu by walking the group itself, where the platform
        // builds it through the action manager's popup menu.
        JPopupMenu menu = new JPopupMenu();
        fill(menu, group, place, comp);
        if (menu.getComponentCount() > 0) menu.show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }

  public static PopupHandler installPopupHandler(JComponent component, String groupId, String place) {
    ActionManager manager = ActionManager.getInstance();
    AnAction group = manager.getAction(groupId);
    return group instanceof ActionGroup ? installPopupHandler(component, (ActionGroup)group, place, manager) : null;
  }

  public static PopupHandler installUnknownPopupHandler(JComponent component, ActionGroup group, ActionManager actionManager) {
    return installPopupHandler(component, group, "unknown", actionManager);
  }

  private static void fill(JComponent menu, ActionGroup group, String place, Component context) {
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) {
        if (menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator();
        else ((JMenu)menu).addSeparator();
      }
      else if (action instanceof ActionGroup && ((ActionGroup)action).isPopup()) {
        JMenu sub = new JMenu(action.getTemplatePresentation().getText());
        fill(sub, (ActionGroup)action, place, context);
        menu.add(sub);
      }
      else if (action instanceof ActionGroup) {
        fill(menu, (ActionGroup)action, place, context);
      }
      else {
        Presentation presentation = action.getTemplatePresentation().clone();
        AnActionEvent event = AnActionEvent.createFromDataContext(place, presentation, DataManager.getInstance().getDataContext(context));
        // Each action is updated only once, while the menu is built, and a click reuses that same
        // event; the platform makes a new event when the item is chosen.
        action.update(event);
        if (!event.getPresentation().isVisible()) continue;
        JMenuItem item = new JMenuItem(event.getPresentation().getText(), event.getPresentation().getIcon());
        item.setEnabled(event.getPresentation().isEnabled());
        item.addActionListener(e -> action.actionPerformed(event));
        menu.add(item);
      }
    }
  }
}
