/*
 * Registers semantic providers that attach JAM elements to Java classes and methods carrying
 * Spring Data annotations. Each enable-repositories annotation, RepositoryDefinition,
 * EnableMongoAuditing and Projection is bound to its META through one shared pattern for
 * non-annotation classes, narrowed by the annotation's qualified name. REST repository resources
 * and query annotations are registered through SpringSemContributorUtil.registerMetaComponents
 * instead, using annotation sets from the helper calls shown. The SemService given to the
 * constructor is kept only for those two meta-component registrations.
 */
package com.intellij.spring.data.utils;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.data.cassandra.jam.EnableCassandraRepositories;
import com.intellij.spring.data.cassandra.jam.EnableReactiveCassandraRepositories;
import com.intellij.spring.data.commons.model.jam.SpringCustomQueryAnnotation;
import com.intellij.spring.data.commons.model.jam.SpringRepositoryDefinition;
import com.intellij.spring.data.couchbase.jam.EnableCouchbaseRepositories;
import com.intellij.spring.data.elasticsearch.jam.EnableElasticsearchRepositories;
import com.intellij.spring.data.gemfire.jam.EnableGemfireRepositories;
import com.intellij.spring.data.jpa.model.jam.EnableJpaRepositories;
import com.intellij.spring.data.keyValue.jam.EnableMapRepositories;
import com.intellij.spring.data.ldap.jam.EnableLdapRepositories;
import com.intellij.spring.data.mongoDB.jam.EnableMongoAuditing;
import com.intellij.spring.data.mongoDB.jam.EnableMongoDBRepositories;
import com.intellij.spring.data.mongoDB.jam.EnableReactiveMongoRepositories;
import com.intellij.spring.data.neo4j.jam.EnableNeo4jRepositories;
import com.intellij.spring.data.redis.jam.EnableRedisRepositories;
import com.intellij.spring.data.rest.SpringProjectionJamComponent;
import com.intellij.spring.data.rest.SpringRepositoryRestResource;
import com.intellij.spring.data.solr.jam.EnableSolrRepositories;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

public class SpringDataSemContributor extends SemContributor {

  /**
   * Passed to registerMetaComponents in both helpers below; the direct META registrations do not
   * use it.
   */
  private final SemService mySemService;

  public SpringDataSemContributor(SemService semService) {
    mySemService = semService;
  }

  @Override
  public void registerSemProviders(SemRegistrar registrar) {

    // nonAnnotationType keeps annotation declarations out, so an annotation type that itself
    // carries one of these annotations does not get an element from the direct registrations
    // below.
    PsiClassPattern mySpringDataPsiClass = PsiJavaPatterns.psiClass().nonAnnotationType();

    // Each direct registration matches a class on the exact annotation name given here.
    SpringRepositoryDefinition.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.repository.RepositoryDefinition"));

    EnableJpaRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.jpa.repository.config.EnableJpaRepositories"));

    EnableNeo4jRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.neo4j.config.EnableNeo4jRepositories"));

    EnableGemfireRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.gemfire.repository.config.EnableGemfireRepositories"));

    EnableMongoDBRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.mongodb.repository.config.EnableMongoRepositories"));

    EnableReactiveMongoRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.mongodb.repository.config.EnableReactiveMongoRepositories"));

    EnableMongoAuditing.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.mongodb.config.EnableMongoAuditing"));

    EnableCassandraRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.cassandra.repository.config.EnableCassandraRepositories"));

    EnableReactiveCassandraRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.cassandra.repository.config.EnableReactiveCassandraRepositories"));

    EnableElasticsearchRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.elasticsearch.repository.config.EnableElasticsearchRepositories"));

    EnableRedisRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.redis.repository.configuration.EnableRedisRepositories"));

    EnableSolrRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.solr.repository.config.EnableSolrRepositories"));

    EnableLdapRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.ldap.repository.config.EnableLdapRepositories"));

    EnableCouchbaseRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.couchbase.repository.config.EnableCouchbaseRepositories"));

    EnableMapRepositories.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.map.repository.config.EnableMapRepositories"));

    SpringProjectionJamComponent.META
      .register(registrar, mySpringDataPsiClass.withAnnotation("org.springframework.data.rest.core.config.Projection"));

    // REST resources reuse the class pattern. Query annotations sit on methods, so they build
    // their own pattern.
    registerRestRepositories(registrar, mySpringDataPsiClass);
    registerQueryAnnotations(registrar);
  }

  /**
   * Attaches SpringCustomQueryAnnotation to methods whose annotations are among those returned by
   * getCustomMetaAnnotations for QueryAnnotation. Each element is built from the pair's first and
   * second values.
   */
  private void registerQueryAnnotations(SemRegistrar registrar) {
    // constructor(false) limits matching to ordinary methods, so constructors never get a query
    // annotation element.
    PsiMethodPattern psiMethodPattern = PsiJavaPatterns.psiMethod().constructor(false);
    // The same JAM_KEY goes to both registerMetaComponents and createFunction, so elements are
    // produced and looked up under one key. The two trailing nulls leave out the stereotype
    // consumer that the REST registration passes.
    SpringSemContributorUtil.registerMetaComponents(mySemService, registrar, psiMethodPattern, SpringCustomQueryAnnotation.META_KEY,
                                                    SpringCustomQueryAnnotation.JAM_KEY, SpringSemContributorUtil.createFunction(
                      SpringCustomQueryAnnotation.JAM_KEY,
                      SpringCustomQueryAnnotation.class,
                      SpringSemContributorUtil
                        .getCustomMetaAnnotations("org.springframework.data.annotation.QueryAnnotation"),
                      el -> new SpringCustomQueryAnnotation(el.getFirst(), el.getSecond()),
                      null,
                      null)
    );
  }

  /**
   * Registers SpringRepositoryRestResource for classes that match the non-annotation pattern and
   * carry one of the annotations from getRepositoryRestResourceAnnotations. The producer builds
   * each element, and createStereotypeConsumer is passed as the consumer that the query
   * registration leaves null.
   */
  private void registerRestRepositories(SemRegistrar registrar, final PsiClassPattern mySpringDataPsiClass) {
    SpringSemContributorUtil
      .registerMetaComponents(
        mySemService, registrar, mySpringDataPsiClass,
        SpringRepositoryRestResource.META_KEY,
        SpringRepositoryRestResource.JAM_KEY,
        SpringSemContributorUtil.createFunction(
          SpringRepositoryRestResource.JAM_KEY,
          SpringRepositoryRestResource.class,
          SpringRepositoryRestResource.getRepositoryRestResourceAnnotations(),
          SpringRepositoryRestResource.getRepositoryRestResourceProducer(),
          SpringSemContributorUtil.createStereotypeConsumer()
        )
      );
  }
}
