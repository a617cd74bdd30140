package syvidor;

public class EmailSupportAction extends Command {
	@Override public final void execute2(MainFrame context) {
		// The body is empty; only the address and subject are given. MailSender reports a failure.
		MailSender.sendEmail("support@support.example", "SyviDor Support", "");
	}
}
