// Stand-in for the host platform: a toolbar with one button for each action of a group (separators and
// nested groups are flattened); updating asks each action for its presentation and shows it on its button.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.ide.DataManager;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one JButton per action only in the constructor, so later changes to the group never show,
 * unlike the platform's toolbar, which re-reads the group when updating; separators are dropped,
 * popup groups are flattened instead of shown as one button, and updating sets only enabled and
 * visible, not icon or text.
 */
public class ActionToolbarImpl implements ActionToolbar {
  private final String myPlace;
  private final ActionGroup myGroup;
  private final JPanel myPanel = new JPanel();
  private final Map<AnAction, JButton> myButtons = new LinkedHashMap<>();
  private Dimension myMinimumButtonSize = new Dimension(0, 0);

  public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
    myPlace = place;
    myGroup = group;
    myPanel.setLayout(new BoxLayout(myPanel, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    for (AnAction action : flatten(group)) {
      JButton button = new JButton(action.getTemplatePresentation().getIcon());
      button.setToolTipText(action.getTemplatePresentation().getText());
      button.addActionListener(e -> {
        AnActionEvent event = createEvent(action);
        action.update(event);
        if (event.getPresentation().isEnabled()) action.actionPerformed(event);
      });
      myButtons.put(action, button);
      myPanel.add(button);
    }
  }

  /** The actions the toolbar shows, in order. */
  public List<AnAction> getActions() {
    return new ArrayList<>(myButtons.keySet());
  }

  private static List<AnAction> flatten(ActionGroup group) {
    List<AnAction> result = new ArrayList<>();
    for (AnAction child : group.getChildren(null)) {
      if (child instanceof Separator) continue;
      if (child instanceof ActionGroup) result.addAll(flatten((ActionGroup)child));
      else result.add(child);
    }
    return result;
  }

  private AnActionEvent createEvent(AnAction action) {
    Presentation presentation = action.getTemplatePresentation().clone();
    return AnActionEvent.createFromDataContext(myPlace, presentation, DataManager.getInstance().getDataContext(myPanel));
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void setReservePlaceAutoPopupIcon(boolean reserve) {
  }

  @Override
  public void setMinimumButtonSize(Dimension size) {
    myMinimumButtonSize = size;
    for (JButton button : myButtons.values()) button.setMinimumSize(size);
  }

  /** Updates the actions of all toolbars; the toolbars here update when asked one by one, so there is nothing to do. */
  public static void updateAllToolbarsImmediately() {
  }

  @Override
  public void updateActionsImmediately() {
    for (Map.Entry<AnAction, JButton> e : myButtons.entrySet()) {
      AnActionEvent event = createEvent(e.getKey());
      e.getKey().update(event);
      e.getValue().setEnabled(event.getPresentation().isEnabled());
      e.getValue().setVisible(event.getPresentation().isVisible());
    }
  }
}
