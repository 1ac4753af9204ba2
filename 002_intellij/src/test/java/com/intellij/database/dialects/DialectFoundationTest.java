/*
 * Checks the groundwork shared by the dialects. That covers meta-model structure and aliases, the
 * SQL type names the dialects pick for JDBC types with length, precision and scale, reserved
 * keywords per dialect, and the CharOut sink over a StringBuilder.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.CharOut;
import org.junit.Test;

import java.sql.Types;
import java.util.List;
import java.util.Set;

import static com.intellij.database.model.ObjectKind.*;
import static org.junit.Assert.*;

/**
 * Dialect groundwork: the dialects' meta models, type names and reserved words.
 */
public class DialectFoundationTest {
  @Test
  public void metaModelPathsAliasesAndNamespaces() {
    // Each put adds a child kind under a parent kind. OBJECT_TYPE becomes an alias of TABLE_TYPE.
    MetaModel mm = MetaModelImpl.builder()
      .put(ROOT, DATABASE).put(DATABASE, SCHEMA).put(SCHEMA, TABLE).put(SCHEMA, TABLE_TYPE)
      .put(TABLE, COLUMN).put(TABLE_TYPE, COLUMN).put(TABLE, CHECK)
      .putAlias(OBJECT_TYPE, TABLE_TYPE)
      .build();
    assertEquals(Set.of(DATABASE, SCHEMA), mm.getNamespaces());
    assertEquals(List.of(DATABASE), mm.getRootNamespaceKinds().toList());
    // COLUMN sits under both TABLE and TABLE_TYPE, so it has two paths. Each path climbs through
    // SCHEMA and DATABASE to ROOT.
    assertEquals(List.of(List.of(COLUMN, TABLE, SCHEMA, DATABASE, ROOT), List.of(COLUMN, TABLE_TYPE, SCHEMA, DATABASE, ROOT)),
                 mm.getPathsToRoot(COLUMN).toList());
    assertEquals(TABLE_TYPE, mm.unaliased(OBJECT_TYPE));
    // Lookups through the alias resolve to TABLE_TYPE, so OBJECT_TYPE's child kind is COLUMN.
    assertEquals(List.of(COLUMN), mm.getChildKinds(OBJECT_TYPE).toList());
    assertEquals(OBJECT_TYPE, mm.findKind("object-type"));
    assertNull("not in this model", mm.findKind("foreign-key"));
    assertTrue("no way up from a kind nobody holds", mm.getPathsToRoot(SEQUENCE).isEmpty());
    try {
      // MAT_VIEW would alias VIEW, which is itself an alias, so build throws
      // IllegalStateException.
      MetaModelImpl.builder().putAlias(VIEW, TABLE).putAlias(MAT_VIEW, VIEW).build();
      fail();
    }
    catch (IllegalStateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("alias of an alias"));
    }
  }

  @Test
  public void typeNamesFollowLengthPrecisionAndScale() {
    TypeHelper pg = new TypeHelper.PostgresTypeHelper();
    assertEquals("varchar(100)", pg.getTypeName(Types.VARCHAR, 100, 0, 0));
    // A length of 20,000,000 goes past what varchar accepts, so the helper falls back to text.
    assertEquals("past the varchar capacity", "text", pg.getTypeName(Types.VARCHAR, 20_000_000, 0, 0));
    assertEquals("numeric(10,2)", pg.getTypeName(Types.NUMERIC, 10, 10, 2));
    assertEquals("scale 0 drops the optional part", "numeric(10)", pg.getTypeName(Types.NUMERIC, 10, 10, 0));
    // A length of -1 means the length is unknown, and the varchar template cannot be filled, so
    // the result is null.
    assertNull("a length the template needs is unknown", pg.getTypeName(Types.VARCHAR, -1, 0, 0));
    assertEquals(Types.BIGINT, pg.findJdbcType("INT8"));
    // The length suffix is ignored when looking up a type name.
    assertEquals(Types.VARCHAR, pg.findJdbcType("varchar(20)"));
    assertEquals(Types.OTHER, pg.findJdbcType("jsonb"));
    // The length 20 fills the varchar template. jsonb has no template and stays as given.
    assertEquals("varchar(20)", pg.getTypeWithSubstitution("varchar", 20, 0, 0));
    assertEquals("jsonb", pg.getTypeWithSubstitution("jsonb", 0, 0, 0));

    assertEquals("mediumtext", new TypeHelper.MySQLTypeHelper().getTypeName(Types.VARCHAR, 70_000, 0, 0));
    assertEquals("varchar2(100)", new TypeHelper.OracleTypeHelper().getTypeName(Types.VARCHAR, 100, 0, 0));
    assertEquals("varchar(max)", new TypeHelper.MssqlTypeHelper().getTypeName(Types.VARCHAR, 9000, 0, 0));
    assertEquals("double precision", new TypeHelper().getTypeName(Types.DOUBLE, 0, 0, 0));
  }

  @Test
  public void reservedWordsAndSinks() {
    assertTrue(new KeywordHelper.PostgresKeywords().isReservedKeyword("user"));
    assertFalse(new KeywordHelper.PostgresKeywords().isReservedKeyword("name"));
    assertTrue(new KeywordHelper.MysqlKeywords().isReservedKeyword("Key"));
    assertFalse(new KeywordHelper().isReservedKeyword("Key"));
    assertFalse(new KeywordHelper().isReservedKeyword(null));

    StringBuilder sb = new StringBuilder("x");
    // The sink writes into sb itself: "x" plus "yz" plus "!" gives "xyz!", which has 4 characters.
    CharOut out = CharOut.Util.newSink(sb).append("yz").append('!');
    assertEquals(4, out.length());
    // tryCast returns the StringBuilder behind the sink, and it returns null for a type that does
    // not match.
    assertSame(sb, out.tryCast(StringBuilder.class));
    assertNull(out.tryCast(Integer.class));
    assertEquals("xyz!", out.toString());
  }
}
