// Stand-in for the host platform: ListPopupImpl (com.intellij.ui.popup.list), a popup with the list of a ListPopupStep;
// choosing a value with a further step opens it in a child popup.
package com.intellij.ui.popup.list;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.popup.WizardPopup;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Without a display, every show method answers at once instead of showing; with one, only
 * show(RelativePoint) and showInBestPositionFor(DataContext) put up a window, and only Enter,
 * Escape and a single left click are handled.
 */
public class ListPopupImpl extends WizardPopup implements ListPopup {
  private final ListPopupModel myListModel;
  private final JList myList;
  private int myMaxRowCount = 20;

  public ListPopupImpl(@NotNull ListPopupStep step) {
    this(null, step, null);
  }

  public ListPopupImpl(@NotNull ListPopupStep step, int maxRowCount) {
    this(null, step, null);
    myMaxRowCount = maxRowCount;
    myList.setVisibleRowCount(Math.min(maxRowCount, myListModel.getSize()));
  }

  @SuppressWarnings("unchecked")
  public ListPopupImpl(@Nullable WizardPopup parent, @NotNull ListPopupStep step, @Nullable Object parentValue) {
    super(parent, step);
    myListModel = new ListPopupModel((ListPopupStep<Object>)step);
    myList = new JList(myListModel);
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.setVisibleRowCount(Math.min(myMaxRowCount, myListModel.getSize()));
    int index = step.getDefaultOptionIndex();
    if (index >= 0 && index < myListModel.getSize()) myList.setSelectedIndex(index);
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        if (!isActionClick(e)) return;
        int row = myList.locationToIndex(e.getPoint());
        if (row == -1) return;
        myList.setSelectedIndex(row);
        handleSelect(handleFinalChoices(e, myList.getSelectedValue(), getListStep()), e);
      }
    });
    myList.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) handleSelect(true, e);
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) cancel(e);
      }
    });
    setComponent(new JScrollPane(myList));
  }

  /** Sets the renderer once the subclass is built (its renderer may use the subclass's state). */
  private boolean myRendererSet;

  public JList getList() {
    if (!myRendererSet) {
      myRendererSet = true;
      myList.setCellRenderer(getListElementRenderer());
    }
    return myList;
  }

  public ListPopupModel getListModel() {
    return myListModel;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public ListPopupStep<Object> getListStep() {
    return (ListPopupStep<Object>)myStep;
  }

  @SuppressWarnings("unchecked")
  protected ListCellRenderer getListElementRenderer() {
    return new PopupListElementRenderer(this);
  }

  /** Whether the click chooses the row under the mouse. */
  protected boolean isActionClick(MouseEvent e) {
    return e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1;
  }

  /** Whether choosing the value with this click is final, rather than opening its further step. */
  protected boolean handleFinalChoices(MouseEvent e, Object selectedValue, ListPopupStep<Object> listStep) {
    return selectedValue == null || !listStep.hasSubstep(selectedValue);
  }

  public void handleSelect(boolean handleFinalChoices) {
    handleSelect(handleFinalChoices, null);
  }

  public void handleSelect(boolean handleFinalChoices, @Nullable InputEvent e) {
    Object value = getList().getSelectedValue();
    ListPopupStep<Object> step = getListStep();
    if (value == null || !step.isSelectable(value)) return;
    boolean finalChoice = handleFinalChoices || !step.hasSubstep(value);
    PopupStep next = step.onChosen(value, finalChoice);
    if (next == PopupStep.FINAL_CHOICE) {
      setFinalRunnable(step.getFinalRunnable());
      disposeAllParents(e);
      return;
    }
    disposeChildren();
    myChild = createPopup(this, next, value);
    Rectangle bounds = getList().getCellBounds(getList().getSelectedIndex(), getList().getSelectedIndex());
    if (bounds != null && getList().isShowing()) {
      // When the list is not on screen, the child popup is created but not shown, so its own
      // headless choice does not run.
      myChild.show(new RelativePoint(getList(), new Point(bounds.x + bounds.width, bounds.y)));
    }
  }

  @Override
  protected WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue) {
    return new ListPopupImpl(parent, (ListPopupStep)step, parentValue);
  }

  /**
   * Without a display the popup is answered at once with the value whose text the start was given to pick (--pick), else
   * its preselected value, as a user pressing Enter would.
   */
  private boolean chooseWhenHeadless() {
    if (!java.awt.GraphicsEnvironment.isHeadless()) return false;
    for (int i = 0; i < myListModel.getSize(); i++) {
      // When several rows match, the last one stays selected; when none matches, the default index
      // set in the constructor stays.
      if (getListStep().getTextFor(myListModel.getElementAt(i)).equals(com.intellij.openapi.ui.DialogBuilder.getAnswer())) myList.setSelectedIndex(i);
    }
    handleSelect(true);
    return true;
  }

  @Override
  public void show(@NotNull com.intellij.ui.awt.RelativePoint point) {
    if (!chooseWhenHeadless()) super.show(point);
  }

  /**
   * With a display nothing is shown here, whereas the platform shows the popup in the middle of
   * the focused window.
   */
  @Override
  public void showInFocusCenter() {
    chooseWhenHeadless();
  }

  /**
   * With a display nothing is shown here, whereas the platform shows the popup near the editor's
   * caret.
   */
  @Override
  public void showInBestPositionFor(@NotNull Editor editor) {
    chooseWhenHeadless();
  }

  @Override
  public void showInBestPositionFor(@NotNull com.intellij.openapi.actionSystem.DataContext dataContext) {
    if (chooseWhenHeadless()) return;
    // The popup goes under the context component, or is not shown at all when the context has
    // none.
    java.awt.Component component = com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    if (component != null) showUnderneathOf(component);
  }
}
