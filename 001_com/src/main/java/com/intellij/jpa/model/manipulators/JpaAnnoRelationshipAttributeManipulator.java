/*
 * Writes relationship mapping choices (mappedBy, a map key, a join table or join columns) back
 * onto the JPA annotations of the Java member behind a relationship attribute. Each public method
 * gets the target attribute from the base manipulator. It then edits either the attribute's JAM
 * elements or the member's PSI annotations directly. The join table and join column methods share
 * one helper that turns a map of source columns to referenced columns into @JoinColumn annotation
 * texts. Both of those methods do nothing when called for the reverse side.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.intellij.javaee.util.AnnotationTextUtil.createAnnotationText;
import static com.intellij.javaee.util.AnnotationTextUtil.createStringArrayInitializer;
import static com.intellij.javaee.util.AnnotationTextUtil.quote;
import static com.intellij.jpa.model.manipulators.JpaAnnoObjectManipulator.createJpaAnnoChildLink;
import static com.intellij.jpa.model.manipulators.JpaAnnoObjectManipulator.setAnnotationParameter;
import static com.intellij.openapi.util.Comparing.strEqual;

public class JpaAnnoRelationshipAttributeManipulator extends AttributeManipulatorBase<JamRelationAttributeBase> implements PersistentRelationshipAttributeManipulator<JamRelationAttributeBase> {

  public JpaAnnoRelationshipAttributeManipulator(JamRelationAttributeBase target) {
    super(target);
  }

  @Override
  public void setMappedByAndInverse(final String name, final boolean isInverse) throws IncorrectOperationException {
    // Many-to-one attributes have no mappedBy element, so for them the call changes nothing.
    if (!(getManipulatorTarget() instanceof RelationAttributeBase.NonManyToOneBase)) {
      return;
    }
    final JamRelationAttributeBase target = getManipulatorTarget();
    // Only the inverse side gets mappedBy; for the owning side any existing
    // mappedBy is cleared.
    if (target instanceof RelationAttributeBase.NonManyToOneBase) {
      ((JamStringAttributeElement)((RelationAttributeBase.NonManyToOneBase) target).getMappedBy()).setStringValue(isInverse ? name : null);
    }
  }

  @Override
  public void setMapKeyColumn(final String attributeName, final DasColumn columnInfo, final boolean flush) throws IncorrectOperationException {
    final JamRelationAttributeBase target = getManipulatorTarget();
    // Only collection-valued relationships carry a map key; the given attribute name becomes the
    // string value of the map key's target attribute.
    assert target instanceof RelationAttributeBase.AnyToManyBase;
    final PsiMember psiMember = target.getPsiMember();
    ((JamStringAttributeElement)(((RelationAttributeBase.AnyToManyBase) target).getMapKey().getTargetAttribute())).setStringValue(attributeName);
  }

  @Override
  public void setJoinTable(final boolean reverse, final DasTable dasTable, final Map<DasColumn, DasColumn> joinDasColumns, final Map<DasColumn, DasColumn> inverseJoinDasColumns) throws IncorrectOperationException {
    // A reverse call leaves the member untouched, so the join table is written only from the
    // non-reverse side.
    if (reverse) {
      return;
    }
    final JamRelationAttributeBase target = getManipulatorTarget();
    final PsiMember psiMember = target.getPsiMember();

    // The join table's own name is passed as the default table, so join columns that live in that
    // table have their table name blanked.
    final String joinColumns = createStringArrayInitializer(createColumnsAnnosList(joinDasColumns, psiMember, dasTable.getName()));
    final String inverseJoinColumns = createStringArrayInitializer(createColumnsAnnosList(inverseJoinDasColumns, psiMember, dasTable.getName()));

    assert psiMember != null;
    // Creates @JoinTable on the member if it is missing, then sets each parameter; name is paired
    // with the attribute's own name, and the other parameters are paired with null.
    final PsiAnnotation tableAnno = createJpaAnnoChildLink(psiMember, "javax.persistence.JoinTable").ensurePsiElementExists();
    setAnnotationParameter(tableAnno, "name", quote(dasTable.getName()), quote(target.getName().getValue()));
    setAnnotationParameter(tableAnno, "catalog", quote(DasUtil.getCatalog(dasTable)), null);
    setAnnotationParameter(tableAnno, "schema", quote(DasUtil.getSchema(dasTable)), null);
    setAnnotationParameter(tableAnno, "joinColumns", joinColumns, null);
    setAnnotationParameter(tableAnno, "inverseJoinColumns", inverseJoinColumns, null);
    //empty list
    setAnnotationParameter(tableAnno, "uniqueConstraints", null, null);
    // If no parameter remains after the updates, the empty @JoinTable is deleted rather than left
    // as a bare annotation.
    if (tableAnno.getParameterList().getAttributes().length == 0) {
      tableAnno.delete();
    }
  }

  @Override
  public void setJoinColumns(boolean reverse, Map<DasColumn, DasColumn> columnsMap) throws IncorrectOperationException {
    if (reverse) {
      return;
    }
    final JamRelationAttributeBase target = getManipulatorTarget();
    // Many-to-many attributes are excluded here; their columns are written inside the join table
    // by setJoinTable.
    assert !(target instanceof ManyToMany);
    final PsiMember psiMember = target.getPsiMember();

    // The owning entity's mapped table name serves as the default table for each join column. When
    // the owner is not an entity there is no default, so every column keeps its own table name.
    PersistentEntity ownerEntity = target.getPersistentObject() instanceof PersistentEntity ? (PersistentEntity)target.getPersistentObject() :null;

    // createMultiAnnotation receives both the single @JoinColumn name and the @JoinColumns
    // container name, so it can write one or several column annotations onto the member.
    AnnotationTextUtil.createMultiAnnotation(createColumnsAnnosList(columnsMap, psiMember, ownerEntity == null ? null : ownerEntity.getObjectModelHelper().getTable().getTableName().getValue()), psiMember, "javax.persistence.JoinColumn", "javax.persistence.JoinColumns", AnnotationManipulator.PSI_MANIPULATOR);
  }

  private static List<String> createColumnsAnnosList(Map<DasColumn, DasColumn> dasColumns, final PsiMember psiMember, final String defaultTableName) throws IncorrectOperationException {
    final List<String> annoList = new ArrayList<String>();
    for (DasColumn dasColumn : dasColumns.keySet()) {
      String tableName = dasColumn.getTable().getName();
      // Table names are compared ignoring case, so a column in table ORDERS with default table
      // orders gets its table name blanked before it is quoted.
      tableName = strEqual(tableName, defaultTableName, false) ? "" : tableName;
      // nullable is the negation of the column's NOT NULL flag, so a column declared NOT NULL
      // yields "false"; unique and columnDefinition get no value.
      final String text = createAnnotationText(psiMember, "javax.persistence.JoinColumn", true, null, "name", quote(dasColumn.getName()), null, "referencedColumnName",
                                               quote(dasColumns.get(dasColumn).getName()), null, "unique", null, null, "nullable", String.valueOf(!dasColumn.isNotNull()), null,
                                               "columnDefinition", null, null, "table", quote(tableName), quote(defaultTableName));
      annoList.add(text);
    }

    return annoList;
  }

}
