@file:JvmName("CompositeTextFun")

package com.intellij.database.scripting

import kotlin.jvm.JvmField

/** Map of fragment kinds by their codes. */
@JvmField
val FragmentKindsByCodes: Map<Char, CompositeText.Kind> = CompositeText.Kind.values().associateBy(CompositeText.Kind::code)

/**
 * Convert to [SimpleCompositeText].
 */
fun CompositeText.copy(): SimpleCompositeText = if (this is SimpleCompositeText) this else SimpleCompositeText(this)
