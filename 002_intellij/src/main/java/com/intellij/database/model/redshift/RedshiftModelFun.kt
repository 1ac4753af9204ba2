/*
 * Decides whether a Redshift column's compression encoding counts as the default, and whether a
 * table has an interleaved sort key.
 */
package com.intellij.database.model.redshift

import com.intellij.openapi.util.text.StringUtil

/**
 * Example: a raw boolean column in a non-temporary table with sort key order 0 counts as default.
 */
val RedshiftTableColumn.isDefaultEncoding: Boolean get() = table == null || encoding == "none" || encoding == null ||
    isRaw() && (table!!.isTemporary || sortKeyOrder != 0 || isRawEncodingDataType()) ||
    isLzo()

/**
 * Any negative sort key order means interleaved; a table with no columns gives false.
 */
fun RedshiftTable.hasInterleavedSortKey(): Boolean = columns.map { it.sortKeyOrder }.min()?.let { it < 0 } ?: false

private fun RedshiftTableColumn.isRaw(): Boolean = encoding == "raw"
private fun RedshiftTableColumn.isLzo(): Boolean = encoding == "lzo"

private fun RedshiftTableColumn.isRawEncodingDataType(): Boolean =
  listOf("boolean", "double precision", "real").find { StringUtil.equalsIgnoreCase(it, dataType.typeName) } != null
