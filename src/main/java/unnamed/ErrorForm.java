/*
 * Shows an error form that tells the user a connection is needed and offers only an Exit command,
 * which ends the app through MainMidlet.exit.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ErrorForm implements CommandListener

{
    private Form form;

    private Command exitCommand;

    ErrorForm(Owner owner)

    {

    }

    protected final void showError()

    {

        // A form left from an earlier call is emptied and dropped first, so each call shows a
        // fresh form whose exitCommand is the one commandAction compares against.
        if (form != null)

        {

            form.removeCommand(exitCommand);
            form.deleteAll();

            form = null;

            exitCommand = null;

        }

        form = new Form(":: Error ::");

        exitCommand = new Command("Exit", Command.EXIT, 5);

        form.append("This is free application. It can run only when a proper connectivity is found. Please check your connection settings.");

        form.addCommand(exitCommand);

        form.setCommandListener(this);

        MainMidlet.show(form);

    }

    public final void commandAction(Command c, Displayable d)

    {

        if (c == exitCommand)

        {

            MainMidlet.exit();

        }

    }

}
