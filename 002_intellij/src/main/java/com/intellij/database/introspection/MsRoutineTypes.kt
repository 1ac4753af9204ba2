/*
 * Builds read-only maps from each MsRoutineType code to its constant, split into function kinds,
 * procedure kinds, and the union of both. @JvmField exposes them to Java as plain static fields of
 * the class named MsRoutineTypes.
 */
@file:JvmName("MsRoutineTypes")

package com.intellij.database.introspection

import com.google.common.collect.ImmutableMap
import com.intellij.database.model.properties.MsRoutineType

import kotlin.jvm.JvmField

@JvmField
val MS_FUNCTION_TYPES: Map<String, MsRoutineType> = ImmutableMap.builder<String, MsRoutineType>()
  .put(MsRoutineType.SCALAR_FUN.code, MsRoutineType.SCALAR_FUN)
  .put(MsRoutineType.TAB_FUN.code, MsRoutineType.TAB_FUN)
  .put(MsRoutineType.INLINE_TAB_FUN.code, MsRoutineType.INLINE_TAB_FUN)
  .build()

@JvmField
val MS_PROCEDURE_TYPES: Map<String, MsRoutineType> = ImmutableMap.builder<String, MsRoutineType>()
  .put(MsRoutineType.PROC.code, MsRoutineType.PROC)
  .put(MsRoutineType.EXT_PROC.code, MsRoutineType.EXT_PROC)
  .put(MsRoutineType.CLR_PROC.code, MsRoutineType.CLR_PROC)
  .build()

/**
 * Guava's builder rejects duplicate keys at build(), so a code shared by a function kind and a
 * procedure kind makes initialization fail here.
 */
@JvmField
val MS_ROUTINE_TYPES: Map<String, MsRoutineType> = ImmutableMap.builder<String, MsRoutineType>()
  .putAll(MS_FUNCTION_TYPES)
  .putAll(MS_PROCEDURE_TYPES)
  .build()
