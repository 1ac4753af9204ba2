/*
 * Checks how schema names become Java names: column names turn into camel-case field names, and
 * table names into entity class names with the generation settings' prefix and suffix.
 */
package com.intellij.jpa.generation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DatabaseSchemaImporterTest {
  @Test
  public void columnNamesBecomeFieldNames() {
    assertEquals("orderId", DatabaseSchemaImporter.toCamelCase("ORDER_ID"));
    assertEquals("firstName", DatabaseSchemaImporter.toCamelCase("first name"));
    assertEquals("_1st", DatabaseSchemaImporter.toCamelCase("1st"));
  }

  @Test
  public void tableNamesBecomeEntityNamesWithPrefixAndSuffix() {
    GenerationSettings settings = new GenerationSettings();
    // Fresh settings add no prefix and the suffix Entity, so order_item becomes OrderItemEntity.
    assertEquals("OrderItemEntity", DatabaseSchemaImporter.getEntityClassName("order_item", settings));
    settings.setEntityPrefix("Db");
    settings.setEntitySuffix("");
    assertEquals("DbCustomer", DatabaseSchemaImporter.getEntityClassName("CUSTOMER", settings));
  }
}
