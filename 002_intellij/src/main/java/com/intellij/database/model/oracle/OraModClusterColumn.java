/*
 * Describes the modifiable form of a column of an Oracle cluster. getDbParent returns the owning
 * cluster, and getSchema is taken from that cluster's schema. The column reports no families or
 * children. importProperties converts position, naming, comment, data type and sort flag values
 * from a string map and applies them. reportNull raises the exception for a null argument or
 * result.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModClusterColumn extends OraClusterColumn, OraModInfraColumn {
  @NotNull
  @Override
  OraModCluster getCluster();

  @NotNull
  @Override
  default OraModCluster getDbParent() {
    // The parent is the cluster that owns this column; a null cluster becomes an
    // IllegalStateException naming getDbParent.
    OraModCluster cluster = this.getCluster();
    if (cluster == null) reportNull(0);
    return cluster;
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModClusterColumn> getParentFamily();

  @NotNull
  @Override
  default OraModSchema getSchema() {
    // The schema is read through the cluster, so by default a cluster column reports its cluster's
    // schema.
    OraModSchema schema = this.getCluster().getSchema();
    if (schema == null) reportNull(1);
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column is a leaf, so both the family list and the child iterable are empty.
    List list = Collections.emptyList();
    if (list == null) reportNull(2);
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable iterable = JBIterable.empty();
    if (iterable == null) reportNull(3);
    return iterable;
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  void setSorted(boolean sorted);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map throws IllegalArgumentException before any key is read.
    if (properties == null) reportNull(4);
    // A key that is absent or mapped to null leaves its property untouched; Position is parsed as
    // a short, DataType with its own converter, and the naming and Sorted flags as booleans.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String sorted = properties.get("Sorted");
    if (position != null) this.setPosition(PropertyConverter.importShort(position));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    if (dataType != null) this.setDataType(PropertyConverter.importDataType(dataType));
    if (sorted != null) this.setSorted(PropertyConverter.importBoolean(sorted));
  }

  private static void reportNull(int n) {
    boolean isParameter = n == 4;
    String format = isParameter
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
    Object[] args = new Object[isParameter ? 3 : 2];
    args[0] = isParameter ? "properties" : "com/intellij/database/model/oracle/OraModClusterColumn";
    switch (n) {
      case 1:
        args[1] = "getSchema";
        break;
      case 2:
        args[1] = "getFamilies";
        break;
      case 3:
        args[1] = "getDbChildren";
        break;
      case 4:
        args[1] = "com/intellij/database/model/oracle/OraModClusterColumn";
        break;
      default:
        args[1] = "getDbParent";
        break;
    }
    if (isParameter) args[2] = "importProperties";
    String message = String.format(format, args);
    throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
