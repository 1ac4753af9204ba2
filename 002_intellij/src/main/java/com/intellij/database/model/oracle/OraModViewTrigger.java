package com.intellij.database.model.oracle;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModViewTrigger extends OraViewTrigger, OraModTrigger {

  @NotNull
  @Override
  OraModView getView();

  
  
  @NotNull
  @Override
  default OraModView getDbParent() {
    // The view that owns the trigger is its database parent.
    return getView();
  }

  
  
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModViewTrigger> getParentFamily();

  
  
  @NotNull
  @Override
  default OraModSchema getSchema() {
    // The schema comes from the owning view rather than from a field on the trigger.
    return getView().getSchema();
  }

  
  
  @NotNull 
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A trigger is a leaf node here, so it reports no families and no children.
    return Collections.emptyList();
  }

  @NotNull 
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty();
  }

  
  
  @Override
  void setComment(@Nullable String comment);

  
  
  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... errors) {
    // Wraps the varargs array with Arrays.asList and delegates to the list setter. With no
    // arguments it sets an empty error list.
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setObfuscated(boolean obfuscated);

  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    // Same delegation as setErrors: the array becomes a fixed-size list before reaching
    // setColNames.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String events = properties.get("Events");
    String turn = properties.get("Turn");
    String colNames = properties.get("ColNames");
    // The naming, comment, source-state and timestamp keys are handled in the same order as for
    // the view. The trigger-specific keys follow them.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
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
    if (invalid != null) {
      setInvalid(PropertyConverter.importBoolean(invalid));
    }
    if (obfuscated != null) {
      setObfuscated(PropertyConverter.importBoolean(obfuscated));
    }
    if (dependsOnIds != null) {
      setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    if (events != null) {
      // Events arrives as one string and is converted into a set of TrigEvent values.
      setEvents(PropertyConverter.importSetOfTrigEvent(events));
    }
    if (turn != null) {
      // Turn is converted into a single TrigTurn value. setTurn also accepts null for a trigger
      // without one.
      setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (colNames != null) {
      // ColNames is converted from one string into a list of column names.
      setColNames(PropertyConverter.importListOfString(colNames));
    }
  }

}
