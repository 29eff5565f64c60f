/*
 * Renders a two-entry about menu on a canvas. drawScreen paints the list with the entry at index
 * selected highlighted, and drawSelectedImage paints the picture at that same index, centred.
 * drawStatus adds a bottom bar with a right-aligned command label. The selected field indexes both
 * menuItems and images, so the two arrays must stay the same length.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen

{
    Font font;
    
    int centerX, textY;

    String[] menuItems = {

    "About Product",

    "About Company"

    };

    int selected = 0;

    Image[] images;

    boolean pressed = false;

    int level = 1;

    int width, height;

    CalendarCanvas owner;

    boolean visible = true;

 

    public AboutScreen(CalendarCanvas owner, int width, int height)

    {

        this.owner = owner;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);

        // Center of the screen
        centerX = width / 2;
        // Starting one font height above the middle lets the two items straddle the centre; with
        // height 320 and a 14-pixel font, textY is 146 and the items sit at 146 and 160.
        textY = height / 2 - font.getHeight();

        images = new Image[2];

        // Both loads share one try, so if the first throws, the second is skipped and its slot
        // stays null, which drawSelectedImage checks for.
        try

        {

            // creating the about product image reference
            images[0] = Image.createImage("/about_product.png");

            // creating the about company image reference
            images[1] = Image.createImage("/about_migital.png");

        }

        catch (Exception exception)

        {

            exception.printStackTrace();

        }

        this.width = width;

        this.height = height;

    }

    // Draws the menu items centred, the selected one in red
    public final void drawScreen(Graphics g)

    {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, height);

        g.setFont(font);

        for (int i = 0; i < menuItems.length; i++)

        {

            g.setColor(i == selected ? 0xFF0000 : 0x000000);

            g.drawString(menuItems[i], centerX, textY + i * font.getHeight(),

            Graphics.TOP | Graphics.HCENTER);

        }

    }

    // Draws the picture of the selected item
    public final void drawSelectedImage(Graphics g)

    {

        if (images[selected] != null)

        {

            g.drawImage(images[selected], centerX, height / 2,

            Graphics.VCENTER | Graphics.HCENTER);

        }

    }

    public final void drawStatus(Graphics g, String status, String command)

    {

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        g.setFont(font);

        g.setColor(139, 137, 137);
        // The bar is one font line tall and flush with the bottom edge, so text drawn with its top
        // at height minus the font height sits inside it.
        g.fillRect(0, height - font.getHeight(), width, font.getHeight());

        g.setColor(0, 0, 255);

        // Draw command text on bottom right
        if (command != null)

        {

            // The x position is found by measuring the string, which right-aligns it with a
            // 4-pixel margin.
            g.drawString(command,

            width - font.stringWidth(command) - 4,

            height - font.getHeight(),

            Graphics.TOP | Graphics.LEFT);

        }

    }

}
