/*
 * Text field for editing a naming template. Its tooltip shows a live example name built from the
 * typed text, followed by a hint about the help shortcut. The quick documentation shortcut opens a
 * balloon listing the allowed placeholders. The balloon text is built once from the default
 * template, so it does not follow later edits.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.sql.util.NameTemplate;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class TemplateEditorWithHelp extends JBTextField {
  private final String myHintText;
  private final NameTemplate myDefaultTemplate;
  private final String myShortcutHelp;

  public TemplateEditorWithHelp(@NotNull NameTemplate defaultTemplate) {
    super();
    myDefaultTemplate = defaultTemplate;
    myHintText = createHint(defaultTemplate);

    // Reuses the active keymap's shortcuts for the quick documentation action. If that action has
    // none, the help line is empty and no shortcut triggers help.
    final Shortcut[] shortcuts = KeymapUtil.getActiveKeymapShortcuts("QuickJavaDoc").getShortcuts();
    // Only the first shortcut is named in the tooltip, although every shortcut is registered
    // below.
    myShortcutHelp = shortcuts.length == 0 ? "" : "\n" + KeymapUtil.getShortcutText(shortcuts[0]) + " for help";

    // The action is registered on this field, so the shortcut opens the hint only while the field
    // has focus.
    new AnAction("Help") {
      @Override
      public void actionPerformed(AnActionEvent e) {
        showHint();
      }
    }.registerCustomShortcutSet(new CustomShortcutSet(shortcuts), this);

    // The tooltip is recomputed on each text change. Until the first change, this class sets no
    // tooltip.
    getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        updateExample();
      }
    });
  }

  @NotNull
  private static String createHint(@NotNull NameTemplate template) {
    StringBuilder sb = new StringBuilder();
    sb.append("Template can contain:<ul>");
    // One list item per allowed placeholder, giving its text in bold followed by its description.
    for (NameTemplate.Placeholder allowed : template.allowed) {
      sb.append("<li><b>").append(allowed.text).append("</b> - ").append(allowed.desc).append(";</li>");
    }
    sb.append("</ul>");
    sb.append("Example: ").append(template.template);
    return sb.toString();
  }

  public void showHint() {
    // The balloon is anchored at the field's lower-left corner and shown below it. It hides on a
    // click outside or on any action.
    JBPopupFactory.getInstance()
      .createBalloonBuilder(HintUtil.createInformationLabel(myHintText))
      .setFillColor(HintUtil.getInformationColor())
      .setHideOnClickOutside(true)
      .setHideOnAction(true)
      .setClickHandler(new ActionListener() {
        public void actionPerformed(@NotNull ActionEvent e) {
          // nothing to do; the balloon closes itself on click
        }
      }, true)
      .createBalloon()
      .show(RelativePoint.getSouthWestOf(this), Balloon.Position.below);
  }

  private void updateExample() {
    // The example uses the current text with the default template's allowed placeholders.
    String tip = "Ex. name: " + NameTemplate.example(getText(), myDefaultTemplate.allowed) + myShortcutHelp;
    setToolTipText(tip);
  }
}
