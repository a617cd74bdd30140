/*
 * Builds a plain-text fault report and hands it to MailSender for e-mail. The report holds a
 * translated heading and blank lines, then a system section with one "name = value" line per
 * system property, followed by a memory report.
 */
package syvidor;


/**
 * Sends a fault report with system information by e-mail.
 */
public class ReportFaultAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		String eol = "\n";
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Fault").toUpperCase()).append(":");
			buffer.append(eol).append(eol);
			// Together with the line before, these leave four line breaks of empty space between
			// the heading and the system section.
			buffer.append(eol).append(eol);
			buffer.append("SYSTEM REPORT:").append(eol);
			buffer.append(systemProperty("file.encoding"));
			buffer.append(systemProperty("file.encoding.pkg"));
			// file.separator is listed only when BuildFlags.showPaths is false.
			if (!BuildFlags.showPaths) {
				buffer.append(systemProperty("file.separator"));
			}
			buffer.append(systemProperty("java.class.version"));
			buffer.append(systemProperty("java.runtime.name"));
			buffer.append(systemProperty("java.runtime.version"));
			buffer.append(systemProperty("java.vendor"));
			buffer.append(systemProperty("java.version"));
			buffer.append(systemProperty("java.vm.info"));
			buffer.append(systemProperty("java.vm.name"));
			buffer.append(systemProperty("java.vm.vendor"));
			buffer.append(systemProperty("java.vm.version"));
			buffer.append(systemProperty("os.arch"));
			buffer.append(systemProperty("os.name"));
			buffer.append(systemProperty("os.version"));
			buffer.append(systemProperty("user.country"));
			buffer.append(systemProperty("user.language"));
			buffer.append(AppFiles.memoryReport());
			buffer.append(eol);
			// A failure to send is reported by MailSender with the "EmailError" message.
			MailSender.sendEmail("feedback@vendor.example", "SyviDor Fault Report", buffer.toString());
		}
	}

	private static String systemProperty(String name) {
		// System.getProperty returns null for an unset property, and string concatenation prints
		// that as "null", so missing properties still get a line.
		return name + " = " + System.getProperty(name) + "\n";
	}
}
