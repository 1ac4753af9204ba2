/*
 * Declares the element types of the MSSQL dialect. These are a file type, composite node types and
 * stub-backed definition statement types, plus, in the nested Extra interface, object kinds and
 * the reference node types built from them. Each composite type is fetched from SqlTokenRegistry
 * by its string id, with a factory argument where the node needs a specialised element class, and
 * is held as an interface constant. MssqlElementFactory implements this interface to reach the
 * top-level constants and maps several of them to PSI classes. Extra, which it does not implement,
 * is initialised from that factory's static block.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Every field is implicitly public, static and final. Because the values come from registry calls
 * rather than compile-time constants, the lookups run when the interface is first initialised, not
 * when it is compiled against.
 */
public interface MssqlElementTypes {
  /**
   * Root node type of MSSQL SQL files, bound to MssqlDialect.INSTANCE so files of this type belong
   * to this dialect.
   */
  IFileElementType MSSQL_SQL_FILE = new SqlFileElementType("MSSQL_SQL_FILE", MssqlDialect.INSTANCE);

  /**
   * An alias of the shared batch-block type rather than a new registration, so MSSQL batch blocks
   * share the element type used elsewhere. MssqlElementFactory maps this constant, and hence that
   * shared type, to SqlBatchBlockImpl.
   */
  SqlCompositeElementType MSSQL_BATCH_BLOCK = SqlCompositeElementTypes.SQL_BATCH_BLOCK;

  /**
   * These three plain composite types are looked up by id only, with no factory argument. The
   * "MSSQL_" prefix is written into the id string itself.
   */
  SqlCompositeElementType MSSQL_SEQUENCE_VALUE_EXPRESSION = SqlTokenRegistry.getCompositeType("MSSQL_SEQUENCE_VALUE_EXPRESSION");
  SqlCompositeElementType MSSQL_TRY_CATCH_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_TRY_CATCH_STATEMENT");
  SqlCompositeElementType MSSQL_CATCH_CLAUSE = SqlTokenRegistry.getCompositeType("MSSQL_CATCH_CLAUSE");

  /**
   * Definition statements get their type through SqlDefinitionStubElementType.FACTORY. The
   * downcast relies on the registry returning the element built by that factory for this id.
   */
  SqlDefinitionStubElementType MSSQL_CREATE_TYPE_STATEMENT =(SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType(
    "MSSQL_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType MSSQL_ALTER_PROCEDURE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType(
    "MSSQL_ALTER_PROCEDURE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType MSSQL_ALTER_FUNCTION_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType(
    "MSSQL_ALTER_FUNCTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Holds dialect-specific object kinds and the reference types that name them.
   * MssqlElementFactory does not implement this interface, so these constants are created only
   * when Extra itself is initialised, which that factory's static block requests before its own
   * class.
   */
  interface Extra {

    /**
     * Kinds built as SqlDbElementType take a second ObjectKind argument. ACTION, DEFAULT, QUEUE,
     * STOPLIST and XML_SCHEMA_COLLECTION pass ObjectKind.SCHEMA.
     */
    ObjectKind ACTION = new SqlDbElementType("action", ObjectKind.SCHEMA);
    /**
     * Kinds made with the plain ObjectKind constructor take only a name string and no second kind.
     */
    ObjectKind ASSEMBLY = new ObjectKind("assembly");
    ObjectKind AVAILABILITY_GROUP = new ObjectKind("availability group");
    ObjectKind AUDIT = new ObjectKind("audit");
    ObjectKind AUDIT_SPEC = new ObjectKind("audit specification");

    /**
     * The constant is BINDING but its string is "remote server binding"; MSSQL_BINDING_REFERENCE
     * below is built on it.
     */
    ObjectKind BINDING = new ObjectKind("remote server binding");

    ObjectKind CERTIFICATE = new ObjectKind("certificate");
    ObjectKind CONTRACT = new ObjectKind("contract");
    ObjectKind CREDENTIAL = new ObjectKind("credential");
    ObjectKind CRYPTO_PROVIDER = new ObjectKind("cryptographic provider");


    ObjectKind DEFAULT = new SqlDbElementType("default", ObjectKind.SCHEMA);

    ObjectKind ENDPOINT = new ObjectKind("endpoint");
    ObjectKind EVENT = new ObjectKind("event");
    /**
     * The constant is FILE but its string is "logical file". It feeds
     * MSSQL_LOGICAL_FILE_REFERENCE, not a reference named after FILE.
     */
    ObjectKind FILE = new ObjectKind("logical file");

    ObjectKind FILEGROUP = new ObjectKind("filegroup");
    ObjectKind ENCRYPTION_KEY = new ObjectKind("encryption key");
    ObjectKind NOTIFICATION = new ObjectKind("event notification");

    ObjectKind FT_CATALOG = new ObjectKind("fulltext catalog");

    ObjectKind MESSAGE_TYPE = new ObjectKind("message type");

    ObjectKind PARTITION_FUNCTION = new ObjectKind("partition function");
    ObjectKind PARTITION_SCHEME = new ObjectKind("partition scheme");
    ObjectKind PRIORITY = new ObjectKind("priority");


    ObjectKind QUEUE = new SqlDbElementType("queue", ObjectKind.SCHEMA);

    /**
     * POOL is backed by "resource pool" and feeds MSSQL_RESOURCE_POOL_REFERENCE. Likewise SESSION,
     * a few lines down, is "event session" and feeds MSSQL_EVENT_SESSION_REFERENCE.
     */
    ObjectKind POOL = new ObjectKind("resource pool");
    ObjectKind ROUTE = new ObjectKind("route");


    ObjectKind SESSION = new ObjectKind("event session");

    ObjectKind EXTERNAL_DATA_SOURCE = new ObjectKind("external data source");
    ObjectKind EXTERNAL_FILE_FORMAT = new ObjectKind("external file format");

    /**
     * STATISTICS and TARGET are the only kinds in Extra given ObjectKind.TABLE as their second
     * argument; STOPLIST, right after, uses ObjectKind.SCHEMA.
     */
    ObjectKind STATISTICS = new SqlDbElementType("statistics", ObjectKind.TABLE);
    ObjectKind STOPLIST = new SqlDbElementType("stoplist", ObjectKind.SCHEMA);


    ObjectKind TARGET = new SqlDbElementType("target", ObjectKind.TABLE);
    /**
     * No new kind is made here: TRANSACTION is the shared SAVEPOINT instance, so
     * MSSQL_TRANSACTION_REFERENCE is built on the same kind object as savepoints.
     */
    ObjectKind TRANSACTION = SqlDbElementType.SAVEPOINT;

    ObjectKind USER = new ObjectKind("user");

    ObjectKind XML_SCHEMA_COLLECTION = new SqlDbElementType("xml schema collection", ObjectKind.SCHEMA);


    /**
     * Each reference type is fetched by id with SqlReferenceElementType.factory(kind, flag), which
     * pairs the node type with the object kind it names. The downcast relies on the registry
     * returning the element that factory produced.
     */
    SqlReferenceElementType MSSQL_ASSEMBLY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_ASSEMBLY_REFERENCE", SqlReferenceElementType.factory(ASSEMBLY, false));

    SqlReferenceElementType MSSQL_AVAILABILITY_GROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_AVAILABILITY_GROUP_REFERENCE", SqlReferenceElementType.factory(AVAILABILITY_GROUP, false));

    SqlReferenceElementType MSSQL_AUDIT_SPEC_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_AUDIT_SPEC_REFERENCE", SqlReferenceElementType.factory(AUDIT_SPEC, false));

    SqlReferenceElementType MSSQL_AUDIT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_AUDIT_REFERENCE", SqlReferenceElementType.factory(AUDIT, false));

    SqlReferenceElementType MSSQL_BINDING_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_BINDING_REFERENCE",
                                                                                                SqlReferenceElementType.factory(BINDING, false));

    /**
     * Only nine reference types pass true to the factory: CERTIFICATE, DEFAULT, EVENT, TARGET,
     * QUEUE, ROUTE, STATISTICS, STOPLIST and XML_SCHEMA_COLLECTION. Every other reference in Extra
     * passes false.
     */
    SqlReferenceElementType MSSQL_CERTIFICATE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_CERTIFICATE_REFERENCE",
                                                                                                    SqlReferenceElementType.factory(
                                                                                                      CERTIFICATE, true));
    /**
     * Several references take kinds declared in SqlDbElementType rather than in Extra: CONDITION
     * here, and LOGIN, ROLE, CHECK_RULE, SERVER, SERVICE and WORKLOAD further down.
     */
    SqlReferenceElementType MSSQL_CONDITION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_CONDITION_REFERENCE",
                                                                                                  SqlReferenceElementType.factory(
                                                                                                    SqlDbElementType.CONDITION, false));

    SqlReferenceElementType MSSQL_CONTRACT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_CONTRACT_REFERENCE",
                                                                                                 SqlReferenceElementType.factory(
                                                                                                   CONTRACT, false));

    /**
     * The id says conversation priority, while the kind is PRIORITY, whose string is just
     * "priority".
     */
    SqlReferenceElementType MSSQL_CONVERSATION_PRIORITY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_CONVERSATION_PRIORITY_REFERENCE", SqlReferenceElementType.factory(PRIORITY, false));

    SqlReferenceElementType MSSQL_CREDENTIAL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_CREDENTIAL_REFERENCE",
                                                                                                   SqlReferenceElementType.factory(
                                                                                                     CREDENTIAL, false));

    SqlReferenceElementType MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE", SqlReferenceElementType.factory(CRYPTO_PROVIDER, false));



    /**
     * DEFAULT is a SqlDbElementType under ObjectKind.SCHEMA, and its reference passes true. The
     * same pairing of a second-kind argument with a true flag recurs for QUEUE, STOPLIST,
     * STATISTICS, TARGET and XML_SCHEMA_COLLECTION, but not for ACTION, whose reference passes
     * false.
     */
    SqlReferenceElementType MSSQL_DEFAULT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_DEFAULT_REFERENCE",
                                                                                                SqlReferenceElementType.factory(DEFAULT,
                                                                                                                                true));

    /**
     * EVENT passes true even though its kind is a plain ObjectKind, as do CERTIFICATE and ROUTE.
     * The flag therefore does not follow from which constructor built the kind.
     */
    SqlReferenceElementType MSSQL_EVENT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EVENT_REFERENCE", SqlReferenceElementType.factory(EVENT, true));

    /**
     * The event-related references each use a different kind: ACTION here, NOTIFICATION for event
     * notifications, SESSION for sessions and TARGET for targets. MSSQL_EVENT_REFERENCE uses EVENT
     * itself.
     */
    SqlReferenceElementType MSSQL_EVENT_ACTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EVENT_ACTION_REFERENCE", SqlReferenceElementType.factory(ACTION, false));

    SqlReferenceElementType MSSQL_EVENT_NOTIFICATION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EVENT_NOTIFICATION_REFERENCE", SqlReferenceElementType.factory(NOTIFICATION, false));

    SqlReferenceElementType MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE", SqlReferenceElementType.factory(EXTERNAL_DATA_SOURCE, false));

    SqlReferenceElementType MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE", SqlReferenceElementType.factory(EXTERNAL_FILE_FORMAT, false));

    SqlReferenceElementType MSSQL_EVENT_SESSION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EVENT_SESSION_REFERENCE", SqlReferenceElementType.factory(SESSION, false));

    SqlReferenceElementType MSSQL_EVENT_TARGET_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_EVENT_TARGET_REFERENCE", SqlReferenceElementType.factory(TARGET, true));



    SqlReferenceElementType MSSQL_ENDPOINT_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_ENDPOINT_REFERENCE",
                                                                                                 SqlReferenceElementType.factory(ENDPOINT,
                                                                                                                                 false));
    SqlReferenceElementType MSSQL_FILEGROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_FILEGROUP_REFERENCE",
                                                                                                  SqlReferenceElementType.factory(
                                                                                                    FILEGROUP, false));

    SqlReferenceElementType MSSQL_FULLTEXT_CATALOG_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_FULLTEXT_CATALOG_REFERENCE", SqlReferenceElementType.factory(FT_CATALOG, false));


    SqlReferenceElementType MSSQL_ENCRYPTION_KEY_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_ENCRYPTION_KEY_REFERENCE", SqlReferenceElementType.factory(ENCRYPTION_KEY, false));

    /**
     * The only use of FILE, whose string "logical file" matches this id rather than the constant's
     * own name.
     */
    SqlReferenceElementType MSSQL_LOGICAL_FILE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_LOGICAL_FILE_REFERENCE", SqlReferenceElementType.factory(FILE, false));


    /**
     * Extra declares no login kind, so this type takes SqlDbElementType.LOGIN directly.
     */
    SqlReferenceElementType MSSQL_LOGIN_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_LOGIN_REFERENCE",
                                                                                              SqlReferenceElementType.factory(SqlDbElementType.LOGIN, false));

    SqlReferenceElementType MSSQL_MESSAGE_TYPE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_MESSAGE_TYPE_REFERENCE", SqlReferenceElementType.factory(MESSAGE_TYPE, false));

    SqlReferenceElementType MSSQL_PARTITION_FUNCTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_PARTITION_FUNCTION_REFERENCE", SqlReferenceElementType.factory(PARTITION_FUNCTION, false));

    SqlReferenceElementType MSSQL_PARTITION_SCHEME_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_PARTITION_SCHEME_REFERENCE", SqlReferenceElementType.factory(PARTITION_SCHEME, false));


    SqlReferenceElementType MSSQL_QUEUE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_QUEUE_REFERENCE", SqlReferenceElementType.factory(QUEUE, true));

    SqlReferenceElementType MSSQL_RESOURCE_POOL_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_RESOURCE_POOL_REFERENCE", SqlReferenceElementType.factory(POOL, false));

    SqlReferenceElementType MSSQL_ROLE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_ROLE_REFERENCE",
                                                                                             SqlReferenceElementType.factory(SqlDbElementType.ROLE, false));
    SqlReferenceElementType MSSQL_ROUTE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_ROUTE_REFERENCE",
                                                                                              SqlReferenceElementType.factory(ROUTE,
                                                                                                                              true));
    /**
     * The rule reference maps to SqlDbElementType.CHECK_RULE; the kind's name is not the one in
     * the id.
     */
    SqlReferenceElementType MSSQL_RULE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_RULE_REFERENCE",
                                                                                             SqlReferenceElementType.factory(SqlDbElementType.CHECK_RULE, false));

    SqlReferenceElementType MSSQL_SERVER_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_SERVER_REFERENCE",
                                                                                               SqlReferenceElementType.factory(SqlDbElementType.SERVER, false));

    SqlReferenceElementType MSSQL_SERVICE_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_SERVICE_REFERENCE",
                                                                                                SqlReferenceElementType.factory(SqlDbElementType.SERVICE, false));

    SqlReferenceElementType MSSQL_STATISTICS_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_STATISTICS_REFERENCE",
                                                                                                   SqlReferenceElementType.factory(
                                                                                                     STATISTICS, true));
    SqlReferenceElementType MSSQL_STOPLIST_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType("MSSQL_STOPLIST_REFERENCE",
                                                                                                 SqlReferenceElementType.factory(STOPLIST,
                                                                                                                                 true));

    /**
     * Built on TRANSACTION, so transaction names use the SAVEPOINT kind object and are created
     * with a false flag.
     */
    SqlReferenceElementType MSSQL_TRANSACTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_TRANSACTION_REFERENCE", SqlReferenceElementType.factory(TRANSACTION, false));

    SqlReferenceElementType MSSQL_WORKLOAD_GROUP_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
      "MSSQL_WORKLOAD_GROUP_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.WORKLOAD, false));

    /**
     * Last reference type. Like STOPLIST and STATISTICS above, it passes true, and its kind
     * XML_SCHEMA_COLLECTION has ObjectKind.SCHEMA as its second argument.
     */
    SqlReferenceElementType MSSQL_XML_SCHEMA_COLLECTION_REFERENCE = (SqlReferenceElementType)SqlTokenRegistry.getCompositeType(
       "MSSQL_XML_SCHEMA_COLLECTION_REFERENCE", SqlReferenceElementType.factory(XML_SCHEMA_COLLECTION, true));
  }
}
