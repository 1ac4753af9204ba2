/*
 * Top-level entry points for writing a model to an XStream writer and reading one back. The public
 * functions create a fresh exporter or importer on each call, and the internal ones do the work on
 * a wrapped stream. Reading takes two steps: the stream becomes a ModelMem, which importModel then
 * builds into a model.
 */
@file:JvmName("ModelSerializerKt")

package com.intellij.database.serialization

import com.intellij.database.model.DasModel
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.impl.ModelFactory
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter

fun serialize(model: DasModel, writer: HierarchicalStreamWriter) {
  serialize(model, writer, ModelExporter())
}

@Throws(ImportException::class)
fun deserialize(reader: HierarchicalStreamReader, modelFactory: ModelFactory): BasicModModel {
  return deserialize(reader, ModelImporter(modelFactory))
}

internal fun serialize(model: DasModel, writer: HierarchicalStreamWriter, exporter: ModelExporter) {
  if (model !is BasicModel) {
    throw IllegalArgumentException("Unknown how to export model class " + model::class.java.simpleName)
  }
  exporter.saveModel(model, FixHierarchicalStreamWriter(writer))
}

@Throws(ImportException::class)
internal fun deserialize(reader: HierarchicalStreamReader, importer: ModelImporter): BasicModModel {
  val modelMem = importer.deserializeModel(FixHierarchicalStreamReader(reader))
  return importer.importModel(modelMem)
}
