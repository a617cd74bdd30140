/*
 * Hands an e-mail to the desktop mail client as a mailto URI whose recipient, subject and body are
 * percent-encoded, and shows the EmailError message if building or opening that URI fails. Without
 * desktop mail support it only shows the recipient in an information dialog. It also implements
 * DoubleMapping: forward returns 4y³, and inverse maps x to (1+tanh x)/2 before applying forward.
 */
package syvidor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

public final class MailSender implements DoubleMapping
{
    public static void sendEmail(String to, String subject, String body)
    {
        if (
            Desktop.isDesktopSupported() &&
            Desktop.getDesktop().isSupported(Desktop.Action.MAIL)
        )
          {
            try {
                // Encoding each part keeps an &, ? or # inside the subject or body from being read
                // as a query separator when the URI string is parsed.
                String toUrl = "mailto:"+encodeMailParam(to);
                String subjectUrl = "subject="+encodeMailParam(subject);
                String bodyUrl = "body="+encodeMailParam(body);

                URI uri = new URI(toUrl+"?"+subjectUrl+"&"+bodyUrl);
                Desktop.getDesktop().mail(uri);
            } catch (URISyntaxException e) {
                AppUtils.showInfoAt(null,"EmailError");
                // Both failure paths show the same message and print the stack trace, so the
                // caller sees no exception.
                e.printStackTrace();
            } catch (UnsupportedOperationException | IOException | SecurityException e)
                {
                    AppUtils.showInfoAt(null,"EmailError");
                    e.printStackTrace();
                }
        }
        else
        {
            String label = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                "Email");
            JOptionPane.showMessageDialog(null,label+": "+to,label,JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Escapes %, &, ?, #, space, control characters and every other character a URI does not
     * allow, as UTF-8 %-codes. A newline, CR or CRLF becomes CRLF, "%0D%0A".
     */
    private static String encodeMailParam(String value)
    {
        String text = value.replace("\r\n","\n").replace('\r','\n');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // For example, "a b" followed by CRLF and "c" becomes "a%20b%0D%0Ac", and a no-break
            // space (U+00A0) is written as its two UTF-8 bytes, "%C2%A0".
            if (c == '\n')
                sb.append("%0D%0A");
            else if (c <= ' ' || "\"%&?#<>[\\]^`{|}".indexOf(c) >= 0
                || Character.isSpaceChar(c) || Character.isISOControl(c))
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8))
                    sb.append(String.format("%%%02X", b & 0xFF));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final double forward(double y)
    {
        return y*4*y*y;
    }

    @Override
    public final double inverse(double x)
    {
        // With t = MathUtil.tanh(x), y = (1+t)/2; t = 0 gives y = 0.5 and a result of 4·0.125 =
        // 0.5.
        double y = (1+MathUtil.tanh(x))*0.5;
        return forward(y);
    }
}
