/*
 * Declares the DB2 file element type and, in the nested Extra interface, the DB2 object kinds plus
 * reference element types that name those kinds as their targets. Each reference type is fetched
 * from SqlTokenRegistry.getCompositeType by its name, with a factory made from an object kind and
 * a boolean flag, and the result is cast to SqlReferenceElementType. All fields are implicitly
 * public static final and are set in textual order when their interface initializes, so every
 * object kind is declared before the references that use it. Db2ElementFactory initializes Extra
 * ahead of its own interfaces, which makes these constants ready before parsing registrations run.
 * Db2Lexer uses DB2_SQL_FILE to register its tokens and keyword sets.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface Db2ElementTypes {
  /**
   * Binds the file type to the DB2 dialect singleton; Db2Lexer passes this constant when
   * registering tokens and functions.
   */
  IFileElementType DB2_SQL_FILE = new SqlFileElementType("DB2_SQL_FILE", Db2Dialect.INSTANCE);

  /**
   * A nested interface initializes separately from Db2ElementTypes, so its constants exist only
   * once Extra itself is touched, as Db2ElementFactory's static block does.
   */
  interface Extra {
    /**
     * Plain object kinds, each created with only a display name; the reference types below use
     * them as targets.
     */
    ObjectKind DESCRIPTOR = new ObjectKind("descriptor");
    ObjectKind TEMPLATE = new ObjectKind("template");
    ObjectKind BUFFERPOOL = new ObjectKind("bufferpool");
    ObjectKind EVENT_MONITOR = new ObjectKind("event monitor");
    ObjectKind INDEX_EXTENSION = new ObjectKind("index extension");
    ObjectKind FUNCTION_MAPPING = new ObjectKind("function mapping");
    ObjectKind NICKNAME = new ObjectKind("nickname");
    ObjectKind THRESHOLD = new ObjectKind("threshold");
    ObjectKind CONTEXT = new ObjectKind("context");
    ObjectKind TYPE_MAPPING = new ObjectKind("type mapping");
    ObjectKind WORK_ACTION_SET = new ObjectKind("work action set");
    ObjectKind WORK_CLASS_SET = new ObjectKind("work class set");
    ObjectKind WRAPPER = new ObjectKind("wrapper");

    /**
     * Unlike the plain kinds, this one is a SqlDbElementType with ObjectKind.SCHEMA as second
     * argument, as are SECURITY_LABEL and XSROBJECT.
     */
    ObjectKind BIND_PACKAGE = new SqlDbElementType("bind package", ObjectKind.SCHEMA);
    ObjectKind SECURITY_LABEL = new SqlDbElementType("security label", ObjectKind.SCHEMA);
    /**
     * Stays a plain ObjectKind with no SCHEMA argument, unlike SECURITY_LABEL above.
     */
    ObjectKind SECURITY_LABEL_COMPONENT = new ObjectKind("security label component");
    ObjectKind SECURITY_POLICY = new ObjectKind("security policy");
    ObjectKind DB_PARTITION_GROUP = new ObjectKind("partition group");
    ObjectKind SERVICE_CLASS = new ObjectKind("service class");
    ObjectKind TRANSFORM = new ObjectKind("transform group");
    ObjectKind WORK_ACTION = new ObjectKind("work action");
    ObjectKind WORK_CLASS = new ObjectKind("work class");
    ObjectKind FIELD = new ObjectKind("field");
    ObjectKind XSROBJECT = new SqlDbElementType("xsrobject", ObjectKind.SCHEMA);

    // Reference element types

    SqlReferenceElementType DB2_CONDITION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_CONDITION_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.CONDITION, false)
    );
    /**
     * DESCRIPTOR must be declared above this line, since Java rejects a simple-name use of a later
     * field in an interface field initializer.
     */
    SqlReferenceElementType DB2_DESCRIPTOR_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_DESCRIPTOR_REFERENCE",
      SqlReferenceElementType.factory(DESCRIPTOR, false)
    );
    SqlReferenceElementType DB2_TEMPLATE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_TEMPLATE_REFERENCE",
      SqlReferenceElementType.factory(TEMPLATE, false)
    );
    /**
     * Module references target the shared ObjectKind.PACKAGE, while DB2_PACKAGE_REFERENCE below
     * targets the DB2-only BIND_PACKAGE kind.
     */
    SqlReferenceElementType DB2_MODULE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_MODULE_REFERENCE",
      SqlReferenceElementType.factory(ObjectKind.PACKAGE, false)
    );
    /**
     * Targets the shared SqlDbElementType.POLICY kind; DB2_SECURITY_POLICY_REFERENCE below targets
     * SECURITY_POLICY instead.
     */
    SqlReferenceElementType DB2_POLICY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_POLICY_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.POLICY, false)
    );
    SqlReferenceElementType DB2_BUFFERPOOL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_BUFFERPOOL_REFERENCE",
      SqlReferenceElementType.factory(BUFFERPOOL, false)
    );
    SqlReferenceElementType DB2_EVENT_MONITOR_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_EVENT_MONITOR_REFERENCE",
      SqlReferenceElementType.factory(EVENT_MONITOR, false)
    );
    SqlReferenceElementType DB2_INDEX_EXTENSION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_INDEX_EXTENSION_REFERENCE",
      SqlReferenceElementType.factory(INDEX_EXTENSION, false)
    );
    SqlReferenceElementType DB2_FUNCTION_MAPPING_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_FUNCTION_MAPPING_REFERENCE",
      SqlReferenceElementType.factory(FUNCTION_MAPPING, false)
    );
    /**
     * Method references use a kind from SqlDbElementType, not one declared in Extra; the same
     * holds for condition, workload, database, server and statement.
     */
    SqlReferenceElementType DB2_METHOD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_METHOD_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.METHOD, false)
    );
    SqlReferenceElementType DB2_NICKNAME_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_NICKNAME_REFERENCE",
      SqlReferenceElementType.factory(NICKNAME, false)
    );
    SqlReferenceElementType DB2_THRESHOLD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_THRESHOLD_REFERENCE",
      SqlReferenceElementType.factory(THRESHOLD, false)
    );
    SqlReferenceElementType DB2_CONTEXT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_CONTEXT_REFERENCE",
      SqlReferenceElementType.factory(CONTEXT, false)
    );
    SqlReferenceElementType DB2_TYPE_MAPPING_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_TYPE_MAPPING_REFERENCE",
      SqlReferenceElementType.factory(TYPE_MAPPING, false)
    );
    SqlReferenceElementType DB2_WORK_ACTION_SET_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WORK_ACTION_SET_REFERENCE",
      SqlReferenceElementType.factory(WORK_ACTION_SET, false)
    );
    SqlReferenceElementType DB2_WORK_CLASS_SET_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WORK_CLASS_SET_REFERENCE",
      SqlReferenceElementType.factory(WORK_CLASS_SET, false)
    );
    SqlReferenceElementType DB2_WORKLOAD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WORKLOAD_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.WORKLOAD, false)
    );
    SqlReferenceElementType DB2_WRAPPER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WRAPPER_REFERENCE",
      SqlReferenceElementType.factory(WRAPPER, false)
    );

    /**
     * Database and server references use shared kinds and the false flag, like most references
     * here.
     */
    SqlReferenceElementType DB2_DATABASE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_DATABASE_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.DATABASE, false)
    );
    SqlReferenceElementType DB2_SERVER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_SERVER_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.SERVER, false)
    );

    /**
     * The flag is true here, and only here, with SECURITY_LABEL and XSROBJECT, which are the three
     * kinds built as SqlDbElementType with a SCHEMA argument.
     */
    SqlReferenceElementType DB2_PACKAGE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_PACKAGE_REFERENCE",
      SqlReferenceElementType.factory(BIND_PACKAGE, true)
    );
    SqlReferenceElementType DB2_SECURITY_LABEL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_SECURITY_LABEL_REFERENCE",
      SqlReferenceElementType.factory(SECURITY_LABEL, true)
    );
    /**
     * Passes false even though the security label reference above passes true, matching the plain
     * ObjectKind declared for components.
     */
    SqlReferenceElementType DB2_SECURITY_LABEL_COMPONENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_SECURITY_LABEL_COMPONENT_REFERENCE",
      SqlReferenceElementType.factory(SECURITY_LABEL_COMPONENT, false)
    );
    SqlReferenceElementType DB2_SECURITY_POLICY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_SECURITY_POLICY_REFERENCE",
      SqlReferenceElementType.factory(SECURITY_POLICY, false)
    );
    SqlReferenceElementType DB2_DB_PARTITION_GROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_DB_PARTITION_GROUP_REFERENCE",
      SqlReferenceElementType.factory(DB_PARTITION_GROUP, false)
    );
    SqlReferenceElementType DB2_SERVICE_CLASS_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_SERVICE_CLASS_REFERENCE",
      SqlReferenceElementType.factory(SERVICE_CLASS, false)
    );
    /**
     * Statement references target the shared SqlDbElementType.STATEMENT kind rather than a
     * DB2-only kind.
     */
    SqlReferenceElementType DB2_STATEMENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_STATEMENT_REFERENCE",
      SqlReferenceElementType.factory(SqlDbElementType.STATEMENT, false)
    );
    SqlReferenceElementType DB2_TRANSFORM_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_TRANSFORM_REFERENCE",
      SqlReferenceElementType.factory(TRANSFORM, false)
    );
    SqlReferenceElementType DB2_WORK_ACTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WORK_ACTION_REFERENCE",
      SqlReferenceElementType.factory(WORK_ACTION, false)
    );
    SqlReferenceElementType DB2_WORK_CLASS_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_WORK_CLASS_REFERENCE",
      SqlReferenceElementType.factory(WORK_CLASS, false)
    );
    SqlReferenceElementType DB2_FIELD_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_FIELD_REFERENCE",
      SqlReferenceElementType.factory(FIELD, false)
    );
    /**
     * Last reference type, and the third with the true flag; its XSROBJECT kind also takes the
     * SCHEMA argument.
     */
    SqlReferenceElementType DB2_XSROBJECT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "DB2_XSROBJECT_REFERENCE",
      SqlReferenceElementType.factory(XSROBJECT, true)
    );
  }
}
