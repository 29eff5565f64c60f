/*
 * Pre-wraps each menu label, using the default font, into lines that fit the given pixel width
 * minus padding and minus that entry's icon, if it has one. The resulting line arrays are kept in
 * wrappedLines, and selected starts at 0.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class WrappedTextMenu

{
    private int paddingX = 2;

    private int paddingY = 2;

    /** The font used for the menu */
    private Font font;

    private int gap = 0;

    private String[][] wrappedLines = null;

    private Image[] icons = null;

    public int selected;

 
    private int maxWidth;

 

    private boolean flag = false;

 

    public WrappedTextMenu(String[] menuList, Image[] icons, int startX,

    int pixelWidth, boolean center)

    {

        font = Font.getDefaultFont();

        selected = 0;

        this.icons = icons;

        // Width available for the menu text
    maxWidth = pixelWidth;

        wrappedLines = new String[menuList.length][];

        for (int i = 0; i < wrappedLines.length; i++)

        {

            // Icons are optional, and the icon array may be shorter than the labels; a missing or
            // null entry leaves the label the full width.
            Image iconImage = this.icons != null && this.icons.length > i ? this.icons[i]

                    : null;

            // Example: pixelWidth 100 with both paddings at 2 leaves 92 pixels; a 16-pixel icon
            // cuts that to 74.
            int wrapWidth = maxWidth - 2 * paddingY - 2 * paddingX;

            if (iconImage != null)

            {

                wrapWidth -= iconImage.getWidth() + paddingY;

            }

            wrappedLines[i] = wrapText(menuList[i], font, wrapWidth);

        }

 

        flag = false;

 

        if (flag)

        {

            maxWidth = font.stringWidth("About    Northwind");

        }

    }

    /**
     * Wrap the text, assumes that words are divided by a single space
     * character.
     * 
     */

    private static String[] wrapText(String text, Font font, int maxWidth)

    {

        int i = 0; // Loop through the text, skipping whitespace

    String wrappedLine = "";

    Vector wrappedLines = new Vector();

    StringBuffer buffer = new StringBuffer();

 

        // i becomes -1 after the last word; empty words from repeated spaces are skipped.
        while (i != -1)

        {

            int j = text.indexOf(' ', i);

 

            // Get one word of text
            String word = text.substring(i, j == -1 ? text.length() : j);

            i = j == -1 ? -1 : j + 1;

            if (word.length() == 0)

            {

                continue;

            }

            // Try atttaching that word

        if (buffer.length() > 0)

        {

            buffer.append(' ');

        }

        buffer.append(word);

        // check for line wrapping

        if (font.stringWidth(buffer.toString()) > maxWidth)

        {

            // The word overflowed the line: the previous fitting line is stored and the buffer
            // restarts with the word alone. A word wider than maxWidth still gets its own line;
            // with "aa bb" too wide, "aa" is stored here and "bb" after the loop.
            if (wrappedLine.length() > 0)

            {

                wrappedLines.addElement(wrappedLine); // add the line

            }

            buffer.setLength(0);

            buffer.append(word);

        }

        wrappedLine = buffer.toString();

        }

 

        // The last line is flushed here; empty or all-space text yields an empty array.
        if (wrappedLine.length() > 0)

        {

            wrappedLines.addElement(wrappedLine);

        }

        String[] ret = new String[wrappedLines.size( )];

        wrappedLines.copyInto( ret );
        return ret;

    }

}
