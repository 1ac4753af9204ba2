package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the mappings manipulators: creates the class of a new persistent object in a directory and lets the subclass
 * add the model element for it.
 */
public abstract class MappingsManipulatorBase<T extends PersistenceMappings> extends AbstractPersistenceManipulator<T> {

  public MappingsManipulatorBase(T target) {
    super(target);
  }

  /**
   * Creates the class in the directory, then the model object of the given kind for it (null when the kind gets none).
   */
  @Nullable
  protected <O> O addPersistentObject(PsiDirectory directory, @Nullable PersistencePackage unit, Class<O> clazz,
                                      @Nullable JamClassMeta<?> classMeta, String className) throws IncorrectOperationException {
    // The class file is created first and is kept even when the subclass returns no model object
    // for it.
    PsiClass psiClass = JavaDirectoryService.getInstance().createClass(directory, className);
    return getOrCreateModelObject(unit, clazz, classMeta, psiClass);
  }

  /**
   * The model object of the given kind for the class, added to the mappings (and made visible in the unit when given).
   */
  @Nullable
  protected abstract <O> O getOrCreateModelObject(@Nullable PersistencePackage unit, Class<O> clazz,
                                                  @Nullable JamClassMeta<?> classMeta, PsiClass psiClass);

  /**
   * Adds a persistent object of one kind for an existing class, named by the user, to the manipulator's mappings.
   */
  public static class MyObjectAction<T extends PersistenceMappings, O> extends AbstractPersistenceAction<MappingsManipulatorBase<T>> {
    private final Class<O> myClass;
    private final JamClassMeta<?> myClassMeta;
    /**
     * This is set by preInvoke() or setClassName(), and invokeAction() needs it set before it
     * runs.
     */
    private String myClassName;

    public MyObjectAction(MappingsManipulatorBase<T> manipulator, String actionName, @Nullable Icon icon, Class<O> clazz,
                          @Nullable JamClassMeta<?> classMeta, String typeName) {
      super(manipulator, actionName, typeName, icon);
      myClass = clazz;
      myClassMeta = classMeta;
    }

    @Override
    public boolean preInvoke(UserResponse response) {
      PsiManager manager = getManipulator().getManipulatorTarget().getPsiManager();
      // When the target has no PsiManager, the dialog gets a null project.
      myClassName = Messages.showInputDialog(manager == null ? null : manager.getProject(), "Class name:", getActionName(),
                                             Messages.getQuestionIcon());
      // A cancelled dialog (null) or a blank name stops the action.
      return myClassName != null && !myClassName.trim().isEmpty();
    }

    /**
     * This lets callers skip the dialog by supplying the class name directly.
     */
    public void setClassName(String className) {
      myClassName = className;
    }

    @Override
    protected PsiElement getTargetElement() {
      return getManipulator().getManipulatorTarget().getContainingFile();
    }

    @Override
    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      PsiManager manager = getManipulator().getManipulatorTarget().getPsiManager();
      // The name is trimmed before the lookup, and the class is searched in all scope.
      PsiClass psiClass = JavaPsiFacade.getInstance(manager.getProject())
        .findClass(myClassName.trim(), GlobalSearchScope.allScope(manager.getProject()));
      // Unlike addPersistentObject(), this action never creates a class, so an unknown name fails
      // the action.
      if (psiClass == null) throw new IncorrectOperationException("Class " + myClassName + " not found");
      // No unit is passed, so the object is added to the mappings only and not made visible in any
      // unit.
      O object = getManipulator().getOrCreateModelObject(null, myClass, myClassMeta, psiClass);
      // The mappings file is reported as the result only when a model object came back.
      if (object != null) result.add(getManipulator().getManipulatorTarget().getContainingFile());
    }
  }

  /** The same for an entity listener class. */
  public static class MyListenerAction<T extends PersistenceMappings, O> extends MyObjectAction<T, O> {
    /**
     * This behaves exactly like MyObjectAction; only its type differs.
     */
    public MyListenerAction(MappingsManipulatorBase<T> manipulator, String actionName, @Nullable Icon icon, Class<O> clazz,
                            @Nullable JamClassMeta<?> classMeta, String typeName) {
      super(manipulator, actionName, icon, clazz, classMeta, typeName);
    }
  }
}
