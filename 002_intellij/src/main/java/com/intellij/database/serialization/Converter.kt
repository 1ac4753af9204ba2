/*
 * Upgrade step that rewrites an in-memory serialized model in place.
 */
package com.intellij.database.serialization

internal interface Converter {

  fun convertMem(modelMem: ModelMem)

}
