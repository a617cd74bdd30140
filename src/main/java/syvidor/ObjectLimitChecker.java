/*
 * Checks a DimensionPanel's component-count field: the value must be greater than 1 to pass, a
 * failed check shows an error popup at the field, and a passing value above 1000 still passes but
 * shows a warning. Any other component given to verify throws, so only that field may use this
 * verifier.
 */
package syvidor;

import javax.swing.JComponent;

final class ObjectLimitChecker extends ComponentInputVerifier
{
   private DimensionPanel owner;

   ObjectLimitChecker(DimensionPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public final boolean verify(JComponent comp)
   {
      if (comp == owner.componentCount.field)
         return (int) owner.componentCount.getValue() > 1;
      else
         throw new RuntimeException("Unexpected input");
   }

   @Override
   public final void onVerified(JComponent comp)
   {
      if (comp == owner.componentCount.field && owner.componentCount.getValue() > 1000L)
         showMessage("TooManyObjectsWarning");
   }

   @Override
   public final void onFailed(JComponent comp)
   {
      if (comp == owner.componentCount.field)
         AppUtils.showInfoAt(comp, "GTOneError");
   }
}
