package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseTable;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RedshiftTableBackupMode;
import com.intellij.database.model.properties.RedshiftTableDistStyle;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model element describing a Redshift table.
 * <p/>
 * Property names:
 * <ul>
 *   <li>ObjectId</li>
 *   <li>Name</li>
 *   <li>NameSurrogate</li>
 *   <li>NameScripted</li>
 *   <li>NameQuoted</li>
 *   <li>Comment</li>
 *   <li>System</li>
 *   <li>StateNumber</li>
 *   <li>DistStyle</li>
 *   <li>BackupMode</li>
 *   <li>Temporary</li>
 * </ul>
 * <p/>
 * Children families ({@link #getFamilies()} and {@link #getDbChildren()}):
 * <ul>
 *   <li>{@link RedshiftTable#getColumns()}: {@link com.intellij.database.model.families.PositioningNamingFamily} of {@link RedshiftTableColumn}</li>
 *   <li>{@link RedshiftTable#getKeys()}: {@link NamingIdentifyingFamily} of {@link RedshiftKey}</li>
 *   <li>{@link RedshiftTable#getForeignKeys()}: {@link NamingIdentifyingFamily} of {@link RedshiftForeignKey}</li>
 * </ul>
 * <p/>
 * Parent ({@link #getDbParent()}):
 * <ul>
 *   <li>{@link RedshiftSchema#getTables()}: {@link NamingIdentifyingFamily} of {@link RedshiftTable}</li>
 * </ul>
 */
public interface RedshiftTable extends RedshiftLikeStoredTable, PostgresBaseTable {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  RedshiftSchema getSchema();

  @Override
  @Nullable
  default RedshiftSchema getDbParent() {
    // The parent is the owning schema; this is null when getSchema returns null.
    return getSchema();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends RedshiftTable> getParentFamily() {
    // The default reports no parent family; implementations stored in RedshiftSchema#getTables
    // override this.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends RedshiftTableColumn> getColumns();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftKey> getKeys();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends RedshiftForeignKey> getForeignKeys();


  /**
   * Returns the kinds of children families available via <code>getXxx()</code>
   * method of this element. Similar to {@link #getFamilies()} but returns list of
   * <code>ObjectKind</code> instead of families lists.
   *
   * @return List<ObjectKind> of ObjectKind.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // The kinds are listed in the same order as getFamilies: columns, keys, then foreign keys.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
  }

  /**
   * Returns the available families of this element. Similar to {@link #getDbChildren()},
   * but contains only top-level available families that are available via
   * <code>getXxx()</code> method of the element. Use in cases when the requested
   * information is related to families.
   *
   *
   * @return list of families.
   */
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getKeys(), getForeignKeys());
  }

  /**
   * Returns collected bundle of children elements of this group. The method
   * returns iterable of {@link #getFamilies()} lists. Similar to
   * {@link #getFamilies()}, but funneling all children elements into one
   * collection. See {@link JBIterable} for details of using.
   *
   *
   * @return {@link JBIterable} of element's children.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Columns are yielded first in positional order, then keys, then foreign keys, following the
    // order of getFamilies.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getKeys())
      .append(getForeignKeys());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @NotNull
  default RedshiftTableDistStyle getDistStyle() {
    // This default is the value exportProperties treats as absent, so it must match the EVEN check
    // there.
    return RedshiftTableDistStyle.EVEN;
  }

  @NotNull
  default RedshiftTableBackupMode getBackupMode() {
    // This default must match the ON check in exportProperties, or the default mode would start
    // being exported.
    return RedshiftTableBackupMode.ON;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  /**
   * Exports properties of the element. This method does not export families.
   * Properties holding their default values are skipped.
   *
   */
  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    final long objectId = getObjectId();
    // Long.MIN_VALUE is the "unset" object id; any other value is exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    final String name = getName();
    // The identity comparison against NO_NAME skips only the shared placeholder instance; null
    // names are skipped too.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    final long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    final RedshiftTableDistStyle distStyle = getDistStyle();
    // EVEN is the default from getDistStyle and is omitted; changing that default requires
    // changing this comparison too, or EVEN tables would export a DistStyle entry.
    if (distStyle != null && distStyle != RedshiftTableDistStyle.EVEN) {
      consumer.accept("DistStyle", PropertyConverter.export(distStyle));
    }
    final RedshiftTableBackupMode backupMode = getBackupMode();
    // ON is the default backup mode and is not written; the default here and the one in
    // getBackupMode must stay the same.
    if (backupMode != null && backupMode != RedshiftTableBackupMode.ON) {
      consumer.accept("BackupMode", PropertyConverter.export(backupMode));
    }
    final boolean temporary = isTemporary();
    if (temporary) {
      consumer.accept("Temporary", PropertyConverter.export(temporary));
    }
  }

  /**
   * Returns a list of available properties for this element.
   *
   * @return list of property names of this element.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // The names follow the order in which exportProperties emits them; only non-default values
    // actually appear in an export.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "System",
      "StateNumber",
      "DistStyle",
      "BackupMode",
      "Temporary");
  }
}
