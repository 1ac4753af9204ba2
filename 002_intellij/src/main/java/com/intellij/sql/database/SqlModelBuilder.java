/*
 * Builds a database model from SQL files. Each file's DAS objects are resolved, parents first,
 * into elements of a staging wrapper around the real model. The staging results are periodically
 * pushed into the real model, and a map from model elements to smart pointers at their SQL source
 * is rebuilt. With clear set, existing children are marked sync-pending before the first push, so
 * the closing finish() step drops whatever was not seen again. finish() then sorts every family
 * and finalizes every element.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlModelBuilder {
  private final Project myProject;
  private final BasicModModel myModel;
  /**
   * Reverse of the mapping given to the constructor, keyed by source objects that still resolve;
   * the staging wrapper receives it.
   */
  private final Map<DasObject, BasicElement> mySources = ContainerUtil.newHashMap();
  /**
   * Replaced after each push in introspect; apply() copies it as the starting point of the next
   * mapping.
   */
  private Map<BasicElement, SmartPsiElementPointer<SqlElement>> myMapping;

  public SqlModelBuilder(@NotNull Project project,
                         @NotNull BasicModModel model,
                         @NotNull Map<BasicElement, SmartPsiElementPointer<SqlElement>> mapping) {
    myProject = project;
    myModel = model;
    myMapping = mapping;
    for (Map.Entry<BasicElement, SmartPsiElementPointer<SqlElement>> entry : mapping.entrySet()) {
      // Entries whose pointer no longer yields an element, or yields something other than a
      // DasObject, are skipped.
      DasObject object = ObjectUtils.tryCast(entry.getValue().getElement(), DasObject.class);
      if (object == null) {
        continue;
      }

      mySources.put(object, entry.getKey());
    }
  }

  @SuppressWarnings("SSBasedInspection")
  public void introspect(@NotNull List<SqlFile> files,
                         boolean clear,
                         long syncTimeout,
                         @NotNull PairConsumer<Integer, Map<BasicElement, SmartPsiElementPointer<SqlElement>>> onDone) {
    // Null when no progress task is running; progress and cancellation are then skipped.
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    // The processor shares this staging wrapper, so everything it creates accumulates here until
    // apply() pushes it.
    SqlTxModelWrapper stagingModel = new SqlTxModelWrapper(myModel, mySources);
    SqlFileProcessor processor = new SqlFileProcessor(myProject, stagingModel);
    // Declared outside the loop so the finally block can tell whether the loop advanced; with an
    // empty list, or a failure on the first file, finish() is not run.
    int index = 0;
    long time = System.currentTimeMillis();
    try {
      for (; index < files.size(); ++index) {
        SqlFile file = files.get(index);
        if (indicator != null) {
          // Example: with 4 files, the second file (index 1) shows a fraction of 0.25.
          indicator.setFraction((index + 0.0) / files.size());
          indicator.setText2(file.getName());
        }
        stagingModel.modify(() -> processor.process(file));

        long cur = System.currentTimeMillis();
        // A push happens once more than syncTimeout ms have passed since the last push, and always
        // after the last file; a timeout of 0 pushes after every file.
        if (cur - time > syncTimeout || index + 1 == files.size()) {
          time = cur;
          // Clearing happens only on the first push of this run, whichever file triggers it.
          myMapping = apply(processor, clear);
          clear = false;
          // The callback gets the index of the last file included in this push.
          onDone.consume(index, myMapping);
        }
      }
    }
    finally {
      if (index != 0) {
        // Runs in finally, so it also runs after cancellation, once at least one file was
        // processed.
        myModel.modify(BasicModRoot.class, r -> finish());
      }
    }
  }

  @NotNull
  public Map<BasicElement, SmartPsiElementPointer<SqlElement>> apply(SqlFileProcessor processor, boolean clear) {
    // Keys of this map are staging-side elements; the visitor below translates them to real model
    // elements.
    Map<BasicElement, SmartPsiElementPointer<SqlElement>> tmp = processor.reverseMap();

    // prepare() runs inside the same modification and before processor.apply(), so the pending
    // marks are set before the new results land.
    myModel.modify(BasicModRoot.class, r -> {
      if (clear) {
        prepare();
      }
      processor.apply();
    });

    // start from the previous mapping so objects keep their PsiElement even if their file wasn't introspected now
    Map<BasicElement, SmartPsiElementPointer<SqlElement>> result = ContainerUtil.newHashMap(myMapping);
    // Walks the real model (guide) and the staging root (guided) in parallel; putIfNotNull keeps
    // the previous pointer when the staging element has none.
    new SqlTxModelWrapper.TwoModelVisitor() {
      @Override
      public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
        ContainerUtil.putIfNotNull(guide, tmp.get(guided), result);
        super.visit(guide, guided);
      }
    }.visit(myModel.getRoot(), processor.getRoot());

    return result;
  }

  public void prepare() {
    // mark everything as pending, so children not seen again are removed in finish()
    for (BasicModElement element : myModel.traverser().preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family : element.getFamilies()) {
        family.markChildrenAsSyncPending();
      }
    }
  }

  /**
   * Pre-order traversal visits each parent before its children; pending removal and sorting are
   * done for all families before any element is finalized.
   */
  public void finish() {
    for (BasicModElement element : myModel.traverser().preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family : element.getFamilies()) {
        family.removeSyncPendingChildren();
        family.sort();
      }
    }

    finalizeObjects();
  }

  public void finalizeObjects() {
    for (BasicModElement element : myModel.traverser().preOrderDfsTraversal().filter(BasicModElement.class)) {
      SqlModelBuilderUtils.finalizeObject(element);
    }
  }

  /**
   * Holds per-run state for one staging model: paths cache each object's path, objects map paths
   * to targets, and processed guards against re-entry.
   */
  private static class SqlFileProcessor {
    private final Project myProject;
    /**
     * Values pass through notNullize, so a failed target is kept as a placeholder; nullize turns
     * it back into null.
     */
    private final Map<DasPath, BasicModElement> myObjects = ContainerUtil.newHashMap();
    private final Map<DasObject, DasPath> myPaths = ContainerUtil.newHashMap();
    private final Set<DasObject> myProcessed = ContainerUtil.newHashSet();
    /**
     * Linked set: delayed parents are handled in insertion order, and duplicates are queued once.
     */
    private final Set<DasObject> myDelayed = ContainerUtil.newLinkedHashSet();
    private final SqlTxModelWrapper myModel;
    private final DatabaseFamilyId myFamilyId;
    /**
     * For each Oracle package element, the last package PSI whose members were synchronized into
     * it.
     */
    private final Map<DasObject, PsiElement> myOraPackageRestarter = ContainerUtil.newHashMap();

    public SqlFileProcessor(@NotNull Project project, @NotNull SqlTxModelWrapper model) {
      myProject = project;
      myModel = model;
      // Falls back to UNKNOWN when no family matches the model's RDBMS.
      myFamilyId = ObjectUtils.chooseNotNull(GenericIntrospectorLegacyModelUtils.findFamily(myModel.getRdbms()), DatabaseFamilyId.UNKNOWN);
    }

    public void processDelayed() {
      // Processing children can queue further objects, so the loop runs until the queue is empty;
      // each head is removed before its children are processed.
      while (!myDelayed.isEmpty()) {
        Iterator<DasObject> it = myDelayed.iterator();
        DasObject d = it.next();
        it.remove();
        d.getDbChildren(DasObject.class, ObjectKind.NONE).forEach(o -> process(o));
      }
    }

    public void process(@NotNull SqlFile file) {
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      // Pre-order lets parents normally be processed before their children; cancellation is
      // checked for every object.
      for (DasObject obj : file.traverser().preOrderDfsTraversal()) {
        if (indicator != null) indicator.checkCanceled();
        process(obj);
      }
      processDelayed();
    }

    @Nullable
    private BasicModElement process(@NotNull DasObject obj) {
      // Rename clauses and real PSI elements that are neither fake nor stubbed produce no model
      // element.
      if (obj instanceof SqlRenameToClause || obj instanceof PsiElement && !(obj instanceof FakePsiElement) && !(obj instanceof SqlStubbedElement)) {
        return null;
      }
      // The path is needed even for already processed objects, because targets are looked up by
      // path.
      DasPath path = DasPath.of(obj, myFamilyId, myPaths);
      if (myProcessed.contains(obj)) {
        return myModel.nullize(myObjects.get(path));
      }

      // Resolving the parent may recursively process it and queue it in the delayed set.
      BasicModElement parent = getParent(obj);
      ObjectKind kind = myModel.getMetaModel().unaliased(obj.getKind());

      // Must run before createOrGet, so an Oracle package's families are marked pending before the
      // new child is added.
      processOddities(obj, parent, kind);
      BasicModElement target = myModel.createOrGet(parent, path);
      // Recorded even when target is null, so the object is not processed again.
      markObjectReady(path, obj, target);

      if (target == null) {
        boolean ignored = false;
        // Walks up the path; one ignored ancestor pair is enough to suppress the warning.
        for (DasPath p = path; p.parent != null && !ignored; p = p.parent) {
          if (SqlModelBuilderUtils.isIgnored(myFamilyId, p.parent.kind, p.kind)) {
            ignored = true;
          }
        }

        ObjectKind parentKind = parent == null ? ObjectKind.NONE : parent.getKind();
        if (!ignored && !SqlModelBuilderUtils.isIgnored(myFamilyId, parentKind, obj.getKind())) {
          SqlModelBuilderUtils.hardWarning("No family " + kind.code() + " in " + parentKind.code());
        }
      }
      else {
        // Only a created or found target receives the object's properties.
        SqlModelBuilderUtils.fillObject(target, obj);
      }

      return target;
    }

    private void markObjectReady(DasPath path, @NotNull DasObject obj, @Nullable BasicModElement target) {
      myObjects.put(path, myModel.notNullize(target));
      myProcessed.add(obj);
    }

    private void processOddities(@NotNull DasObject obj, @Nullable BasicModElement parent, @NotNull ObjectKind kind) {
      if (myFamilyId.isOracle() && parent != null && parent.getKind() == ObjectKind.PACKAGE && kind != ObjectKind.BODY) {
        // do not duplicate packages & synchronize properly
        PsiObject pkg = JBIterable.generate(ObjectUtils.tryCast(obj, PsiElement.class), element -> element.getContext())
          .filter(PsiObject.class)
          .skip(1).first();
        if (pkg != null && pkg.getKind() == ObjectKind.PACKAGE) {
          PsiElement element = myOraPackageRestarter.get(parent);
          // A first or different package PSI for the same package element re-marks its non-body
          // families pending, so members from the latest declaration replace earlier ones.
          if (element == null || element != pkg) {
            myOraPackageRestarter.put(parent, pkg);
            JBIterable.from(parent.getFamilyKinds())
              .filter(familyKind -> familyKind != ObjectKind.BODY)
              .transform(parent::familyOf)
              .forEach(ModFamily::markChildrenAsSyncPending);
          }
        }
      }
    }

    @Nullable
    private BasicModElement getParent(@NotNull DasObject obj) {
      DasObject parent = obj.getDbParent();
      ObjectKind kind = parent == null ? ObjectKind.NONE : parent.getKind();
      // Objects with no parent, or directly under the root, get the staging model's empty parent
      // for their kind.
      if (kind == ObjectKind.NONE || kind == ObjectKind.ROOT) {
        return myModel.getEmptyParent(obj.getKind());
      }

      DasPath parentPath = DasPath.of(parent, myFamilyId, myPaths);
      BasicModElement element = myObjects.get(parentPath);
      if (element != null) {
        return myModel.nullize(element);
      }

      // If the parent path was never built in this run, the staging model may already hold a
      // result for the parent from an earlier pass.
      element = myModel.getProcessed(parent);
      if (element != null) {
        return element;
      }

      // Non-namespace parents are queued so processDelayed() later processes all of their children
      // too.
      if (!(parent instanceof DasNamespace)) {
        myDelayed.add(parent);
      }

      return process(parent);
    }

    @NotNull
    public Map<BasicElement, SmartPsiElementPointer<SqlElement>> reverseMap() {
      Map<BasicElement, SmartPsiElementPointer<SqlElement>> res = ContainerUtil.newHashMap();
      SmartPointerManager pointerManager = SmartPointerManager.getInstance(myProject);
      // Only SQL elements whose path leads to a real target get a pointer; when two objects share
      // a target, whichever comes later in hash order wins.
      for (Map.Entry<DasObject, DasPath> entry : myPaths.entrySet()) {
        SqlElement object = ObjectUtils.tryCast(entry.getKey(), SqlElement.class);
        if (object == null) {
          continue;
        }
        BasicModElement target = myObjects.get(entry.getValue());
        if (myModel.nullize(target) == null) {
          continue;
        }
        res.put(target, pointerManager.createSmartPsiElementPointer(object));
      }
      return res;
    }

    public void apply() {
      myModel.apply();
    }

    @NotNull
    public BasicElement getRoot() {
      return myModel.getRoot();
    }
  }
}
