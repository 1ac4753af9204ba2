/*
 * Describes a Sybase procedure that belongs to an optional procedure group. The group acts as both
 * database parent and major object, and the schema is taken from the group, so a procedure without
 * a group has no parent and no schema. Arguments form its only child family, and getFamilyKinds,
 * getFamilies and getDbChildren all report that family. exportProperties writes only non-default
 * values, using the key names listed by getPropertyNames.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseProcedure
        extends SybaseRoutine,
        BasicOverloadable,
        BasicMinorObject, SybaseSourceAware,
        BasicArrangedElement,
        SybaseMixinProcedure {

    @NotNull
    @Override
    default ObjectKind getKind() {
        return ObjectKind.ROUTINE;
    }

    @Nullable
    SybaseProcedureGroup getProcedureGroup();

    @Override
    @Nullable
    default SybaseProcedureGroup getDbParent() {
        return getProcedureGroup();
    }

    @Nullable
    @Override
    default SybaseProcedureGroup getMajorObject() {
        return getProcedureGroup();
    }

    /**
     * Always null: the procedure has no parent family, only the nullable group returned by
     * getProcedureGroup.
     */
    @Nullable
    @Override
    default PositioningNamingFamily<? extends SybaseProcedure> getParentFamily() {
        return null;
    }

    /**
     * Null-safe lookup: with no group there is no schema to report, so null is returned instead of
     * dereferencing a missing group.
     */
    @Nullable
    @Override
    default SybaseSchema getSchema() {
        SybaseProcedureGroup group = getProcedureGroup();
        return group != null ? group.getSchema() : null;
    }

    @NotNull
    @Override
    PositioningNamingFamily<? extends SybaseArgument> getArguments();

    /**
     * Single kind, ARGUMENT, matching the one family returned by getFamilies.
     */
    @Override
    @NotNull
    default List<ObjectKind> getFamilyKinds() {
        return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NotNull
    default List<? extends Family<? extends BasicElement>> getFamilies() {
        return Collections.<Family<? extends BasicElement>>singletonList(getArguments());
    }

    @NotNull
    @Override
    default JBIterable<? extends BasicElement> getDbChildren() {
        return JBIterable.from(getArguments());
    }

    /**
     * Fixed at 0 unless an implementation overrides it, and with this default exportProperties
     * never writes a Position entry.
     */
    @Override
    default short getPosition() {
        return 0;
    }

    @Override
    @Nullable
    default String getComment() {
        return null;
    }

    /**
     * Skips every value equal to its default, so a procedure with only a name set produces just
     * one Name entry. Booleans are written only when true. The comment is written only when
     * non-null, which with the default getComment means never.
     */
    @Override
    default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        short position = getPosition();
        if (position != 0) {
            consumer.accept("Position", PropertyConverter.export(position));
        }
        String name = getName();
        // NO_NAME is compared by reference with !=, so only that exact constant instance is
        // skipped, and an equal string from elsewhere is still exported.
        if (name != null && name != ModelConsts.NO_NAME) {
            consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        String comment = getComment();
        if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
        }
    }

    /**
     * Lists the same six keys exportProperties can emit, in the same order.
     */
    @NotNull
    @Override
    default List<String> getPropertyNames() {
        return Arrays.asList(
                "Position",
                "Name", "NameSurrogate", "NameScripted", "NameQuoted",
                "Comment"
        );
    }

    /**
     * The routine kind is fixed to PROCEDURE, while getKind reports the generic ROUTINE object
     * kind.
     */
    @Override
    default DasRoutine.Kind getRoutineKind() {
        return DasRoutine.Kind.PROCEDURE;
    }
}
