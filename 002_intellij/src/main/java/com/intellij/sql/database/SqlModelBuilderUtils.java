/*
 * Copies the properties of a source database object, which may be a parsed SQL statement or
 * another model object, onto a model element, then completes foreign keys in a separate finalizing
 * pass. fillObject runs every entry of a fixed copy list, and each entry acts only when both the
 * target and the source match its classes. finalizeObject runs the finalizers, and the foreign-key
 * finalizer can only find keys that the referenced table already holds. isIgnored decides which
 * parent and child kind pairs are skipped, and the Sybase helpers derive a routine number from a
 * name, using hardWarning, which throws in tests and only logs otherwise.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.oracle.OraModCluster;
import com.intellij.database.model.oracle.OraModClusterColumn;
import com.intellij.database.model.postgres.PostgresModOperator;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.sybase.SybaseModProcedure;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlModelBuilderUtils {
  private static final Logger LOG = Logger.getInstance(SqlModelBuilder.class);
  /**
   * Finalizers run on every object passed to finalizeObject, but each one acts only on instances
   * of its own class.
   */
  private static final List<Consumer<DasObject>> ourFinalizers = Arrays.asList(
    simpleFinalizer(BasicModForeignKey.class, fk -> {
      BasicLikeTable refTable = fk.getRefTable();

      // A foreign key whose referenced table is not resolved is left unchanged.
      if (refTable == null) return;

      List<String> refCols = fk.getRefColNames();

      // With no referenced columns given, the key points at the primary key and takes both its
      // column names and its name; without a primary key both stay empty.
      if (refCols.isEmpty()) {
        BasicKey key = refTable.getPrimaryKey();

        if (key != null) {
          fk.setRefColNames(key.getColNames());
          fk.setRefKeyName(key.getName());
        }
      } else {
        // find PK/UK w/ suitable ref column names
        BasicKey key = (BasicKey)refTable.getKeys().find(k -> k.areColNames(refCols));
        // If no key of the referenced table has exactly these columns, the referenced key name
        // stays unset.
        if (key != null) fk.setRefKeyName(key.getName());
      }

    })
  );
  /**
   * Every entry whose target and source classes match runs, in list order, so one target may
   * receive several copies from one source; a constraint source fills column names through the
   * DasConstraint entry, and an index source fills them through the DasIndex entry.
   */
  private static final List<PairConsumer<DasObject, DasObject>> ourCopying = Arrays.asList(
    simpleCopy(BasicModMateNamespace.class, DasObject.class, (t, s) -> t.setVisible(true)),
    simpleCopy(BasicModNamedElement.class, DasObject.class, (t, s) -> t.setComment(s.getComment())),
    simpleCopy(BasicModNamedElement.class, DasObject.class, (t, s) -> t.setNameQuoted(DbSqlUtil.isQuoted(s))),
    simpleCopy(BasicModNamedElement.class, DasObject.class, (t, s) -> t.setNameScripted(DbSqlUtil.isSqlObject(s))),

    simpleCopy(BasicModArrangedElement.class, DasPositioned.class, (t, s) -> t.setPosition(s.getPosition())),
    simpleCopy(BasicModTypedElement.class, DasTypedObject.class, (t, s) -> t.setDataType(s.getDataType())),
    simpleCopy(BasicModTypedElement.class, DasTypedObject.class, (t, s) -> t.setDefaultExpression(s.getDefault())),
    simpleCopy(BasicModTypedElement.class, DasTypedObject.class, (t, s) -> t.setNotNull(s.isNotNull())),

    simpleCopy(BasicModArgument.class, DasArgument.class, (t, s) -> t.setArgumentDirection(s.getArgumentDirection())),
    simpleCopy(OraModCluster.class, DasCluster.class, (t, s) -> t.setClusterType(s.getClusterType())),
    simpleCopy(OraModClusterColumn.class, DasTypedObject.class, (t, s) -> t.setDataType(s.getDataType())),

    simpleCopy(BasicModColumniation.class, DasConstraint.class, (t, s) -> t.setColNames(ContainerUtil.newArrayList(s.getColumnsRef().names()))),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setDeferrable(isDeferrable(s.getDeferrability()))),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setInitiallyDeferred(DasForeignKey.Deferrability.INITIALLY_DEFERRED == s.getDeferrability())),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setOnDelete(GenericIntrospectorLegacyModelUtils.asCascadeRule(s.getDeleteRule(), ((BasicModElement)t).getModel().getRdbms()))),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setOnUpdate(GenericIntrospectorLegacyModelUtils.asCascadeRule(s.getUpdateRule(), ((BasicModElement)t).getModel().getRdbms()))),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setRefColNames(ContainerUtil.newArrayList(s.getRefColumns().names()))),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setRefTableName(s.getRefTableName())),
    simpleCopy(BasicModForeignKey.class, DasForeignKey.class, (t, s) -> t.setRefSchemaName(StringUtil.nullize(s.getRefTableSchema(), true))),

    simpleCopy(BasicModColumniation.class, DasIndex.class, (t, s) -> t.setColNames(ContainerUtil.newArrayList(s.getColumnsRef().names()))),
    simpleCopy(BasicModIndex.class, DasIndex.class, (t, s) -> t.setUnique(s.isUnique())),
    simpleCopy(BasicModIndex.class, DasIndex.class, (t, s) -> t.setReverseColNames(JBIterable
                                                                                     .from(s.getColumnsRef().resolveObjects())
                                                                                     .filter(c -> s.getColumnSorting((DasTypedObject)c) == DasIndex.Sorting.DESCENDING)
                                                                                     .transform(o -> ((DasObject)o).getName()).toSet())),

    simpleCopy(PostgresModOperator.class, DasOperator.class, (t, s) -> t.setLeftType(get(s.getArgumentTypes(), 0, DataType.UNKNOWN))),
    simpleCopy(PostgresModOperator.class, DasOperator.class, (t, s) -> t.setRightType(get(s.getArgumentTypes(), 1, DataType.UNKNOWN))),
    simpleCopy(PostgresModOperator.class, DasOperator.class, (t, s) -> t.setResultType(s.getResultType())),
    simpleCopy(PostgresModOperator.class, DasOperator.class, (t, s) -> t.setOperatorKind(getPgOperatorKind(s.getOperatorNotation()))),

    simpleCopy(BasicModRoutine.class, DasRoutine.class, (t, s) -> t.setRoutineKind(s.getRoutineKind())),
    simpleCopy(SybaseModProcedure.class, DasRoutine.class, (t, s) -> t.setPosition(getSybaseNumber(s))),

    simpleCopy(BasicModKey.class, DasTableKey.class, (t, s) -> t.setPrimary(s.isPrimary())),

    simpleCopy(BasicModTrigger.class, DasTrigger.class, (t, s) -> t.setEvents(s.getEvents())),
    simpleCopy(BasicModTrigger.class, DasTrigger.class, (t, s) -> t.setTurn(s.getTurn())),
    simpleCopy(BasicModTrigger.class, DasTrigger.class, (t, s) -> t.setCondition(s.getCondition())),

    simpleCopy(BasicModCheck.class, SqlConstraintDefinition.class, (t, s) -> {
      // The predicate is the raw text of the constraint's expression parameter, or null when the
      // check has no expression.
      SqlExpression parameter = s.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);
      t.setPredicate(parameter == null ? null : parameter.getText());
    })
  );

  /**
   * Elements that are not namespaces first mark the children of all their families as sync
   * pending, and only then receive the copied properties.
   */
  static void fillObject(@NotNull BasicModElement target, @NotNull DasObject source) {
    if (!(target instanceof DasNamespace)) {
      target.getFamilies().forEach(ModFamily::markChildrenAsSyncPending);
    }

    // Entries that do not match the classes of target and source return at once, so running the
    // whole list is harmless.
    ourCopying.forEach(c -> c.consume(target, source));
  }

  /**
   * Meant to run after filling, since the foreign-key finalizer reads the column names and keys
   * already set on the model.
   */
  static void finalizeObject(@NotNull BasicModElement object) {
    ourFinalizers.forEach(c -> c.consume(object));
  }

  /**
   * A null deferrability counts as not deferrable; any other value except NOT_DEFERRABLE counts as
   * deferrable.
   */
  private static boolean isDeferrable(@Nullable DasForeignKey.Deferrability def) {
    return def != null && def != DasForeignKey.Deferrability.NOT_DEFERRABLE;
  }

  /**
   * Infix notation becomes BINARY, prefix and postfix keep their names, and null or any other
   * notation gives UNKNOWN.
   */
  private static PostgresOperatorKind getPgOperatorKind(DasOperator.OperatorNotation n) {
    if (n == DasOperator.OperatorNotation.INFIX) return PostgresOperatorKind.BINARY;
    if (n == DasOperator.OperatorNotation.POSTFIX) return PostgresOperatorKind.POSTFIX;
    if (n == DasOperator.OperatorNotation.PREFIX) return PostgresOperatorKind.PREFIX;

    return PostgresOperatorKind.UNKNOWN;
  }

  /**
   * Only the upper bound is checked, so the index must not be negative; for an operator with one
   * argument type, index 0 gives the left type and index 1 falls back to UNKNOWN.
   */
  private static <T> T get(List<T> l, int idx, T def) {
    return idx < l.size() ? l.get(idx) : def;
  }

  /**
   * Wraps a typed copy step so it can sit in one untyped list; both objects are checked by their
   * runtime class, and a mismatch on either one skips the step silently.
   */
  private static <T, S> PairConsumer<DasObject, DasObject> simpleCopy(@NotNull Class<T> trg, @NotNull Class<S> src, @NotNull PairConsumer<T, S> cons) {
    return (t, s) -> {
      if (!trg.isAssignableFrom(t.getClass())) return;
      if (!src.isAssignableFrom(s.getClass())) return;

      cons.consume(trg.cast(t), src.cast(s));
    };
  }

  /**
   * Same runtime class guard as simpleCopy, but for a single object.
   */
  private static <T> Consumer<DasObject> simpleFinalizer(@NotNull Class<T> clazz, @NotNull Consumer<T> cons) {
    return x -> {
      if (!clazz.isAssignableFrom(x.getClass())) return;
      cons.consume(clazz.cast(x));
    };
  }

  /**
   * Returns true for child kind ANY under any parent and for roles under schemas; an Oracle family
   * also ignores everything under a body, everything but routines under a package, and operators
   * plus three kinds picked by name under a schema.
   */
  public static boolean isIgnored(DatabaseFamilyId familyId, ObjectKind p, ObjectKind c) {
    if (c == SqlDbElementType.ANY) return true;

    if (p == ObjectKind.SCHEMA && c == SqlDbElementType.ROLE) return true;

    if (familyId.isOracle()) {
      if (p == ObjectKind.BODY) return true;

      if (p == ObjectKind.PACKAGE) return c != ObjectKind.ROUTINE;

      // These three kinds are recognised by their name string rather than by an ObjectKind
      // constant.
      if (p == ObjectKind.SCHEMA) return c == ObjectKind.OPERATOR ||
                                        "exception".equals(c.name()) || "library".equals(c.name()) || "INDEX TYPE".equals(c.name());
    }

    // Applies to every family, including Oracle parents other than body, package and schema, and
    // ignores only constraints directly under a domain.
    if (p == SqlDbElementType.DOMAIN) return c == SqlDbElementType.CONSTRAINT;

    return false;
  }

  /**
   * The statement check comes first, so a create-procedure statement takes its number from its
   * name even if it also reports a position.
   */
  public static short getSybaseNumber(DasObject obj) {
    if (obj instanceof SqlCreateProcedureStatement) return getSybaseNumber(obj.getName());
    if (obj instanceof DasPositioned) return ((DasPositioned)obj).getPosition();
    return getSybaseNumber(obj.getName());
  }

  /**
   * A name of only digits that fits a short becomes that number, so "12" gives 12; "proc" and
   * "99999", which overflows a short, both fall back to 1.
   */
  public static short getSybaseNumber(String name) {
    // A semicolon only triggers a warning; a name such as "p;2" is not all digits and still yields
    // 1.
    if (name.contains(";")) hardWarning("Sybase routine with ; : " + name);
    Short num = isNumber(name) ? tryConvert(name) : null;
    return num == null ? 1 : num.shortValue();
  }

  /**
   * Returns null for a null string or any text that Short.valueOf rejects, including out-of-range
   * values such as "40000".
   */
  public static @Nullable Short tryConvert(@Nullable String sub) {
    if (sub == null) return null;
    try {
      return Short.valueOf(sub);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * No sign is accepted, so "-5" is rejected even though Short.valueOf could parse it.
   */
  private static boolean isNumber(@Nullable String s) {
    if (s == null) return false;

    for (int i = 0; i < s.length(); ++i) if (!Character.isDigit(s.charAt(i))) return false;

    return true;
  }

  /**
   * With no application or in unit test mode the message becomes an AssertionError that stops the
   * caller; otherwise it is only logged as a warning and execution continues.
   */
  public static void hardWarning(@NotNull String message) {
    Application app = ApplicationManager.getApplication();
    if (app == null || app.isUnitTestMode()) throw new AssertionError(message);
    else LOG.warn(message);
  }
}
