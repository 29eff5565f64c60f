/*
 * Keeps a device id in a record store and fetches an ad feed over HTTP, then either hands the feed
 * to AdParser or switches MainMidlet to its internal ad images. The constructor must run first: it
 * loads or creates the id, normalizes it into the static imei and builds the parser. updateAds
 * then calls getDataFromUrl, which leaves the connected flag true only when a whole response was
 * read. That flag and the response text together choose between parsing, internal ads and the
 * error form.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

//****************************************************** //
// Fetch the ADS
// Convert the ADS XML
// Try to Connect and Get the ADS
//****************************************************** //

final class Owner {

  private ErrorForm errorForm;
  private AdParser adParser;
  private String userAgent = "Nokia5800d-1b/20.2.014; Profile/MIDP-2.1 Configuration/CLDC-1.1";
  private Random random;
  /**
   * Reset to false at the start of each fetch and set true only after the stream is read and
   * closed; updateAds reads it right after the call.
   */
  private boolean connected=false;
  private RmsStore store;
  protected static String imei="123456789012345";

  protected Owner(MainMidlet midlet){
     errorForm=new ErrorForm(this);
     random = new Random();

     // Read the stored id, or create one from the current time and store it
 	 this.store=new RmsStore("imAddImei");
 	 if(this.store.hasRecord()){
      imei=this.store.readRecord();
  	 }
 	 else{
 	  	Date dt=new Date();
 	  	imei=""+dt.getTime();
 	  	System.out.println("Stirng add in db ="+imei);
 	  	ByteArrayOutputStream bout=new ByteArrayOutputStream();
 	  	DataOutputStream dout=new DataOutputStream(bout);
 	  	try{
 	  		// writeUTF puts a two-byte length ahead of the text, so the record holds that
 	  		// length-prefixed form.
 	  		dout.writeUTF(imei);
 	  		byte[] data=bout.toByteArray();
 	  		// An empty store gets a new record, which receives id 1; otherwise record 1 is
 	  		// overwritten, so this branch keeps the id in record 1.
 	  		if(store.recordStore.getNumRecords()==0){
 	  			store.recordStore.addRecord(data, 0, data.length);
 	  		}
 	  		else{
 	  			System.out.println("set record name = "+imei);
 	  			store.recordStore.setRecord(1, data, 0, data.length);
 	  		}
 	  	}
 	  	catch (IOException e) {
 	  		// Write failures are only logged; imei keeps the in-memory time value and is still
 	  		// normalized below.
 	  		System.out.println(e);
 	  		e.printStackTrace();
 	  	}
 	  	catch (RecordStoreException e) {
 	  		System.out.println(e);
 	  		e.printStackTrace();
 	  	}
 	  }
 	  imei=normalizeImei(false, imei);
 	  if(imei.equals("Error"))
 	  	imei="0";
 	  adParser=new AdParser(this);
  }

  //************************************************************
	// Normalize original IMEI to a 15-digit length imei.
	// The resulted imei has format a1a2...a13a14a15 from original
	// imei A1A2....An.
	//************************************************************
  private static String normalizeImei(boolean flag, String str) {

    	// Characters at odd indexes are appended while i is below twice the shortfall from 15 and
    	// inside the original length. Example: a 13-digit time value has shortfall 2, so i runs 0
    	// to 3 and z[1] and z[3] are appended, giving 15 characters. A string of 15 or more
    	// characters gives a bound of zero or less and comes back unchanged.
    	String imei = new String(str);
    	char [] z = imei.toCharArray();
    	int s = imei.length();
    	for (int i = 0; i < ((15-s) << 1); i++){
    		// append the characters at odd positions
    		if(i > z.length-1)
    			break;
    		if(i%2!=0)
    			imei = imei + z[i];
    	}

    	//If length of normalized imei is still less than 15 then append 0s.//
    	if(imei.length() < 15){
    		while(imei.length() < 15){
    			imei = imei + "0";
    		}
    	}

    	return	imei;
  }


	//************************************************************
	// To make the connection if internet is present
	//************************************************************
  protected final void updateAds(){

 	  try{
 		  if(!MainMidlet.isReady()){
 			  return;
 		  }

 		String response=getDataFromUrl(MainMidlet.adsUrl);

 		System.out.println(">>>>>>>Response in getAdsUpdate="+response);

 		// Only a fully read response that begins with the <Ads> tag is parsed, after every '?'
 		// becomes '*' and every '@' becomes '^'.
 		if((connected)&&(!response.equals("Nodata"))&&(response.startsWith("<Ads>"))){
		 	    response=response.replace('?','*');
		 	    response=response.replace('@','^');
		 	    adParser.parseXml(response);

		}// connection ends

 		else if(connected){
 			// Repeat no. of internal ad images show
 			int i=1;
 			int no=0;
 			i=Math.abs(random.nextInt());
 			no=0;
 			if(no==0){
 				MainMidlet.firstShownImage=MainMidlet.firstInternalImage;
 				MainMidlet.secondShownImage=MainMidlet.secondInternalImage;
 			}
 			else{
 				MainMidlet.firstShownImage=MainMidlet.secondInternalImage;
 				MainMidlet.secondShownImage=MainMidlet.firstInternalImage;
 			}

 			// Sets showInternalAds and adsChanged and resets currentAd and nextAd to firstAd.
 			MainMidlet.showInternalAds = true;
 			MainMidlet.adsChanged = true;
 			MainMidlet.currentAd=MainMidlet.nextAd=MainMidlet.firstAd;
 		}
 		else if(!connected){ //connection fail
	   		// connected is false after any failed fetch, including an IOException mid-read, so
	   		// each such failure shows the error form.
	   		errorForm.showError();
	   	}

     }
	catch (NullPointerException e) {
		System.out.println("NullPointerException in getStream ="+e);

		}
	catch (Exception e) {
		System.out.println("NullPointerException in getStream ="+e);
	 	}

 	}//getData


  //************************************************************
  // Fetch the data
  //************************************************************

    private String getDataFromUrl(String strURL){

    	connected=false;
    	System.out.println(" For Ads getDataFromUrl =  "+strURL);
        try{
            HttpConnection c = null;
            InputStream is = null;
            StringBuffer responseText= new StringBuffer();
            System.out.println("isConnectionAvl=:"+connected);
            try {
            	try{
            		  c = (HttpConnection)Connector.open(strURL);
            	}
            	catch (Exception e) {
            	 // Failures return a marker text instead of throwing; updateAds tells a failed
            	 // fetch from a live one by connected, not by the text.
            	 return "Nodata";
            	}

                  try {
                	    try{
                	    	// The User-Agent is built from the platform, profile and configuration
                	    	// system properties; the fixed string is used if building it throws.
                	    	userAgent = System.getProperty("microedition.platform") +
                              ";Profile/"+System.getProperty("microedition.profiles")+" " +
                              "Configuration/" + System.getProperty("microedition.configuration");
                	    }
                	    catch (Exception e) {
                	    	userAgent = "Nokia5800d-1b/20.2.014; Profile/MIDP-2.1 Configuration/CLDC-1.1";
                		}
                    	c.setRequestProperty("User-Agent",userAgent);
            	   } catch (Exception e) {
            			if(c!=null)
                            c.close();

                          return "Nodata";

                	 }

            } catch (Exception e) {
            	if(c!=null)
                    c.close();

                  return "Nodata";

            }

	    try{
                is=c.openInputStream();
            }catch(IOException e){
                if(c!=null)
                    c.close();
                return "Nodata";
            }

            int i;
            int ich;

            long len;
            // With a known length exactly len reads are made and -1 results are skipped; otherwise
            // bytes are read until end of stream. Each byte becomes one char, with no charset
            // decoding.
            if ((len = c.getLength()) != -1) {

                for (i = 0; i < len; i++) {

                    if ((ich = is.read()) != -1) {
                        responseText.append( (char)ich);
                    }

                }
            }
            else {

                while ((ich = is.read()) != -1) {
                    is.available();
                    responseText.append( (char)ich);
                }

            }
            is.close();
            c.close();
            connected=true;
            System.out.println("isConnectionAvl=:"+connected);

            return responseText.toString();

        } catch(ConnectionNotFoundException cnfe) {
            return "Nodata";
        }catch (SecurityException e) {
            return "Nodata";
        }
        catch (IOException ioe) {
            // This marker differs from the others, but connected is still false, so updateAds
            // treats it the same way.
            return "Nodata *";
         }
        catch (Exception e) {
        	return "Nodata";
         }

    }// getData



}
