/*
 * Operations a view offers for its selection, refreshing and properties.
 */
package syvidor;

public interface SelectionTarget
{
   SelectionSet getSelection();

   void setSelection(SelectionSet selection);

   void selectAll();

   void update();

   void setProperties(Star properties);
}
