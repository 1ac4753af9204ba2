/*
 * Builds one exporter and one importer from a factory, so that repeated serialize and deserialize
 * calls reuse them. Both calls pass through the internal top-level functions, which wrap the
 * stream in FixHierarchicalStreamWriter or FixHierarchicalStreamReader.
 */
package com.intellij.database.serialization

import com.intellij.database.model.DasModel
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.impl.ModelFactory
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter

class ModelSerializer(val modelFactory: ModelFactory) {
  val exporter: ModelExporter = ModelExporter()
  val importer: ModelImporter = ModelImporter(modelFactory)

  fun serialize(model: DasModel, writer: HierarchicalStreamWriter) {
    serialize(model, writer, exporter)
  }

  @Throws(ImportException::class)
  fun deserialize(reader: HierarchicalStreamReader): BasicModModel {
    return deserialize(reader, importer)
  }
}
