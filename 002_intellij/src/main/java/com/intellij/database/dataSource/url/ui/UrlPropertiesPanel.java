/*
 * Builds a grid form of editors for the URL parameters of a data source and keeps them in sync
 * with a DataInterchange. The constructor copies and reorders the parameter names
 * (pruneParameters), asks TypesRegistry for one field per parameter plus any satellite editors
 * (getLayout), groups them into rows of one or two, and places each row across six grid columns.
 * Edits in a named field are written to the interchange under the parameter name, and property
 * change events from the interchange are written back into the matching field. Static helpers
 * build the GridConstraints used here and are public for other panels.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.TypesRegistry.ParamEditor;
import com.intellij.database.dataSource.url.TypesRegistry.ParamEditor.FieldSize;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.uiDesigner.core.GridConstraints.*;

public class UrlPropertiesPanel extends JPanel implements Disposable {
  /**
   * Parameter name to its field; holds only named fields, not satellites, and is filled as a side
   * effect of getLayout.
   */
  private final Map<String, ParamEditor> myFields = ContainerUtil.newHashMap();
  /**
   * Every placed editor, satellites included, in layout order; used by setFieldsActive.
   */
  private final List<ParamEditor> myAllFields = ContainerUtil.newArrayList();
  private final DataInterchange myDataInterchange;
  private final boolean myAuthSupported;
  private final boolean myEmpty;

  public static final int ROW_LENGTH = 6;

  public UrlPropertiesPanel(@NotNull StatelessParametersHolder parametersHolder,
                            @NotNull DataInterchange dataInterchange,
                            @NotNull final Runnable focusCallback) {
    myDataInterchange = dataInterchange;
    // One shared listener runs the callback on both gaining and losing focus, so the owner can
    // refresh whenever focus moves between fields.
    FocusListener fl = new FocusAdapter() {

      @Override
      public void focusGained(FocusEvent e) {
        focusCallback.run();
      }

      @Override
      public void focusLost(FocusEvent e) {
        focusCallback.run();
      }
    };
    // A copy is made because pruneParameters removes and reorders entries in place.
    List<String> parameters = ContainerUtil.newArrayList(parametersHolder.getParameters());
    List<List<ParamEditor>> layoutData = getLayout(parametersHolder, pruneParameters(parameters), myDataInterchange, myFields);

    for (List<ParamEditor> entries : layoutData) {
      for (ParamEditor editor : entries) {
        // Registering each editor under this panel disposes it when the panel is disposed, which
        // is why dispose itself is empty.
        Disposer.register(this, editor);
        editor.addFocusListener(fl);
      }
    }
    // The listener is tied to this panel as its Disposable, so it is removed when the panel is
    // disposed.
    myDataInterchange.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        ParamEditor editor = myFields.get(evt.getPropertyName());
        String value = StringUtil.notNullize(ObjectUtils.tryCast(evt.getNewValue(), String.class));
        // Comparing first keeps a change that came from this same editor, through the change
        // listener and putProperty, from being written back into it.
        if (editor != null && !editor.getText().equals(value)) {
          editor.setText(value);
        }
      }
    }, this);
    for (final Map.Entry<String, ParamEditor> e : myFields.entrySet()) {
      ParamEditor editor = e.getValue();
      // Satellite editors are not in myFields, so they get no change listener here.
      editor.setChangeListener(() -> myDataInterchange.putProperty(e.getKey(), editor.getText()));
    }
    // Checked on the full parameter list, before password and user were pruned; a template with no
    // parameters also counts as supporting authentication.
    myAuthSupported = parametersHolder.getParameters().contains("password")
                      || parametersHolder.getParameters().contains("host")
                      || parametersHolder.getParameters().isEmpty();
    myEmpty = layoutData.isEmpty();
    // With no rows the panel keeps its default layout manager and nothing is added.
    if (!layoutData.isEmpty()) {
      this.setLayout(new GridLayoutManager(layoutData.size(), ROW_LENGTH));
    }
    int irow = 0;
    // True only when every row holds one editor; then first editors may stretch over all columns
    // after the label.
    boolean oneInRow = true;
    for (List<ParamEditor> entries : layoutData) {
      if (entries.size() > 1) {
        oneInRow = false;
        break;
      }
    }
    for (List<ParamEditor> entries : layoutData) {
      int c = 0;
      for (Iterator<ParamEditor> iterator = entries.iterator(); iterator.hasNext(); ) {
        ParamEditor editor = iterator.next();
        myAllFields.add(editor);
        if (editor.getCaption() != null) {
          JBLabel label = new JBLabel(editor.getCaption());
          if (c != 0) {
            label.setBorder(JBUI.Borders.emptyLeft(10));
          }
          add(label, createLabelConstraints(irow, c, label.getPreferredSize().getWidth()));
        }
        int colLen;
        // Column plan for six columns: label at 0, first editor from 1 spanning 5 (all rows
        // single) or 3; a captioned second editor gets its label at 4 and its field at 5; an
        // uncaptioned one spans 4 to 5. A first editor without caption still starts at column 1.
        if (c == 0) {
          c++;
          colLen = oneInRow ? ROW_LENGTH - 1 : 3;
        }
        else if (editor.getCaption() != null) {
          c++;
          colLen = 1;
        }
        else {
          colLen = 2;
        }
        Component component = editor.getComponent();
        add(component, createSimpleConstraints(irow, c, colLen));
        c += colLen;
      }
      irow++;
    }
  }

  @Override
  public void dispose() {
  }

  /**
   * The label keeps its fixed preferred width, truncated to int, and fills its one cell.
   */
  public static GridConstraints createLabelConstraints(int row, int column, double prefLength) {
    return createConstraints(row, column, 1, ANCHOR_CENTER, FILL_BOTH, (int)prefLength, false);
  }

  public static GridConstraints createSimpleConstraints(int row, int column, int colSpan) {
    return createConstraints(row, column, colSpan, ANCHOR_CENTER, FILL_HORIZONTAL, -1, true);
  }

  public static GridConstraints createSimpleConstraints(int row, int column, int rowSpan, int colSpan) {
    return createConstraints(row, column, rowSpan, colSpan, ANCHOR_CENTER, FILL_HORIZONTAL, -1, true);
  }

  /**
   * A whole-row cell spanning all six columns, anchored to the top.
   */
  public static GridConstraints createRowConstraints(int row) {
    return createConstraints(row, 0, ROW_LENGTH, ANCHOR_NORTH, FILL_HORIZONTAL, -1, false);
  }

  public static GridConstraints createAlignedConstraints(int row, int column, int colSpan, int anchor) {
    return createConstraints(row, column, colSpan, anchor, FILL_NONE, -1, false);
  }

  public static GridConstraints notUseParent(GridConstraints c) {
    c.setUseParentLayout(false);
    return c;
  }

  /**
   * Paints the grid lines computed by the layout manager over the component, in the given colour.
   */
  public static void drawLayout(GridLayoutManager l, Component comp, Graphics g, Color color) {
    g.setColor(color);
    for (int x : l.getVerticalGridLines()) {
      g.drawLine(x, 0, x, comp.getHeight());
    }
    for (int y : l.getHorizontalGridLines()) {
      g.drawLine(0, y, comp.getWidth(), y);
    }
  }

  public static GridConstraints createConstraints(int row,
                                                  int column,
                                                  int colSpan,
                                                  int anchor,
                                                  int fill,
                                                  int prefWidth,
                                                  boolean rubber) {
    return createConstraints(row, column, 1, colSpan, anchor, fill, prefWidth, rubber);
  }

  public static GridConstraints createConstraints(int row,
                                                   int column,
                                                   int rowSpan,
                                                   int colSpan,
                                                   int anchor,
                                                   int fill,
                                                   int prefWidth,
                                                   boolean rubber) {
    Dimension min = new Dimension(-1, -1);
    // A prefWidth of -1 means a default preferred width of 100; preferred height stays -1.
    Dimension pref = new Dimension(prefWidth == -1 ? 100 : prefWidth, -1);
    // Rubber cells may shrink, grow and want to grow horizontally, others are fixed; vertically
    // every cell is fixed, with indent 0 and the parent layout used.
    return new GridConstraints(row,
                               column,
                         rowSpan, colSpan,
                         anchor, fill,
                         rubber ? SIZEPOLICY_CAN_SHRINK | SIZEPOLICY_CAN_GROW | SIZEPOLICY_WANT_GROW : SIZEPOLICY_FIXED,
                         SIZEPOLICY_FIXED,
                         min, pref, min,
                         0,
                         true);
  }

  /**
   * Decides whether param2's editor may share a row with param1's. Satellites have no name, so
   * they never pair and always sit in their own row; host followed by port pairs; otherwise the
   * second field must be SMALL.
   */
  private static boolean isPair(@Nullable String param1, @Nullable String param2, Map<String, ParamEditor> fields) {
    if (param1 == null || param2 == null) {
      return false;
    }
    else if (param1.equals("host") && param2.equals("port")) return true;
    return fields.get(param2).getFieldSize() == FieldSize.SMALL;
  }

  /**
   * Moves an existing name to the front or end; names not in the list are ignored.
   */
  private static void moveTo(@NotNull String param, @NotNull List<String> params, boolean begin) {
    if (params.contains(param)) {
      params.remove(param);
      params.add(begin ? 0 : params.size(), param);
    }
  }

  public boolean isEmpty() {
    return myEmpty;
  }

  @NotNull
  private static List<String> pruneParameters(@NotNull List<String> params) {
    params.remove("user");
    params.remove("password");
    moveTo("database", params, true);
    moveTo("instance", params, true);
    moveTo("port", params, true);
    moveTo("host", params, true);
    moveTo("file", params, true);
    moveTo("path", params, true);
    moveTo("driver", params, false);
    return params;
  }

  public boolean isAuthSupported() {
    return myAuthSupported;
  }

  private static List<List<ParamEditor>> getLayout(@NotNull StatelessParametersHolder parser,
                                                 @NotNull List<String> params,
                                                 @NotNull DataInterchange interchange,
                                                 @NotNull Map<String, ParamEditor> fields) {
    List<ParamEditor> editors = ContainerUtil.newArrayList();
    Map<ParamEditor, String> paramNames = ContainerUtil.newHashMap();
    for (String param : params) {
      // Fails the assertion if the holder gives no type for a listed parameter; types unknown to
      // the registry are skipped with no field.
      TypesRegistry.TypeDescriptor descriptor = TypesRegistry.INSTANCE.get(ObjectUtils.assertNotNull(parser.getParameterType(param)));
      if (descriptor == null) continue;
      // Satellites are placed just before their own field.
      editors.addAll(descriptor.createSatellites(interchange));
      ParamEditor field = descriptor.createField(param, parser.getParameterConfig(param), interchange);
      editors.add(field);
      fields.put(param, field);
      paramNames.put(field, param);
    }
    List<List<ParamEditor>> res = ContainerUtil.newArrayList();
    for (ParamEditor editor : editors) {
      List<ParamEditor> curRow = ContainerUtil.getLastItem(res);
      ParamEditor prev = ContainerUtil.getLastItem(curRow);
      // getLastItem of a null row is null, so a previous editor implies a current row exists.
      assert prev == null || curRow != null;
      // A row takes a second editor only if it has one and isPair accepts the pair, so rows never
      // exceed two.
      boolean append = prev != null && curRow.size() < 2 && isPair(paramNames.get(prev), paramNames.get(editor), fields);
      if (curRow == null || !append) {
        res.add(curRow = ContainerUtil.newArrayListWithCapacity(1));
      }
      curRow.add(editor);
    }

    return res;
  }

  public void setFieldsActive(boolean isActive) {
    for (ParamEditor panel : myAllFields) {
      panel.setActive(isActive);
    }
  }

  @Nullable
  public String getActiveParameter() {
    // Returns the parameter whose field contains the focused component; null if nothing has focus,
    // or focus is in a satellite or outside the fields. isAncestorOf is strict, so the field
    // component itself being the focus owner does not match.
    final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (owner == null) return null;
    for (Map.Entry<String, ParamEditor> entry : myFields.entrySet()) {
      if (entry.getValue().getComponent().isAncestorOf(owner)) {
        return entry.getKey();
      }
    }
    return null;
  }

  @NotNull
  public DataInterchange getDataInterchange() {
    return myDataInterchange;
  }
}
