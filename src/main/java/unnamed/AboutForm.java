/*
 * Builds and shows the product and company about pages as LCDUI forms. The constructor loads the
 * logo and prepares both texts by splitting tilde- and exclamation-separated strings and joining
 * the pieces with newlines. showAboutPage picks a page by index, and buildPage creates a fresh
 * form with a website hyperlink. The form's Back command returns through the midlet, and the
 * hyperlink's Open command passes the website address to MainMidlet.openUrl, showing an alert if
 * that throws.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

final class AboutForm implements CommandListener, ItemCommandListener

{
    private MainMidlet midlet;

    private Image logo;

    private String mainWebSite = "http://www.northwind.example";

    private StringItem siURL;

    private String productText = "", companyText = " ";

    private Form form;

    private Command backCommand, openCommand;

    public AboutForm(MainMidlet midlet)

    {

        try

        {

            this.midlet = midlet;

            logo = Image.createImage("/newMigitalEngine/migitallogo.png");

            if (logo == null)

            {

                logo = Image.createImage(109, 38);

            }

            try

            {

                // If anything here throws, the texts keep their initial values: productText empty
                // and companyText a single space.
                productText = MainMidlet.productName + " ~ Licensed Version "

                + MainMidlet.version + " ~ Northwind Softworks Pvt. Ltd. ~  ~ copyright(c)2006-2011 ~ All Rights Reserved ~ ";

                productText = joinLines(MainMidlet.split(productText, "~"));

                companyText = "Northwind Softworks Pvt. Ltd. ! Email: info@northwind.example ! Sales: sales@northwind.example !  Support: support@northwind.example !  ! Phone: +00-000-0000000 ! Fax: +00-000-0000001 !  copyright(c)2006-2011 ! All Rights Reserved ! ";

                companyText = joinLines(MainMidlet.split(companyText, "!"));

            }

            catch (Exception ex)

            {

                System.out.println("setaboutsubMenu Exception in set_MenuString_about_sub = "

                + ex);

            }

        }

        catch (Exception e1)

        {

            System.out.println("Exception in about = " + e1);

        }

    }

    private static String joinLines(String[] values)

    {

        // Every piece is followed by a newline, so a non-empty result always ends with one; an
        // empty array gives an empty string.
        String data = "";

        for (int i = 0; i < values.length; ++i)

        {

            data += values[i] + "\n";

        }

        return data;

    }

    private static void showAlert(String text)

    {

        try

        {

            Alert a = new Alert("", text, null, AlertType.INFO);

            // -2 is Alert.FOREVER, so the alert stays until it is dismissed with the added
            // command.
            a.setTimeout(-2);

            a.addCommand(Alert.DISMISS_COMMAND);

            MainMidlet.show(a);

        }

        catch (Exception exc)

        {

            exc.printStackTrace();

        }

    }

    public final void commandAction(Command command, Item item)

    {

        // The label check matches the label given to siURL in buildPage; openCommand is compared
        // by identity, so only the command of the most recently built page matches.
        if ((command == openCommand) && (item.getLabel().equals("Website :")))

        {

            String url = this.mainWebSite;
            try

            {

                // Addresses not starting with http: are ignored without any alert.
                if (!url.startsWith("http:"))

                {

                    return;

                }

                MainMidlet.openUrl(url);

            }

            catch (SecurityException never)

            {

                showAlert("Unable to establish Connection !");

            }

            catch (Exception any)

            {

                showAlert("Unable to establish Connection !");

            }

        }

    }

    public final void commandAction(Command c, Displayable d)

    {

        if (c == backCommand)

        {

            try

            {

                midlet.goBack();

            }

            catch (Exception wontBeHaveException)

            {

                wontBeHaveException.printStackTrace();

            }

        }

    }

    // method for displaying an about page
    private void buildPage(String title, String text)

    {

        // A new form and new commands are made on each call, replacing the fields that both
        // commandAction methods compare against.
        form = new Form(title);

        siURL = new StringItem("Website :", mainWebSite, Item.HYPERLINK);

        backCommand = new Command("Back", Command.BACK, 0);

        openCommand = new Command("Open", Command.ITEM, 1);

        form.addCommand(backCommand);

 

        // Only the company page gets the logo above its text.
        if (title.equals("About Company"))

        {

            form.append(logo);

        }

        form.append("\n" + text);

        form.append(siURL);

        siURL.setDefaultCommand(openCommand);

        siURL.setItemCommandListener(this);

        form.setCommandListener(this);

 

        MainMidlet.show(form);

    }

    // method for diplaying the selected information page
    protected final void showAboutPage(int index)

    {

        // Indexes other than 0 and 1 show nothing.
        if (index == 0)

        {

            buildPage("About Product", productText);

        }

        else

        if (index == 1)

        {

            buildPage("About Company", companyText);

        }

    }

}
