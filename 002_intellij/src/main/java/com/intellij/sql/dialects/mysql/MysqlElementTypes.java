/*
 * Declares the PSI element types the MySQL dialect uses to build its syntax trees. These are the
 * file type tied to MysqlDialect.INSTANCE, the composite types for MySQL-only statements, and, in
 * the nested Extra interface, reference types. Every composite type is fetched from
 * SqlTokenRegistry by its name string. Some of these calls also pass a factory that decides the
 * concrete class, and the cast narrows the result to that class.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

@SuppressWarnings({"unchecked", "RedundantCast"})
public interface MysqlElementTypes {
  IFileElementType MYSQL_SQL_FILE = new SqlFileElementType("MYSQL_SQL_FILE", MysqlDialect.INSTANCE);

  // The alter-statement stub factory is given SQL_TABLE_REFERENCE, so this type is built by the
  // same factory used for ALTER statements, configured for table references.
  SqlAlterStatementStubElementType MYSQL_RENAME_TABLE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("MYSQL_RENAME_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlElementTypes.SQL_TABLE_REFERENCE));
  SqlCompositeElementType MYSQL_LOAD_XML_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_LOAD_XML_STATEMENT");
  SqlCompositeElementType MYSQL_LOAD_DATA_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_LOAD_DATA_STATEMENT");
  SqlCompositeElementType MYSQL_HANDLER_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_HANDLER_STATEMENT");
  SqlCompositeElementType MYSQL_DESCRIBE_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_DESCRIBE_STATEMENT");
  SqlCompositeElementType MYSQL_SHOW_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_SHOW_STATEMENT");


  // Built with SqlCompositeElementType.External.FACTORY rather than the default one-argument
  // lookup used by the plain statement types above.
  SqlCompositeElementType MYSQL_DELIMITER_STATEMENT = (SqlCompositeElementType)SqlTokenRegistry.getCompositeType("MYSQL_DELIMITER_STATEMENT", SqlCompositeElementType.External.FACTORY);

  SqlGenericDefinitionStubElementType MYSQL_USER_DEFINITION = ((SqlGenericDefinitionStubElementType)SqlTokenRegistry.getCompositeType("MYSQL_USER_DEFINITION", SqlGenericDefinitionStubElementType.FACTORY));

  // Groups the reference element types, each pairing a registered name with the object kind its
  // reference targets.
  interface Extra {
    /**
     * Defined here because it is passed to the event reference factory below as the kind of object
     * that reference points to.
     */
    ObjectKind SCHEDULED_EVENT = new ObjectKind("scheduled event");
    SqlReferenceElementType MYSQL_EVENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MYSQL_EVENT_REFERENCE", SqlReferenceElementType.factory(SCHEDULED_EVENT, false));
    SqlReferenceElementType MYSQL_CONDITION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MYSQL_CONDITION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CONDITION, false));
    SqlReferenceElementType MYSQL_SERVER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MYSQL_SERVER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SERVER, false));
    SqlReferenceElementType MYSQL_STATEMENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MYSQL_STATEMENT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.STATEMENT, false));
  }
}
