/*
 * Text-building helpers; a null source gives an empty Text, or a placeholder SQL comment in
 * commentIfMissing.
 */
@file:JvmName("UtilKt")

package com.intellij.database.scripting

fun commentIfMissing(sourceText: CharSequence?): String = sourceText?.toString() ?: "-- source code is missing"

fun text(init: Text.() -> Unit): Text = Text().apply(init)

fun text(s: CharSequence?, freeze: Boolean = false): Text = if (s == null) Text() else Text(s, freeze)

fun empty(): Text = Text()
