/*
 * Adds a tool action that recompiles selected database objects. The action is offered only for
 * dialects that have the Oracle recompile operation. It narrows the selection to elements that
 * operation supports, and opens an operation dialog bound to that same operation.
 */
package com.intellij.database.actions

import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.psi.DbElement
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperation
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperationStuff
import com.intellij.database.view.editors.DatabaseEditorContext
import com.intellij.database.view.ui.DbOperationDialog
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.util.containers.JBIterable

class OracleRecompileAction : ToolActions.ToolActionBase("Recompile", "_Recompile", "Recompile selected objects", AllIcons.Actions.Compile) {
  override fun isSupported(dialect: DatabaseDialectEx): Boolean {
    return ToolActions.ToolActionBase.hasOperation(dialect, OracleRecompileOperationStuff.ORACLE_RECOMPILE_OPERATION)
  }

  override fun getObjects(e: AnActionEvent): JBIterable<out DbElement> {
    // The base selection is filtered here, so unsupported elements are silently left out of what
    // reaches the dialog rather than rejected.
    return super.getObjects(e).filter { OracleRecompileOperation.isSupported(it) }
  }

  override fun createDialog(context: DatabaseEditorContext, selection: JBIterable<out DbElement>): DbOperationDialog {
    return DbOperationDialog.createDialog(context, selection, OracleRecompileOperationStuff.ORACLE_RECOMPILE_OPERATION)
  }
}
