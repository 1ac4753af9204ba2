/*
 * Holds the serializer name and the range of model file format versions: exports write
 * CURRENT_VERSION, imports accept MIN_VERSION through CURRENT_VERSION.
 */
package com.intellij.database.serialization;

import org.jetbrains.dekaf.util.Version;

class ModelSerializationVersions {
  static final String SERIALIZER_NAME = "dbm";

  private ModelSerializationVersions() {
  }

  static final Version CURRENT_VERSION = Version.of(4, 6);
  static final Version MIN_VERSION = Version.of(2, 4);
}
