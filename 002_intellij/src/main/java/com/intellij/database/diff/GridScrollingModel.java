/*
 * Adapts a data grid's JTable and scroll pane to the editor ScrollingModel interface, so
 * editor-style scrolling code can drive a table. Offsets read and write the scroll bars directly,
 * while scrollTo and scrollToCaret turn a row and column into a cell rectangle and ask the table
 * to bring it into view. A viewport change listener turns each viewport change into a
 * VisibleAreaEvent multicast to listeners added through addVisibleAreaListener, with a proxy
 * Editor as the event source. Any method call on that proxy throws, so listeners may only read the
 * event's rectangles.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.util.EventDispatcher;

import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

class GridScrollingModel implements ScrollingModel {
  private final JTable myView;
  private final JScrollPane myScrollPane;
  private final Editor myFakeEditor;
  private final EventDispatcher<VisibleAreaListener> myEventDispatcher;

  public GridScrollingModel(@NotNull DataGrid grid) {
    myEventDispatcher = EventDispatcher.create(VisibleAreaListener.class);
    // The cast requires the grid's preferred focused component to be a JTable; any other component
    // fails here with ClassCastException.
    myView = (JTable)grid.getPreferredFocusedComponent();
    // placeholder editor for visible area events; any call on it is unsupported
    myFakeEditor = (Editor)Proxy.newProxyInstance(GridScrollingModel.class.getClassLoader(), new Class[]{Editor.class}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        throw new UnsupportedOperationException("Should not be called");
      }
    });
    myScrollPane = grid.getScrollPane();
    myScrollPane.getViewport().addChangeListener(new ChangeListener() {
      // Starts as null, so the first event after construction reports a null old rectangle; each
      // later event carries the previous call's rectangle.
      private Rectangle myLastViewRect;
      @Override
      public void stateChanged(ChangeEvent e) {
        // The table's visible rectangle, not the viewport's, is reported, so coordinates are in
        // table space.
        Rectangle viewRect = getVisibleArea();
        VisibleAreaEvent visibleAreaEvent = new VisibleAreaEvent(myFakeEditor, myLastViewRect, viewRect);
        myLastViewRect = viewRect;
        myEventDispatcher.getMulticaster().visibleAreaChanged(visibleAreaEvent);
      }
    });
  }

  @NotNull
  public Editor getFakeEditor() {
    return myFakeEditor;
  }

  @Override
  @NotNull
  public Rectangle getVisibleArea() {
    return myView.getVisibleRect();
  }

  @NotNull
  public Rectangle getVisibleAreaOnScrollingFinished() {
    throw new UnsupportedOperationException("Implement me");
  }

  @Override
  public void scrollToCaret(@NotNull ScrollType scrollType) {
    // Brings the selected cell into view; the scrollType argument is not used, and passing true
    // includes the cell's intercell spacing.
    Rectangle rect = myView.getCellRect(myView.getSelectedRow(), myView.getSelectedColumn(), true);
    myView.scrollRectToVisible(rect);
  }

  /**
   * LogicalPosition is read as table coordinates, line as row index and column as column index.
   */
  public void scrollTo(@NotNull LogicalPosition pos, @NotNull ScrollType scrollType) {
    Rectangle rect = myView.getCellRect(pos.line, pos.column, true);
    myView.scrollRectToVisible(rect);
  }

  public void runActionOnScrollingFinished(@NotNull Runnable action) {
    throw new UnsupportedOperationException("Implement me");
  }

  /**
   * Both animation hooks are empty because scroll bar values are set immediately, so there is no
   * animation to switch.
   */
  @Override
  public void disableAnimation() {
  }

  @Override
  public void enableAnimation() {
  }

  @Override
  public int getVerticalScrollOffset() {
    return myScrollPane.getVerticalScrollBar().getValue();
  }

  public int getHorizontalScrollOffset() {
    return myScrollPane.getHorizontalScrollBar().getValue();
  }

  @Override
  public void scrollVertically(int scrollOffset) {
    myScrollPane.getVerticalScrollBar().setValue(scrollOffset);
  }

  @Override
  public void scrollHorizontally(int scrollOffset) {
    myScrollPane.getHorizontalScrollBar().setValue(scrollOffset);
  }

  /**
   * Horizontal is applied before vertical, so a visible area listener may see an intermediate area
   * between the two moves.
   */
  public void scroll(int horizontalOffset, int verticalOffset) {
    scrollHorizontally(horizontalOffset);
    scrollVertically(verticalOffset);
  }

  public void addVisibleAreaListener(@NotNull VisibleAreaListener listener) {
    myEventDispatcher.addListener(listener);
  }

  public void removeVisibleAreaListener(@NotNull VisibleAreaListener listener) {
    myEventDispatcher.removeListener(listener);
  }
}
