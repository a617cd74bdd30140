package syvidor;

import java.io.IOException;

public class EmailSupportAction extends Command {
	@Override public final void execute2(MainFrame context) {
		try {
			// The body is empty; only the address and subject are given.
			MailSender.sendEmail("support@support.example", "SyviDor Support", "");
		} catch (IOException ie) {
			System.err.println(ie);
			// The failure is printed to standard error and an info message is shown without a
			// parent window.
			AppUtils.showInfoAt(null, "EmailError", new Object[0]);
		}
	}
}
