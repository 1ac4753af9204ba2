// Stand-in for the host platform: MemberChooser, a dialog listing class members to choose some of.
package com.intellij.ide.util;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the members as a flat list of their texts, where IntelliJ shows a tree grouped by class;
 * allowEmptySelection is ignored here, whereas IntelliJ keeps OK disabled while nothing is chosen
 * unless it is true.
 */
public class MemberChooser<T extends ClassMember> extends DialogWrapper {
  private final JList<T> myList = new JList<>();

  public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, @Nullable Project project) {
    super(project, true);
    myList.setSelectionMode(allowMultiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, ((ClassMember)value).getText(), index, selected, focus);
      }
    });
    resetElements(elements);
  }

  /** Lists the elements instead of those listed so far (none chosen). */
  public void resetElements(T[] elements) {
    myList.setListData(new java.util.Vector<>(Arrays.asList(elements)));
  }

  /** Chooses the listed elements among those given. */
  public void selectElements(ClassMember[] elements) {
    List<ClassMember> wanted = Arrays.asList(elements);
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < myList.getModel().getSize(); i++) {
      if (wanted.contains(myList.getModel().getElementAt(i))) indices.add(i);
    }
    myList.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
  }

  public boolean areElementsSelected() {
    return !myList.isSelectionEmpty();
  }

  @Nullable
  public List<T> getSelectedElements() {
    return myList.getSelectedValuesList();
  }

  protected JComponent createCenterPanel() {
    return new JScrollPane(myList);
  }
}
