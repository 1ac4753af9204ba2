package com.intellij.database.model

import com.intellij.database.model.basic.BasicNamedElement

/**
 * The name of an element, for namesAsString.
 */
internal object ModelFunNamesAsStringClosure : (BasicNamedElement) -> CharSequence {
  /**
   * Stateless, so the single object instance serves every call.
   */
  override fun invoke(e: BasicNamedElement): CharSequence = e.name
}
