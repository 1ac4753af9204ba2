// Stand-in for the host platform: SelectElementsDialog, a dialog listing elements with a check box each; the checked ones
// (all at first) are the selection.
package com.intellij.jam.view.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

public class SelectElementsDialog<T> extends DialogWrapper {
  private final List<T> myElements;
  private final List<JCheckBox> myBoxes = new ArrayList<>();
  private final String myColumnTitle;

  public SelectElementsDialog(Project project, List<T> elements, String title, String columnTitle) {
    super(project);
    myElements = elements;
    myColumnTitle = columnTitle;
    for (T element : elements) {
      JCheckBox box = new JCheckBox(String.valueOf(element), true);
      box.addActionListener(e -> onSelectionChanged());
      myBoxes.add(box);
    }
    setTitle(title);
    init();
  }

  /** Called when the user checks or unchecks an element. */
  protected void onSelectionChanged() {
  }

  public List<T> getSelectedItems() {
    List<T> result = new ArrayList<>();
    for (int i = 0; i < myElements.size(); i++) {
      if (myBoxes.get(i).isSelected()) result.add(myElements.get(i));
    }
    return result;
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel(myColumnTitle));
    for (JCheckBox box : myBoxes) panel.add(box);
    return panel;
  }
}
