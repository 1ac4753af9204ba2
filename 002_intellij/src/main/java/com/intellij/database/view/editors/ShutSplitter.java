/*
 * A vertical splitter whose divider is a titled row with an arrow icon, where a plain left click
 * on the divider collapses or expands the lower pane. The base splitter always holds one wrapper
 * panel as its second component, and the caller's real component is added to or removed from that
 * wrapper, while collapsing also sets the proportion to 1. The last expanded proportion is kept in
 * myOldProportion and, when a key is given, stored in PropertiesComponent as one float whose sign
 * marks the collapsed state. Optional lead and trail widgets sit in placeholder panels on either
 * side of the divider title.
 */
package com.intellij.database.view.editors;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.ui.Divider;
import com.intellij.openapi.ui.Splitter;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShutSplitter extends Splitter {
  private String myText;
  private final String myKey;
  private boolean myShut;
  /**
   * Last proportion used while expanded; setShut(false) restores it and saveState stores it, with
   * .7 as the fallback used when nothing is stored.
   */
  private float myOldProportion = .7f;
  /**
   * Passed to the base splitter once in the constructor and never replaced, so collapsing swaps
   * content inside this panel instead of changing the splitter's own child.
   */
  private JComponent mySecondWrapper = new JPanel(new BorderLayout());
  private JComponent mySecond;
  private JComponent mySecondFocus;
  private JComponent myLeadComp;
  private JComponent myTrailComp;

  public ShutSplitter(@NotNull String text, @Nullable String key) {
    super(true);
    myText = text;
    myKey = key;
    getDivider().updateData();
    loadState();
    super.setSecondComponent(mySecondWrapper);
  }

  /**
   * Only records the component and adds it to the wrapper while expanded; setShut adds or removes
   * it later. Null just leaves the wrapper empty.
   */
  public void setSecondComponent(@Nullable JComponent comp) {
    mySecondWrapper.removeAll();
    mySecond = comp;
    if (comp != null && !myShut) mySecondWrapper.add(comp, BorderLayout.CENTER);
  }

  @NotNull
  private String getProportionKey() {
    return myKey + ".proportion";
  }

  /**
   * A negative stored value means collapsed: for -0.4, the proportion and old proportion become
   * 0.4, then setShut(true) moves the proportion to 1 and saves -0.4 again.
   */
  private void loadState() {
    float prop = myKey == null ? .7f : PropertiesComponent.getInstance().getFloat(getProportionKey(), .7f);
    boolean shut = prop < 0;
    if (shut) prop = -prop;
    setProportion(prop);
    myOldProportion = prop;
    setShut(shut);
  }

  private void saveState() {
    if (myKey == null) return;
    // The magnitude is the expanded proportion and the sign the shut flag, e.g. shut at 0.4 is
    // stored as -0.4, so loadState can recover both from one number.
    PropertiesComponent.getInstance().setValue(getProportionKey(), (myShut ? -1 : 1) * myOldProportion, .7f);
  }

  @Override
  public Dimension getPreferredSize() {
    final int dividerWidth = getDividerWidth();
    JComponent firstComp = getFirstComponent();
    JComponent secondComp = getSecondComponent();
    if (firstComp == null || !firstComp.isVisible() || secondComp == null || !secondComp.isVisible()) {
      return super.getPreferredSize();
    }
    Dimension firstPreferredSize = firstComp.getPreferredSize();
    Dimension secondPreferredSize = secondComp.getPreferredSize();
    assert isVertical();
    float proportion = getProportion();
    // Sizes the splitter so each pane gets its preferred height at the current proportion: first
    // height 140 at .7 gives 200, second height 90 at .3 gives 300, so 300 plus the divider width
    // wins. Near 0 or 1 a term becomes -1 to avoid dividing by almost zero.
    int h1 = proportion < .01f ? -1 : Math.round(firstPreferredSize.height / proportion);
    int h2 = proportion > .99f ? -1 : Math.round(secondPreferredSize.height / (1 - proportion));
    return new Dimension(Math.max(firstPreferredSize.width, secondPreferredSize.width), Math.max(h1, h2) + dividerWidth);
  }

  protected Divider createDivider() {
    return new MyDividerImpl();
  }

  @Override
  public MyDividerImpl getDivider() {
    return (MyDividerImpl)super.getDivider();
  }

  public int getDividerWidth() {
    return getDivider().getPreferredSize().height + JBUI.scale(10);
  }

  /**
   * The flag is set before updateData so the icon matches the new state; proportion 1 gives all
   * height to the first pane, and the zero minimum size lets the wrapper shrink fully. The
   * separator's label target follows the component so it never points at hidden content.
   */
  public void setShut(boolean value) {
    if (myShut == value) return;
    myShut = value;
    getDivider().updateData();
    setProportion(value ? 1 : myOldProportion);
    setResizeEnabled(!value);
    mySecondWrapper.setMinimumSize(value ? new Dimension(0, 0) : null);
    if (mySecond != null) {
      if (!myShut) {
        mySecondWrapper.add(mySecond, BorderLayout.CENTER);
        getDivider().mySeparator.setLabelFor(mySecondFocus);
      }
      else {
        mySecondWrapper.remove(mySecond);
        getDivider().mySeparator.setLabelFor(null);
      }
    }
  }

  /**
   * Swaps the widget in the divider's left placeholder; setOrientation rebuilds the placeholders
   * and re-adds the stored widget, so the field must stay current.
   */
  public void setLeadWidged(@Nullable JComponent leadComp) {
    if (myLeadComp != null) {
      getDivider().myLeadPlaceholder.remove(myLeadComp);
    }
    myLeadComp = leadComp;
    if (myLeadComp != null ) {
      getDivider().myLeadPlaceholder.add(myLeadComp, BorderLayout.CENTER);
    }
  }

  public void setTrailWidged(@Nullable JComponent trailComp) {
    if (myTrailComp != null) {
      getDivider().myTrailPlaceholder.remove(myTrailComp);
    }
    myTrailComp = trailComp;
    if (myTrailComp != null ) {
      getDivider().myTrailPlaceholder.add(myTrailComp, BorderLayout.CENTER);
    }
  }

  @Override
  public void setProportion(float proportion) {
    super.setProportion(proportion);
    // Only expanded proportions are remembered, so collapsing to 1 does not overwrite the value
    // that expanding returns to; every change is persisted at once.
    if (!myShut) myOldProportion = proportion;
    saveState();
  }

  public void setTitleLabelFor(JComponent c) {
    // Kept so setShut can point the separator at this component again after the pane is expanded.
    mySecondFocus = c;
    if (!myShut) {
      getDivider().myIcon.setLabelFor(c);
    }
  }

  public boolean isShut() {
    return myShut;
  }

  public void setDividerToolTipText(String text) {
    getDivider().setToolTipText(text);
  }

  /**
   * Divider layout: a small strut on top, the left placeholder holding the icon label and lead
   * widget, the titled separator in the centre and the trail placeholder on the right.
   */
  private class MyDividerImpl extends DividerImpl {
    private TitledSeparator mySeparator;
    private JBLabel myIcon;
    private JComponent myLeadPlaceholder;
    private JComponent myTrailPlaceholder;

    private MyDividerImpl() {
      super();
    }

    /**
     * Rebuilds every child from scratch, so anything placed on the divider must be re-added from
     * the outer fields here.
     */
    public void setOrientation(final boolean isVerticalSplit) {
      removeAll();
      setLayout(new BorderLayout());
      setCursor(isVertical() ? Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
      myLeadPlaceholder = new JPanel(new BorderLayout());
      myTrailPlaceholder = new JPanel(new BorderLayout());
      if (myLeadComp != null) {
        myLeadPlaceholder.add(myLeadComp, BorderLayout.CENTER);
      }
      if (myTrailComp != null) {
        myTrailPlaceholder.add(myTrailComp, BorderLayout.CENTER);
      }
      myLeadPlaceholder.add(myIcon = new JBLabel(getIcon()), BorderLayout.WEST);
      add(myLeadPlaceholder, BorderLayout.WEST);
      add(Box.createVerticalStrut(JBUI.scale(5)), BorderLayout.NORTH);
      myIcon.setFont(UIUtil.getTitledBorderFont());
      myIcon.setText(UIUtil.replaceMnemonicAmpersand(myText));
      add(mySeparator = new TitledSeparator(), BorderLayout.CENTER);
      add(myTrailPlaceholder, BorderLayout.EAST);
      mySeparator.getLabel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      revalidate();
      repaint();
    }

    public void updateData() {
      myIcon.setIcon(getIcon());
      myIcon.setText(UIUtil.replaceMnemonicAmpersand(myText));
      getDivider().mySeparator.revalidate();
      getDivider().mySeparator.repaint();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
      // A double click still delivers a single-click event first, which toggles; the following
      // count-2 event is dropped before the base divider sees it. Only an unmodified left single
      // click toggles.
      if (e.getID() == MouseEvent.MOUSE_CLICKED) {
        if (e.getClickCount() == 2)
          return;
        if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e) &&
            !e.isAltDown() && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown()) {
          setShut(!myShut);
        }
      }
      super.processMouseEvent(e);
    }

    @Override
    public void setResizeEnabled(boolean enabled) {
      super.setResizeEnabled(enabled);
      // While resizing is off (collapsed), the hand cursor shows that clicking, not dragging, is
      // what the divider does.
      if (!enabled) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
    }

    private Icon getIcon() {
      return myShut ? AllIcons.Actions.UP : AllIcons.Actions.Down;
    }
  }
}
