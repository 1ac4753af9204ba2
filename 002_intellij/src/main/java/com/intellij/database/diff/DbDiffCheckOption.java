/*
 * Toolbar action shown as a checkbox that toggles one boolean in a directory diff model's custom
 * settings, stored under myKey. Both clicking the checkbox and performing the action flip that
 * setting. setModel must run before the action is performed, and the settings must already hold a
 * Boolean for the key, because every read unboxes it.
 */
package com.intellij.database.diff;

import com.intellij.ide.diff.DirDiffModel;
import com.intellij.ide.diff.DirDiffModelHolder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ShortcutProvider;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.ui.GuiUtils;
import com.intellij.util.ui.JBUI;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DbDiffCheckOption extends DumbAwareAction implements CustomComponentAction, DirDiffModelHolder, ShortcutProvider {
  private final Object myKey;
  private final String myShortcut;
  private final JCheckBox myCheckBox = new JCheckBox();
  private DirDiffModel myModel;

  public DbDiffCheckOption(Object key, String text, String shortcut) {
    myKey = key;
    myShortcut = shortcut;
    // text may carry a mnemonic marker, which is stripped for display and turned into the mnemonic
    // key and its index.
    myCheckBox.setText(GuiUtils.getTextWithoutMnemonicEscaping(text));
    myCheckBox.setMnemonic(GuiUtils.getDisplayedMnemonic(text));
    myCheckBox.setDisplayedMnemonicIndex(GuiUtils.getDisplayedMnemonicIndex(text));
    myCheckBox.setBorder(JBUI.Borders.empty(2, 6, 2, 0));
    myCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Swing also fires change events for rollover and press, and for setSelected calls made
        // after the setting already matches; the comparison turns those into no-ops, so only a
        // real user toggle writes, applies and reloads.
        if (myModel != null) {
          boolean value = (Boolean)myModel.getSettings().customSettings.get(myKey);
          if (value != myCheckBox.isSelected()) {
            myModel.getSettings().customSettings.put(myKey, myCheckBox.isSelected());
            myModel.applySettings();
            myModel.reloadModel(true);
          }
        }
      }
    });
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    boolean value = (Boolean)myModel.getSettings().customSettings.get(myKey);
    myModel.getSettings().customSettings.put(myKey, !value);
    // The setting is written before setSelected, so the change listener sees no difference and the
    // model is applied here without a reload.
    myCheckBox.setSelected(!value);
    myModel.applySettings();
  }

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    return myCheckBox;
  }

  @Override
  public void setModel(DirDiffModel model) {
    myModel = model;
    myCheckBox.setSelected((Boolean)myModel.getSettings().customSettings.get(myKey));
  }

  @Override
  public ShortcutSet getShortcut() {
    return CustomShortcutSet.fromString(myShortcut);
  }
}
