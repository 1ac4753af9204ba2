package com.intellij.database.model.properties;

/**
 * What a foreign key does with referring rows when the referred row is updated or deleted.
 * The names are the serialized values (with '-' for '_').
 */
public enum CascadeRule {
  /**
   * The constant names are the serialized values; renaming one changes what is read and written.
   */
  restrict, no_action, cascade, set_null, set_default;

  /**
   * The rule as SQL writes it after ON UPDATE / ON DELETE: "set null", "no action".
   */
  public String getKeyWord() {
    // E.g. set_default gives "set default", in lower case like the constant names.
    return name().replace('_', ' ');
  }
}
