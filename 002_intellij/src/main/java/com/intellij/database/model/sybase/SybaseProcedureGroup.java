/*
 * Models a Sybase procedure group as a schema-level container whose only children are its
 * procedures, reporting itself with the PACKAGE kind and taking its database parent from
 * getSchema. The procedures are exposed three ways that stay in step: the kind list, the family
 * list and the flattened child iterable. exportProperties writes only non-default property values
 * to a consumer, and getPropertyNames lists every name the export can produce, in the same order.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseProcedureGroup extends SybaseMajorObject {
  @Override
  @NotNull
  default ObjectKind getKind() {
    // PACKAGE is also the kind SybaseSchema pairs with its procedure-group family.
    return ObjectKind.PACKAGE;
  }

  @Override
  @Nullable
  SybaseSchema getSchema();

  @Override
  @Nullable
  default SybaseSchema getDbParent() {
    return getSchema();
  }

  @Override
  @Nullable 
  default @NotNull NamingIdentifyingFamily<? extends SybaseProcedureGroup> getParentFamily() {
    return null;
  }

  /** Get the list of <code>SybaseProcedure</code>s in context
    * @return a list of <code>SybaseProcedure</code>.
    */
  @NotNull PositioningNamingFamily<? extends SybaseProcedure> getProcedures();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // Kept in step with getFamilies: the single ROUTINE kind describes the single procedures
    // family at the same index.
    return Collections.singletonList(ObjectKind.ROUTINE);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getProcedures());
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Children are the procedure elements yielded by the family, not the family object itself.
    return JBIterable.from(getProcedures());
  }

  @Nullable
  @Override default String getComment() {
    // With this default, exportProperties never emits Comment, and with the 0 below never emits
    // StateNumber, unless an implementation overrides them.
    return null;
  }

  @Override default int getStateNumber() {
    return 0;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Each property is emitted only when it differs from its default, and an id equal to
    // Long.MIN_VALUE is left out. For example, id 42 named grp1 with all flags false yields just
    // ObjectId and Name.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // The name check uses reference equality, so only null or the ModelConsts.NO_NAME instance
    // itself suppresses Name.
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
    int stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
  }

  @Override
  @NotNull 
  default List<String> getPropertyNames() {
    // Matches, name for name and in order, the keys exportProperties can pass to the consumer.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber");
  }
}
