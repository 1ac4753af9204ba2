/*
 * Builds a Swing panel with two bordered areas side by side: fetch types as radio buttons, and
 * cascade types as check boxes in a scroll pane. setupUI runs in the constructor and creates the
 * root and both area panels. initFetchTypes and initCascadeTypes must then be given the available
 * values and the current selection before getFetchType and getCascadeTypes read the choice back,
 * because those getters loop over arrays that only the init methods create. Each option's label
 * doubles as the value returned.
 */
package com.intellij.jpa;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import gnu.trove.THashSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.Nullable;

public class FetchAndCascadeTypeComponent {
  private JPanel myRoot;
  private JPanel myCascadeTypePanel;
  private JPanel myFetchTypePanel;
  /**
   * Both arrays hold one control per available option, in the iteration order of the given set.
   */
  private JCheckBox[] myCascadeCheckBoxes;
  private JRadioButton[] myFetchRadioButtons;

  public FetchAndCascadeTypeComponent() {
    setupUI();
  }

  public void initCascadeTypes(Set<String> cascadeTypesAvailable, Collection<String> cascadeTypes) {
    if (cascadeTypesAvailable.size() < 0) {
      myCascadeTypePanel.setVisible(false);
      return;
    }

    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    final JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(panel);
    scrollPane.setBorder(BorderFactory.createEtchedBorder());
    // The panel and every check box are painted with a fresh list's background colour, so the area
    // looks like a list.
    final Color background = new JBList().getBackground();
    panel.setBackground(background);

    myCascadeCheckBoxes = new JCheckBox[cascadeTypesAvailable.size()];
    int i = 0;
    for (String s : cascadeTypesAvailable) {
      // A box starts checked when its label is among the current cascade types.
      final JCheckBox button = new JCheckBox(s, cascadeTypes.contains(s));
      myCascadeCheckBoxes[i++] = button;
      panel.add(button);
      button.setBackground(background);
    }
    // With horizontal scrolling off, the preferred width is the content width plus one vertical
    // scroll bar. The height is four check-box rows, e.g. 20-pixel boxes give an 80-pixel pane,
    // and any further options scroll.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    final Dimension d = scrollPane.getPreferredSize();
    final double width = d.getWidth() + new JScrollBar().getPreferredSize().getWidth();
    final double height = 4 * new JCheckBox().getPreferredSize().getHeight();
    scrollPane.setPreferredSize(new Dimension((int)width, (int)height));
    myCascadeTypePanel.add(scrollPane, BorderLayout.CENTER);
  }

  public void initFetchTypes(Set<String> fetchTypesAvailable, String fetchType) {
    if (fetchTypesAvailable.size() < 0) {
      myFetchTypePanel.setVisible(false);
      return;
    }

    myFetchTypePanel.setLayout(new BoxLayout(myFetchTypePanel, BoxLayout.Y_AXIS));
    // The button group keeps at most one fetch type selected.
    final ButtonGroup group = new ButtonGroup();
    myFetchRadioButtons = new JRadioButton[fetchTypesAvailable.size()];
    int i = 0;
    for (String s : fetchTypesAvailable) {
      // A button starts selected when its label equals the current fetch type; a null fetch type
      // leaves none selected.
      final JRadioButton button = new JRadioButton(s, s.equals(fetchType));
      group.add(button);
      myFetchRadioButtons[i++] = button;
      myFetchTypePanel.add(button);
    }
  }



  public JComponent getComponent() {
    return myRoot;
  }

  @Nullable
  public String getFetchType() {
    // Returns the first selected label, or null when nothing is selected.
    for (JRadioButton radioButton : myFetchRadioButtons) {
      if (radioButton.isSelected()) return radioButton.getText();
    }
    return null;
  }

  public Set<String> getCascadeTypes() {
    // Holds the labels of the checked boxes, and is empty when none are checked.
    THashSet<String> result = new THashSet<String>();
    for (JCheckBox checkBox : myCascadeCheckBoxes) {
      if (checkBox.isSelected()) result.add(checkBox.getText());
    }
    return result;
  }


  private void setupUI() {
    final JPanel panel1 = new JPanel();
    myRoot = panel1;
    // Three columns: the fetch panel, a 4 dlu gap, then the cascade panel; both panels grow.
    panel1.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:d:grow", "fill:d:grow"));
    final JPanel panel2 = new JPanel();
    myFetchTypePanel = panel2;
    panel2.setLayout(new BorderLayout(0, 0));
    panel2.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(panel2,
               new CellConstraints(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
    // Both border titles come from keys in the JpaBundle resource bundle.
    panel2.setBorder(
      IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("dialog.relation.fetchtype.title"), 0, 0, null, null));
    final JPanel panel3 = new JPanel();
    myCascadeTypePanel = panel3;
    panel3.setLayout(new BorderLayout(0, 0));
    panel3.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(
      panel3,
      new CellConstraints(
        3,
        1,
        1,
        1,
        CellConstraints.FILL,
        CellConstraints.FILL,
        new Insets(0, 0, 0, 0)));
    panel3.setBorder(
      IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("dialog.relation.cascade.type.title"), 0, 0, null, null));
  }

  /**
   * Returns the same root as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }
}
