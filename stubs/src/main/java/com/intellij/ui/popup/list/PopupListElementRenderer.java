// Stand-in for the host platform: PopupListElementRenderer (com.intellij.ui.popup.list), a row of a list popup: the
// value's icon and text, a separator above it when the step asks for one, and an arrow when it has a further step.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.ui.TitledSeparator;
import com.intellij.util.ui.UIUtil;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

/**
 * Only the icon, text, separator and next-step mark are drawn; the platform renderer also shows
 * things such as shortcuts and mnemonics, which are left out here.
 */
public class PopupListElementRenderer<E> implements ListCellRenderer<E> {
  protected final ListPopupImpl myPopup;
  protected final JLabel myTextLabel = new JLabel();
  protected final JLabel myNextStepLabel = new JLabel();
  protected final TitledSeparator mySeparatorComponent = new TitledSeparator();
  protected final JComponent myComponent;
  private final JPanel myRendererComponent = new JPanel(new BorderLayout());

  public PopupListElementRenderer(ListPopupImpl popup) {
    myPopup = popup;
    JPanel item = new JPanel(new BorderLayout());
    JPanel text = new JPanel(new BorderLayout());
    text.add(myTextLabel, BorderLayout.CENTER);
    item.add(text, BorderLayout.CENTER);
    item.add(myNextStepLabel, BorderLayout.EAST);
    item.setBorder(getDefaultItemComponentBorder());
    myComponent = item;
    myRendererComponent.add(mySeparatorComponent, BorderLayout.NORTH);
    myRendererComponent.add(item, BorderLayout.CENTER);
  }

  protected Border getDefaultItemComponentBorder() {
    return BorderFactory.createEmptyBorder(0, 5, 0, 5);
  }

  protected Color getBackground() {
    return UIUtil.getListBackground();
  }

  protected Color getForeground() {
    return UIUtil.getListForeground();
  }

  protected Color getSelectionBackground() {
    return UIUtil.getListSelectionBackground();
  }

  protected Color getSelectionForeground() {
    return UIUtil.getListSelectionForeground();
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus) {
    ListPopupStep<Object> step = myPopup.getListStep();
    ListSeparator separator = step.getSeparatorAbove(value);
    mySeparatorComponent.setVisible(separator != null);
    if (separator != null) mySeparatorComponent.setText(separator.getText());
    myTextLabel.setText(step.getTextFor(value));
    myTextLabel.setIcon(step.getIconFor(value));
    myTextLabel.setEnabled(step.isSelectable(value));
    // The platform shows an arrow icon; this stub uses a text triangle.
    myNextStepLabel.setText(step.hasSubstep(value) ? "\u25B6" : null);
    customizeComponent(list, value, isSelected);
    return myRendererComponent;
  }

  protected void customizeComponent(JList<? extends E> list, E value, boolean isSelected) {
    Color bg = isSelected ? getSelectionBackground() : getBackground();
    UIUtil.setBackgroundRecursively(myComponent, bg);
    myTextLabel.setForeground(isSelected ? getSelectionForeground() : getForeground());
  }
}
