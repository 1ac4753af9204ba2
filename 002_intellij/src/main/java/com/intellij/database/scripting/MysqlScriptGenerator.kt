/*
 * Builds the opening of a MySQL CREATE statement for a trigger, routine or view, and apply picks
 * the builder by element type, returning null for any other element. Each builder quotes names in
 * backticks, formats the header from model fields and appends commentIfMissing of the given text.
 */
package com.intellij.database.scripting

import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.mysql.MysqlRoutine
import com.intellij.database.model.mysql.MysqlTrigger
import com.intellij.database.model.mysql.MysqlView
import com.intellij.database.util.TextWithRanges

object MysqlScriptGenerator : ScriptGenerator {
  override fun apply(o: BasicElement, text: CharSequence?): TextWithRanges? {
    if (o is MysqlTrigger) {
      return trigger(o, text?.toString())
    }
    else if (o is MysqlRoutine) {
      return routine(o, text?.toString())
    }
    else if (o is MysqlView) {
      return view(o, text?.toString())
    }
    return null
  }

  private fun name(o: BasicNamedElement): String = "`" + o.name + "`"

  private fun name(o: String?) = "`" + o + "`"

  fun trigger(o: MysqlTrigger, text: String?): TextWithRanges {
    // Only the first event is used, and first() throws if the trigger has no events.
    val event = o.events.first().name
    // Any turn other than BEFORE_ROW is written as "after".
    val turn = if (o.turn == TrigTurn.BEFORE_ROW) "before" else "after"
    return text {
      - """
             CREATE TRIGGER ${name(o)}
             $turn $event ON ${name(o.tableName)}
             FOR EACH ROW${" "}
       """
      + commentIfMissing(text)
    }
  }

  fun routine(o: MysqlRoutine, text: String?): TextWithRanges {
    // A routine counts as a function exactly when it has a return argument.
    val isFunction = o.returnArgument != null
    // Return or result arguments are dropped here, since the return type is written through
    // returns instead.
    val destination = o.arguments.filter { !it.argumentDirection.isReturnOrResult }
    // For example, a procedure argument named x with direction IN and type int becomes "IN `x`
    // int". Arguments are joined with ", ".
    val params1 = destination.joinToString(transform = { p ->
      "${if (isFunction) "" else p.argumentDirection.name + " "}${name(p)} ${p.dataType}"
    })
    val routine1 = if (isFunction) "FUNCTION" else "PROCEDURE"
    // For procedures this is empty, so the header ends with a space after the closing parenthesis.
    val returns = if (isFunction) "RETURNS ${o.returnArgument?.dataType}" else ""
    return text {
      - "CREATE $routine1 ${name(o)} ($params1) $returns"
      + "\n"
      + commentIfMissing(text)
    }
  }

  fun view(o: MysqlView, text: String?): TextWithRanges {
    return text {
      - "CREATE VIEW ${name(o)} AS"
      + "\n"
      + commentIfMissing(text)
    }
  }
}
