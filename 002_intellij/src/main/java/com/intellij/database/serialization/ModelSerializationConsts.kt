/*
 * Names the root element of a serialized database model document.
 */
@file:JvmName("ModelSerializationConsts")

package com.intellij.database.serialization

const val DATABASE_MODEL_ROOT_NODE_NAME = "database-model"
