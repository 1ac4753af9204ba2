/*
 * Writable form of a DB2 routine argument. The argument hangs off its routine: getDbParent and
 * getSchema both go through getRoutine, which must not be null, so the schema is always the
 * routine's schema. It is a leaf with no families or children. Implementers supply the setters,
 * and importProperties feeds a name-to-text map into them, converting each value with
 * PropertyConverter.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2ModArgument extends Db2Argument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
    @Override
    @NotNull Db2ModRoutine getRoutine();

    @Override
    default @NotNull Db2ModRoutine getDbParent() {
        return getRoutine();
    }

    /**
     * Holds no schema of its own; each call asks the routine, so it follows the routine if the
     * routine's schema changes.
     */
    @Override
    default @NotNull Db2ModSchema getSchema() {
        return getRoutine().getSchema();
    }

    @Override
    @NotNull ModPositioningNamingFamily<? extends Db2ModArgument> getParentFamily();

    @Override
    default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
    }

    @Override
    default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
        return JBIterable.empty();
    }

    @Override
    void setPosition(short value);

    @Override
    void setComment(@Nullable String value);

    @Override
    void setArgumentDirection(@NotNull DasArgument.Direction direction);

    @Override
    void setDataType(@NotNull DataType dataType);

    @Override
    void setDefaultExpression(@Nullable String value);

    /**
     * All keys are read first, then applied in a fixed order from Position to DefaultExpression,
     * and an absent key leaves its current value untouched, so the method can apply a partial
     * update. For example the map {Position: "2", Comment: "x"} calls only setPosition and then
     * setComment, leaving the name, direction, data type and default expression alone.
     */
    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        String position = properties.get("Position");
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        String argumentDirection = properties.get("ArgumentDirection");
        String dataType = properties.get("DataType");
        String defaultExpression = properties.get("DefaultExpression");
        // Map.get gives null both for a missing key and for a key mapped to null; either way the
        // setter is skipped.
        if (position != null) {
            setPosition(PropertyConverter.importShort(position));
        }
        if (name != null) {
            setName(PropertyConverter.importString(name));
        }
        if (nameSurrogate != null) {
            setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
        }
        if (nameScripted != null) {
            setNameScripted(PropertyConverter.importBoolean(nameScripted));
        }
        if (nameQuoted != null) {
            setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
        }
        if (comment != null) {
            setComment(PropertyConverter.importString(comment));
        }
        if (argumentDirection != null) {
            setArgumentDirection(PropertyConverter.importDasArgumentDirection(argumentDirection));
        }
        if (dataType != null) {
            setDataType(PropertyConverter.importDataType(dataType));
        }
        if (defaultExpression != null) {
            setDefaultExpression(PropertyConverter.importString(defaultExpression));
        }
    }
}
