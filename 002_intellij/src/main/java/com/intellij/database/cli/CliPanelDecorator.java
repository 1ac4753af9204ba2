/*
 * Builds the settings panel for a command-line tool as a vertical stack of two grids. The first
 * grid goes inside the collapsible titled panel and holds a path label, the path text field and
 * every component whose isHideable is true. The second grid sits below it, always shown, and holds
 * the remaining components. Each grid places components through one shared GridBagConstraints used
 * as a moving cursor: every add fills the current cell, then steps right or wraps to a new row
 * after two columns. Labeled components always begin a new row, and their field stretches
 * horizontally.
 */
package com.intellij.database.cli;

import com.intellij.openapi.util.Conditions;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.VerticalLayout;
import com.intellij.util.containers.ContainerUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public interface CliPanelDecorator {
  JComponent decorate(@NotNull HideableTitledPanel panel, @NotNull JComponent textField, @NotNull List<CliComponent> components);

  class DefaultCliPanelDecorator implements CliPanelDecorator {
    /**
     * The %s is filled with the constructor's name, so a name of "tool" gives "Path to tool: ".
     */
    private static final String EXEC_PATH = "Path to %s: ";
    /**
     * Columns per grid row: a label and its field.
     */
    private static final int WIDTH = 2;
    private static final int GAP = 6;

    private final String myName;

    public DefaultCliPanelDecorator(@NotNull String name) {
      myName = name;
    }

    @Override
    public JComponent decorate(@NotNull HideableTitledPanel hideableTitledPanel,
                               @NotNull JComponent textField,
                               @NotNull List<CliComponent> components) {
      JComponent hideablePanel = getHideablePanel(textField, components);
      JComponent alwaysVisiblePanel = getAlwaysVisiblePanel(components);

      // The titled panel's content is replaced, and the result stacks it above the other grid with
      // 6-pixel gaps.
      hideableTitledPanel.setContentComponent(hideablePanel);
      JPanel res = new JPanel(new VerticalLayout(GAP));
      res.add(hideableTitledPanel);
      res.add(alwaysVisiblePanel);
      return res;
    }

    @NotNull
    private JComponent getHideablePanel(@NotNull JComponent textField,
                                        @NotNull List<CliComponent> components) {
      JPanel panel = new JPanel(new GridBagLayout());

      JBLabel execLabel = new JBLabel(String.format(EXEC_PATH, myName));
      GridBagConstraints gbc = createConstraints();

      // The label goes to cell (0,0) and the cursor moves to (1,0); the field then stretches
      // there, and the cursor wraps to (0,1).
      add(panel, execLabel, gbc);
      span(gbc);
      add(panel, textField, gbc);

      // List order is kept. Because a labeled component calls nextLine, the first one lands on row
      // 2 rather than row 1, and GridBagLayout gives the empty row no height.
      addComponents(panel, gbc, ContainerUtil.filter(components, CliComponent::isHideable));
      return panel;
    }

    @NotNull
    private static JComponent getAlwaysVisiblePanel(@NotNull List<CliComponent> components) {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = createConstraints();
      addComponents(panel, gbc, ContainerUtil.filter(components, Conditions.not(CliComponent::isHideable)));
      return panel;
    }

    private static void addComponents(@NotNull JPanel panel,
                                      @NotNull GridBagConstraints gbc,
                                      @NotNull List<CliComponent> components) {
      for (CliComponent component : components) {
        addComponent(panel, component, gbc);
      }
    }

    /**
     * A fresh cursor starts at cell (0,0), anchored west, with no fill or weight.
     */
    private static GridBagConstraints createConstraints() {
      GridBagConstraints res = new GridBagConstraints();
      reset(res);
      return res;
    }

    private static void reset(@NotNull GridBagConstraints gbc) {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;

      noSpan(gbc);
    }

    /**
     * A null label chooses the simple path, which takes the next free cell without starting a new
     * row.
     */
    private static void addComponent(@NotNull JPanel panel, @NotNull CliComponent component, @NotNull GridBagConstraints gbc) {
      if (component.getLabel() == null) {
        addSimple(panel, component, gbc);
        return;
      }
      addLabeled(panel, component, gbc);
    }

    /**
     * Two unlabeled components in a row share one grid row at columns 0 and 1, and neither
     * stretches.
     */
    private static void addSimple(@NotNull JPanel panel,
                                  @NotNull CliComponent component,
                                  @NotNull GridBagConstraints gbc) {
      noSpan(gbc);
      add(panel, component.getComponent(), gbc);
    }

    private static void addLabeled(@NotNull JPanel panel,
                                   @NotNull CliComponent component,
                                   @NotNull GridBagConstraints gbc) {
      noSpan(gbc);
      // Moves down a row even when the cursor already sits in column 0, so a labeled pair never
      // shares a row with earlier components.
      nextLine(gbc);
      JBLabel label = new JBLabel(component.getLabel() + ": ");

      add(panel, label, gbc);
      // Only the field stretches, because noSpan was applied before the label was placed.
      span(gbc);
      add(panel, component.getComponent(), gbc);
    }

    private static void nextLine(@NotNull GridBagConstraints gbc) {
      gbc.gridx = 0;
      gbc.gridy++;
    }

    /**
     * Resets fill and weights so the next component keeps its preferred size after a stretched
     * field.
     */
    private static void noSpan(@NotNull GridBagConstraints gbc) {
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0;
      gbc.weighty = 0;
    }

    private static void span(@NotNull GridBagConstraints gbc) {
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.weighty = 1;
    }

    // moves to the next cell, wrapping to a new row after WIDTH columns
    private static void nextCell(@NotNull GridBagConstraints gbc) {
      // With WIDTH 2, a cursor at (1,3) moves to (0,4), and one at (0,3) moves to (1,3).
      if (gbc.gridx == WIDTH - 1) {
        gbc.gridx = 0;
        gbc.gridy++;
        return;
      }
      gbc.gridx++;
    }

    /**
     * Every placement goes through here, so the cursor always advances after each component.
     */
    private static void add(@NotNull JPanel panel, @NotNull JComponent component, @NotNull GridBagConstraints gbc) {
      panel.add(component, gbc);
      nextCell(gbc);
    }
  }
}
