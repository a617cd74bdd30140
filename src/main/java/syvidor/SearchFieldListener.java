/*
 * Resolves the text typed into a SearchField to exactly one body in the frame's model and shows
 * that body's properties. Matching runs in stages that loosen step by step: exact name, the
 * model's name lookup, a unique case-insensitive prefix, then whole-word, word-start and substring
 * matches on uppercased names passed through GuiHelper.replaceNonAlphanumeric. The first stage to
 * give one result wins; from the prefix stage on, a second candidate ends the search with an
 * ambiguity message, and if nothing matches a not-found message is shown. Focus, key and mouse
 * handlers switch the field between prompt and typing modes.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SearchFieldListener implements ActionListener, FocusListener, KeyListener, MouseListener
{
   private SearchField field;

   public SearchFieldListener(SearchField field)
   {
      this.field = field;
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // The model comes from the field's frame each time, so the search sees the current body
      // list.
      FamilySystem families = field.document.getModel();
      String text = field.getText();

      MainFrame document = field.document;
      Body particle = null;

      // an ambiguous match ends the search without a result:
      search:
      {
         // search for exact match:

         int index = -1;
         // The exact stage scans from the first body and takes the first equal name; the later
         // stages scan from the last body.
         for (int i = 0, count = families.bodies.size(); i < count; i++)
            if (families.getFamily(i).state.name.equals(text))
            {
               index = i;
               break;
            }

         if (index >= 0)
            particle = families.getFamily(index);

         // look up by name:

         if (particle == null)
            particle = families.findByName(text);

         // seek unique partial match:

         if (particle == null)
         {
            int length = text.length();

            Body candidate;
            String name;
            for (int i = families.bodies.size(); --i >= 0; )
            {
               candidate = families.getFamily(i);
               name = candidate.state.name;
               // The name must be longer than the text, so a name that equals the text apart from
               // case is not a prefix match. For example, "mar" with bodies Mars and Marvin finds
               // two candidates and reports ambiguity, while with Mars and Earth it picks Mars.
               if (name.length() > length && name.substring(0, length).equalsIgnoreCase(text))
               {
                  if (particle == null)
                     particle = candidate;
                  else
                  {
                     AppUtils.showInfoAt(document, "?SearchErrorA1", text);
                     particle = null;
                     // Leaves the labelled block, so the remaining stages and the not-found
                     // message are skipped.
                     break search;
                  }
               }
            }
         }

         // search for object whose name contains search string as a whole word:

         if (particle == null)
         {
            Body candidate;
            StringBuilder sb = new StringBuilder();

            // Spaces pad both sides of the search text and of each name, so the text has to appear
            // as a whole word.
            sb.append(' ');
            sb.append(text.toUpperCase());
            sb.append(' ');
            GuiHelper.replaceNonAlphanumeric(sb);
            String searchText = sb.toString();

            for (int i = families.bodies.size(); --i >= 0; )
            {
               candidate = families.getFamily(i);
               sb.setLength(0);
               sb.append(' ');
               sb.append(candidate.state.getName().toUpperCase());
               sb.append(' ');
               GuiHelper.replaceNonAlphanumeric(sb);
               if (sb.indexOf(searchText) >= 0)
               {
                  if (particle == null)
                     particle = candidate;
                  else
                  {
                     AppUtils.showInfoAt(document, "?SearchErrorA2", text);
                     particle = null;
                     break search;
                  }
               }
            }
         }

         // search for object with a word in its name starting with search string:

         if (particle == null)
         {
            Body candidate;
            StringBuilder sb = new StringBuilder();
            // Only a leading space is added here, so the text has to match the start of a word but
            // may end inside it.
            sb.append(' ');
            sb.append(text.toUpperCase());
            GuiHelper.replaceNonAlphanumeric(sb);
            String searchText = sb.toString();

            for (int i = families.bodies.size(); --i >= 0; )
            {
               candidate = families.getFamily(i);
               sb.setLength(0);
               sb.append(' ');
               sb.append(candidate.state.getName().toUpperCase());
               GuiHelper.replaceNonAlphanumeric(sb);
               if (sb.indexOf(searchText) >= 0)
               {
                  if (particle == null)
                     particle = candidate;
                  else
                  {
                     AppUtils.showInfoAt(document, "?SearchErrorA2", text);
                     particle = null;
                     break search;
                  }
               }
            }
         }

         // search for object whose name contains search string as substring:

         if (particle == null)
         {
            Body candidate;

            StringBuilder sb = new StringBuilder();
            // No padding, so the text may match anywhere inside a name.
            sb.append(text.toUpperCase());
            GuiHelper.replaceNonAlphanumeric(sb);
            String searchText = sb.toString();

            for (int i = families.bodies.size(); --i >= 0; )
            {
               candidate = families.getFamily(i);
               sb.setLength(0);
               sb.append(candidate.state.getName().toUpperCase());
               GuiHelper.replaceNonAlphanumeric(sb);
               if (sb.indexOf(searchText) >= 0)
               {
                  if (particle == null)
                     particle = candidate;
                  else
                  {
                     AppUtils.showInfoAt(document, "?SearchErrorA2", text);
                     particle = null;
                     break search;
                  }
               }
            }
         }

         if (particle == null)
            AppUtils.showInfoAt(document, "?SearchErrorA3", text);
      }

      if (particle != null)
         field.document.setProperties(particle.state);

      // After every search the field stops taking focus until the next mouse press.
      field.setFocusable(false);
   }

   @Override
   public final void focusGained(FocusEvent e)
   {
      // Gaining focus clears the prompt so the user types into an empty field.
      field.setPromptMode(true);
      field.selectAll();
   }

   @Override
   public final void focusLost(FocusEvent e)
   {
      field.setPromptMode(false);
   }

   @Override
   public final void keyPressed(KeyEvent e)
   {
      // Escape clears the typed text but leaves focus in the field.
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
         field.setText("");
   }

   @Override
   public final void keyReleased(KeyEvent e)
   {
   }

   @Override
   public final void keyTyped(KeyEvent e)
   {
   }

   @Override
   public final void mouseClicked(MouseEvent e)
   {
   }

   @Override
   public final void mouseEntered(MouseEvent e)
   {
   }

   @Override
   public final void mouseExited(MouseEvent e)
   {
   }

   @Override
   public final void mousePressed(MouseEvent e)
   {
      // A press makes the field focusable and then asks for focus, which starts typing mode
      // through focusGained.
      field.setFocusable(true);
      field.requestFocusInWindow();
   }

   @Override
   public final void mouseReleased(MouseEvent e)
   {
   }

}
