/*
 * Builds a radio-button popup from a list of items that subclasses add in their constructors; null
 * entries in the list are separators. build() turns the list into a column of buttons above a
 * description label. Hovering a button shows its description, and clicking it runs the item's
 * action with an event made from the given data context, then closes the popup. TxPopup fills the
 * list with the auto-commit and manual choices read from a TxSelector. TxSettingsPopup adds the
 * isolation levels after a separator.
 */
package com.intellij.database.run.ui;

import com.intellij.database.run.actions.TransactionAction.TxIsolation;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Ref;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A popup of choices, each with a longer description shown below the choices while the mouse is
 * over it. Choosing an item runs it with an event made from the popup's data context.
 */
public class DescriptionPopup {
  /**
   * Items in display order. A null entry stands for a separator: getItemTexts shows it as "-" and
   * build renders it as a JSeparator that also starts a new button group.
   */
  private final List<Item> myItems = new ArrayList<>();

  protected void addItem(@NotNull String text, @NotNull String description, boolean selected, @NotNull ItemAction action) {
    myItems.add(new Item(text, description, selected, action));
  }

  protected void addSeparator() {
    myItems.add(null);
  }

  @NotNull
  public List<String> getItemTexts() {
    List<String> result = new ArrayList<>();
    // A text view of the items in order, e.g. ["Auto", "Manual", "-", ...] for a settings popup
    // that has isolation levels.
    for (Item item : myItems) result.add(item == null ? "-" : item.text);
    return result;
  }

  /**
   * Items after a separator form a new group of radio buttons.
   */
  @NotNull
  public JBPopup build(@NotNull DataContext context) {
    JPanel choices = new JPanel();
    choices.setLayout(new BoxLayout(choices, BoxLayout.Y_AXIS));
    // A single space rather than empty text gives the label a text line's height from the start.
    // The panel then keeps its size when the first description appears.
    JLabel description = new JLabel(" ");
    description.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // The popup is created only after the buttons exist, so the action listeners reach it through
    // this holder. The isNull check covers a click that arrives before set() has run.
    Ref<JBPopup> popup = Ref.create();
    ButtonGroup group = new ButtonGroup();
    for (Item item : myItems) {
      if (item == null) {
        choices.add(new JSeparator());
        // A fresh group after each separator. A choice in one section, such as the mode, then does
        // not clear the choice in another, such as the isolation level.
        group = new ButtonGroup();
        continue;
      }
      JRadioButton button = new JRadioButton(item.text, item.selected);
      group.add(button);
      // Only rollover changes set the text. The label keeps the last hovered description after the
      // mouse leaves.
      button.addChangeListener(e -> {
        if (button.getModel().isRollover()) description.setText(item.description);
      });
      button.addActionListener(e -> {
        // The action runs first with an event that has this place name and no input event; the
        // popup is closed after it.
        item.action.perform(AnActionEvent.createFromDataContext("DescriptionPopup", null, context));
        if (!popup.isNull()) popup.get().cancel();
      });
      choices.add(button);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(choices, BorderLayout.CENTER);
    panel.add(description, BorderLayout.SOUTH);
    // The panel is the whole content; setRequestFocus(true) asks for focus to move into the popup
    // when it shows.
    popup.set(JBPopupFactory.getInstance().createComponentPopupBuilder(panel, (JComponent)null).setRequestFocus(true).createPopup());
    return popup.get();
  }

  protected interface ItemAction {
    void perform(@NotNull AnActionEvent e);
  }

  private static final class Item {
    final String text;
    final String description;
    final boolean selected;
    final ItemAction action;

    Item(@NotNull String text, @NotNull String description, boolean selected, @NotNull ItemAction action) {
      this.text = text;
      this.description = description;
      this.selected = selected;
      this.action = action;
    }
  }

  /**
   * The transaction mode choice: auto-commit or manual.
   */
  public static class TxPopup extends DescriptionPopup {
    public static final String AUTO_DESCRIPTION = "<html>Every statement is committed as soon as it completes.</html>";
    public static final String MANUAL_DESCRIPTION = "<html>Statements run in a transaction that ends with Commit or Rollback.</html>";

    /**
     * isAuto() is read once, here. The initial selection reflects the selector's state at
     * construction, not at the time build() is called.
     */
    public TxPopup(@NotNull TxSelector selector) {
      boolean auto = selector.isAuto();
      // Both items call toggle with the click's event and their own fixed mode. A click on the
      // item that is already selected calls it again with the same value.
      addItem("Auto", AUTO_DESCRIPTION, auto, e -> selector.toggle(e, true));
      addItem("Manual", MANUAL_DESCRIPTION, !auto, e -> selector.toggle(e, false));
    }

    /**
     * Reads and switches the transaction mode of something (a console, a data source being edited).
     */
    public interface TxSelector {
      /**
       * @param e    the event that asked for the switch; null when it is set from settings
       * @param auto true for auto-commit
       */
      void toggle(@Nullable AnActionEvent e, boolean auto);

      boolean isAuto();
    }

    /**
     * A selector that only holds the mode (auto-commit until toggled).
     */
    public static class TxSelectorImpl implements TxSelector {
      /**
       * Auto-commit until toggle is called. The event passed to toggle is ignored.
       */
      private boolean myAuto = true;

      @Override
      public void toggle(@Nullable AnActionEvent e, boolean auto) {
        myAuto = auto;
      }

      @Override
      public boolean isAuto() {
        return myAuto;
      }
    }

    /**
     * A selector that also reads and switches the isolation level.
     */
    public interface TxIsolationSelector extends TxSelector {
      boolean isSelected(@NotNull TxIsolation isolation);

      void select(@NotNull TxIsolation isolation, AnActionEvent e);
    }
  }

  /**
   * The transaction mode and, below a separator, the isolation levels offered.
   */
  public static class TxSettingsPopup extends TxPopup {
    /**
     * Descriptions keyed by level. The map is an EnumMap filled in the static block, then wrapped
     * read-only before it is published.
     */
    public static final Map<TxIsolation, String> DESCRIPTIONS;

    static {
      Map<TxIsolation, String> map = new EnumMap<>(TxIsolation.class);
      map.put(TxIsolation.DEFAULT, "<html>The level the database gives new connections.</html>");
      map.put(TxIsolation.READ_UNCOMMITTED, "<html>Reads may see changes other transactions have not committed yet:<br>" +
                                            "dirty, non-repeatable and phantom reads can occur.</html>");
      map.put(TxIsolation.READ_COMMITTED, "<html>Reads see committed changes only:<br>" +
                                          "non-repeatable and phantom reads can occur.</html>");
      map.put(TxIsolation.REPEATABLE_READ, "<html>Rows once read read the same until the transaction ends:<br>" +
                                           "phantom reads can occur.</html>");
      map.put(TxIsolation.SERIALIZABLE, "<html>Transactions behave as if they ran one after another:<br>" +
                                        "no dirty, non-repeatable or phantom reads.</html>");
      DESCRIPTIONS = Collections.unmodifiableMap(map);
    }

    public TxSettingsPopup(@NotNull List<TxIsolation> levels, @NotNull TxIsolationSelector selector) {
      super(selector);
      // With no levels, no separator is added, so the popup has the same items as a plain TxPopup.
      if (levels.isEmpty()) return;
      addSeparator();
      for (TxIsolation isolation : levels) {
        // Each level's checked state is read from the selector at construction. Picking a level
        // passes the level and the click's event to select.
        addItem(isolation.getName(), DESCRIPTIONS.get(isolation), selector.isSelected(isolation), e -> selector.select(isolation, e));
      }
    }
  }
}
