/*
 * Checks at startup whether the running JVM is at least major version 11. If it is not, a centred
 * window of ten monospaced lines explains how to upgrade, with wording chosen by the JVM vendor,
 * and the method returns false.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

public final class JvmVersionCheck {
	/**
	 * This is read once when the class loads.
	 */
	public static final String javaVersion = System.getProperty("java.version");

	public static boolean checkJvmVersion() {
		// Compare the numeric major version, not the string.
		if (majorVersion(javaVersion) >= 11)
			return true;
		//version is out of date, so display message
		Font f = new Font("Courier", Font.PLAIN, 18);
		// Ten rows in a one-column grid; the labels left without text act as blank spacer lines.
		Label[] labels = new Label[10];
		for (int i = 0; i < 10; ++i) {
			labels[i] = new Label();
			labels[i].setFont(f);
		}
		labels[0].setText("The version of the Java Virtual Machine (JVM)   ");
		labels[1].setText("installed on your computer is out of date.");
		// This branch is chosen by a prefix of the lowercased java.vendor property.
		if (System.getProperty("java.vendor").toLowerCase().startsWith("apple")) {
			if (javaVersion.compareTo("1.3.0") >= 0) {
				labels[3].setText("You will have to upgrade it using your operating");
				labels[4].setText("system's 'Software Update' feature before you");
				labels[5].setText("can use SyviDor.");
			}
			else {
				labels[3].setText("You will have to upgrade your operating system");
				labels[4].setText("to OS X before you can use SyviDor.");
			}
		}
		else {
			labels[3].setText("You will have to upgrade it by going to the Java");
			labels[4].setText("website");
			labels[6].setText("              http://www.java.com");
			labels[8].setText("and clicking on 'Download Now' before you can");
			labels[9].setText("use SyviDor.");
		}
		//create warning Frame
		Frame frame = new OutOfDateFrame("Out of Date JVM");
		frame.setResizable(false);
		frame.setLayout(new GridLayout(0, 1, 0, 0));
		for (int i = 0; i < 10; ++i)
			frame.add(labels[i]);
		frame.pack();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		Dimension frameSize = frame.size();
		// Shifting right by one halves the difference to centre the frame; a 1920-wide screen and
		// a 600-wide frame give x = 660.
		frame.move((screenSize.width - frameSize.width) >> 1, (screenSize.height - frameSize.height) >> 1);
		frame.setVisible(true);
		return false;
	}//checkJvmVersion()

	/**
	 * Reads the leading digits. For the legacy "1.x" form it uses the second number instead:
	 * "1.8.0_292" gives 8, "17.0.2" gives 17 and an empty string gives 0.
	 */
	private static int majorVersion(String v) {
		int major = 0, i = 0;
		while (i < v.length() && v.charAt(i) >= '0' && v.charAt(i) <= '9')
			major = major * 10 + (v.charAt(i++) - '0');
		if (major == 1 && i < v.length() && v.charAt(i) == '.') {
			major = 0;
			++i;
			while (i < v.length() && v.charAt(i) >= '0' && v.charAt(i) <= '9')
				major = major * 10 + (v.charAt(i++) - '0');
		}
		return major;
	}//majorVersion()

}//JvmVersionCheck
