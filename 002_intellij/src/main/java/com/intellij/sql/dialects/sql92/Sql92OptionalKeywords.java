/*
 * Declares one SqlTokenType constant for each SQL-92 non-reserved word that the grammar does not
 * use itself, each built by Sql92ElementFactory.token from the word's spelling. Interface fields
 * are implicitly public, static and final, so each constant is created once, when the interface is
 * initialized. Any type extending this interface can name them directly, next to the Sql92Types
 * members it inherits.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * The non-reserved words of SQL-92 that the grammar does not use itself. Together with the grammar
 * keywords they are the words that may also be names.
 */
public interface Sql92OptionalKeywords extends Sql92Types {
  /**
   * Each constant is named SQL92_ plus the exact string handed to the factory, so "CATALOG_NAME"
   * pairs with SQL92_CATALOG_NAME. A new word keeps that pairing.
   */
  SqlTokenType SQL92_CATALOG_NAME = Sql92ElementFactory.token("CATALOG_NAME");
  SqlTokenType SQL92_CLASS_ORIGIN = Sql92ElementFactory.token("CLASS_ORIGIN");
  SqlTokenType SQL92_COLUMN_NAME = Sql92ElementFactory.token("COLUMN_NAME");
  SqlTokenType SQL92_COMMAND_FUNCTION = Sql92ElementFactory.token("COMMAND_FUNCTION");
  SqlTokenType SQL92_CONDITION_NUMBER = Sql92ElementFactory.token("CONDITION_NUMBER");
  SqlTokenType SQL92_CONNECTION_NAME = Sql92ElementFactory.token("CONNECTION_NAME");
  SqlTokenType SQL92_CONSTRAINT_CATALOG = Sql92ElementFactory.token("CONSTRAINT_CATALOG");
  SqlTokenType SQL92_CONSTRAINT_NAME = Sql92ElementFactory.token("CONSTRAINT_NAME");
  SqlTokenType SQL92_CONSTRAINT_SCHEMA = Sql92ElementFactory.token("CONSTRAINT_SCHEMA");
  SqlTokenType SQL92_CURSOR_NAME = Sql92ElementFactory.token("CURSOR_NAME");
  SqlTokenType SQL92_DYNAMIC_FUNCTION = Sql92ElementFactory.token("DYNAMIC_FUNCTION");
  SqlTokenType SQL92_MESSAGE_LENGTH = Sql92ElementFactory.token("MESSAGE_LENGTH");
  SqlTokenType SQL92_MESSAGE_OCTET_LENGTH = Sql92ElementFactory.token("MESSAGE_OCTET_LENGTH");
  SqlTokenType SQL92_MESSAGE_TEXT = Sql92ElementFactory.token("MESSAGE_TEXT");
  SqlTokenType SQL92_MORE = Sql92ElementFactory.token("MORE");
  SqlTokenType SQL92_NUMBER = Sql92ElementFactory.token("NUMBER");
  SqlTokenType SQL92_RETURNED_SQLSTATE = Sql92ElementFactory.token("RETURNED_SQLSTATE");
  SqlTokenType SQL92_ROW_COUNT = Sql92ElementFactory.token("ROW_COUNT");
  SqlTokenType SQL92_SCHEMA_NAME = Sql92ElementFactory.token("SCHEMA_NAME");
  SqlTokenType SQL92_SERVER_NAME = Sql92ElementFactory.token("SERVER_NAME");
  SqlTokenType SQL92_SUBCLASS_ORIGIN = Sql92ElementFactory.token("SUBCLASS_ORIGIN");
  SqlTokenType SQL92_TABLE_NAME = Sql92ElementFactory.token("TABLE_NAME");
}
