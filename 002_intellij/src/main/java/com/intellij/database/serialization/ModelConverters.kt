/*
 * Upgrades models saved under older serialization versions: convertMem rewrites the raw element
 * form, and convertModel adjusts a built model; both return at once for current or newer versions.
 */
package com.intellij.database.serialization

import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.serialization.converters.Converter_2_6
import com.intellij.database.serialization.converters.Converter_2_7
import com.intellij.database.serialization.converters.Converter_4_0
import com.intellij.database.serialization.converters.Converter_4_1
import org.jetbrains.dekaf.util.Version

internal class ModelConverters {

  fun convertMem(modelMem: ModelMem) {
    val ver = modelMem.version
    if (ver.isOrGreater(ModelSerializationVersions.CURRENT_VERSION)) return
    // The checks are independent rather than chained, so an old enough version runs each matching
    // converter in ascending order, each working on the previous one's output.
    if (ver.less(2, 7)) Converter_2_7().convertMem(modelMem)
    if (ver.less(4, 0)) Converter_4_0().convertMem(modelMem)
    if (ver.less(4, 1)) Converter_4_1().convertMem(modelMem)
  }

  fun convertModel(model: BasicModModel, since: Version) {
    if (since.isOrGreater(ModelSerializationVersions.CURRENT_VERSION)) return
    if (since.less(2, 6)) Converter_2_6().convertModel(model)
  }
}
