/*
 * Side list of places for the data sources dialog, with optional group titles. addSeparator stores
 * a pending title, and the next addPlace attaches it to that place in an identity map. The single
 * renderer reads the map for every row and draws a title with a line, or only a line, above the
 * row. It then lets the configurator fill in the text and the count badge. Typing in the list
 * moves the selection to the next place whose name starts with the typed text.
 */
package com.intellij.database.view.ui;

import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.navigation.Place;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.Matcher;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Map;
import java.util.function.Function;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.text.Position;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The side list of the data sources dialog: one row per place, with optional group titles above
 * rows. Each row is drawn by the configurator, which also sets the count badge at its right.
 */
public class DataSourceSidePanel {
  private final ComponentConfigurator myConfigurator;
  private final Function<Object, String> myNamer;
  private final DefaultListModel<Place> myModel = new DefaultListModel<>();
  /**
   * Group title shown above a place; a title of only dashes draws just a line.
   */
  private final Map<Place, String> mySeparators = ContainerUtil.newIdentityHashMap();
  private final JList<Place> myList;
  private final JScrollPane myScrollPane;
  /**
   * Title waiting for the next addPlace; null when none is pending.
   */
  private String myPendingSeparator;

  public DataSourceSidePanel(@NotNull ComponentConfigurator configurator, @NotNull Function<Object, String> namer) {
    myConfigurator = configurator;
    myNamer = namer;
    myList = new JList<Place>(myModel) {
      /**
       * Typing in the list selects the next row whose name starts with the typed text.
       */
      @Override
      public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        int size = myModel.getSize();
        for (int i = 0; i < size; i++) {
          // Walks every row once, wrapping around. Example: size 5, startIndex 3 gives 3,4,0,1,2
          // going forward and 3,2,1,0,4 going backward; adding size keeps the backward value from
          // going negative.
          int index = bias == Position.Bias.Backward ? (startIndex - i + size) % size : (startIndex + i) % size;
          // Rows for which the namer returns null are skipped.
          String name = myNamer.apply(myModel.getElementAt(index));
          if (name != null && StringUtil.startsWithIgnoreCase(name, prefix)) return index;
        }
        // -1 means that no row matches.
        return -1;
      }
    };
    // More than one place can be selected at a time.
    myList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    myList.setBackground(UIUtil.SIDE_PANEL_BACKGROUND);
    myList.setCellRenderer(new MyRenderer());
    myScrollPane = ScrollPaneFactory.createScrollPane(myList, true);
  }

  @NotNull
  public JList<Place> getList() {
    return myList;
  }

  @NotNull
  public JComponent getComponent() {
    return myScrollPane;
  }

  /**
   * The title goes above the next added place; when several are added in a row, the last wins.
   */
  public void addSeparator(@NotNull String title) {
    myPendingSeparator = title;
  }

  public void addPlace(@NotNull Place place) {
    if (myPendingSeparator != null) {
      // The map compares places by identity, so the title belongs to this exact Place object.
      mySeparators.put(place, myPendingSeparator);
      myPendingSeparator = null;
    }
    myModel.addElement(place);
  }

  public void clear() {
    myModel.clear();
    // The pending title is dropped too, so it cannot end up above a place added after the clear.
    mySeparators.clear();
    myPendingSeparator = null;
  }

  public void select(@Nullable Place place) {
    if (place == null) {
      myList.clearSelection();
      return;
    }
    int index = myModel.indexOf(place);
    // A place that is not in the list leaves the current selection as it is.
    if (index >= 0) {
      myList.setSelectedIndex(index);
      myList.ensureIndexIsVisible(index);
    }
  }

  /**
   * The preferred width of the place's row, or 0 when the place is not in the list.
   */
  public int getItemWidth(@Nullable Place place) {
    int index = place == null ? -1 : myModel.indexOf(place);
    if (index < 0) return 0;
    // Rendered as not selected. The returned panel also holds the separator, so its width covers a
    // wide group title. An empty list cannot reach this line, because the index check above
    // returns first.
    Component component = myList.getCellRenderer().getListCellRendererComponent(myList, place, index, false, false);
    return component.getPreferredSize().width;
  }

  public void setMinimumWidth(int width) {
    Insets insets = myScrollPane.getInsets();
    // Adds the scroll pane's side insets and the vertical scrollbar width to the content width.
    // For example, 150 + 1 + 1 + 12 = 164; the current minimum height is kept.
    int full = width + insets.left + insets.right + myScrollPane.getVerticalScrollBar().getPreferredSize().width;
    myScrollPane.setMinimumSize(new Dimension(full, myScrollPane.getMinimumSize().height));
    myScrollPane.revalidate();
  }

  /**
   * The matcher of the current speed search, used to highlight matches; null as there is no
   * speed search popup here.
   */
  @Nullable
  public Matcher getSpeedSearchMatcher() {
    return null;
  }

  public interface ComponentConfigurator {
    void configure(@NotNull SimpleColoredComponent component, @NotNull Place place, boolean isSelected);

    void updateCount(@NotNull SidePanelCountLabel count, @NotNull Place place);
  }

  private class MyRenderer implements ListCellRenderer<Place> {
    private final JPanel myPanel = new JPanel(new BorderLayout());
    private final JPanel myItemPanel = new JPanel(new BorderLayout());
    private final SimpleColoredComponent myText = new SimpleColoredComponent();
    private final SidePanelCountLabel myCount = new SidePanelCountLabel();
    private final JLabel mySeparatorTitle = new JLabel();
    private final JSeparator mySeparatorLine = new JSeparator();
    private final JPanel mySeparatorPanel = new JPanel(new BorderLayout());

    MyRenderer() {
      myText.setBorder(JBUI.Borders.empty(2, 10));
      myItemPanel.add(myText, BorderLayout.CENTER);
      myItemPanel.add(myCount, BorderLayout.EAST);
      mySeparatorPanel.setOpaque(false);
      mySeparatorPanel.setBorder(JBUI.Borders.empty(4, 4, 2, 4));
      mySeparatorTitle.setForeground(UIUtil.getInactiveTextColor());
      myPanel.add(mySeparatorPanel, BorderLayout.NORTH);
      myPanel.add(myItemPanel, BorderLayout.CENTER);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Place> list, Place place, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
      String separator = place == null ? null : mySeparators.get(place);
      // One panel is reused for every row, so the children from the last row are removed before
      // the separator is built again.
      mySeparatorPanel.removeAll();
      if (separator == null) {
        mySeparatorPanel.setVisible(false);
      }
      else {
        mySeparatorPanel.setVisible(true);
        // A title made only of dashes trims to empty, so only the line is drawn. For example,
        // "---" draws a line, while "--Drivers" trims to "Drivers" and shows a title.
        boolean lineOnly = StringUtil.trimStart(separator, "-").isEmpty();
        if (!lineOnly) {
          mySeparatorTitle.setText(separator);
          mySeparatorPanel.add(mySeparatorTitle, BorderLayout.NORTH);
        }
        mySeparatorPanel.add(mySeparatorLine, BorderLayout.SOUTH);
      }

      // The text component is shared across rows, so its text, icon and tooltip are reset before
      // the configurator fills them in.
      myText.clear();
      myText.setIcon(null);
      myText.setToolTipText(null);
      myText.setForeground(isSelected ? UIUtil.getListSelectionForeground() : UIUtil.getListForeground());
      // Hidden by default; updateCount may show it again for this place.
      myCount.setVisible(false);
      if (place != null) {
        myConfigurator.configure(myText, place, isSelected);
        myConfigurator.updateCount(myCount, place);
      }
      // Only the item part takes the selection color; the outer panel keeps the list background,
      // so the separator area is never highlighted.
      myItemPanel.setBackground(isSelected ? UIUtil.getListSelectionBackground() : list.getBackground());
      myPanel.setBackground(list.getBackground());
      return myPanel;
    }
  }
}
