/*
 * Checks the SQL file type. The factory's edition check rejects this setup, its base class
 * registers .sql and .ddl as one extension string, and messages are read from the bundle with
 * their placeholders filled.
 */
package com.intellij.sql;

import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.ultimate.UltimateVerifier;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The SQL file type and its factory. The factory checks the edition first, so it is refused
 * here; the file types it offers come from the base class it guards.
 */
public class SqlFileTypeTest {
  @Test
  public void theFactoryIsRefusedByTheEditionCheck() {
    try {
      // The constructor throws IllegalStateException, so fail is reached only if the check passes.
      new SqlFileTypeFactory(new UltimateVerifier());
      fail("the edition check passed");
    }
    catch (IllegalStateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Edition check refused"));
    }
  }

  @Test
  public void sqlAndDdlFilesAreSqlFiles() {
    List<String> consumed = new ArrayList<>();
    // The consumer records "name:extensions". The matcher overload fails the test, so the base
    // must register by extension string only.
    new SqlFileTypeFactoryBase().createFileTypes(new FileTypeConsumer() {
      @Override
      public void consume(@NotNull FileType fileType, String extensions) {
        consumed.add(fileType.getName() + ":" + extensions);
      }

      @Override
      public void consume(@NotNull FileType fileType, @NotNull FileNameMatcher... matchers) {
        fail();
      }
    });
    // There is exactly one registration, with both extensions separated by a semicolon.
    assertEquals(List.of("SQL:sql;ddl"), consumed);
    assertSame(SqlLanguage.INSTANCE, SqlFileType.INSTANCE.getLanguage());
    assertEquals("sql", SqlFileType.INSTANCE.getDefaultExtension());
    assertEquals("SQL", SqlLanguage.INSTANCE.getID());
    assertFalse(SqlLanguage.INSTANCE.isCaseSensitive());
  }

  @Test
  public void messagesComeFromTheBundle() {
    // Arguments fill the numbered placeholders in order: {0} is "select" and {1} is
    // "<expression>".
    assertEquals("'select' unexpected, <expression> expected",
                 SqlMessages.message("unexpected.token.0.expected.1", "select", "<expression>"));
    assertEquals("Unable to resolve table 'orders'", SqlMessages.message("unable.to.resolve.symbol.0.1", "table", "orders"));
  }
}
