/*
 * Hands the platform's inspection-tool extension the fourteen JPA inspection classes. These cover
 * attribute and class signatures, missing ids, model references, entity listeners, persistence and
 * ORM XML files, data-source checks, query-language text and the query API.
 */
package com.intellij.jpa;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.jpa.highlighting.JpaDataSourceORMDomInspection;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.highlighting.JpaDomInspection;
import com.intellij.jpa.highlighting.JpaOrmDomInspection;
import com.intellij.jpa.highlighting.JpaQlInspection;
import com.intellij.jpa.highlighting.JpaQueryApiInspection;
import com.intellij.jpa.inspections.JpaAttributeMemberSignatureInspection;
import com.intellij.jpa.inspections.JpaAttributeTypeInspection;
import com.intellij.jpa.inspections.JpaEntityListenerInspection;
import com.intellij.jpa.inspections.JpaEntityListenerWarningsInspection;
import com.intellij.jpa.inspections.JpaMissingIdInspection;
import com.intellij.jpa.inspections.JpaModelReferenceInspection;
import com.intellij.jpa.inspections.JpaObjectClassSignatureInspection;

import org.jetbrains.annotations.NotNull;

public class JpaInspectionToolProvider implements InspectionToolProvider {
  @NotNull
  public Class[] getInspectionClasses() {
    // A fresh array is built on each call, and its order is the order the classes are handed over.
    // To register another JPA inspection, add its class to this list; Java accepts the trailing
    // comma.
    return new Class[]{
      JpaAttributeMemberSignatureInspection.class,
      JpaAttributeTypeInspection.class,
      JpaObjectClassSignatureInspection.class,
      JpaMissingIdInspection.class,
      JpaModelReferenceInspection.class,
      JpaEntityListenerInspection.class,
      JpaEntityListenerWarningsInspection.class,
      JpaDomInspection.class,
      JpaDomFacetInspection.class,
      JpaOrmDomInspection.class,
      JpaDataSourceORMInspection.class,
      JpaDataSourceORMDomInspection.class,
      JpaQlInspection.class,
      JpaQueryApiInspection.class,
    };
  }

}
