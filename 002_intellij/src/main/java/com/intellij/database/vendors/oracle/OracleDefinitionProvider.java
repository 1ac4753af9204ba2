/*
 * Fetches DDL for Oracle schema objects by calling DBMS_METADATA.GET_DDL with an Oracle object
 * type name, the object name and its schema. isSupported accepts an object only when its kind is
 * in a fixed list and getKindName can map it. fetchSources then hands each object's source, a
 * null, or an SQL error to the consumer.
 */
package com.intellij.database.vendors.oracle;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class OracleDefinitionProvider extends DefinitionProviderImpl {
  public static final OracleDefinitionProvider INSTANCE = new OracleDefinitionProvider();
  private static final String DBMS_METADATA_STMT = "SELECT DBMS_METADATA.GET_DDL(?, ?, ?) FROM SYS.DUAL";

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return (kind == ObjectKind.VIEW
            || kind == ObjectKind.TABLE
            || kind == ObjectKind.ROUTINE
            || kind == ObjectKind.INDEX
            || kind == ObjectKind.CLUSTER
            || kind == ObjectKind.SYNONYM
            || kind == ObjectKind.OBJECT_TYPE
            || kind == ObjectKind.PACKAGE
            || kind == ObjectKind.BODY
            || kind == ObjectKind.MAT_VIEW
            || kind == ObjectKind.TRIGGER
            || kind == ObjectKind.COLLECTION_TYPE
            || kind == ObjectKind.SEQUENCE
           )
           &&
           getKindName(object) != null;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    PreparedStatement metadataStmt = null;
    try {
      for (DasObject object : objects) {
        // The statement is prepared once, on the first object, and reused for the rest; an empty
        // iterable prepares nothing.
        PreparedStatement statement = metadataStmt == null? metadataStmt = connection.prepareStatement(DBMS_METADATA_STMT):metadataStmt;
        statement.setString(1, getKindName(object));
        statement.setString(2, object.getName());
        statement.setString(3, DasUtil.getSchema(object));
        try{
          ResultSet rs = statement.executeQuery();
          try {
            // A query with no row passes null as the source.
            consumer.consume(object, rs.next()? rs.getString(1): null);
          } finally {
            if (rs != null) rs.close();
          }
        } catch(SQLException sqlException) {
          // A SQLException for one object goes to the consumer instead of being thrown, so the
          // loop moves on to the next object; other exceptions leave the method after the finally
          // block closes the statement.
          consumer.consume(object, sqlException);
        }
      }
    } finally {
      JdbcUtil.closeStatementSafe(metadataStmt);
    }
  }

  /**
   * Maps a model kind to the type name GET_DDL expects; kinds without a special case use the enum
   * name, e.g. TABLE stays TABLE. Returns null only for routines whose parent is not a schema,
   * which makes isSupported reject them.
   */
  private static String getKindName(DasObject obj) {
    ObjectKind kind = obj.getKind();
    if (kind == ObjectKind.ROUTINE) {
      if (DasUtil.getKind(obj.getDbParent()) != ObjectKind.SCHEMA) return null;
      if (obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION) {
        return"FUNCTION";
      }
      return"PROCEDURE";
    }
    if (kind == ObjectKind.CHECK) return"CONSTRAINT";
    if (kind == ObjectKind.MAT_VIEW) return"MATERIALIZED_VIEW";
    if (kind == ObjectKind.PACKAGE) return"PACKAGE_SPEC";
    // A BODY is named by its parent: under a package it is PACKAGE_BODY, under an object type
    // TYPE_BODY, and under anything else it falls through to BODY.
    if (kind == ObjectKind.BODY && DasUtil.getKind(obj.getDbParent()) == ObjectKind.PACKAGE) return"PACKAGE_BODY";
    if (kind == ObjectKind.OBJECT_TYPE) return"TYPE_SPEC";
    if (kind == ObjectKind.COLLECTION_TYPE) return"TYPE";
    if (kind == ObjectKind.BODY && DasUtil.getKind(obj.getDbParent()) == ObjectKind.OBJECT_TYPE) return"TYPE_BODY";
    return kind.name();
  }
}
