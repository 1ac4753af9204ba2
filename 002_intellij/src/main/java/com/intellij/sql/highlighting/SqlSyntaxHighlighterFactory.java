/*
 * Creates SqlSyntaxHighlighter instances and decides which dialect each one uses through
 * getDialect. The base factory asks SqlLanguageSubstitutor for the dialect of the given file and
 * project. Each nested subclass fixes a single dialect through Base instead. getSyntaxHighlighter
 * passes the project and file on unchanged, together with the chosen dialect.
 */
package com.intellij.sql.highlighting;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.db2.Db2Dialect;
import com.intellij.sql.dialects.derby.DerbyDialect;
import com.intellij.sql.dialects.exasol.ExasolDialect;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.dialects.h2.H2Dialect;
import com.intellij.sql.dialects.hsqldb.HsqldbDialect;
import com.intellij.sql.dialects.mssql.MssqlDialect;
import com.intellij.sql.dialects.mysql.MysqlDialect;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.dialects.redshift.RedshiftDialect;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.dialects.sqlite.SqliteDialect;
import com.intellij.sql.dialects.sybase.SybaseDialect;
import com.intellij.sql.psi.SqlLanguageSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSyntaxHighlighterFactory extends SyntaxHighlighterFactory {

  @NotNull
  @Override
  public SyntaxHighlighter getSyntaxHighlighter(@Nullable final Project project, @Nullable final VirtualFile file) {
    // Project and file may both be null; the highlighter stores them as given.
    return new SqlSyntaxHighlighter(getDialect(project, file), project, file);
  }

  /**
   * Hook that subclasses override. Whatever it returns, null included, goes straight to the
   * highlighter, which falls back to plain SQL and the generic database dialect when the dialect
   * is null.
   */
  protected SqlLanguageDialect getDialect(@Nullable Project project, @Nullable VirtualFile file) {
    return SqlLanguageSubstitutor.getSqlLanguageDialect(file, project);
  }

  /**
   * Ignores the project and file entirely and always answers with the dialect passed to its
   * constructor.
   */
  static class Base extends SqlSyntaxHighlighterFactory {
    final SqlLanguageDialect dialect;

    public Base(SqlLanguageDialect dialect) {
      this.dialect = dialect;
    }

    @Override
    protected SqlLanguageDialect getDialect(@Nullable Project project, @Nullable VirtualFile file) {
      return dialect;
    }
  }

  /**
   * Each public subclass has a no-argument constructor that hands its dialect's INSTANCE to Base,
   * giving one factory per fixed dialect.
   */
  public static class Sql92 extends Base {
    public Sql92() {
      super(Sql92Dialect.INSTANCE);
    }
  }

  /**
   * This GenericDialect comes from the sql.dialects.generic package, not the database-level
   * GenericDialect that the highlighter falls back to.
   */
  public static class Generic extends Base {
    public Generic() {
      super(GenericDialect.INSTANCE);
    }
  }

  public static class Mysql extends Base {
    public Mysql() {
      super(MysqlDialect.INSTANCE);
    }
  }

  public static class Sqlite extends Base {
    public Sqlite() {
      super(SqliteDialect.INSTANCE);
    }
  }

  public static class Oracle extends Base {
    public Oracle() {
      super(OracleDialect.INSTANCE);
    }
  }

  /**
   * Uses the dialect from the oracle.plus package, separate from the plain Oracle factory above.
   */
  public static class Orap extends Base {
    public Orap() {
      super(OrapDialect.INSTANCE);
    }
  }

  public static class Derby extends Base {
    public Derby() {
      super(DerbyDialect.INSTANCE);
    }
  }

  public static class Postgres extends Base {
    public Postgres() {
      super(PostgresDialect.INSTANCE);
    }
  }

  public static class Redshift extends Base {
    public Redshift() {
      super(RedshiftDialect.INSTANCE);
    }
  }

  public static class Hsqldb extends Base {
    public Hsqldb() {
      super(HsqldbDialect.INSTANCE);
    }
  }

  public static class Mssql extends Base {
    public Mssql() {
      super(MssqlDialect.INSTANCE);
    }
  }

  public static class H2 extends Base {
    public H2() {
      super(H2Dialect.INSTANCE);
    }
  }

  public static class Db2 extends Base {
    public Db2() {
      super(Db2Dialect.INSTANCE);
    }
  }

  public static class Sybase extends Base {
    public Sybase() {
      super(SybaseDialect.INSTANCE);
    }
  }

  /**
   * Like every sibling, it differs from the others only in the dialect instance it passes up.
   */
  public static class Exasol extends Base {
    public Exasol() {
      super(ExasolDialect.INSTANCE);
    }
  }
}
