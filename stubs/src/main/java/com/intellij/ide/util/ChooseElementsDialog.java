// Stand-in for the host platform: ChooseElementsDialog, a dialog listing elements to choose some of.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the items, sorted by their text when asked, and returns the selected ones; unlike
 * IntelliJ's dialog, this stub never shows the description, and the Component constructor ignores
 * its parent.
 */
public abstract class ChooseElementsDialog<T> extends DialogWrapper {
  private final JList<T> myList;

  protected ChooseElementsDialog(Project project, List<? extends T> items, String title, String description) {
    this(project, items, title, description, false);
  }

  protected ChooseElementsDialog(Project project, List<? extends T> items, String title, String description, boolean sort) {
    super(project);
    myList = createList(items, sort);
    setTitle(title);
    init();
  }

  protected ChooseElementsDialog(Component parent, List<? extends T> items, String title, String description, boolean sort) {
    super(true);
    myList = createList(items, sort);
    setTitle(title);
    init();
  }

  @SuppressWarnings("unchecked")
  private JList<T> createList(List<? extends T> items, boolean sort) {
    List<T> sorted = new ArrayList<>(items);
    if (sort) sorted.sort(Comparator.comparing(this::getItemText));
    JList<T> list = new JList<>((T[])sorted.toArray());
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(l, getItemText((T)value), index, selected, focus);
        label.setIcon(getItemIcon((T)value));
        return label;
      }
    });
    return list;
  }

  private static java.util.function.Predicate<String> ourTestChoice;

  /** With no display, the items whose texts the predicate accepts are chosen before OK (null: none), as Messages' test answer. */
  public static void setTestChoice(@Nullable java.util.function.Predicate<String> choice) {
    ourTestChoice = choice;
  }

  @Override
  public void show() {
    if (java.awt.GraphicsEnvironment.isHeadless() && ourTestChoice != null) {
      List<Integer> indices = new ArrayList<>();
      for (int i = 0; i < myList.getModel().getSize(); i++) {
        if (ourTestChoice.test(getItemText(myList.getModel().getElementAt(i)))) indices.add(i);
      }
      myList.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
    }
    super.show();
  }

  protected abstract String getItemText(T item);

  @Nullable
  protected abstract Icon getItemIcon(T item);

  public List<T> getChosenElements() {
    return myList.getSelectedValuesList();
  }

  protected JComponent createCenterPanel() {
    return new JScrollPane(myList);
  }
}
