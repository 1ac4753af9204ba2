/*
 * Combines several persistence mapping sources of one facet, such as XML mapping files and
 * annotation-based models, into one view of the same persistence interfaces. Each top-level getter
 * gathers one kind of item from every source, keys it by class, name or table name, and passes
 * matching items to merger helpers that wrap them in the nested merged classes below. The wrappers
 * merge in the same way one level down: merged entities yield merged attributes, tables and
 * queries, whose getters combine the per-source values again. The XML metadata-complete flag is
 * computed once in the constructor and shapes every later call. Nothing is cached; each getter
 * recomputes from the stored sources.
 */
package com.intellij.jpa.model.common;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.ManualModelMergerUtil;
import com.intellij.jam.model.common.ManualModelMergerUtil.MyMergedObject;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.model.presentation.PersistentAttributePresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own model helper, so callers reach merged data through either interface. myTs holds
 * the sources in the order they are merged, and the constructor may leave some out.
 */
public class MergedPersistenceMappings extends CommonModelElement.ModuleBase implements PersistenceMappings, PersistenceMappingsModelHelper, MergedObject<PersistenceMappings> {
  private final PersistenceFacet myFacet;
  private final List<PersistenceMappings> myTs;
  /**
   * Set once in the constructor and read by every joiner's shouldNotBeMerged. True when at least
   * one XML source declares its mapping metadata complete.
   */
  private final boolean myXmlMetadataComplete;

  public MergedPersistenceMappings(final PersistenceFacet facet, final List<PersistenceMappings> ts) {
    myFacet = facet;
    // Boolean.TRUE.equals treats an absent or null flag value as false. Only EntityMappings
    // sources are inspected, so annotation sources can never set the flag.
    myXmlMetadataComplete = null != ContainerUtil.find(ts, new Condition<PersistenceMappings>() {
      public boolean value(PersistenceMappings pm) {
        return pm instanceof EntityMappings && Boolean.TRUE.equals(((EntityMappings)pm).getPersistenceUnitMetadata().getXmlMappingMetadataComplete().getValue());
      }
    });
    // When the XML metadata is complete, every JamEntityMappings source is dropped, so
    // annotation-only elements are never listed. Otherwise the given list is stored as passed. The
    // raw cast is there only so the generic instanceOf condition fits the findAll signature.
    myTs = !myXmlMetadataComplete ? ts : ContainerUtil.findAll(ts, Conditions.not((Condition)FilteringIterator.instanceOf(JamEntityMappings.class)));
  }

  /**
   * Complete metadata is checked at two levels: globally for the facet, or per element through its
   * own metadata-complete attribute. An element gets the per-element check only if it is an XML
   * PersistentObjectBase, and a null attribute value counts as false.
   */
  private boolean isXmlMetadataComplete(PersistentObject element) {
    return myXmlMetadataComplete || element instanceof PersistentObjectBase && Boolean.TRUE.equals(((PersistentObjectBase)element).getMetadataComplete().getValue());
  }

  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  /**
   * Returns this rather than a separate object, so helper calls such as getDeclaredAccess run on
   * the merged data.
   */
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  public GenericValue<PsiPackage> getPackage() {
    return ManualModelMergerUtil.joinValue(myTs, new Function<PersistenceMappings, GenericValue<PsiPackage>>() {
      public GenericValue<PsiPackage> fun(PersistenceMappings mapping) {
        return mapping.getPackage();
      }
    });
  }

  /**
   * Returns the filtered list, so callers never see annotation sources that the metadata-complete
   * rule removed.
   */
  public List<PersistenceMappings> getImplementations() {
    return myTs;
  }

  /**
   * Asks each source's helper for its declared access. Null is passed as the fallback, so the
   * result is null when no source declares one.
   */
  public PropertyMemberType getDeclaredAccess() {
    return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistenceMappings, PropertyMemberType>() {
      public PropertyMemberType fun(PersistenceMappings m) {
        return m.getModelHelper().getDeclaredAccess();
      }
    }, null);
  }

  /**
   * Listeners are keyed by the text of their class reference rather than the resolved PsiClass.
   * Two sources that name the same class string still meet, even when the reference does not
   * resolve.
   */
  public List<? extends PersistenceListener> getPersistentListeners() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistenceListener, PsiClass>() {
      public Collection<? extends PersistenceListener> map(PersistenceMappings m) {
        return m.getModelHelper().getPersistentListeners();
      }

      public Object key(PersistenceListener element) {
        return element.getClazz().getStringValue();
      }

      // Looks up the annotation-based listener element on the class, so the joiner can compare it
      // with the element a source reported.
      protected PersistenceListener getCurrentJam(PersistenceListener element, PsiClass psiClass) {
        return EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiClass);
      }

      @NotNull
      protected PersistenceListener createMergedImplementation(PersistenceListener m1, PersistenceListener m2) {
        return new MyPersistenceListener(m1, m2);
      }

      protected PsiClass getPsiMember(PersistenceListener element) {
        return element.getClazz().getValue();
      }

      // Listeners use only the facet-wide flag. Unlike entities, they have no per-element
      // metadata-complete attribute to check.
      protected boolean shouldNotBeMerged(PersistenceListener element) {
        return myXmlMetadataComplete; 
      }
    });
  }

  @NotNull
  public List<? extends PersistentEntity> getPersistentEntities() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentEntity, PsiClass>() {
      public Collection<? extends PersistentEntity> map(PersistenceMappings m) {
        return m.getModelHelper().getPersistentEntities();
      }

      // Entities, like superclasses and embeddables, are matched by their class; two entities for
      // the same class from different sources become one merged
      // entity.
      public Object key(PersistentEntity element) {
        return element.getClazz().getValue();
      }

      // Finds the annotation-based entity declared on the class, if there is one. The joiner uses
      // it to pair a source's entity with the current annotation element.
      protected PersistentEntity getCurrentJam(PersistentEntity element, PsiClass psiClass) {
        return EntityImpl.ENTITY_META.getJamElement(psiClass);
      }

      @NotNull
      protected PersistentEntity createMergedImplementation(PersistentEntity m1, PersistentEntity m2) {
        return new MyEntity(m1, m2);
      }

      protected PsiClass getPsiMember(PersistentEntity element) {
        return element.getClazz().getValue();
      }

      // When true for an element, that element keeps its XML definition alone and is not combined
      // with annotation data for the same class.
      protected boolean shouldNotBeMerged(PersistentEntity element) {
        return isXmlMetadataComplete(element);
      }
    });
  }

  @NotNull
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentSuperclass, PsiClass>() {
      public Collection<? extends PersistentSuperclass> map(PersistenceMappings m) {
        return m.getModelHelper().getPersistentSuperclasses();
      }

      // Keyed by resolved class, as entities are, so an XML and an annotated mapped superclass for
      // one class are merged.
      public Object key(PersistentSuperclass element) {
        return element.getClazz().getValue();
      }

      protected PersistentSuperclass getCurrentJam(PersistentSuperclass element, PsiClass clazz) {
        return MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(clazz);
      }

      @NotNull
      protected PersistentSuperclass createMergedImplementation(PersistentSuperclass m1, PersistentSuperclass m2) {
        return new MyMappedSuperclass(m1, m2);
      }

      protected PsiClass getPsiMember(PersistentSuperclass element) {
        return element.getClazz().getValue();
      }

      // Uses the same two-level metadata-complete rule as entities and embeddables.
      protected boolean shouldNotBeMerged(PersistentSuperclass element) {
        return isXmlMetadataComplete(element);
      }

    });
  }

  @NotNull
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<PersistenceMappings, PersistentEmbeddable, PsiClass>() {
      public Collection<? extends PersistentEmbeddable> map(PersistenceMappings m) {
        return m.getModelHelper().getPersistentEmbeddables();
      }

      // Keyed by resolved class. A definition whose class does not resolve has a null key.
      public Object key(PersistentEmbeddable element) {
        return element.getClazz().getValue();
      }

      protected PersistentEmbeddable getCurrentJam(PersistentEmbeddable element, PsiClass clazz) {
        return EmbeddableImpl.EMBEDDABLE_META.getJamElement(clazz);
      }

      @NotNull
      protected PersistentEmbeddable createMergedImplementation(PersistentEmbeddable m1, PersistentEmbeddable m2) {
        return new MyEmbeddable(m1, m2);
      }

      protected PsiClass getPsiMember(PersistentEmbeddable element) {
        return element.getClazz().getValue();
      }

      protected boolean shouldNotBeMerged(PersistentEmbeddable element) {
        return isXmlMetadataComplete(element);
      }

    });
  }

  /**
   * Queries use the simpler joiner with no annotation lookup. Two named queries with the same name
   * from different sources, for example "Order.findAll" in both XML and an annotation, become one
   * MyQuery.
   */
  public List<? extends PersistenceQuery> getNamedQueries() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {
      protected PersistenceQuery createMergedImplementation(PersistenceQuery m1, PersistenceQuery m2) {
        return new MyQuery(m1, m2);
      }

      public Collection<? extends PersistenceQuery> map(PersistenceMappings m) {
        return m.getModelHelper().getNamedQueries();
      }

      public Object key(PersistenceQuery element) {
        return element.getName().getValue();
      }
    });
  }

  /**
   * Native queries are joined separately from JPQL named queries, so a native and a regular query
   * with the same name are never merged together.
   */
  public List<? extends PersistenceQuery> getNamedNativeQueries() {
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {
      protected PersistenceQuery createMergedImplementation(PersistenceQuery m1, PersistenceQuery m2) {
        return new MyQuery(m1, m2);
      }

      public Collection<? extends PersistenceQuery> map(PersistenceMappings m) {
        return m.getModelHelper().getNamedNativeQueries();
      }

      public Object key(PersistenceQuery element) {
        return element.getName().getValue();
      }
    });
  }

  /**
   * Adds the entity-only parts (name, primary and secondary tables, inheritance) on top of the id
   * class and queries that MyEntityBase already merges.
   */
  public static class MyEntity extends MyEntityBase<PersistentEntity> implements PersistentEntity, PersistentEntityModelHelper {
    public MyEntity(PersistentEntity... ts) {
      super(ts);
    }

    /**
     * Overrides the inherited helper getter with the more specific return type, so entity-only
     * helper methods are reachable on the merged object.
     */
    public PersistentEntityModelHelper getObjectModelHelper() {
      return this;
    }

    public GenericValue<String> getName() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistentEntity, GenericValue<String>>() {
        public GenericValue<String> fun(PersistentEntity element) {
          return element.getName();
        }
      });
    }

    /**
     * mapNotNull skips sources that report no table. Even if none report one, a
     * MyTableInfoProvider over an empty list is still returned, never null.
     */
    public TableInfoProvider getTable() {
      List<TableInfoProvider> t = ContainerUtil.mapNotNull(myTs, new Function<PersistentEntity, TableInfoProvider>() {
        public TableInfoProvider fun(PersistentEntity element) {
          return element.getObjectModelHelper().getTable();
        }
      });
      return new MyTableInfoProvider(t);
    }

    /**
     * Secondary tables from all sources are matched by table name. A table named "ADDR" in XML and
     * in an annotation becomes one MyTableInfoProvider with two sources.
     */
    public List<? extends TableInfoProvider> getSecondaryTables() {
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<PersistentEntity, TableInfoProvider>() {
        protected TableInfoProvider createMergedImplementation(TableInfoProvider m1, TableInfoProvider m2) {
          return new MyTableInfoProvider(m1, m2);
        }

        public Collection<? extends TableInfoProvider> map(PersistentEntity m) {
          return m.getObjectModelHelper().getSecondaryTables();
        }

        public Object key(TableInfoProvider element) {
          return element.getTableName().getValue();
        }
      });
    }

    /**
     * The child entity is passed to every source's helper. SINGLE_TABLE is the fallback, so a
     * non-null inheritance type comes back even when no source states one.
     */
    public PersistenceInheritanceType getInheritanceType(final PersistentEntity child) {
      return ManualModelMergerUtil.findLast(myTs, new NullableFunction<PersistentEntity, PersistenceInheritanceType>() {
        public PersistenceInheritanceType fun(PersistentEntity m) {
          return m.getObjectModelHelper().getInheritanceType(child);
        }
      }, PersistenceInheritanceType.SINGLE_TABLE);
    }
  }

  /**
   * Shared base for entities and mapped superclasses: it adds the id class and entity-level named
   * queries to the class and attribute merging of MyPersistentObject.
   */
  public static class MyEntityBase<T extends PersistentEntityBase> extends MyPersistentObject<T> implements PersistentEntityBase, PersistentEntityBaseModelHelper {

    public MyEntityBase(T... ts) {
      super(ts);
    }

    public PersistentEntityBaseModelHelper getObjectModelHelper() {
      return this;
    }

    public GenericValue<PsiClass> getIdClassValue() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(T element) {
          return element.getIdClassValue();
        }
      });
    }

    /**
     * Entity-level queries are matched by name in the same way as the mapping-level ones, each
     * wrapped in a MyQuery.
     */
    public List<? extends PersistenceQuery> getNamedQueries() {
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, PersistenceQuery>() {
        protected PersistenceQuery createMergedImplementation(PersistenceQuery m1, PersistenceQuery m2) {
          return new MyQuery(m1, m2);
        }

        public Collection<? extends PersistenceQuery> map(T m) {
          return m.getObjectModelHelper().getNamedQueries();
        }

        public Object key(PersistenceQuery element) {
          return element.getName().getValue();
        }
      });
    }

    /**
     * Kept apart from getNamedQueries so the two kinds of query are merged independently.
     */
    public List<? extends PersistenceQuery> getNamedNativeQueries() {
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, PersistenceQuery>() {
        protected PersistenceQuery createMergedImplementation(PersistenceQuery m1, PersistenceQuery m2) {
          return new MyQuery(m1, m2);
        }

        public Collection<? extends PersistenceQuery> map(T m) {
          return m.getObjectModelHelper().getNamedNativeQueries();
        }

        public Object key(PersistenceQuery element) {
          return element.getName().getValue();
        }
      });
    }

  }

  /**
   * Adds nothing beyond MyEntityBase; the type exists so merged superclasses still implement
   * PersistentSuperclass.
   */
  public static class MyMappedSuperclass extends MyEntityBase<PersistentSuperclass> implements PersistentSuperclass {
    public MyMappedSuperclass(PersistentSuperclass... ts) {
      super(ts);
    }
  }

  /**
   * Extends MyPersistentObject directly, not MyEntityBase, so a merged embeddable has class and
   * attributes but no id class or queries.
   */
  public static class MyEmbeddable extends MyPersistentObject<PersistentEmbeddable> implements PersistentEmbeddable {
    public MyEmbeddable(PersistentEmbeddable... ts) {
      super(ts);
    }
  }

  /**
   * The constructor is private, so merged queries are created only by the joiners in this file.
   */
  public static class MyQuery extends MyMergedObject<PersistenceQuery> implements PersistenceQuery {
    private MyQuery(PersistenceQuery... ts) {
      super(ts);
    }

    public GenericValue<String> getName() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistenceQuery, GenericValue<String>>() {
        public GenericValue<String> fun(PersistenceQuery q) {
          return q.getName();
        }
      });
    }

    public GenericValue<String> getQuery() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistenceQuery, GenericValue<String>>() {
        public GenericValue<String> fun(PersistenceQuery q) {
          return q.getQuery();
        }
      });
    }

    /**
     * Uses the two-function form of findLast, like getDefaultAccessMode. The first function reads
     * each source's query name and the second reads its parameter list. The empty-list fallback
     * keeps the non-null contract when no source qualifies.
     */
    public @NotNull List<? extends PersistenceQueryParam> getQueryParams() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistenceQuery, String>() {
        public String fun(PersistenceQuery q) {
          return q.getName().getValue();
        }
      }, new Function<PersistenceQuery,List<? extends PersistenceQueryParam>>() {
        public List<? extends PersistenceQueryParam> fun(PersistenceQuery q) {
          return q.getQueryParams();
        }
      }, Collections.<PersistenceQueryParam>emptyList());
    }
  }

  /**
   * Base of every merged mapped class. It merges the class reference, the attribute list and the
   * access mode across sources, and wraps each merged attribute with this object as its owner.
   */
  public static class MyPersistentObject<T extends PersistentObject> extends MyMergedObject<T> implements PersistentObject, PersistentObjectModelHelper {

    public MyPersistentObject(T... ts) {
      super(ts);
    }

    public GenericValue<PsiClass> getClazz() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(T element) {
          return element.getClazz();
        }
      });
    }

    public PersistentObjectModelHelper getObjectModelHelper() {
      return this;
    }

    @NotNull
    public List<? extends PersistentAttribute> getAttributes() {
      // Attributes are matched by name. The joiner then picks a wrapper kind that fits every
      // implementation it holds, both on the first merge and when more sources arrive.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<T, PersistentAttribute, PsiMember>() {
        public Collection<? extends PersistentAttribute> map(T m) {
          return m.getObjectModelHelper().getAttributes();
        }

        public Object key(PersistentAttribute element) {
          return element.getName().getValue();
        }

        // The attribute's own kind decides which annotation meta types are searched on the member.
        // A relationship attribute is therefore looked up only among relationship annotations.
        protected PersistentAttribute getCurrentJam(PersistentAttribute element, PsiMember psiMember) {
          return JamService.getJamService(psiMember.getProject()).
              getJamElement(psiMember, AttributeType.getAttributeType(element).getJamMetas());
        }

        @NotNull
        protected PersistentAttribute createMergedImplementation(PersistentAttribute m1, PersistentAttribute m2) {
          // A specialized wrapper is created only when both sides are the same kind. Transient
          // with transient gives MyTransientAttribute. Transient with relationship, or any other
          // mix, falls through to the plain MyAttribute.
          if (m1 instanceof PersistentTransientAttribute) {
            if (m2 instanceof PersistentTransientAttribute) {
              return new MyTransientAttribute(MyPersistentObject.this, (PersistentTransientAttribute)m1,
                                              (PersistentTransientAttribute)m2);
            }
          }
          else if (m1 instanceof PersistentRelationshipAttribute) {
            if (m2 instanceof PersistentRelationshipAttribute) {
              return new MyRelationshipAttribute(MyPersistentObject.this, (PersistentRelationshipAttribute)m1, (PersistentRelationshipAttribute)m2);
            }
          }
          else if (m1 instanceof PersistentEmbeddedAttribute) {
            if (m2 instanceof PersistentEmbeddedAttribute) {
              return new MyEmbeddedAttribute(MyPersistentObject.this, (PersistentEmbeddedAttribute)m1, (PersistentEmbeddedAttribute)m2);
            }
          }
          // The owner passed is MyPersistentObject.this, the merged object, so getPersistentObject
          // on a merged attribute leads back to the merged view and not to one source.
          return new MyAttribute(MyPersistentObject.this, m1, m2);
        }

        @NotNull
        protected PersistentAttribute joinInner(@Nullable PersistentAttribute current, PersistentAttribute incoming) {
          // Only an already merged wrapper needs the kind check. For a plain single-source
          // attribute, the joiner's default joining is used.
          if (!(current instanceof MyMergedObject)) return super.joinInner(current, incoming);
          MyMergedObject<PersistentAttribute> prev = (MyMergedObject<PersistentAttribute>)current;
          // If the incoming attribute does not match the specialized kind of the current wrapper,
          // that wrapper can no longer hold it. For example, a MyRelationshipAttribute over two
          // sources meeting a basic attribute cannot hold all three.
          if (current instanceof PersistentRelationshipAttribute && !(incoming instanceof PersistentRelationshipAttribute) ||
            current instanceof PersistentEmbeddedAttribute && !(incoming instanceof PersistentEmbeddedAttribute) ||
            current instanceof PersistentTransientAttribute && !(incoming instanceof PersistentTransientAttribute)) {
            // Rebuilds a plain MyAttribute from the earlier implementations plus the incoming one.
            // In the example the array has 2 + 1 = 3 slots: the old ones are copied in order and
            // the incoming attribute goes in the last slot.
            PersistentAttribute[] ts = new PersistentAttribute[prev.getImplementations().size() + 1];
            prev.getImplementations().toArray(ts);
            ts[ts.length - 1] = incoming;
            return new MyAttribute(MyPersistentObject.this, ts);
          }
          // Reached when the kinds agree, or when current is already a plain MyAttribute, which
          // none of the three checks match. The incoming attribute is then added to the existing
          // wrapper.
          return prev.addImplementation(incoming);
        }

        protected PsiMember getPsiMember(PersistentAttribute element) {
          return element.getPsiMember();
        }
      });
    }

    /**
     * The first function returns TRUE only for sources whose access mode is fixed, and null for
     * the rest. A source with no fixed mode therefore does not supply the mode, and GETTER is the
     * fallback when none does.
     */
    public PropertyMemberType getDefaultAccessMode() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T obj) {
          PersistentObjectModelHelper h = obj.getObjectModelHelper();
          return h.isAccessModeFixed() ? Boolean.TRUE : null;
        }
      }, new NullableFunction<T, PropertyMemberType>() {
        public PropertyMemberType fun(T t) {
          return t.getObjectModelHelper().getDefaultAccessMode();
        }
      }, PropertyMemberType.GETTER);
    }

    /**
     * FALSE is the fallback when no source reports whether its access mode is fixed.
     */
    public boolean isAccessModeFixed() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T t) {
          return t.getObjectModelHelper().isAccessModeFixed();
        }
      }, Boolean.FALSE);
    }
  }

  @Presentation(provider=PersistentAttributePresentation.class)
  public static class MyAttribute<T extends PersistentAttribute> extends MyMergedObject<T> implements PersistentAttribute, PersistentAttributeModelHelper {
    private final MyPersistentObject myObject;

    public MyAttribute(MyPersistentObject persistentObject, T... ts) {
      super(ts);
      myObject = persistentObject;
    }

    public GenericValue<String> getName() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<T, GenericValue<String>>() {
        public GenericValue<String> fun(T a) {
          return a.getName();
        }
      });
    }

    /**
     * Taken from the first implementation only, so the order of sources decides which member is
     * reported. The wrapper needs at least one implementation, and every constructor call in this
     * file passes one or more.
     */
    public PsiMember getPsiMember() {
      return myTs.get(0).getPsiMember();
    }

    public PersistentObject getPersistentObject() {
      return myObject;
    }

    /**
     * Read from the first implementation, like getPsiMember, with no combining across sources.
     */
    public PsiType getPsiType() {
      return myTs.get(0).getPsiType();
    }

    public PersistentAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    /**
     * Each boolean flag below passes false as the fallback, so a missing answer from every source
     * reads as false rather than null.
     */
    public boolean isFieldAccess() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T a) {
          return a.getAttributeModelHelper().isFieldAccess();
        }
      }, false);
    }

    public boolean isIdAttribute() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T a) {
          return a.getAttributeModelHelper().isIdAttribute();
        }
      }, false);
    }

    /**
     * joinValues combines the column lists of all sources instead of choosing one, so columns from
     * XML and from annotations are both listed.
     */
    public List<? extends GenericValue<String>> getMappedColumns() {
      return ManualModelMergerUtil.joinValues(myTs, new Function<T, List<? extends GenericValue<String>>>() {
        public List<? extends GenericValue<String>> fun(T a) {
          return a.getAttributeModelHelper().getMappedColumns();
        }
      });
    }

    public boolean isContainer() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T a) {
          return a.getAttributeModelHelper().isContainer();
        }
      }, false);
    }

    public boolean isLob() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, Boolean>() {
        public Boolean fun(T a) {
          return a.getAttributeModelHelper().isLob();
        }
      }, false);
    }

    /**
     * The fallback is the shared null GenericValue instance, so callers get a value object whose
     * contents are null rather than a null reference.
     */
    public GenericValue<PsiClass> getMapKeyClass() {
      return ManualModelMergerUtil.findLast(myTs, new Function<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(T a) {
          return a.getAttributeModelHelper().getMapKeyClass();
        }
      }, AnnotationGenericValue.<PsiClass>nullInstance());
    }
  }

  public static class MyTransientAttribute extends MyAttribute<PersistentTransientAttribute> implements PersistentTransientAttribute {
    public MyTransientAttribute(MyPersistentObject persistentObject, PersistentTransientAttribute... ts) {
      super(persistentObject, ts);
    }
  }

  /**
   * Merges the relationship details: target entity, type, optionality, owning side, fetch, cascade
   * and join table. Each one is combined across the relationship sources it was built from.
   */
  public static class MyRelationshipAttribute extends MyAttribute<PersistentRelationshipAttribute> implements PersistentRelationshipAttribute, PersistentRelationshipAttributeModelHelper {

    public MyRelationshipAttribute(MyPersistentObject persistentObject, PersistentRelationshipAttribute... ts) {
      super(persistentObject, ts);
    }

    /**
     * Overridden with the relationship helper type, so the relationship-only helper methods are
     * reachable on the merged wrapper.
     */
    public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    public GenericValue<PsiClass> getTargetEntityClass() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistentRelationshipAttribute, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(PersistentRelationshipAttribute a) {
          return a.getTargetEntityClass();
        }
      });
    }

    @NotNull
    public RelationshipType getRelationshipType() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, RelationshipType>() {
        public RelationshipType fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().getRelationshipType();
        }
      }, null);
    }

    /**
     * The thisSide argument is passed unchanged to every source, and FALSE is the fallback.
     */
    public boolean isRelationshipSideOptional(final boolean thisSide) {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, Boolean>() {
        public Boolean fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().isRelationshipSideOptional(thisSide);
        }
      }, Boolean.FALSE);
    }

    public String getMappedByAttributeName() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, String>() {
        public String fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().getMappedByAttributeName();
        }
      }, null);
    }

    /**
     * Unlike MyEntity.getTable, this returns null when no source provides a join table. Callers
     * must handle null here.
     */
    public TableInfoProvider getTableInfoProvider() {
      final List<TableInfoProvider> t = ContainerUtil.mapNotNull(myTs, new Function<PersistentRelationshipAttribute, TableInfoProvider>() {
        public TableInfoProvider fun(PersistentRelationshipAttribute entity) {
          return entity.getAttributeModelHelper().getTableInfoProvider();
        }
      });
      return t.isEmpty() ? null : new MyTableInfoProvider(t);
    }


    public boolean isInverseSide() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, Boolean>() {
        public Boolean fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().isInverseSide();
        }
      }, false);
    }

    public String getFetchType() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, String>() {
        public String fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().getFetchType();
        }
      }, null);
    }

    /**
     * Cascade types are not chosen from one source: every source's collection is concatenated. A
     * type declared in both XML and an annotation therefore appears twice.
     */
    public Collection<String> getCascadeTypes() {
      return ContainerUtil.concat(myTs, new Function<PersistentRelationshipAttribute, Collection<String>>() {
        public Collection<String> fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().getCascadeTypes();
        }
      });
    }

    /**
     * Falls back to the shared null GenericValue, so the result is never a null reference.
     */
    public GenericValue<PersistentAttribute> getMapKey() {
      return ManualModelMergerUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, GenericValue<PersistentAttribute>>() {
        public GenericValue<PersistentAttribute> fun(PersistentRelationshipAttribute a) {
          return a.getAttributeModelHelper().getMapKey();
        }
      }, AnnotationGenericValue.<PersistentAttribute>nullInstance());
    }

  }

  public static class MyEmbeddedAttribute extends MyAttribute<PersistentEmbeddedAttribute> implements PersistentEmbeddedAttribute {

    public MyEmbeddedAttribute(MyPersistentObject persistentObject, PersistentEmbeddedAttribute... ts) {
      super(persistentObject, ts);
    }

    /**
     * Joins the embeddable class reference across sources in the same way getClazz joins the
     * owning class.
     */
    public GenericValue<PsiClass> getTargetEmbeddableClass() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistentEmbeddedAttribute, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(PersistentEmbeddedAttribute a) {
          return a.getTargetEmbeddableClass();
        }
      });
    }
  }

  /**
   * Merges table name, catalog and schema. The varargs constructor is used for pairs found by the
   * joiner; the list constructor is used for the already filtered lists built in getTable and
   * getTableInfoProvider.
   */
  public static class MyTableInfoProvider extends MyMergedObject<TableInfoProvider> implements TableInfoProvider {

    public MyTableInfoProvider(TableInfoProvider... ts) {
      super(ts);
    }

    public MyTableInfoProvider(List<TableInfoProvider> t) {
      super(t);
    }

    /**
     * Uses the two-function form of findLast: the first function reads each source's table name
     * text and the second returns that source's table name value. The null GenericValue is the
     * fallback.
     */
    public GenericValue<String> getTableName() {
      return ManualModelMergerUtil.findLast(
        myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(TableInfoProvider i) {
          return i.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(TableInfoProvider i) {
          return i.getTableName();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    /**
     * The table name text, not the catalog, is passed as the first function. Only the catalog
     * value is then read, by the second function.
     */
    public GenericValue<String> getCatalog() {
      return ManualModelMergerUtil.findLast(
        myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(TableInfoProvider i) {
          return i.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(TableInfoProvider i) {
          return i.getCatalog();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    /**
     * Same form as getCatalog: the first function reads the table name text and the second reads
     * the schema value.
     */
    public GenericValue<String> getSchema() {
      return ManualModelMergerUtil.findLast(
        myTs, new NullableFunction<TableInfoProvider, String>() {
        public String fun(TableInfoProvider i) {
          return i.getTableName().getValue();
        }
      }, new NullableFunction<TableInfoProvider, GenericValue<String>>() {
        public GenericValue<String> fun(TableInfoProvider i) {
          return i.getSchema();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }
  }

  /**
   * Created by the listener joiner in getPersistentListeners. Only the class reference is merged.
   */
  public static class MyPersistenceListener extends MyMergedObject<PersistenceListener> implements PersistenceListener {

    public MyPersistenceListener(PersistenceListener... ts) {
      super (ts);
    }

    public GenericValue<PsiClass> getClazz() {
      return ManualModelMergerUtil.joinValue(myTs, new Function<PersistenceListener, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(PersistenceListener t) {
          return t.getClazz();
        }
      });
    }
  }
}
