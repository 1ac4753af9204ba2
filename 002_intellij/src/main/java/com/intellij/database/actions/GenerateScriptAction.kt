/*
 * Opens the script generation dialog for scriptable elements that are selected from one model.
 * Enabling requires exactly one model. The action then takes that model's elements, picks the
 * first selected database element as context, fills the dialog's selection, and shows the dialog.
 */
package com.intellij.database.actions

import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicScriptable
import com.intellij.database.psi.DbElement
import com.intellij.database.view.DatabaseView
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.util.containers.MultiMap

class GenerateScriptAction: BasicElementAction<BasicScriptable>() {
  override fun cast(node: BasicNode?): BasicScriptable? = node as? BasicScriptable

  override fun enabled(selection: MultiMap<BasicModel, BasicScriptable>): Boolean = selection.keySet().size == 1

  override fun doIt(e: AnActionEvent, project: Project, selection: MultiMap<BasicModel, BasicScriptable>) {
    val elementsToGenerate = getElementsToGenerate(selection)
    val model = elementsToGenerate.first
    val elements = elementsToGenerate.second

    // When there are no elements to script, no dialog is shown.
    if (elements.isEmpty()) return

    val element = DatabaseView.getSelectedElements(e.dataContext, DbElement::class.java).first()
    val dialog = GenerateScriptDialog(model, project, element)

    // The selection is filled after construction and before the dialog is shown.
    dialog.selection.addAll(elements)
    dialog.show()
  }

  /**
   * Because enabling requires a single model key, the first key is the only model.
   */
  private fun getElementsToGenerate(selection: MultiMap<BasicModel, BasicScriptable>): Pair<BasicModel, Collection<BasicNode>> {
    val firstModel = selection.keySet().first()
    val elements = selection.get(firstModel)
    return Pair(firstModel, elements)
  }
}
