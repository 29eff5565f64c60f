/*
 * Shown after FeedbackForm's hidden code and password: a form with the device id and a Back
 * command to the feedback form. It unlocks no trial or payment.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class PasswdForm implements CommandListener {

	private FeedbackForm feedbackForm;
	private Command backCommand;

	protected PasswdForm(FeedbackForm feedbackForm) {
		this.feedbackForm = feedbackForm;
	}

	protected final void showDeviceId() {
		Form form = new Form("Device Id");
		form.append(Owner.imei);
		backCommand = new Command("Back", Command.BACK, 2);
		form.addCommand(backCommand);
		form.setCommandListener(this);
		MainMidlet.show(form);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			feedbackForm.showFeedbackForm();
		}
	}
}
