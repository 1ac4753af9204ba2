package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object kinds that only the SQL code knows (users, roles, local aliases, labels...), each with
 * the kind of object it lives in. The kinds of the database model are reachable through this
 * class too (SqlDbElementType.TABLE is ObjectKind.TABLE).
 */
public class SqlDbElementType extends ObjectKind {
  /** Matches any kind: references of this kind resolve to whatever their name finds. */
  public static final SqlDbElementType ANY = new SqlDbElementType("any", null);
  /**
   * Kinds with a null parent, like this one, have no place in the database tree.
   */
  public static final SqlDbElementType QUERY_PARAMETER = new SqlDbElementType("query parameter", null);
  /**
   * SERVER, LOGIN and GENERIC_AT_LINK sit directly under ObjectKind.ROOT, above any database.
   */
  public static final SqlDbElementType SERVER = new SqlDbElementType("server", ObjectKind.ROOT);
  /**
   * Users, roles, profiles, tablespaces, directories, services and workloads live in a database,
   * not a schema.
   */
  public static final SqlDbElementType USER = new SqlDbElementType("user", ObjectKind.DATABASE);
  public static final SqlDbElementType ROLE = new SqlDbElementType("role", ObjectKind.DATABASE);
  public static final SqlDbElementType LOGIN = new SqlDbElementType("login", ObjectKind.ROOT);
  public static final SqlDbElementType PROFILE = new SqlDbElementType("profile", ObjectKind.DATABASE);
  public static final SqlDbElementType TABLESPACE = new SqlDbElementType("tablespace", ObjectKind.DATABASE);
  public static final SqlDbElementType DIRECTORY = new SqlDbElementType("directory", ObjectKind.DATABASE);
  /**
   * Charsets, translations, domains, assertions and indextypes live in a schema.
   */
  public static final SqlDbElementType CHARSET = new SqlDbElementType("charset", ObjectKind.SCHEMA);
  public static final SqlDbElementType TRANSLATION = new SqlDbElementType("translation", ObjectKind.SCHEMA);
  public static final SqlDbElementType DOMAIN = new SqlDbElementType("domain", ObjectKind.SCHEMA);
  public static final SqlDbElementType ASSERTION = new SqlDbElementType("assertion", ObjectKind.SCHEMA);
  public static final SqlDbElementType INDEXTYPE = new SqlDbElementType("indextype", ObjectKind.SCHEMA);
  /**
   * Policies, constraints, check rules and partitions belong to a table.
   */
  public static final SqlDbElementType POLICY = new SqlDbElementType("policy", ObjectKind.TABLE);
  public static final SqlDbElementType CONSTRAINT = new SqlDbElementType("constraint", ObjectKind.TABLE);
  public static final SqlDbElementType CHECK_RULE = new SqlDbElementType("check rule", ObjectKind.TABLE);
  public static final SqlDbElementType PARTITION = new SqlDbElementType("partition", ObjectKind.TABLE);
  /**
   * METHOD is the only kind here whose parent is ObjectKind.OBJECT_TYPE.
   */
  public static final SqlDbElementType METHOD = new SqlDbElementType("method", ObjectKind.OBJECT_TYPE);
  public static final SqlDbElementType SERVICE = new SqlDbElementType("service", ObjectKind.DATABASE);
  public static final SqlDbElementType WORKLOAD = new SqlDbElementType("workload", ObjectKind.DATABASE);
  /**
   * From here to SAVEPOINT the kinds exist only within SQL code and have a null parent.
   */
  public static final SqlDbElementType SYSTEM_VARIABLE = new SqlDbElementType("system variable", null);
  public static final SqlDbElementType CURSOR = new SqlDbElementType("cursor", null);
  public static final SqlDbElementType CONDITION = new SqlDbElementType("condition", null);
  public static final SqlDbElementType LABEL = new SqlDbElementType("label", null);
  public static final SqlDbElementType STATEMENT = new SqlDbElementType("statement", null);
  public static final SqlDbElementType SAVEPOINT = new SqlDbElementType("savepoint", null);
  /** Names a query defines for its own parts: table and column aliases, named subqueries. */
  public static final SqlDbElementType LOCAL_ALIAS = new SqlDbElementType("local alias", null);
  /** The part after "@" in "name@link". */
  public static final SqlDbElementType GENERIC_AT_LINK = new SqlDbElementType("generic at link", ObjectKind.ROOT);

  /** The kind of object this kind lives in; null when it is not part of the database tree. */
  @Nullable
  public final ObjectKind parentType;

  /**
   * The name goes to ObjectKind. The parent is stored as given, may be null, and cannot change
   * later.
   */
  public SqlDbElementType(@NotNull @NonNls String name, @Nullable ObjectKind parentType) {
    super(name);
    this.parentType = parentType;
  }
}
