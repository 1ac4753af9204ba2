/*
 * Casts stored option values to an option's class, returning null on a mismatch; booleans are
 * handled first because Boolean::class.java is the primitive type.
 */
@file:JvmName("ScriptingOptionsStatic")

package com.intellij.database.scripting

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal fun <O: Any> Any?.castTo(klass: KClass<O>): O? {
  if (this == null) return null
  if (this == true) return true as O
  if (this == false) return false as O
  val thisClass = this::class.java
  return if (klass.java.isAssignableFrom(thisClass)) this as O?
  else null
}
