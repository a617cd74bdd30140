package syvidor;

import javax.swing.JComponent;

/**
 * Verifier for the object-count field only; any other component passed to verify is a programming
 * error and throws.
 */
final class ObjectLimitChecker extends ComponentInputVerifier
{
   private ObjectLimitOwner owner;

   ObjectLimitChecker(ObjectLimitOwner owner)
   {
      this.owner = owner;
   }

   @Override
   public final boolean verify(JComponent comp)
   {
      if (comp == owner.panel.countField)
         return (int) owner.panel.count() > 1;
      else
         throw new RuntimeException("Unexpected input");
   }

   @Override
   public final void onVerified(JComponent comp)
   {
      // Counts above 1000 still pass verification but trigger a warning after the value is
      // accepted.
      if (comp == owner.panel.countField && owner.panel.count() > 1000L)
         showMessage("TooManyObjectsWarning");
   }

   @Override
   public final void onFailed(JComponent comp)
   {
      if (comp == owner.panel.countField)
         AppUtils.showInfoAt(comp, "GTOneError");
   }
}
