/*
 * Records SQL-driven model edits in an empty scratch model and later copies only the touched
 * elements into a target model. Callers run edits through modify and obtain scratch elements
 * through createOrGet, createEmptyChild, getEmptyParent or getProcessed, and each element
 * createOrGet returns is added to a dirty set. apply walks the scratch and target trees in step
 * with TwoModelVisitor. It descends only through dirty elements and their ancestors, copies
 * properties of dirty ones, and matches children by name or, for overloadable objects, by
 * identity. The dirty set is then cleared, so the next apply carries only newer edits.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.impl.BlackHoleTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

/**
 * from the front, it behaves like a <connection, tx> wrapper around target model.
 * from inside, the model is emulated with an empty temporary one;
 * collected changes are transferred to the target model by {@link #apply()}.
 */
public class SqlTxModelWrapper {
  /**
   * Model that receives the collected changes on apply.
   */
  private final BasicModModel myTarget;
  /**
   * Scratch model built for the same Rdbms with a text storage that keeps no text; every edit
   * lands here first.
   */
  private final BasicModModel myScapeGoat;
  private final MetaModel myMetaModel;
  /**
   * Cache of the empty parent for each kind; the scratch root is stored in place of null so a
   * cached "no parent" differs from a missing entry, and nullize turns it back into null.
   */
  private final Map<ObjectKind, BasicModElement> myEmptyParents = ContainerUtil.newHashMap();
  /**
   * Maps source objects to elements that getProcessed copies into the scratch model.
   */
  private final Map<DasObject, BasicElement> mySourceMapping;
  /**
   * Elements returned by createOrGet, in insertion order; TopDown copies properties only for
   * these.
   */
  private final Set<BasicElement> myDirty = ContainerUtil.newLinkedHashSet();

  @SuppressWarnings("unchecked")
  public SqlTxModelWrapper(@NotNull BasicModModel target, @NotNull Map<DasObject, BasicElement> mapping) {
    myTarget = target;
    mySourceMapping = mapping;
    myScapeGoat = new ModelFactory(BlackHoleTextStorage.INSTANCE).createModel(myTarget.getRdbms());

    // When no dialect exists for the family, GenericDialect supplies the meta model and casing.
    DatabaseFamilyId family = GenericIntrospectorLegacyModelUtils.findFamily(myTarget.getRdbms());
    //noinspection deprecation
    DatabaseDialectEx dialect = ObjectUtils.chooseNotNull(DatabaseDialects.findByFamily(family), GenericDialect.INSTANCE);
    myMetaModel = dialect.getMetaModel();
    ((BasicModRoot)myTarget.getRoot()).setDefaultCasing(dialect.getCasing(ObjectKind.NONE, null));
  }

  public @NotNull
  Rdbms getRdbms() {
    return myTarget.getRdbms();
  }

  /**
   * Source is the scratch root and target the target root, so matching starts at the top of both
   * trees.
   */
  public void apply() {
    new ModelApplier.TopDown(myDirty).apply(myScapeGoat.getRoot(), (BasicModElement)myTarget.getRoot());

    myDirty.clear();
  }

  public MetaModel getMetaModel() {
    return myMetaModel;
  }

  /**
   * Runs r inside a modify call on the scratch model, not on the target.
   */
  public void modify(Runnable r) {
    myScapeGoat.modify(BasicModRoot.class, x -> r.run());
  }

  /**
   * Overloadable elements match on identity because several may share one name; others match on
   * exact name; null when nothing matches.
   */
  private static @Nullable BasicElement findObject(@NotNull Family<?> target, @NotNull BasicElement child) {
    if (child instanceof BasicOverloadable) {
      String identity = child.identity();
      return target.find((x) -> x.identity().equals(identity));
    }
    else {
      String name = child.getName();
      return target.find((x) -> x.getName().equals(name));
    }
  }

  /**
   * Unlike findObject, an unnamed non-namespace child matches only a target element still marked
   * sync pending. Clearing that flag on the match means each unnamed target element is reused at
   * most once per pass. Example: two unnamed scratch children against one pending unnamed target
   * child give one reuse and one new element.
   */
  private static @NotNull BasicModElement findRecipient(@NotNull ModFamily<?> target, @NotNull BasicElement child) {
    BasicModElement found;
    if (child instanceof BasicOverloadable) {
      String identity = child.identity();
      found = (BasicModElement)target.find((x) -> x.identity().equals(identity));
    }
    else {
      String name = child.getName();
      boolean empty = StringUtil.isEmpty(name) && !(child instanceof BasicNamespace);
      found = (BasicModElement)target.find((x) -> (!empty || x.isSyncPending()) && x.getName().equals(name));
    }

    if (found != null) found.resetSyncPending();
    return (found == null) ? target.createNewOne() : found;
  }


  public @NotNull
  BasicModElement getRoot() {
    return (BasicModElement)myScapeGoat.getRoot();
  }


  /**
   * A null parent is accepted only for SCHEMA and DATABASE, which then hang off the scratch root;
   * any other kind, or a family the parent lacks, gives null.
   */
  public @Nullable
  BasicModElement createEmptyChild(@Nullable BasicModElement parent, @NotNull ObjectKind kind) {
    if (parent == null) {
      if (kind != ObjectKind.SCHEMA && kind != ObjectKind.DATABASE) {
        return null;
      }

      parent = getRoot();
    }
    ModFamily<? extends BasicModElement> family = parent.familyOf(kind);
    if (family == null) {
      return null;
    }

    // Reuses an existing unnamed child, so repeated calls for the same parent and kind return one
    // element.
    BasicModElement element = (BasicModElement)family.jbi().filter(DasUtil.byName(DasUtil.NO_NAME)).first();
    if (element != null) return element;

    element = family.createNewOne();
    if (element instanceof BasicModMateNamespace) {
      ((BasicModMateNamespace)element).setVisible(true);
    }
    return element;
  }

  public @Nullable
  BasicModElement getProcessed(@NotNull DasObject object) {
    // Unmapped objects give null; mapped ones are copied with their ancestors under the scratch
    // root.
    BasicElement element = mySourceMapping.get(object);
    if (element == null) return null;

    return new ModelApplier.BottomUp(getRoot()).copy(element);
  }

  /**
   * The kind is unaliased first, so an alias finds the same family as its canonical kind.
   * Singleton families return their single member; otherwise a child is matched on name and, when
   * subName is given, on identity, or else created and named.
   */
  public @Nullable BasicModElement createOrGet(@Nullable BasicModElement parent, @NotNull DasPath path) {
    ObjectKind kind = myMetaModel.unaliased(path.kind);

    if (parent == null) {
      if (kind != ObjectKind.SCHEMA && kind != ObjectKind.DATABASE) {
        return null;
      }

      parent = getRoot();
    }
    ModFamily<? extends BasicModElement> family = parent.familyOf(kind);
    if (family == null) {
      return null;
    }

    BasicModElement obj;
    if (family instanceof ModSingletonFamily) {
      obj = ((ModSingletonFamily)family).createOrGet();
    }
    else {
      obj = family.find((o) -> path.name.name.equals(o.getName()) && (path.subName == null || path.subName.equals(o.identity())));

      // An empty-named non-namespace match is reused only while still sync pending, the same rule
      // findRecipient applies.
      if (obj != null && !obj.isSyncPending() && StringUtil.isEmpty(path.name.name) && !(obj instanceof BasicNamespace)) obj = null;
      // Overloadable objects are never matched by name alone here, since several may share one
      // name; each call without an identity yields a new element and apply() later matches it by identity.
      if (path.subName == null && obj instanceof BasicOverloadable) obj = null;
      if (obj == null) {
        obj = family.createNewOne();
        if (obj instanceof BasicModNamedElement) {
          ((BasicModNamedElement)obj).setName(path.name.name);
        }
      }
      else {
        // Clearing the flag keeps TopDown.find and BottomUp.copy from skipping this element and
        // stops later empty-name lookups from reusing it.
        obj.resetSyncPending();
      }
    }

    // Every element returned, whether found or new, is marked dirty.
    ContainerUtil.addIfNotNull(myDirty, obj);
    return obj;
  }

  /**
   * The empty parent of a kind is an unnamed element of the next kind on its first path to the
   * root; results are cached per kind.
   */
  public @Nullable BasicModElement getEmptyParent(@NotNull ObjectKind kind) {
    BasicModElement element = myEmptyParents.get(kind);
    if (element != null) {
      return nullize(element);
    }

    List<ObjectKind> path = myMetaModel.getPathsToRoot(kind).first();
    // Kinds with no path share TABLE's empty parent; TABLE itself then maps to null, meaning the
    // root.
    if (ContainerUtil.isEmpty(path)) {
      //no path to root: fall back to the empty parent used for tables
      element = (kind == ObjectKind.TABLE) ? null : getEmptyParent(ObjectKind.TABLE);

      return putEmptyParent(kind, element);
    }

    // Only warns on a mismatched path and still builds parents along it.
    if (kind != path.get(0)) SqlModelBuilderUtils.hardWarning("Path not started with " + kind.code());
    return getEmptyParent(path, 0);
  }

  /**
   * For a path [k0, k1, k2], the last entry yields null. k1 gets an unnamed k2 under the root,
   * which succeeds only for SCHEMA or DATABASE. k0 gets an unnamed k1 inside that element, each
   * level cached on the way back.
   */
  private @Nullable BasicModElement getEmptyParent(@NotNull List<ObjectKind> path, int idx) {
    if (idx + 1 >= path.size()) return null;
    ObjectKind kind = path.get(idx);

    BasicModElement element = myEmptyParents.get(kind);
    if (element != null) {
      return nullize(element);
    }

    BasicModElement grandParent = getEmptyParent(path, idx + 1);
    element = createEmptyChild(grandParent, path.get(idx + 1));

    return putEmptyParent(kind, element);
  }

  /**
   * Caches the root sentinel for null, but returns the value as given.
   */
  private @Nullable BasicModElement putEmptyParent(@NotNull ObjectKind kind, @Nullable BasicModElement parent) {
    myEmptyParents.put(kind, notNullize(parent));
    return parent;
  }

  @NotNull
  public BasicModElement notNullize(@Nullable BasicModElement elem) {
    return elem == null ? getRoot() : elem;
  }

  @Nullable
  public BasicModElement nullize(@Nullable BasicModElement elem) {
    return elem == getRoot() ? null : elem;
  }

  /**
   * Walks the guide tree and pairs each child with its counterpart in the guided tree; children
   * with no counterpart are skipped with their whole subtree.
   */
  public static class TwoModelVisitor {
    public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
      for (Family<?> family : guide.getFamilies()) {
        if (family.isEmpty()) continue;
        // The target family is chosen by the kind of the first guide child, which is why empty
        // families are skipped first.
        Family<?> targetFamily = guided.familyOf(family.first().getKind());
        if (targetFamily == null) continue;
        visit(family, targetFamily);
      }
    }

    public void visit(@NotNull Family<?> guide, @NotNull Family<?> guided) {
      for (BasicElement child : guide) {
        BasicElement element = find(guided, child);
        if (element == null) continue;
        visit(child, element);
      }
    }

    public @Nullable BasicElement find(@NotNull Family<?> guided, @NotNull BasicElement guide) {
      return findObject(guided, guide);
    }
  }

  private static class ModelApplier {
    /**
     * Scratch buffer shared by every copy; it is cleared after each use so one element's
     * properties never reach the next.
     */
    private final Map<String, String> myPropertiesMap = ContainerUtil.newHashMap();

    protected void applyProperties(@NotNull BasicElement source, @NotNull BasicModElement target) {
      source.exportProperties(myPropertiesMap::put);
      target.importProperties(myPropertiesMap);
      myPropertiesMap.clear();
    }

    public static class TopDown extends ModelApplier {
      private final Set<BasicElement> myDirty;
      private final Set<BasicElement> myWorkSet;

      /**
       * The work set holds the ancestors of dirty elements that are not dirty themselves. Each
       * upward walk stops at a dirty ancestor or at one already added, since the rest of that
       * chain is already recorded.
       */
      public TopDown(@NotNull Set<BasicElement> dirty) {
        myDirty = dirty;
        myWorkSet = ContainerUtil.newHashSet();
        for (BasicElement elt : dirty) {
          BasicElement descriptor = elt.getDbParent();

          while (descriptor != null && !dirty.contains(descriptor) && myWorkSet.add(descriptor)) {
            descriptor = descriptor.getDbParent();
          }
        }
      }

      public void apply(@NotNull BasicElement source, @NotNull BasicModElement target) {
        new TwoModelVisitor() {
          @Override
          public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
            // Only dirty elements pass properties on; work-set ancestors just lead the walk down
            // to them.
            if (myDirty.contains(guide)) {
              applyProperties(guide, (BasicModElement)guided);
            }

            // Children of a non-namespace target are flagged pending before descending;
            // findRecipient clears the flag on each one it matches, so those still pending were
            // not matched in this pass.
            if (!(guided instanceof BasicNamespace)) {
              ((BasicModElement)guided).getFamilies().forEach(ModFamily::markChildrenAsSyncPending);
            }

            super.visit(guide, guided);
          }

          @Override
          public @Nullable
          BasicElement find(@NotNull Family<?> guided, @NotNull BasicElement guide) {
            // Guide elements still pending are ignored; the rest are followed only when dirty or
            // on a dirty element's ancestor chain, and a recipient is created when the target
            // lacks one.
            if (!((BasicModElement)guide).isSyncPending()) {
              if (myWorkSet.contains(guide) || myDirty.contains(guide)) {
                BasicModElement recipient = findRecipient((ModFamily<?>)guided, guide);
                if (recipient instanceof BasicModMateNamespace) {
                  ((BasicModMateNamespace)recipient).setVisible(true);
                }
                return recipient;
              }
            }
            return null;
          }
        }.visit(source, target);
      }
    }

    /**
     * Rebuilds a source element's ancestor chain under myTargetRoot, matching or creating each
     * level and copying its properties.
     */
    public static class BottomUp extends ModelApplier {
      private final BasicModElement myTargetRoot;

      public BottomUp(@NotNull BasicModElement root) {
        myTargetRoot = root;
      }

      private @Nullable BasicModElement copy(@NotNull BasicElement element) {
        // A pending element yields null, and so does every descendant copied through it.
        if (((BasicModElement)element).isSyncPending()) {
          return null;
        }

        if (element.getKind() == ObjectKind.ROOT) {
          return myTargetRoot;
        }

        // The parent is copied first, so missing ancestors are created top-down and their
        // properties refreshed on each call.
        BasicModElement copied = copy(ObjectUtils.assertNotNull(element.getDbParent()));
        ModFamily<?> family = copied == null ? null : copied.familyOf(element.getKind());
        if (family == null) {
          return null;
        }

        BasicModElement recipient = (BasicModElement)findObject(family, element);
        if (recipient == null) {
          recipient = family.createNewOne();
        }

        applyProperties(element, recipient);
        return recipient;
      }
    }
  }
}
