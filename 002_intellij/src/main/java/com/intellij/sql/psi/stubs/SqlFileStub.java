package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.sql.psi.SqlFile;

/**
 * Root of the stub tree of a SQL file.
 */
public class SqlFileStub extends PsiFileStubImpl<SqlFile> {
  /**
   * The file's PSI is the root every stub reaches through its parents; createPsi uses it to find
   * the language.
   */
  public SqlFileStub(SqlFile file) {
    super(file);
  }
}
