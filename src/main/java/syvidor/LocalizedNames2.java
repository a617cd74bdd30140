/*
 * Translates names between two of seven languages using a table supplied by subclasses. It tries
 * the whole name first, then each word, and keeps spaces, punctuation and unknown words unchanged.
 */
package syvidor;

import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Multi-language name list.
 */

public abstract class LocalizedNames2
{
	/**
	 * Column order of every row returned by getTable; a locale's ISO 639 language code picks its
	 * column.
	 */
	private static String[] LANGUAGES = { "en", "de", "es", "fr", "it", "nl", "pt" };

	private int sourceColumn; // cached for translate method
	private int targetColumn; // ditto
	private java.text.BreakIterator wordBreaker;
	private Map translations; // created on demand
	
	public LocalizedNames2 (Locale source, Locale target)
	{
		sourceColumn = indexOfLanguage (source);
		targetColumn = indexOfLanguage (target);
		wordBreaker = java.text.BreakIterator.getWordInstance (source);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public String toString()
	{
		return this.getClass().getName();
	}

	/**
	 * Translates a whole name if it is in the table, else word by word,
	 * keeping words that are not in the table.
	 */
	public final String translate (String sym)
	{
		// The map is built lazily from getTable on first use and never rebuilt.
		if (this.translations == null)
		{
			this.translations = new HashMap();
			String[][] table = this.getTable();
			for (int i = 0; i < table.length; i++)
			{
				String[] name = table[i];
				this.translations.put (name[this.sourceColumn], name[this.targetColumn]);
			}
		}
		String t = (String) this.translations.get (sym);
		if (t != null) return t;
	    String s = "";
	    this.wordBreaker.setText (sym);
	    int prevBoundary = wordBreaker.first();
	    int boundary = wordBreaker.next();
	    while (boundary != BreakIterator.DONE)
	    {
	    	String word = sym.substring (prevBoundary, boundary);
	    	// Segments starting with a letter or digit are looked up; spaces and punctuation are
	    	// copied as they are.
	    	if (Character.isLetterOrDigit (word.charAt (0)))
	    	{
	    		String translated = (String) this.translations.get (word);
	    		s += (translated == null) ? word : translated;
	    	}
	    	else
	    		s += word;
	    	prevBoundary = boundary;
	        boundary = wordBreaker.next();
	    }
	    return s;
	}

	public abstract String[][] getTable();
	
	private static int indexOfLanguage (Locale l)
	{
		String iso639 = l.getLanguage();
		// Only the language code is matched, so a country variant such as pt_BR still maps to
		// column 6.
		for (int i = LANGUAGES.length; -- i >= 0; )
			if (LANGUAGES[i].equals (iso639))
				return i;
		throw new IllegalArgumentException ("Unsupported locale: " + l);
	}
}
