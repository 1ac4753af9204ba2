/*
 * Keeps a dialog option in step with a combo box and then cancels and re-requests the dialog's
 * alarm, as the check box listener does.
 */
package com.intellij.database.actions

import com.intellij.database.scripting.ScriptingOption
import com.intellij.openapi.ui.ComboBox
import java.awt.event.ActionEvent
import java.awt.event.ActionListener

internal class ComboOptionListener(private val dialog: GenerateScriptDialog,
                          private val uiOption: GenerateScriptDialog.UiOption,
                          private val box: ComboBox<*>,
                          private val scriptingOption: ScriptingOption<*>) : ActionListener {
  override fun actionPerformed(event: ActionEvent) {
    // A selection that is not an enum, including null when nothing is selected, falls back to the
    // scripting option's default value.
    uiOption.value = box.selectedItem as? Enum<*> ?: scriptingOption.defaultValue
    dialog.alarm.cancelAndRequest()
  }
}
