package syvidor;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public final class MailSender implements DoubleMapping
{
    public static void sendEmail(String to, String subject, String body)
    {
        // Without desktop mail support, the address is shown in a dialog instead of opening a mail
        // client.
        if (
            Desktop.isDesktopSupported() &&
            Desktop.getDesktop().isSupported(Desktop.Action.MAIL)
        )
          {
            try {
                String toUrl = "mailto:"+encodeMailParam(to);
                String subjectUrl = "subject="+encodeMailParam(subject);
                String bodyUrl = "body="+encodeMailParam(body);

                URI uri = new URI(toUrl+"?"+subjectUrl+"&"+bodyUrl);
                Desktop.getDesktop().mail(uri);
            } catch (URISyntaxException e) { e.printStackTrace();
            } catch (UnsupportedOperationException | IOException | SecurityException e)
                {
                    AppUtils.showInfoAt((Component)null,"EmailError");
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
     * Escapes only %, space, &, ? and newline. % must come first, or the %-codes added by the
     * later replacements would be escaped again. A newline becomes CRLF, "%0D%0A".
     */
    private static String encodeMailParam(String value)
    {
        return value.replaceAll("%","%25").replaceAll(" ","%20")
            .replaceAll("&","%26").replaceAll("\\?","%3F").replaceAll("\n","%0D%0A");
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
        // Computes 4*y^3, so forward(0.5) is 0.5 and forward(1) is 4.
        return y*4*y*y;
    }

    @Override
    public final double inverse(double x)
    {
        // Maps compress(x) from -1..1 onto 0..1 before cubing.
        double y = (1+MathUtil.tanh(x))*0.5;
        return forward(y);
    }
}
