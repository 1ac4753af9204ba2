/*
 * Applies an edit to one CMP field of an entity bean: its name, type, description, whether it
 * belongs to the primary key, and which getters and setters exist in the bean, local and remote
 * classes. Every constructor ends in the last private one, which records both the old and new
 * name, type and primary-key status. performChange compares old and new primary-key status and
 * prepares up to two deferred actions. It then applies the DOM and accessor edits plus the first
 * action inside one write command, and runs the second action after that command ends. The
 * primary-key flag and accessor flags can be changed through the setters until performChange reads
 * them.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.generation.GenerateEqualsHelper;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.CreateEjbUtil;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesDialog;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.StableElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides logic for updating CmpField.
 */
public class CmpFieldUpdater extends JavaeeFieldUpdater<CmpField> {
  /**
   * Receives IncorrectOperationException from the deferred actions and from setPrimaryKeyClass,
   * which log errors rather than rethrow them.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.CmpFieldUpdater");
  /**
   * Resolved in the primary-key class's scope to build the equals(Object) parameter type, and also
   * named in the not-found dialog.
   */
  private static final String JAVA_LANG_OBJECT = "java.lang.Object";
  /**
   * Primary-key status before the edit, fixed at construction; performChange compares it with myPk
   * to choose one of four cases.
   */
  private final boolean myWasPk;
  private boolean myPk;
  /**
   * The four accessor flags are read only when the getters and setters are updated inside
   * performChange; setGenerateAccessors may replace them beforehand.
   */
  private boolean myLocalGetter;
  private boolean myRemoteGetter;
  private boolean myLocalSetter;
  private boolean myRemoteSetter;
  /**
   * Supplies the user's answers: the composite key class name and the yes/no choice on
   * regenerating equals and hashCode.
   */
  private final EjbUserResponse myResponse;

  /**
   * Describes a field that does not exist yet: the factory calls parent.addCmpField only when
   * performChange's write command runs. Old and new values match, and wasPk is false, so pk=true
   * goes through the add-to-key branches.
   */
  public CmpFieldUpdater(EntityBean parent,
                         String description,
                         String name,
                         PsiType type,
                         boolean pk,
                         boolean generateLocalGetter,
                         boolean generateLocalSetter,
                         boolean generateRemoteGetter,
                         boolean generateRemoteSetter,
                         EjbUserResponse response) {
    this(
        () -> parent.addCmpField(),
        parent,
        description,
        null,
        name,
        null,
        type,
        false,
        pk,
        generateLocalGetter,
        generateLocalSetter,
        generateRemoteGetter,
        generateRemoteSetter,
        response);
  }

  /**
   * Wraps an existing field with its current name, type, key status and accessor presence as both
   * old and new values, so performChange reapplies the current state.
   */
  public CmpFieldUpdater(CmpField field, EjbUserResponse response) {
    this(
        () -> field,
        (EntityBean) CommonModelManager.getInstance().getDomElement(field.getEntityBean()),
        null,
        field.getFieldName().getValue(),
        EjbUtil.findType(field),
        EjbUtil.isPK(field),
        CmpFieldUtil.hasLocalGetter(field),
        CmpFieldUtil.hasLocalSetter(field),
        CmpFieldUtil.hasRemoteGetter(field),
        CmpFieldUtil.hasRemoteSetter(field),
        response);
  }

  /**
   * Edits an existing field; the old name, type and key status are read from the field now, before
   * any change, and compared with the given new values.
   */
  public CmpFieldUpdater(CmpField field,
                         String description,
                         String name,
                         PsiType type,
                         boolean pk,
                         boolean generateLocalGetter,
                         boolean generateLocalSetter,
                         boolean generateRemoteGetter,
                         boolean generateRemoteSetter,
                         EjbUserResponse response) {
    this(
        () -> field,
        (EntityBean) CommonModelManager.getInstance().getDomElement(field.getEntityBean()),
        description,
        field.getFieldName().getValue(),
        name,
        EjbUtil.findType(field),
        type,
        EjbUtil.isPK(field),
        pk,
        generateLocalGetter,
        generateLocalSetter,
        generateRemoteGetter,
        generateRemoteSetter,
        response);
  }

  private CmpFieldUpdater(Factory<CmpField> factory,
                          EntityBean parent,
                          String description,
                          String name, PsiType type,
                          boolean pk,
                          boolean generateLocalGetter,
                          boolean generateLocalSetter,
                          boolean generateRemoteGetter,
                          boolean generateRemoteSetter,
                          final EjbUserResponse response) {
    // Passes each single value as both old and new, so no rename, retype or key change is
    // detected.
    this(factory, parent, description, name, name, type, type, pk,
         pk, generateLocalGetter,
         generateLocalSetter, generateRemoteGetter, generateRemoteSetter, response);
  }

  private CmpFieldUpdater(final Factory<CmpField> field,
                          EntityBean parent,
                          String description,
                          String oldName,
                          String newName,
                          final PsiType oldType,
                          PsiType type,
                          boolean wasPk,
                          boolean pk,
                          boolean generateLocalGetter,
                          boolean generateLocalSetter,
                          boolean generateRemoteGetter,
                          boolean generateRemoteSetter,
                          final EjbUserResponse response) {

    // The super call takes oldName before description and newName after type, which differs from
    // this constructor's parameter order.
    super(field, parent, oldName, description, type, newName, oldType);
    myLocalGetter = generateLocalGetter;
    myLocalSetter = generateLocalSetter;
    myPk = pk;
    myRemoteGetter = generateRemoteGetter;
    myRemoteSetter = generateRemoteSetter;
    myWasPk = wasPk;
    myResponse = response;
  }

  public void setPk(boolean pk) {
    myPk = pk;
  }

  public void setGenerateAccessors(boolean generateLocalGetter,
                                   boolean generateRemoteGetter,
                                   boolean generateLocalSetter,
                                   boolean generateRemoteSetter) {
    myLocalGetter = generateLocalGetter;
    myRemoteGetter = generateRemoteGetter;
    myLocalSetter = generateLocalSetter;
    myRemoteSetter = generateRemoteSetter;
  }

  public final CmpField performChange() {
    // runnable runs inside the write command after the DOM edits, and postRunnable runs after the
    // command finishes. Each slot holds at most one action, and a later set replaces an earlier
    // one.
    final Ref<ThrowableRunnable<IncorrectOperationException>> runnable = Ref.create(null);
    final Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable = Ref.create(null);

    final String typeName = getNewType();

    final String oldName = getOldName();
    final String newName = getNewName();

    final GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> primkeyField = getParent().getPrimkeyField();
    if (!myWasPk) {
      if (myPk) {
        final List<com.intellij.javaee.model.common.ejb.CmpField> existingsFields = EjbUtil.getPkFields(getParent());

        // No key fields yet, so the field becomes the single primary key and the primary-key class
        // is set to its type name.
        if (existingsFields.size() == 0) {
          runnable.set(() -> {
            primkeyField.setStringValue(newName);
            setPrimaryKeyClass(typeName);
          });
        } else if (existingsFields.size() == 1) {
          // One key field already exists, so the key turns composite. A null class name from the
          // user leaves runnable empty, but the rest of the change still runs.
          final String newClassName = myResponse.getNewPKClassName(getParent());
          if (newClassName != null) {
            final com.intellij.javaee.model.common.ejb.CmpField pkField = existingsFields.get(0);
            final PsiType existingFieldType = EjbUtil.findType(pkField);
            final String existingFieldName = pkField.getFieldName().getValue();
            runnable.set(() -> {
              // A composite key has no primkey-field entry; the old single field and the new field
              // both become fields of the key class.
              primkeyField.undefine();

              setPrimaryKeyClass(newClassName);
              // An existing resolvable class is reused. Otherwise a class is created from the
              // default template, and only if a base directory is found.
              PsiClass pkClassToUse = getParent().getPrimKeyClass().getValue();
              if (pkClassToUse == null) {
                PsiDirectory baseDir = getCompositePrimaryClassBaseDirectory(newClassName);
                if (baseDir != null) {
                  pkClassToUse = new EjbDataHolder(getParent()).createClass(newClassName, "#DEFAULT_CLASS_TEMPLATE", baseDir);
                }
              }
              // Compiled classes and classes that cannot be made writable are skipped, so no
              // fields are added and no regeneration is queued.
              if (pkClassToUse != null && !(pkClassToUse instanceof PsiCompiledElement) &&
                  FileModificationService.getInstance().preparePsiElementForWrite(pkClassToUse)) {
                CreateEjbUtil.implementClass(pkClassToUse, "java.io.Serializable");
                addFieldToPKClass(pkClassToUse, existingFieldName, existingFieldType);
                addFieldToPKClass(pkClassToUse, newName, typeName == null ? null : JavaPsiFacade.getInstance(pkClassToUse.getProject()).getElementFactory().createTypeFromText(typeName, pkClassToUse));
                queueRegenerateEqualsHashCode(postRunnable);
              }
            });
          }
        } else {
          // Two or more key fields already exist, so only the new field is added to the existing
          // key class.
          runnable.set(() -> {
            PsiClass pkClassToUse = getParent().getPrimKeyClass().getValue();
            if (pkClassToUse != null &&
                FileModificationService.getInstance().preparePsiElementForWrite(pkClassToUse)) {
              addFieldToPKClass(pkClassToUse, newName, typeName == null ? null : JavaPsiFacade.getInstance(pkClassToUse.getProject()).getElementFactory().createTypeFromText(typeName, pkClassToUse));
              queueRegenerateEqualsHashCode(postRunnable);
            }
          });
        }
      }
    } else {
      final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
      if (!myPk) {
        if (pkClass != null && newName != null) {
          runnable.set(() -> {
            // The field was the single primary key: its entry is cleared and the key class falls
            // back to the class named in the Java EE code style settings.
            if (newName.equals(primkeyField.getStringValue())) {
              primkeyField.undefine();
              final JavaeeCodeStyleSettings javaeeSettings =
                    CodeStyleSettingsManager.getSettings(getParent().getManager().getProject()).getCustomSettings(JavaeeCodeStyleSettings.class);
              getParent().getPrimKeyClass().setStringValue(javaeeSettings.ENTITY_PK_CLASS);
            }
            else if (!(pkClass instanceof PsiCompiledElement) &&
                     FileModificationService.getInstance().preparePsiElementForWrite(pkClass)) {
              // The field was part of a composite key. The count is read after the deletion: one
              // remaining field turns the key back into a single-field key, and more than one
              // triggers regeneration.
              deleteField(pkClass, oldName);
              int pkFieldCount = EjbUtil.getPkFields(getParent()).size();
              if (pkFieldCount == 1) {
                tryToRemovePrimaryKeyClass();
              } else if (pkFieldCount > 1) {
                queueRegenerateEqualsHashCode(postRunnable);
              }
            }
          });
        }
      } else {
        if (pkClass != null) {
          // The field stays in the key. Its matching field in the key class (inherited ones
          // included) is renamed after the command, and only when it lies in the project.
          final PsiField field = pkClass.findFieldByName(oldName, true);
          if (field != null && pkClass.getManager().isInProject(field)) {
            postRunnable.set(() -> new RenameProcessor(getParent().getManager().getProject(),
                                                       field, newName,
                                                       false, false).run());
          }
        }
      }
    }

    final Project project = getParent().getManager().getProject();
    // The result is a stable copy, so the field can still be reached after the command, even if
    // the DOM is rebuilt.
    final StableElement<CmpField> field = new WriteCommandAction<StableElement<CmpField>>(project, getParent().getContainingFile()) {
      protected void run(@NotNull final Result<StableElement<CmpField>> result) throws Throwable {
        // For a new field this is where the DOM child is actually added.
        CmpField field = getFactory().create();
        result.setResult((StableElement<CmpField>) field.createStableCopy());
        // Checked before the rename, so a field that was the single primary key keeps that role
        // under its new name.
        final boolean wasPrimKeyField = field.equals(primkeyField.getValue());

        field.getFieldName().setValue(newName);
        if (wasPrimKeyField) {
          primkeyField.setValue(field);
          final String value = getNewType();
          if (value != null) {
            // A null new type leaves the primary-key class unchanged.
            getParent().getPrimKeyClass().setStringValue(value);
          }
        }
        JavaeeUtil.setDescription(field, getDescription());
        // Only CMP 1.x beans also get a public field of the new name and type in the bean class.
        if (getParent().getCmpVersion().getValue() == CmpVersion.CmpVersion_1_X) {
          createProperty();
        }
        updatePropertyGetters();
        updatePropertySetters();
        // The key action runs last, so it sees the renamed field and the updated accessors.
        runRunnable(runnable);
      }
    }.execute().getResultObject();
    // Runs outside the write command: regeneration asks the user first and opens its own command,
    // and RenameProcessor runs its own refactoring.
    runRunnable(postRunnable);
    return field.getWrappedElement();
  }

  /**
   * An IncorrectOperationException is logged, not rethrown, so the caller still gets the field.
   */
  private static void runRunnable(final Ref<ThrowableRunnable<IncorrectOperationException>> runnable) {
    final ThrowableRunnable<IncorrectOperationException> runnableToRun = runnable.get();
    if (runnableToRun != null) {
      try {
        runnableToRun.run();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  private void queueRegenerateEqualsHashCode(Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable) {
    postRunnable.set(() -> regenerateEqualsAndHashCode());
  }

  /**
   * The key class is chosen for deletion only when no other DOM value resolves to it. The
   * remaining single key field becomes the primkey field first, and that updates the
   * findByPrimaryKey signatures before the class is deleted.
   */
  private void tryToRemovePrimaryKeyClass() throws IncorrectOperationException {
    PsiClass psiClass = null;
    final String pkClassName = getParent().getPrimKeyClass().getStringValue();
    if (pkClassName != null) {
      if (!pkClassHasAnotherUsages()) {
        psiClass = getParent().getPrimKeyClass().getValue();
      }
    }

    final List<com.intellij.javaee.model.common.ejb.CmpField> pkFields = EjbUtil.getPkFields(getParent());
    if (pkFields.size() == 1) {
      setPkField(pkFields.get(0));
    }

    if (psiClass != null && FileModificationService.getInstance().preparePsiElementForWrite(psiClass)) {
      psiClass.delete();
    }
  }

  /**
   * The class is set before the primkey field; if the field's type cannot be found, the class name
   * is left as it was.
   */
  public final void setPkField(final com.intellij.javaee.model.common.ejb.CmpField pkField) {
    final PsiType type = EjbUtil.findType(pkField);
    if (type != null ) {
      setPrimaryKeyClass(type.getCanonicalText());
    }
    getParent().getPrimkeyField().setValue(pkField);
  }

  /**
   * Walks the whole DOM from the root and stops at the first GenericDomValue other than the
   * prim-key-class element whose value is the same PsiClass instance. Only non-value elements are
   * descended into. The one-element array lets the anonymous visitor record the result.
   */
  private boolean pkClassHasAnotherUsages() {
    final GenericDomValue<PsiClass> genericDomValue = getParent().getPrimKeyClass();
    final PsiClass pkClass = genericDomValue.getValue();
    if (pkClass == null) {
      return false;
    }

    final boolean[] result = new boolean[]{false};

    final DomElement domElement = DomUtil.getRoot(getParent());
    domElement.accept(new DomElementVisitor() {
      public void visitDomElement(DomElement element) {
        if (result[0]) {
          return;
        }
        if (genericDomValue != element && element instanceof GenericDomValue) {
          final GenericDomValue domValue = (GenericDomValue)element;
          final Object value = domValue.getValue();
          if (value == pkClass) {
            result[0] = true;
          }
        }
        else {
          element.acceptChildren(this);
        }
      }
    });

    return result[0];
  }

  @Nullable
  private PsiDirectory getBaseDir() {
    // Returns the directory of the first resolved class among the bean's required classes, or null
    // when none resolve.
    final List<Pair<PsiClass,String>> ownedClasses = EjbClassesPropertiesDialog.collectRequiredClasses(getParent());
    for (Pair<PsiClass, String> ownedClass : ownedClasses) {
      final PsiClass psiClass = ownedClass.first;
      if (psiClass != null) {
        return psiClass.getContainingFile().getParent();
      }
    }
    return null;
  }

  private void regenerateEqualsAndHashCode() {
    // A single key field means no composite class to regenerate.
    if (EjbUtil.getPkFields(getParent()).size() == 1) {
      return;
    }

    final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
    if (pkClass == null) {
      return;
    }
    // Any answer other than 0 (yes) leaves equals and hashCode untouched.
    if (myResponse.showYesNoDialog(
        J2EEBundle.message("confirmation.text.regenerate.equals.and.hashcode.for.class", pkClass.getQualifiedName()),
        J2EEBundle.message("message.title.primary.key.class.changed"),
        Messages.getQuestionIcon()) != 0) {
      return;
    }

    final PsiClass object = JavaPsiFacade.getInstance(pkClass.getProject()).findClass(JAVA_LANG_OBJECT, pkClass.getResolveScope());
    if (object == null) {
      reportObjectNotFound();
      return;
    }

    new WriteCommandAction(pkClass.getProject(), new PsiFile[0]) {
      protected void run(@NotNull Result result) throws Throwable {
        // Only equals(Object) and hashCode() are removed. They are then regenerated from every
        // field of the key class, which makes up both the equals and hashCode field sets.
        deleteMethod(pkClass, "equals",
                     JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(object));
        deleteMethod(pkClass, "hashCode");

        final PsiField[] fields = pkClass.getFields();
        new GenerateEqualsHelper(pkClass.getProject(), pkClass, fields, fields, PsiField.EMPTY_ARRAY, false)
                .executeWithDefaultTemplateWhenNotApplicable();
      }
    }.execute();
  }

  @Nullable
  private PsiDirectory getCompositePrimaryClassBaseDirectory(String newClassName) throws IncorrectOperationException {
    // Without a base directory, the module's root-package directory is used. Otherwise the package
    // directory for the new class is found or created under the base, then walked back up to its
    // source root.
    PsiDirectory baseDir = getBaseDir();
    final Module module = getParent().getModule();
    if (baseDir == null) {
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, "", null, false);
    }
    else {
      final String packageName = ClassUtil.extractPackageName(newClassName);
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, packageName, baseDir, false);
      if (baseDir == null) {
        return baseDir;
      }
      baseDir = goToSourceDir(baseDir, packageName);
    }
    return baseDir;
  }

  private static PsiClassType createPsiType(PsiClass pkClass) {
    return JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass);
  }

  /**
   * The findByPrimaryKey parameters are matched against the current class name, so they must be
   * fixed before the new name is stored. Their errors are logged and the name is still set.
   */
  private void setPrimaryKeyClass(final String className) {
    try {
      fixFindByPrimaryKeySignatureIn(getParent().getHome().getValue(), className);
      fixFindByPrimaryKeySignatureIn(getParent().getLocalHome().getValue(), className);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
    getParent().getPrimKeyClass().setStringValue(className);
  }

  private static void addFieldToPKClass(PsiClass pkClass, String name, PsiType type) throws IncorrectOperationException {
    if (type == null) return;
    // A null type or an existing field of that name (inherited fields included) leaves the class
    // unchanged, so repeated calls add nothing twice.
    if (pkClass.findFieldByName(name, true) != null) return;
    PsiManager psiManager = pkClass.getManager();
    PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
    PsiField newField = factory.createField(name, type);
    PsiUtil.setModifierProperty(newField, PsiModifier.PUBLIC, true);
    pkClass.add(newField);
  }


  /**
   * Walks up from the package directory to the source root, checking each package segment on the way.
   */
  @Nullable
  private static PsiDirectory goToSourceDir(PsiDirectory baseDir, String packageName) {
    // Example: package "a.b.c" gives segments c, b, a. Starting at .../src/a/b/c, each directory's
    // package name must equal the next segment, and the loop ends at .../src. Any mismatch or
    // missing package gives null, and an empty package name returns baseDir unchanged.
    if (packageName == null) return null;
    final ArrayList<String> names = new ArrayList<>();
    StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
    while (stringTokenizer.hasMoreTokens()) {
      names.add(stringTokenizer.nextToken());
    }
    Collections.reverse(names);
    for (String name : names) {
      if (baseDir == null) return null;
      PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(baseDir);
      if (aPackage == null) return null;
      if (!Comparing.equal(name, aPackage.getName(), true)) {
        return null;
      }
      baseDir = baseDir.getParent();
    }
    return baseDir;
  }

  private static void reportObjectNotFound() {
    Messages.showErrorDialog(J2EEBundle.message("message.text.class.not.fount.in.project", JAVA_LANG_OBJECT),
                             J2EEBundle.message("message.title.class.not.found", JAVA_LANG_OBJECT));
  }

  /**
   * A null interface or class name does nothing. Otherwise it changes every one-parameter
   * findByPrimaryKey declared in the interface itself whose parameter type matches the current
   * primary-key class string.
   */
  private void fixFindByPrimaryKeySignatureIn(final PsiClass interfaceClass,
                                              final String newPrimaryKeyClass) throws IncorrectOperationException {

    if (interfaceClass == null || newPrimaryKeyClass == null) return;

    String pkClass = getParent().getPrimKeyClass().getStringValue();
    if (pkClass == null) {
      return;
    }
    final PsiMethod[] methods = interfaceClass.findMethodsByName("findByPrimaryKey", false);
    for (PsiMethod method : methods) {
      PsiParameter[] parameters = method.getParameterList().getParameters();
      if (parameters.length != 1) continue;
      final PsiParameter parameter = parameters[0];
      String parameterTypeText = parameter.getType().getCanonicalText();
      if (Comparing.equal(parameterTypeText, pkClass)) {
        final PsiElementFactory factory = JavaPsiFacade.getInstance(parameter.getProject()).getElementFactory();
        final PsiType type = factory.createTypeByFQClassName(newPrimaryKeyClass,
                                                             GlobalSearchScope.allScope(getParent().getManager().getProject()));
        // The parameter keeps its name and only its type changes; for example
        // findByPrimaryKey(java.lang.Integer key) becomes findByPrimaryKey(a.b.BeanPK key).
        parameter.replace(factory.createParameter(parameter.getName(), type));
      }
    }
  }

  private void updatePropertyGetters() throws IncorrectOperationException {
    // The bean class always gets a getter; the local and remote getters follow the flags, and only
    // the remote call passes true as the second argument.
    updateGetter(getParent().getEjbClass().getValue(), false, true);
    updateGetter(getParent().getLocal().getValue(), false, myLocalGetter);
    updateGetter(getParent().getRemote().getValue(), true, myRemoteGetter);
  }

  private void updatePropertySetters() throws IncorrectOperationException {
    // Same as for getters: the bean class always gets a setter, and the local and remote setters
    // follow their flags.
    updateSetter(getParent().getEjbClass().getValue(), false, true);
    updateSetter(getParent().getLocal().getValue(), false, myLocalSetter);
    updateSetter(getParent().getRemote().getValue(), true, myRemoteSetter);
  }

  private void createProperty () throws IncorrectOperationException {
    final PsiClass ejbClass = getParent().getEjbClass().getValue();
    final String newType = getNewType();
    // Does nothing if the new name, the new type or the bean class is missing.
    if (getNewName() == null || newType == null || ejbClass == null) return;

    // Only fields declared in the bean class itself are checked, so an inherited field of the same
    // name does not stop a new public field being added.
    if (ejbClass.findFieldByName(getNewName(), false) == null) {
          final PsiElementFactory factory =
              JavaPsiFacade.getInstance(ejbClass.getProject()).getElementFactory();
          final PsiField psiField = factory.createField(getNewName(), factory.createTypeFromText(newType, ejbClass));
          PsiUtil.setModifierProperty(psiField, PsiModifier.PUBLIC, true);
          ejbClass.add(psiField);
      }
  }

}
