/*
 * Copies a check box's state into a dialog option when it is toggled, then cancels and re-requests
 * the dialog's alarm.
 */
package com.intellij.database.actions

import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JCheckBox

internal class CheckBoxOptionListener(private val dialog: GenerateScriptDialog,
                                      private val uiOption: GenerateScriptDialog.UiOption, private val checkbox: JCheckBox) : ActionListener {
  override fun actionPerformed(event: ActionEvent) {
    // The option holds a boolean taken straight from the box.
    uiOption.value = checkbox.isSelected
    dialog.alarm.cancelAndRequest()
  }
}
