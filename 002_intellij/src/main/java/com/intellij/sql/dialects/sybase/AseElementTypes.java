/*
 * Declares the element types used by the Sybase ASE dialect: its file type, its batch block type,
 * and the reference types for ASE object kinds. Each reference type is obtained from
 * SqlTokenRegistry by a string name, paired with a factory for an object kind and a boolean flag.
 * The cast assumes the registry hands back that factory's SqlReferenceElementType for the name.
 * Some kinds are created here, some come from SqlDbElementType, and some from the MSSQL dialect.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.mssql.MssqlElementTypes;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface AseElementTypes {
  IFileElementType ASE_SQL_FILE = new SqlFileElementType("ASE_SQL_FILE", SybaseDialect.INSTANCE);

  /**
   * This is the generic SQL batch block type, not a new ASE type, so ASE batches produce the same
   * node type as generic SQL.
   */
  SqlCompositeElementType ASE_BATCH_BLOCK = SqlCompositeElementTypes.SQL_BATCH_BLOCK;

  interface Extra {
    /**
     * These three kinds are created here as new ObjectKind instances, each with its own display
     * text.
     */
    ObjectKind DATABASE_DEVICE = new ObjectKind("database device");
    ObjectKind LOGIN_PROFILE = new ObjectKind("login profile");
    ObjectKind THREAD_POOL = new ObjectKind("thread pool");
    /**
     * Transactions reuse the savepoint kind, so transaction references target the same object kind
     * as savepoints.
     */
    ObjectKind TRANSACTION = SqlDbElementType.SAVEPOINT;

    SqlReferenceElementType ASE_DATABASE_DEVICE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_DATABASE_DEVICE_REFERENCE", SqlReferenceElementType.factory(DATABASE_DEVICE, false));

    /**
     * The default and encryption key kinds come from the MSSQL dialect, and both are passed true
     * for the flag, unlike the ASE-only references here.
     */
    SqlReferenceElementType ASE_DEFAULT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_DEFAULT_REFERENCE", SqlReferenceElementType.factory(MssqlElementTypes.Extra.DEFAULT, true));

    /**
     * Registered under "ASE_KEY_REFERENCE", which differs from the field name. Any lookup by name
     * must use that string.
     */
    SqlReferenceElementType ASE_ENCRYPTION_KEY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_KEY_REFERENCE", SqlReferenceElementType.factory(MssqlElementTypes.Extra.ENCRYPTION_KEY, true));

    SqlReferenceElementType ASE_LOGIN_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_LOGIN_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.LOGIN, false));

    SqlReferenceElementType ASE_LOGIN_PROFILE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_LOGIN_PROFILE_REFERENCE", SqlReferenceElementType.factory(LOGIN_PROFILE, false));

    SqlReferenceElementType ASE_RULE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_RULE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CHECK_RULE, false));

    SqlReferenceElementType ASE_SERVER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_SERVER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SERVER, false));

    SqlReferenceElementType ASE_SERVICE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_SERVICE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SERVICE, false));

    SqlReferenceElementType ASE_THREAD_POOL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_THREAD_POOL_REFERENCE", SqlReferenceElementType.factory(THREAD_POOL, false));

    SqlReferenceElementType ASE_TRANSACTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ASE_TRANSACTION_REFERENCE", SqlReferenceElementType.factory(TRANSACTION, false));
  }
}
