/*
 * Runs a two-stage form flow tracked by stage: stage 0 asks for a feedback message, and stage 1,
 * reached only when the message equals a fixed code, asks for a password. A matching password
 * calls showDeviceId on the PasswdForm created in the constructor. Each stage rebuilds the form
 * and its commands from scratch, and commandAction tells them apart by identity against the
 * current fields, so the fields must hold the commands of the form being shown.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class FeedbackForm implements CommandListener

{
    private Form form;

    private TextField input;

    private Command submitCommand, backCommand;

    private MainMidlet midlet;

    private PasswdForm deviceIdForm;

    private int stage = 0;

    protected FeedbackForm(MainMidlet midlet)

    {

        this.midlet = midlet;

        this.deviceIdForm = new PasswdForm(this);

    }

    protected final void showFeedbackForm()

    {

        try

        {

            // Tearing down the previous form has its own try, so a failure there still lets the
            // new form be built.
            if (form != null)

            {

                form.removeCommand(submitCommand);
                form.removeCommand(backCommand);
                form.deleteAll();

            }

        }

        catch (Exception exc)

        {

            exc.printStackTrace();

        }

        try

        {

            form = null;

            input = null;

            backCommand = null;

            submitCommand = null;

            input = null;

            System.gc();

            // Resetting stage here is what lets Back from the password stage return to the message
            // stage.
            stage = 0;

            form = new Form("Please submit your Feedback");

            // The message field accepts up to 500 characters of any text.
            input = new TextField("Message", "", 500, TextField.ANY);

            submitCommand = new Command("Submit", Command.OK, 5);

            backCommand = new Command("Back", Command.EXIT, 2);

            form.append(input);

            form.addCommand(submitCommand);

            form.addCommand(backCommand);

            form.setCommandListener(this);

            MainMidlet.show(form);

        }

        catch (Exception exc)

        {

            exc.printStackTrace();

        }

    }

    public final void commandAction(Command c, Displayable d)

    {

        if (c == submitCommand)

        {

            if (stage == 0)

            {

                String in = input.getString();

                // Input is trimmed before the comparison; any other message does nothing in this
                // method and leaves the form as it is.
                if (in.trim().equals("*12345*"))

                {

                    try

                    {

                        if (form != null)

                        {

                            form.removeCommand(submitCommand);
                            form.removeCommand(backCommand);
                            form.deleteAll();

                        }

                    }

                    catch (Exception exc)

                    {

                        exc.printStackTrace();

                    }

                    try

                    {

                        form = null;

                        input = null;

                        backCommand = null;

                        submitCommand = null;

                        input = null;

                        System.gc();

                        // From here, Submit reads the password field and Back rebuilds the message
                        // form.
                        stage = 1;

                        form = new Form("Please enter password");

                        // The password field is limited to 20 characters and is masked on entry.
                        input = new TextField("Password", "", 20,

                        TextField.PASSWORD);

                        submitCommand = new Command("Submit", Command.OK, 5);

                        backCommand = new Command("Back", Command.EXIT, 2);

                        form.append(input);

                        form.addCommand(submitCommand);

                        form.addCommand(backCommand);

                        form.setCommandListener(this);

                        MainMidlet.show(form);

                    }

                    catch (Exception exc)

                    {

                        exc.printStackTrace();

                    }

                }

            }

            else if (stage == 1)

            {

                String in = input.getString();

                // A wrong password leaves the password form shown with no message.
                if (in.trim().equals("abcd"))

                {

                    this.deviceIdForm.showDeviceId();

                }

            }

        }

        else if (c == backCommand)

        {

            // Back leaves through the midlet only from the message stage.
            if (stage == 0)

            {

                this.midlet.goBack();

            }

            else if (stage == 1)

            {

                showFeedbackForm();

            }

        }

    }

}
