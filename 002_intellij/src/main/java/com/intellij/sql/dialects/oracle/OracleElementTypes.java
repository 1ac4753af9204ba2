/*
 * Declares the Oracle dialect's element types and object kinds as interface constants, each
 * created or fetched by name through SqlTokenRegistry when the interface is initialized. Top-level
 * constants cover the Oracle file type, definition and alter statement stub types, and plain
 * composite types. Every ORA_ constant at this level has an implementation class registered in
 * OracleElementFactory.getOracleRegistrations, which sees them unqualified by implementing this
 * interface. The nested Extra interface holds further object kinds and the reference element types
 * built on them. ORA_ALTER_PROFILE_STATEMENT reads Extra.ORA_PROFILE_REFERENCE, so initializing
 * this interface also initializes Extra.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface OracleElementTypes {
  /**
   * This is the file-level element type, bound to the Oracle dialect singleton.
   */
  IFileElementType ORACLE_SQL_FILE = new SqlFileElementType("ORACLE_SQL_FILE", OracleDialect.INSTANCE);
  /**
   * Each cast requires the object the registry returns for the name to be of the cast type. If it
   * is of another class, the cast throws ClassCastException and initialization of the whole
   * interface fails, so keep the name, factory and cast type consistent when adding entries.
   */
  SqlDefinitionStubElementType ORA_CREATE_TYPE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_TYPE_BODY_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_TYPE_BODY_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_DIRECTORY_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_DIRECTORY_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_PACKAGE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_PACKAGE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_PROFILE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_PROFILE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_DATABASE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_CREATE_DATABASE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Each alter statement stub type is built with the reference type of the object it alters: the
   * package reference here, Extra's profile reference for profiles, and the table reference for
   * both materialized views and flashback table.
   */
  SqlAlterStatementStubElementType ORA_ALTER_PACKAGE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry
    .getCompositeType("ORA_ALTER_PACKAGE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE));
  /**
   * Reading Extra.ORA_PROFILE_REFERENCE here starts Extra's initialization in the middle of this
   * interface's own. Extra must therefore not read a top-level constant declared below this line,
   * or it would see null.
   */
  SqlAlterStatementStubElementType ORA_ALTER_PROFILE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry
    .getCompositeType("ORA_ALTER_PROFILE_STATEMENT", SqlAlterStatementStubElementType.factory(Extra.ORA_PROFILE_REFERENCE));
  SqlAlterStatementStubElementType ORA_ALTER_MATERIALIZED_VIEW_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType(
    "ORA_ALTER_MATERIALIZED_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
  SqlAlterStatementStubElementType ORA_FLASHBACK_TABLE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry
    .getCompositeType("ORA_FLASHBACK_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));

  /**
   * Plain composite types pass only the name, with no factory, unlike the stub types above.
   */
  SqlCompositeElementType ORA_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_RENAME_STATEMENT");

  SqlCompositeElementType ORA_TABLE_REFERENCING_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_REFERENCING_EXPRESSION");
  SqlCompositeElementType ORA_TABLE_INDEX_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_INDEX_CLAUSE");
  SqlCompositeElementType ORA_TABLE_PARTITION_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_PARTITION_CLAUSE");
  SqlCompositeElementType ORA_LOGGING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_LOGGING_CLAUSE");
  SqlCompositeElementType ORA_MODEL_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_MODEL_CLAUSE");

  SqlCompositeElementType ORA_REF_CONSTRAINT = SqlTokenRegistry.getCompositeType("ORA_REF_CONSTRAINT");

  SqlCompositeElementType ORA_TYPE_CONSTRUCTOR_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TYPE_CONSTRUCTOR_EXPRESSION");
  SqlCompositeElementType ORA_ROW_PATTERN_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_EXPRESSION");
  SqlCompositeElementType ORA_TABLE_COLLECTION_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_COLLECTION_EXPRESSION");
  SqlCompositeElementType ORA_SUBQUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_SUBQUERY_EXPRESSION");

  /**
   * This uses the member-function factory rather than the plain definition factory, while the cast
   * keeps the declared type at SqlDefinitionStubElementType. That factory's product must therefore
   * be of that class or a subclass.
   */
  SqlDefinitionStubElementType ORA_MEMBER_FUNCTION_DEFINITION = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_MEMBER_FUNCTION_DEFINITION", OraMemberFunctionElementType.FACTORY);

  /**
   * Declarations use the same definition stub factory as the CREATE statements, and
   * OracleElementFactory maps them to the procedure and function definition classes.
   */
  SqlDefinitionStubElementType ORA_PROCEDURE_DECLARATION = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_PROCEDURE_DECLARATION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_FUNCTION_DECLARATION = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("ORA_FUNCTION_DECLARATION", SqlDefinitionStubElementType.FACTORY);

  /**
   * Object kinds are declared before the constants that use them, because interface fields
   * initialize in textual order. A qualified forward read such as Extra.DIMENSION would yield
   * null.
   */
  interface Extra {
    ObjectKind DIMENSION = new ObjectKind("dimension");
    ObjectKind DISKGROUP = new ObjectKind("diskgroup");

    ObjectKind EDITION = new ObjectKind("edition");
    ObjectKind OUTLINE = new ObjectKind("outline");

    ObjectKind RESTORE_POINT = new ObjectKind("restore point");

    ObjectKind ROLLBACK_SEGMENT = new ObjectKind("rollback segment");
    ObjectKind NAMESPACE = new ObjectKind("namespace");
    ObjectKind ZONEMAP = new ObjectKind("zonamep");
    ObjectKind FLASHBACK_ARCHIVE = new ObjectKind("flashback archive");

    /**
     * Each SqlDbElementType takes another kind as its second argument. Library and java receive
     * ObjectKind.SCHEMA, while level and hierarchy below receive DIMENSION, and failgroup and disk
     * receive DISKGROUP.
     */
    ObjectKind LIBRARY = new SqlDbElementType("library", ObjectKind.SCHEMA);
    ObjectKind EXCEPTION = new ObjectKind("exception");

    ObjectKind COLLECTION = new ObjectKind("collection");
    ObjectKind RECORD = new ObjectKind("record");
    ObjectKind JAVA = new SqlDbElementType("java", ObjectKind.SCHEMA);

    /**
     * DIMENSION is declared above, so this qualified read sees an initialized value. Moving
     * DIMENSION below these lines would pass null instead.
     */
    ObjectKind LEVEL = new SqlDbElementType("level", Extra.DIMENSION);
    ObjectKind HIERARCHY = new SqlDbElementType("hierarchy", Extra.DIMENSION);

    ObjectKind FAILGROUP = new SqlDbElementType("failgroup", Extra.DISKGROUP);
    ObjectKind DISK = new SqlDbElementType("disk", Extra.DISKGROUP);

    /**
     * Each reference type pairs an object kind with a boolean flag through
     * SqlReferenceElementType.factory. The flag is true only for the cluster, indextype, database
     * link, library, exception and java references, and false for the other twenty.
     */
    SqlReferenceElementType ORA_POLICY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_POLICY_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.POLICY, false));
    /**
     * This reference is built on the ZONEMAP kind declared above in Extra, as are the other
     * Extra-kind references below. The rest use shared kinds from SqlDbElementType, or
     * ObjectKind.DB_LINK.
     */
    SqlReferenceElementType ORA_ZONEMAP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_ZONEMAP_REFERENCE", SqlReferenceElementType.factory(Extra.ZONEMAP, false));

    SqlReferenceElementType ORA_DATABASE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DATABASE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DATABASE, false));
    SqlReferenceElementType ORA_CLUSTER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_CLUSTER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CLUSTER, true));
    SqlReferenceElementType ORA_INDEXTYPE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_INDEXTYPE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.INDEXTYPE, true));
    SqlReferenceElementType ORA_DIRECTORY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DIRECTORY_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DIRECTORY, false));
    /**
     * The top-level ORA_ALTER_PROFILE_STATEMENT reads this reference, so renaming or removing it
     * breaks that alter type.
     */
    SqlReferenceElementType ORA_PROFILE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_PROFILE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PROFILE, false));
    SqlReferenceElementType ORA_DIMENSION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DIMENSION_REFERENCE", SqlReferenceElementType.factory(Extra.DIMENSION, false));
    SqlReferenceElementType ORA_DISKGROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DISKGROUP_REFERENCE", SqlReferenceElementType.factory(Extra.DISKGROUP, false));
    SqlReferenceElementType ORA_EDITION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_EDITION_REFERENCE", SqlReferenceElementType.factory(Extra.EDITION, false));
    SqlReferenceElementType ORA_OUTLINE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_OUTLINE_REFERENCE", SqlReferenceElementType.factory(Extra.OUTLINE, false));
    SqlReferenceElementType ORA_RESTORE_POINT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_RESTORE_POINT_REFERENCE", SqlReferenceElementType.factory(Extra.RESTORE_POINT, false));

    SqlReferenceElementType ORA_ROLLBACK_SEGMENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_ROLLBACK_SEGMENT_REFERENCE", SqlReferenceElementType.factory(Extra.ROLLBACK_SEGMENT, false));
    SqlReferenceElementType ORA_NAMESPACE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_NAMESPACE_REFERENCE", SqlReferenceElementType.factory(Extra.NAMESPACE, false));
    SqlReferenceElementType ORA_DATABASE_LINK_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DATABASE_LINK_REFERENCE", SqlReferenceElementType.factory(ObjectKind.DB_LINK, true));
    SqlReferenceElementType ORA_FLASHBACK_ARCHIVE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_FLASHBACK_ARCHIVE_REFERENCE", SqlReferenceElementType.factory(Extra.FLASHBACK_ARCHIVE, false));

    SqlReferenceElementType ORA_LIBRARY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_LIBRARY_REFERENCE", SqlReferenceElementType.factory(Extra.LIBRARY, true));
    SqlReferenceElementType ORA_EXCEPTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_EXCEPTION_REFERENCE", SqlReferenceElementType.factory(Extra.EXCEPTION, true));
    SqlReferenceElementType ORA_COLLECTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_COLLECTION_REFERENCE", SqlReferenceElementType.factory(Extra.COLLECTION, false));
    SqlReferenceElementType ORA_RECORD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_RECORD_REFERENCE", SqlReferenceElementType.factory(Extra.RECORD, false));
    SqlReferenceElementType ORA_JAVA_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_JAVA_REFERENCE", SqlReferenceElementType.factory(Extra.JAVA, true));
    SqlReferenceElementType ORA_METHOD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_METHOD_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.METHOD, false));

    /**
     * The level and hierarchy references target the kinds built on DIMENSION, and the failgroup
     * and disk references below target those built on DISKGROUP.
     */
    SqlReferenceElementType ORA_LEVEL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_LEVEL_REFERENCE", SqlReferenceElementType.factory(Extra.LEVEL, false));
    SqlReferenceElementType ORA_HIERARCHY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_HIERARCHY_REFERENCE", SqlReferenceElementType.factory(Extra.HIERARCHY, false));

    SqlReferenceElementType ORA_FAILGROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_FAILGROUP_REFERENCE", SqlReferenceElementType.factory(Extra.FAILGROUP, false));
    SqlReferenceElementType ORA_DISK_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("ORA_DISK_REFERENCE", SqlReferenceElementType.factory(Extra.DISK, false));
  }
}
