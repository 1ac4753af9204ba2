// Stand-in for the host platform: one column of a finder (a list of items); selecting an item shows, on the right,
// either the next column for it or a component describing it. Columns are nested panels: each column's right side
// holds the next one.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

public abstract class FinderRecursivePanel<T> extends JPanel implements DataProvider, Disposable {
  private final Project myProject;
  private final FinderRecursivePanel myParent;
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private final JPanel myRightPanel = new JPanel(new BorderLayout());
  private JComponent myRightComponent;

  protected FinderRecursivePanel(@NotNull FinderRecursivePanel parent) {
    this(parent.getProject(), parent);
  }

  protected FinderRecursivePanel(@NotNull Project project, @Nullable String groupId) {
    this(project, (FinderRecursivePanel)null);
  }

  /** A column after the parent column (the group id names its actions in the host). */
  protected FinderRecursivePanel(@NotNull Project project, @Nullable FinderRecursivePanel parent, @Nullable String groupId) {
    this(project, parent);
  }

  private FinderRecursivePanel(@NotNull Project project, @Nullable FinderRecursivePanel parent) {
    super(new BorderLayout());
    myProject = project;
    myParent = parent;
    if (parent != null) Disposer.register(parent, this);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      @SuppressWarnings("unchecked")
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        SimpleColoredComponent component = new SimpleColoredComponent();
        doCustomizeCellRenderer(component, list, (T)value, index, selected, focus);
        JLabel label = (JLabel)super.getListCellRendererComponent(list, component.getCharSequence(), index, selected, focus);
        label.setIcon(component.getIcon());
        return label;
      }
    });
    myList.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) updateRightComponent();
    });
    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myList), myRightPanel), BorderLayout.CENTER);
  }

  /** Fills the list from getListItems(); call once the subclass is set up. */
  public void initPanel() {
    updatePanel();
  }

  public void updatePanel() {
    T selected = getSelectedValue();
    myModel.clear();
    for (T item : getListItems()) myModel.addElement(item);
    if (selected != null && myModel.contains(selected)) myList.setSelectedValue(selected, false);
    else if (!myModel.isEmpty()) myList.setSelectedIndex(0);
    updateRightComponent();
  }

  /** Shows the item: its text and icon by default. */
  protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp, @NotNull JList list, T value, int index, boolean selected,
                                         boolean hasFocus) {
    comp.append(getItemText(value));
    comp.setIcon(getItemIcon(value));
  }

  /** The file of the item, if it lies in one. */
  @Nullable
  protected com.intellij.openapi.vfs.VirtualFile getContainingFile(T t) {
    return null;
  }

  /** Rebuilds the component right of this column (force: even for an unchanged selection). */
  public void updateRightComponent(boolean force) {
    // The flag is ignored here and every call rebuilds the right side, while the host can keep it
    // for an unchanged selection.
    updateRightComponent();
  }

  private void updateRightComponent() {
    if (myRightComponent instanceof Disposable) Disposer.dispose((Disposable)myRightComponent);
    myRightPanel.removeAll();
    T value = getSelectedValue();
    myRightComponent = value == null ? null : createRightComponent(value);
    if (myRightComponent instanceof FinderRecursivePanel) ((FinderRecursivePanel<?>)myRightComponent).initPanel();
    if (myRightComponent != null) myRightPanel.add(myRightComponent, BorderLayout.CENTER);
    myRightPanel.revalidate();
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public FinderRecursivePanel getParentPanel() {
    return myParent;
  }

  @NotNull
  protected abstract List<T> getListItems();

  @NotNull
  protected abstract String getItemText(T t);

  @Nullable
  protected Icon getItemIcon(T t) {
    return null;
  }

  protected abstract boolean hasChildren(T t);

  /** The component shown right of this column when the selected item has none of its own: empty. */
  @Nullable
  protected JComponent createDefaultRightComponent() {
    return new JPanel();
  }

  /** The component for the item right of this column; none by default. */
  @Nullable
  protected JComponent createRightComponent(T t) {
    return null;
  }

  @Nullable
  public T getSelectedValue() {
    return myList.getSelectedValue();
  }

  public void setSelectedValue(@Nullable T value) {
    myList.setSelectedValue(value, true);
  }

  /** The component right of this column, for the selected item. */
  @Nullable
  public JComponent getRightComponent() {
    return myRightComponent;
  }

  @Nullable
  @Override
  public Object getData(@NonNls @NotNull String dataId) {
    return null;
  }

  @Override
  public void dispose() {
  }
}
