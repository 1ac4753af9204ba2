/*
 * Contract for turning a model element, plus optional existing text, into text with ranges, or
 * null.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.TextWithRanges

interface ScriptGenerator {
  fun apply(element: BasicElement, text: CharSequence?): TextWithRanges?
}
