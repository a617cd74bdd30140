package syvidor;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.RenderedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
Application utilities: resource strings, message dialogs, JPEG writing and
numeric helpers. An instance reads and writes a sequence of parts.
*/
public final class AppUtils
   implements BinaryStreamable

{

  ///////////////////////////////////////////////////////////////////////////
 //// Variable fields //////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** The parts of this object. */

    private BinaryStreamable[] parts;

  ///////////////////////////////////////////////////////////////////////////
 //// Constructor //////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
    public AppUtils(BinaryStreamable ... strs) {this.parts = strs;};

  ///////////////////////////////////////////////////////////////////////////
 //// Other methods ////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    //// BinaryStreamable ////

    @Override public final void readFrom (final DataInput input)
       throws IOException
    {
       // The parts are read in the same order they are written, and the stream format depends on
       // that order.
       for (BinaryStreamable n : this.parts) n.readFrom(input);
    }

    @Override public final void writeTo (final DataOutput output)
       throws IOException
    {
       for (BinaryStreamable n : this.parts) n.writeTo(output);
    }


   /**
   <div markdown> 
   ## Gets a label.

   Gets the label corresponding to the {@code name} argument, from the application string bundle.
   Returns {@code name} itself if the bundle or an entry in this bundle corresponding to {@code name}
   cannot be found.
   </div>
   
   @param name The key of the label to return
   @return The corresponding label, or {@code name} if no bundle is available
   */

   public static String getLabel(String name, Object ... args)
   {
      return getBundleString( "Resources/Bundles/Label/Label", name, args);
   }

   /**
   <div markdown> 
   ## Gets a message part into a bundle file.

   Gets the string corresponding to the {@code key} argument from the string resource bundle named {@code bundleName}.
   Returns {@code key} itself if the bundle or an entry in this bundle corresponding to {@code key}
   cannot be found.
   </div>

   @param key The key of the string to return
   @return The corresponding string, or {@code key} if no bundle is available

   @see #getLabel(String, Object...)
   */

   public static String getBundleString(String bundleName, String key, Object... args)
   {
      try
       {       
         // This runs on every call. A missing bundle or key falls back to returning the key
         // itself.
         ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
         String part = bundle.getString(key);

         // Without arguments the text is returned as is, so apostrophes and braces are not treated
         // as MessageFormat syntax.
         if (args.length == 0) return part;
         return MessageFormat.format(part, args);
      }
      catch (
         NullPointerException
         | MissingResourceException e
      )
      {
         System.out.println(e);
         return key;

      }
   }


   public static void showInfoDefault (final String key, final Object ... args)
   {
      showInfo(key, 300, args);
   }

   public static void showInfo (final String key, final Integer avgLength, final Object ... args)
   {
      JOptionPane.showMessageDialog(null, wrapText(getBundleString("Resources/Bundles/Message/Message", key, args), avgLength), null,
                                    JOptionPane.INFORMATION_MESSAGE);
   }

   public static void showError(final String key, final Object ... args)
   {
      Integer avgLength = 300;

      UIManager.getLookAndFeel().provideErrorFeedback(null);
      JOptionPane.showMessageDialog(null, wrapText(getBundleString("Resources/Bundles/Message/Message", key, args), avgLength), null,
                                    JOptionPane.WARNING_MESSAGE);

   }

   public static void showInfoAt (final Component a, final String key, final Object ... args)
   {
      showInfoAt(a, key, 300, args);
   }

   public static void showInfoAt (final Component a, final String key, final Integer avgLength, final Object ... args)
   {
      UIManager.getLookAndFeel().provideErrorFeedback(a);
      JOptionPane.showMessageDialog(a, wrapText(getBundleString("Resources/Bundles/Message/Message", key, args), avgLength), null,
                                    JOptionPane.ERROR_MESSAGE);
   }

   public static boolean confirm (final Component a, final String key, final Object ... args)
   {
      Integer avgLength = 300;
      if (JOptionPane.showConfirmDialog(a, wrapText(getBundleString("Resources/Bundles/Message/Message", key, args), avgLength), null,
                                        JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
      {
         return true;
      }

      return false;
   }

   /** Wraps text for a dialog box. */

   public static String wrapText (final String text, final int lineAvgLength)
   {
      // A dialog is created only to obtain a Graphics for measuring text.
      JOptionPane p; (p = new JOptionPane()).createDialog(null, "");
      return UiHelper.wrapText(text, (Graphics2D) p.getGraphics(),lineAvgLength);
   }

  /** Writes an image as JPEG with the given compression quality. */
  public static void writeJpeg(
     RenderedImage image, // image source
     float quality, // out quality
     OutputStream outputStream // output stream
  ) throws IOException {

    ImageOutputStream imageOutputStream = null;
    try {
      imageOutputStream = ImageIO.createImageOutputStream(outputStream);
    } catch (IOException e) {
      // A failure to create the stream is rethrown as an IIOException.
      throw new IIOException(e.getMessage(), e);
    }
    Iterator<ImageWriter> iter = ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(image), "jpg");
    ImageWriter writer = null;
    // If no JPEG writer accepts this image type, nothing is written but the stream is still
    // closed.
    if (iter.hasNext()) {
      writer = iter.next();
    }
    if (writer != null) {
      // create ImageWriteParam
      ImageWriteParam iwp = writer.getDefaultWriteParam();
      // explicit compression
      iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      // quality of compression
      iwp.setCompressionQuality(quality);
      // image writing
      writer.setOutput(imageOutputStream);
      // quality ranges from 0 to 1, where 1 means the least compression.
      writer.write(null, new IIOImage(image, null, null), iwp);
      // flush
      imageOutputStream.flush();
      // clean resources
      writer.dispose();
    }
    // close ImageOutputStream
    imageOutputStream.close();
  }  

  /** Returns the norm of x and a softened y; above a threshold, the scaled
      y grows only logarithmically. */
  public static double softenedNorm (final double x, final double y)
  {
    double yy;
    // y is scaled by 6/π. Above e² ≈ 7.389 it becomes (e/2·ln yy)², which is continuous there: at
    // yy = e², (e/2·2)² = e².
    if ((yy = y * (6 / Math.PI)) > 7.3890560989306495)
    {
      yy = 1.3591409142295225 * Math.log(yy);
      yy = yy * yy;
    } 
    return Math.sqrt(x * x + yy);
  }

   /**
   Gets the number of leading digits of a string, including a leading minus sign if any.
   @param str The input string
   @return The number of leading characters
   */

   public static int leadingDigitCount(final String str) 
    {
       return digitCountFrom(str, 0);
    }

   /**
   Gets the number of digits starting from a zero-based index, including a leading minus sign if any.
   @param str The input string
   @param offset The index to start from
   @return The number of characters counted from {@code offset}
   */

   public static int digitCountFrom(final String str, final int offset) 
       {
          if (offset >= str.length())
          {
             return 0;
          }

          int i = offset;

            // Leading minus sign
          if (str.charAt(offset) == '-')
          {
             // A lone "-" counts as one character even when no digit follows it.
             ++ i;
          }

          for (; i < str.length(); i ++)
          {
             if ( !Character.isDigit(str.charAt(i)) )
             {
                break; // for
             }
          }

          return i - offset;
    }
}
