/*
 * Opens links in the desktop's default browser, falling back to an information dialog that shows
 * the address when browsing is unsupported, fails, or the URL cannot become a URI. It also
 * implements DoubleMapping as a pair of numeric functions, where forward feeds MathUtil.atanh of
 * 2y−1 into inverse.
 */
package syvidor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

public final class BrowserLauncher implements DoubleMapping
{
    public static void openUrl(URL url)
    {
        try { openUri(url.toURI());
            } catch (URISyntaxException e) { showError("URL",url.toString()); }
    }

    public static void openUri(URI uri)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            // An IOException from browse falls through to the same dialog as an unsupported browse
            // action.
            try { Desktop.getDesktop().browse(uri);
                return;
                } catch (IOException e) { }
        }
        showError("URI",uri.toString());
    }

    private static void showError(String type, String value)
    {
        JOptionPane.showMessageDialog(null,type+": "+value,type,JOptionPane.INFORMATION_MESSAGE);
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
        y = MathUtil.atanh(y+y-1);
        return inverse(y);
    }

    @Override
    public final double inverse(double x)
    {
        // The result is π·exp(−0.0475x + shift·x² + parabola·x³), so inverse(0) = π·e⁰ = π;
        // forward(0.75) first passes 0.75+0.75−1 = 0.5 to atanh.
        final double shift = -0.723;
        final double parabola = 0.113;
        double y = x*-0.0475+shift*x*x+parabola*x*x*x;
        return Math.PI*Math.exp(y);
    }
}
