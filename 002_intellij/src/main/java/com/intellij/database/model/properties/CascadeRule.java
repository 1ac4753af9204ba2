package com.intellij.database.model.properties;

/**
 * What a foreign key does with referring rows when the referred row is updated or deleted.
 * The names are the serialized values (with '-' for '_').
 */
public enum CascadeRule {
  restrict, no_action, cascade, set_null, set_default
}
