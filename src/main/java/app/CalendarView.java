package app;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draw a monthly calendar.
 */
final class CalendarView
{
	/* Padding between each cell */
	private int cellPadding = 1;
	private int scrollOffset = 0;
	/**
	 * Size of the grid gap between cells.
	 */
	private int gridGap = 1;
	/**
	 * Color of the grid lines (blue).
	 */
	private int gridColor = 0x0000FF;
	/**
	 * Font used to draw the weekday names.
	 */
	private Font weekdayFont = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int labelOffset=0;
  	 /* Font used to draw the month label*/
	private Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Color for the text of the month label.
	 */
	private int titleColor= 0xA52A2A;
	/**
	 * Font used to draw the dates
	 */
	private Font numberFont = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int originX = 0;
	/**
	 * Fill color for the current date.
	 */
	private int todayFill = 0x00FFFF00;
	/**
	 * Color of the text for the current date.
	 */
	private int todayTextColor = 0x00FF0000;
	
	/**
	 * the width of the grid.
	 */
	private int gridWidth = 0;
	/**
	 * the overall height of the content.
	 */
	private int contentHeight = 0;
	/**
	 * the height of the title cell
	 */
	private int titleHeight = 0;
	/**
	 * the height of the weekday cells.
	 */
	private int weekdayHeight = 0;
	/**
	 * the width of a cell.
	 */
	private int cellWidth = 0;
	/**
	 * the height of a cell.
	 */
	private int cellHeight = 0;
		/**
	 * The currently selected date, stored as the number of milliseconds since 1/1/1970 (our epoch date).
	 */
	private long lastTimeMillis = 0L;
	/**
	 * the internal calendar used to perform date computations
	 */
	private Calendar calendar = null;
	
	/**
	 * number of weeks (rows) required to display the month.
	 */
	private int weekRows = 0;
	
	private int pendingOffset = 0;
	
	/**
	 * Top of the calendar on the screen.
	 */
	int gridTop=200;
	
	private int baseYear=2010 ;
	boolean valid=true;
	
	//month index to get image
	int monthIndex=1;
	
	
	
	//Dimensions of the screen.
	private int width;
	private int height;
	private String monthLabel =null;
	static boolean imagesLoaded=false;
	//Images
	public Image currentImage;
	public Image previousImage;
	public Image nextImage;
	private boolean loadingImages=false;
	
	
	private boolean firstDraw = true;
	
	public CalendarView() {
	}
	
  final void setup(Date date, int width, int height)
  {
  	this.calendar = Calendar.getInstance();
   	this.width = width;
    this.height = height;
    this.setDate(date);
    // The index comes from Calendar.MONTH (0 to 11), so monthNames must keep exactly twelve
    // entries in calendar order.
    monthLabel= monthNames[calendar.get(Calendar.MONTH)];
   	// imagesLoaded is static, so the images are attempted once per class, not once per view. The
   	// flag is set even if loading threw.
   	if (!imagesLoaded) {
      try {
        	transparentImage = Image.createImage("/Transparent.png");
		 	monthIndex=calendar.get(Calendar.MONTH);
		 	currentImage=Image.createImage("/c1/"+monthIndex+".jpg");	
      } catch (Exception ex) {
        	ex.printStackTrace();
      }
      imagesLoaded = true;
    }
     // calculate some of the cell sizes
        this.cellWidth = width / 7;
        // The cell sizes come from the font heights plus padding on both sides. For example, a
        // width of 240 gives cellWidth 34, and gridWidth 7*(34+1)+1 = 246.
        this.cellHeight = numberFont.getHeight() + (2 * cellPadding);
        this.titleHeight = titleFont.getHeight() + (2 * cellPadding);
        this.weekdayHeight = weekdayFont.getHeight() + (2 * cellPadding);
        this.gridWidth = (7 * (cellWidth + gridGap)) + gridGap;
	     this.updateLayout();
   } 
  private void setDate(final Date date)
  {
        this.lastTimeMillis = date.getTime();
        this.calendar.setTime(date);
       	// The number of week rows is the ceiling of (leading blank cells + days) / 7. For example,
       	// an offset of 3 and 31 days gives ceil(34/7) = 5.
       	this.weekRows = (int) Math.ceil(((double) firstDayOffset() + daysInMonth()) / 7d);

   	}
	
  private void updateLayout() 
  {
  	// determine the actual height required to show the calendar fully
	 	 this.contentHeight = this.titleHeight + this.weekdayHeight +
         this.weekRows * (this.cellHeight + this.gridGap)+ this.gridGap;
        // The grid is bottom-aligned, so its top is whatever is left above contentHeight. This
        // must be recomputed whenever weekRows changes.
        this.gridTop = this.height - this.contentHeight;
  }
    	/**
     * Return the number of days in the current month.
     *
     * @return the number of days in the current month.
     */
    private int daysInMonth() {
        switch (this.calendar.get(Calendar.MONTH)) {
            case 0: // january
            case 2: // march
            case 4: // may
            case 6: // july
            case 7: // august
            case 9: // october
            case 11: // december
                return 31;
            case 3: // april
            case 5: // june
            case 8: // september
            case 10: // november
                return 30;
            case 1: // february
                if (this.calendar.get(Calendar.YEAR) % 4 == 0 && this.calendar.get(Calendar.YEAR) % 100 != 0) {
                    return 29; // leap year
                } else {
                    return 28;
                }
        }
        return 31; // to make the compiler happy
    }
   /**
     * Return the weekday of the 1st of the current month.
     *
     * @return	the weekday of the first day of the current month, Monday being 0.
     */

	private int firstDayOffset() {
    	// Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Adding 5 mod 7 maps Monday (2) to
    	// 0 and Sunday (1) to 6.
    	Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
        cal.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        //Note:rather than shift the numbers of the weekday constants by 1 (Calendar.SUNDAY starts at 1, not 0), just add 5!
        return (dayOfWeek + 5) % 7;
    }

	
 // Draw the calendar control to the screen.
 	public final void drawCalendar(Graphics g)
  	{
     	// numberFont is switched to italic on every draw. drawInvalidMessage later measures with
     	// this font.
     	numberFont = Font.getFont (Font.FACE_MONOSPACE,Font.STYLE_ITALIC, Font.SIZE_SMALL);
	    g.setFont(numberFont);
	    int cellTop, cellLeft;
	    	    
	   if(currentImage!=null){
	   //draw calendar image
			g.drawImage(currentImage, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);}
			
		//Draw the title
        g.setFont(titleFont);
        g.setColor(titleColor);
      	
     	if (transparentImage != null) {
     		g.drawImage(transparentImage,gridWidth/2,gridTop+cellPadding-CalendarCanvas.scrollOffset,Graphics.TOP |Graphics.HCENTER);
     	}
     	g.drawString(monthNames[calendar.get(Calendar.MONTH)] + " " + this.calendar.get(Calendar.YEAR),gridWidth / 2, gridTop +cellPadding-CalendarCanvas.scrollOffset , Graphics.TOP | Graphics.HCENTER);
	
        //Draw the day of the week
        g.translate(0, this.titleHeight);
        g.setColor(0x00000000);
        g.setFont(weekdayFont);
        for (int i = 0; i < 7; i++)
        {
        	g.drawString(dayNames[i % 7],gridGap + (i * (cellWidth + gridGap)) + (cellWidth / 2), gridTop +cellPadding-CalendarCanvas.scrollOffset , Graphics.TOP | Graphics.HCENTER);
        }
        g.translate(0, this.weekdayHeight);
	 
	 //=============================draw the grid=========================//
        g.setColor(gridColor);
	    
        // draw horizontal grid lines
        for (int i = 0; i <= weekRows; i++) {
            g.fillRect(0,gridTop+ i * (cellHeight + gridGap)-CalendarCanvas.scrollOffset,gridWidth, gridGap);
        }

        // draw vertical grid lines
        for (int i = 0; i <= 7; i++) {
            g.fillRect(i * (cellWidth + gridGap), 0+gridTop -CalendarCanvas.scrollOffset, gridGap, this.contentHeight - titleHeight - weekdayHeight);
        }
        
     //===========================//====================draw each day =========================//
        // draw each day individually.
        int dayCount = daysInMonth();
        // Adding 7 before the mod keeps the value non-negative, so it stays in the range 0 to 6.
        int firstWeekDay = (firstDayOffset() + 7) % 7;

        g.setColor(0x00000000);
        int today =calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < dayCount; i++) {
            // This gives the column and row of day i+1. For example, with firstWeekDay 3, day 5
            // (i=4) lands in column 0 of row 1.
            int weekDay = (firstWeekDay + i) % 7;
            int weekNumber = (firstWeekDay + i) / 7;
            cellLeft = gridGap + (weekDay * (cellWidth + gridGap)) + (cellWidth / 2);
            cellTop = gridGap + (weekNumber * (cellHeight + gridGap)) + cellPadding;
        	g.setColor(0x00EEE5DE);
        	
            if ((i + 1) == today) {
                if (firstDraw) {
                    firstDraw = false;
                }
            	monthLabel.equalsIgnoreCase(monthNames[calendar.get(Calendar.MONTH)]);
                //fill background
                g.setColor(todayFill);
                g.fillRect ((gridGap + (weekDay * (cellWidth + gridGap))),(gridGap + (weekNumber * (cellHeight + gridGap))+ gridTop-CalendarCanvas.scrollOffset), cellWidth, cellHeight);
                g.setColor(todayTextColor);
            }

            if ((i + 1) != today) { g.setColor(0x00000000); }
            g.drawString(i+1+"" , cellLeft ,cellTop +gridTop-CalendarCanvas.scrollOffset, Graphics.TOP|Graphics.HCENTER);
            if ((i + 1) == today) 
            {
                g.setColor(0x00000000);
            }
        }
        //===========================//====================draw each day =========================//
        //draw error message into the calendar body if any.
        drawInvalidMessage(g);
        g.translate(0, -this.titleHeight - this.weekdayHeight);
   }
 	// ------- Images Loading ----------
    final void loadNeighborImages(int offset) {
        
        // The month index wraps around, so January's previous month is 11 and December's next
        // month is 0.
        int previousMonth = monthIndex - 1;
        if (previousMonth < 0) {
        	previousMonth = 11;
        }

        int nextMonthIndex = monthIndex + 1;
        if (nextMonthIndex > 11) {
        	nextMonthIndex = 0;
        }
        try {
            // The flag skips a reload while one is in progress. It is cleared after the try block
            // whether loading succeeded or failed.
            if(loadingImages==false){
            	loadingImages =true;
    			previousImage = null;
            	nextImage = null;
	               // An offset of 1 loads into previousImage, and an offset of -1 loads into
	               // nextImage. shiftDays relies on this pairing.
	               if (offset == 1 && nextMonthIndex >= 0 && nextMonthIndex <= 11) {
	                	previousImage = Image.createImage("/c1/" + nextMonthIndex + ".jpg");            	    
	                } else if (offset == -1 && previousMonth >= 0 && previousMonth <= 11) {
	                    nextImage = Image.createImage("/c1/" + previousMonth + ".jpg");
	                }
        }
        } catch (OutOfMemoryError outOfMemoryError) {
        	System.out.println("OutOfMemoryError = " + outOfMemoryError);
            outOfMemoryError.printStackTrace();
	         
        } catch (Exception fe) {
           System.out.println("-------------EXCEPTION---///" + fe);
            fe.printStackTrace();
        }
        loadingImages=false;
    }



	
	public final void handleKey(final int key)   
	{
        	  
        // Once valid is false, every key is ignored here.
        if(valid){
        	switch(key)
		        {
		        	case -4: // right
		        	shiftDays(1);
		        	return;
		        	case -3: // left
		        	shiftDays(-1);
		        	break;
		        	case -2: // down
		        	shiftDays(7);
		        	return;
		        	case -1: // up
		        	shiftDays(-7);
		        	return;
		        	default:
		        	break;
		        }
    	}	        	
   	}
   	
	/**
	* Shift the date left and right by the number of days given. Positive values shift to the right.
	* Negative values shift to the left.
	* 
	* @param days	the number of days to shift left (-ve) or right (+ve).
	*/
	private void shiftDays(final int days)
	{
		if(valid){
	    	int previousMonth = calendar.get(Calendar.MONTH);   	
	    	// The date moves by whole days counted in milliseconds (86,400,000 per day). Image
	    	// reloading happens only when the month changes.
	    	final long pendingTime = lastTimeMillis + ((long) days * 86400000L);
	        setDate(new Date(pendingTime));
	    	if(calendar.get(Calendar.MONTH) !=  previousMonth)
	    	{
	        	// The picture steps from the previous month's, in the direction of the shift.
	        	monthIndex= previousMonth;
	        	if(days < 0)
	        	{
	        		loadNeighborImages(-1);
	        		if(previousImage!=null) {
	        			previousImage=currentImage;
	        		}
	        		if(nextImage!=null) {
	        			currentImage = nextImage;	}      		
	        	}
	        	else if (days > 0){
	        			loadNeighborImages(1);
	        			if(nextImage!=null) {
	        				nextImage=currentImage;
	        			}
	        			if(previousImage!=null) {
	        				currentImage = previousImage;}
			 	}
	        	monthIndex= calendar.get(Calendar.MONTH);
	        	updateLayout();
	        	// Outside the allowed years (2010 to 2012), the shift is reversed by calling this method again
	        	// with the negated amount. valid is then set to false, which blocks further
	        	// shifts.
	        	if(calendar.get(Calendar.YEAR)!=baseYear && calendar.get(Calendar.YEAR)!=2011 && calendar.get(Calendar.YEAR)!=2012){
	        		shiftDays(days*(-1));
	        		valid=false;	            
	        	} 
	        }
        }		 			
	 }
	private void drawInvalidMessage(Graphics g)
   	 {
        String[] msg = {
                UiStrings.invalidDateText, UiStrings.pressFiveText, UiStrings.continueText
            };
	 	// The box is horizontally centred on msg[2], and its top sits three line heights above the
	 	// screen centre.
	 	int w = width / 2 - (numberFont.stringWidth(msg[2])) / 2;
     	int h = height/2 - 3 * numberFont.getHeight();
    	 System.out.println("---------------ISCALENDER VALID ----22222---------"+valid);
        if (!valid)
        {
        	System.out.println("---------------ISCALENDER VALID ----11111---------"+valid);
            g.setColor(0x98FB98);
            g.fillRect(w - 5, h - 5, (numberFont.stringWidth(msg[2])) + 5,3 *numberFont.getHeight()+ 5);
            g.setColor(0x00000000);
            for(int i = 0; i < msg.length; i++)
        	{
     			g.drawString(msg[i] , width/2 ,h ,Graphics.TOP | Graphics.HCENTER);
     			h += numberFont.getHeight();
     		}
        }
        
	}   	
	
	private static String[] monthNames = {
            UiStrings.januaryName, UiStrings.februaryName, UiStrings.marchName,
            UiStrings.aprilName, UiStrings.mayName, UiStrings.juneName,
            UiStrings.julyName, UiStrings.augustName, UiStrings.septemberName,
            UiStrings.octoberName, UiStrings.novemberName, UiStrings.decemberName
        };

    private static String[] dayNames = {
            UiStrings.mondayInitial, UiStrings.tuesdayInitial,
            UiStrings.wednesdayInitial, UiStrings.tuesdayInitial,
            UiStrings.fridayInitial, UiStrings.saturdayInitial,
            UiStrings.saturdayInitial
        };
        
	private Image transparentImage;
}
