/*
 * An I/O exception that carries its text in a public field.
 */
package syvidor;

import java.io.IOException;

public final class SettingsException extends IOException {

    public String message;

    public SettingsException (final String message)
    {
       // Only this field holds the text; the superclass gets no message.
       this.message = message;
    }

}
