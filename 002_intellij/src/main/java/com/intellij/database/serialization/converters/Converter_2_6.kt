package com.intellij.database.serialization.converters

import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModMateNamespace
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot

/**
 * Before 2.6 a namespace had no visible flag: every namespace that was introspected was shown.
 * Read with today's rules such a namespace would be hidden (a namespace is visible by default only
 * when it is current), so this step marks visible every namespace that holds objects, and the
 * namespaces above it.
 */
class Converter_2_6 {

  fun convertModel(model: BasicModModel) {
    // Starts from the root; the root itself is never marked, only the namespaces below it.
    model.modify(BasicModRoot::class.java) { root -> markFilled(root) }
  }

  /** @return whether the element holds any object below it */
  private fun markFilled(element: BasicModElement): Boolean {
    var filled = false
    for (child in element.dbChildren) {
      // Any child that is not a namespace is an object, so this element counts as filled.
      if (child !is BasicModMateNamespace) {
        filled = true
      }
      else if (markFilled(child)) {
        filled = true
        // The flag is only set when it is not set already; namespaces with no objects at any depth
        // keep their flag.
        if (!child.isVisible) child.setVisible(true)
      }
    }
    return filled
  }
}
