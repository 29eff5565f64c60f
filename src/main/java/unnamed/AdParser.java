/*
 * Parses an ad status XML document and publishes a top and a bottom banner ad through static
 * MainMidlet fields. parseXml copies the text and runs a SAX parse with a StatusHandler given this
 * parser; the static accessors take the parser so the handler can set section flags and append
 * text values to entries. After parsing, entries is read by position: 0 to 2 are the top ad's
 * name, link and status, 3 to 5 the bottom ad's. A name starting with http: is downloaded as an
 * image and scaled to a 23-pixel strip; any other name is shown as text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class AdParser {
  
  private String xml;
  private Vector entries;
  /**
   * Section flags for the handler; parseStatus clears them before every parse so one document's
   * state does not leak into the next.
   */
  private boolean topFlag=false,bottomFlag=false,statusFlag=false,endFlag=false;
  /**
   * Status values of the last parsed ads, taken from entries 2 and 5; they keep their previous
   * value when an ad section is missing.
   */
  protected static String topStatus="0",bottomStatus="0";
  /**
   * When set, every entry starting with http is replaced by its redirect target before it is
   * stored, costing one network round trip per entry.
   */
  private boolean resolveRedirects=false;
  
  protected AdParser(Owner m) {
    
  }
  
  protected final synchronized void parseXml(String text) {
    entries=new Vector();
    xml=text;
    parseStatus();
  }

  
  /**
     * Follows a temporary (302) redirect to the target URL; on any failure returns the given URL.
     */
    private static String resolveRedirect( String actualUrlOfImage){
        String actualUrl = actualUrlOfImage;

        try{
            if(!actualUrl.startsWith("http")){
               return actualUrl;
            }
            HttpConnection hc =  (HttpConnection)Connector.open(actualUrl);
            
            System.out.println("Come for Actual URL in ActualUrlOfImage()= " + actualUrlOfImage);
            System.out.println("Response code= " + hc.getResponseCode());
            // Only one hop is followed: a 302 answer's location header is returned as is, any
            // other status returns the input, and an exception also returns the input.
            if( hc.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP){
                actualUrl = hc.getHeaderField( "location");
                hc.close();
                System.out.println("Actual URL :" +actualUrl);
            }else{
                hc.close();
            }

        }catch(Exception e){
            System.out.println("Exception in ActualUrlOfAdd = "+e);
            return actualUrlOfImage;
        }
        return actualUrl;
    }


  /**
   * Synchronized so overlapping parseXml calls cannot interleave their resets and reads of entries
   * and the flags. A parse error is printed and skips both apply steps, leaving both ads as they
   * were.
   */
  private synchronized     void parseStatus() {
    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      SAXParser sp = spf.newSAXParser();
      entries.removeAllElements();
      topFlag=false;
      bottomFlag = false;
      statusFlag = false;
      endFlag=false;
      StatusHandler dh = new StatusHandler(this);
      byte[] bytes = xml.getBytes();
      ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
      sp.parse(new InputSource(bais), dh);
      applyTopAd();
      applyBottomAd();
    } catch (Exception pce) {
      System.out.println("Exception in characters Stautus parser "+pce);
      System.out.println(pce.getMessage());
      pce.printStackTrace();
    }
  }
  
  private void applyTopAd() {
    try {
      // The ready flag is cleared first, so if fewer than three entries arrived or a later step
      // throws, the top ad stays marked as not ready.
      MainMidlet.topAdReady=false;
      Image img=null;
      String name="";
      if(entries.size()<3)
         return;
     
          name=entries.elementAt(0).toString();
          topStatus=entries.elementAt(2).toString();
          if(name.startsWith("http:")) {
            img=loadImage(name);
            if(img!=null) {
              // Only taller images are scaled; the width is kept and the height forced to
              // STRIP_HEIGHT.
              if(img.getHeight()>MainMidlet.STRIP_HEIGHT)
                img=scaleImage(img,img.getWidth(),MainMidlet.STRIP_HEIGHT);
              MainMidlet.topAdImage=img;
              MainMidlet.topAdReady=true;
              MainMidlet.topAdUrl=entries.elementAt(1).toString();
            } else {
              // A link whose image cannot be loaded falls back to the text VIEW ADS with the same
              // target link.
              MainMidlet.topAdImage=null;
              MainMidlet.topAdText="VIEW ADS";
              MainMidlet.topAdReady=true;
              MainMidlet.topAdUrl=entries.elementAt(1).toString();
            }
            
          } else if(!name.startsWith("http:")) {
            MainMidlet.topAdImage=null;
            MainMidlet.topAdText=name;
            MainMidlet.topAdReady=true;
            MainMidlet.topAdUrl=entries.elementAt(1).toString();
          }else {
            MainMidlet.topAdImage=MainMidlet.defaultTopImage;
              MainMidlet.topAdReady=true;
             MainMidlet.topAdUrl=MainMidlet.defaultUrl;
        
         
      }
    }
    catch(Exception e) { 
      System.out.println("Exception in setTopAdd "+e.toString());
      
    }
  
  }
  
  private void applyBottomAd() {
    try {
      // Same flow as the top ad, but it needs all six entries and reads indices 3 to 5.
      MainMidlet.bottomAdReady=false;
      Image img=null;
      String name="";
      if(entries.size()<6)
         return;
     
          name=entries.elementAt(3).toString();
          bottomStatus=entries.elementAt(5).toString();
          if(name.startsWith("http:")) {
            img=loadImage(name);
            if(img!=null) {
              if(img.getHeight()>MainMidlet.STRIP_HEIGHT)
                img=scaleImage(img,img.getWidth(),MainMidlet.STRIP_HEIGHT);
              MainMidlet.bottomAdImage=img;
              MainMidlet.bottomAdReady=true;
              MainMidlet.bottomAdUrl=entries.elementAt(4).toString();
            } else {
              MainMidlet.bottomAdImage=null;
              MainMidlet.bottomAdText="VIEW ADS";
              MainMidlet.bottomAdReady=true;
              MainMidlet.bottomAdUrl=entries.elementAt(4).toString();
            }
          } else if(!name.startsWith("http:")) {
            MainMidlet.bottomAdImage=null;
            MainMidlet.bottomAdText=name;
            MainMidlet.bottomAdReady=true;
            MainMidlet.bottomAdUrl=entries.elementAt(4).toString();
          }else {
          MainMidlet.bottomAdImage=MainMidlet.defaultBottomImage;
          MainMidlet.bottomAdUrl=MainMidlet.defaultUrl;
          MainMidlet.bottomAdReady=true;
      }
    }
    catch(Exception e) {
      System.out.println("Exception in setBottomAdd "+e.toString());
    }
  }
  
  private static Image loadImage(String url) {
      Image image = null;
      
      
      try {
          ContentConnection connection = (ContentConnection)Connector.open(url);

          DataInputStream is = connection.openDataInputStream();


         
          byte[] bytes = null;
          ByteArrayOutputStream stream = null;

          try {
              // getLength returns -1 when the server sends no length, so the body is copied one
              // byte at a time until end of stream; otherwise readFully fills a buffer of exactly
              // that size.
              int length = (int)connection.getLength();
              if (length == -1) {
                  // length is not available use ByteArrayOutputStream
                  stream = new ByteArrayOutputStream();

                  int ch;
                  while( (ch = is.read()) != -1) {
                      stream.write( ch );
                  }

                  bytes = stream.toByteArray();            
                  stream.close();
              } else {
                  // length is available
                  bytes = new byte[length];
                  is.readFully(bytes);
              }

              // createImage throws on bytes that are not a supported image, and the outer catch
              // turns that into a null result.
              image = Image.createImage(bytes, 0, bytes.length);
          } finally {
              // close input stream
              
              if (is != null) {
                  is.close();
              }

              // close connection
              if (connection != null) {
                  connection.close();
              }

              if (stream != null) {
                  stream.close();
              }
          }

          return image;
      } catch (IOException ioe) {
          ioe.printStackTrace();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      return null;
  }
  
  private static Image scaleImage(Image image, int w, int h) 
    {
    // The output height is fixed at STRIP_HEIGHT rows regardless of h, with w columns; a null
    // image yields a blank w by STRIP_HEIGHT image.
    if(image==null)
      return Image.createImage(w,MainMidlet.STRIP_HEIGHT);
        int h1 = image.getHeight();int w1=image.getWidth();
        if(h1==MainMidlet.STRIP_HEIGHT && w1 == w)
            return image;

        int c = MainMidlet.STRIP_HEIGHT;

        // get pixels from original image
        int[] rawInput = new int[w1 * h1];
        image.getRGB(rawInput, 0, w1, 0, 0, w1, h1);

        // create array for new pixels
        int[] rawOutput = new int[w * c];

        // loop through all rows of new image
        // calculate old pixel and plot into new image
        for (int y=0; y<c; y++) {
          // Nearest-neighbour sampling: output pixel (x, y) copies source pixel (x * w1 / w, y *
          // h1 / c); shrinking 100 by 46 to 100 by 23 reads source row 2y and column x.
          int index = y*w;
          int y_rawInput = w1*(y*h1/c);

          // loop through all pixels in row
          for (int x=0; x<w; x++) {
            rawOutput[index+x] = rawInput[y_rawInput+(x*w1/w)];
          }
        }
          // Alpha is kept because createRGBImage is told the pixel data carries transparency.
          return Image.createRGBImage(rawOutput, w, c, true);
    }
  
  
  static void setTopFlag(AdParser t,boolean val) {
    t.topFlag=val;
  }
  
  static void setBottomFlag(AdParser t,boolean val) {
    t.bottomFlag=val;
  }
  
  static void setStatusFlag(AdParser t,boolean val) {
    t.statusFlag=val;
  }
  
   static void setEndFlag(AdParser t,boolean val) {
    t.endFlag=true;
  }
  
  static boolean isTopFlag(AdParser t) {
    return t.topFlag;
  }

  static void setResolveRedirects(AdParser ap,boolean val) {
    ap.resolveRedirects = val;
  }
  
  static void addToEntries(AdParser t,String s) {
    try {
    // Stored values have every * turned into ? and every ^ into @; for example a*b^c becomes
    // a?b@c.
    String st=s.replace('*','?');
    st=st.replace('^','@');
    if(t.resolveRedirects) {
      st=resolveRedirect(st);
    }
    t.entries.addElement(st);
    } catch(Exception e) {
      System.out.println("Exception in  addInVector -----------    = "+e);
    }
  }
  
  static boolean isBottomFlag(AdParser t) {
    return t.bottomFlag;
  }
  
  static boolean isStatusFlag(AdParser t) {
    return t.statusFlag;
  }
  
  static boolean isEndFlag(AdParser t) {
    return t.endFlag;
  }
  
 }
