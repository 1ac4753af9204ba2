/*
 * Base for actions on selected database tree nodes of type N. iterateNodes unwraps the selected
 * PSI elements through models, wrappers, data sources and data providers down to BasicNode values
 * and drops those that resolve to nothing. update shows the action only when every node casts to N
 * and passes the per-node check, the selection is non-empty and the grouped selection passes its
 * check; enabled then decides if it is also enabled. actionPerformed rebuilds the grouping by
 * model and passes it to doIt. Subclasses supply cast and doIt and may override the three checks.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.util.Wrapper
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement
import com.intellij.util.Function
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.MultiMap

abstract class BasicElementAction<N: BasicNode> : DumbAwareAction() {
  private fun iterateNodes(e: AnActionEvent): JBIterable<BasicNode> {
    // With no selection the array is empty, so update hides the action.
    val elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.dataContext) ?: emptyArray()
    // unwrap each selected element until a node is reached
    @Suppress("UNCHECKED_CAST")
    return JBIterable.of(*elements).transform(Function<PsiElement, BasicNode?> { o ->
      var d: Any? = o
      while (d != null && d !is BasicNode) {
        d = when (d) {
          is BasicModel -> d.root
          is Wrapper<*> -> d.delegate
          is DbDataSource -> d.delegate
          is LocalDataSource -> d.model
          is DbElement -> d.delegate
          is DataProvider -> d.getData(CommonDataKeys.PSI_ELEMENT.name)
          else -> null
        }
      }
      d as BasicNode?
    })
      .filter(Condition.NOT_NULL) as JBIterable<BasicNode>
  }

  override fun update(e: AnActionEvent) {
    var visible = false
    var enable = false
    // The finally block always sets the presentation, so a throwing subclass check leaves the
    // action hidden and disabled.
    try {
      val selection = MultiMap<BasicModel, N>()
      var ok = true
      for (node in iterateNodes(e)) {
        val n = cast(node)
        // A single node that fails to cast or check hides the action for the whole selection.
        if (n == null || !check(n)) {
          ok = false
          break
        }
        selection.putValue(n.model, n)
      }
      visible = ok && !selection.isEmpty && check(selection)
      // Enabling is only evaluated once the action is visible.
      enable = visible && enabled(selection)
    }
    finally {
      e.presentation.isVisible = visible
      e.presentation.isEnabled = enable
    }
  }

  protected abstract fun cast(node: BasicNode?): N?

  protected open fun check(node: N): Boolean = true

  protected open fun check(selection: MultiMap<BasicModel, N>) = true

  protected open fun enabled(selection: MultiMap<BasicModel, N>) = true

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project
    if (project == null) return
    val selection = MultiMap<BasicModel, N>()
    for (node in iterateNodes(e)) {
      // Unlike update, nodes that fail to cast are skipped silently, and neither check runs here.
      val n = cast(node) ?: continue
      val model = n.model
      selection.putValue(model, n)
    }
    if (selection.isEmpty) return
    doIt(e, project, selection)
  }

  protected abstract fun doIt(e: AnActionEvent, project: Project, selection: MultiMap<BasicModel, N>)
}
