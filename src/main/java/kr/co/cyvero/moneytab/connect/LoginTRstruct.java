/*
 * Builds the fixed-length login request record. Setters store each field as a string, and
 * getByte() lays the fields out at the offsets defined by the START_/SIZE_ constants, padding each
 * one with spaces to its exact width. Each offset starts where the previous field ends, giving: ID
 * 0–63, password 64–71, option 72–81, app name 82–89, phone 90–101, map address 102–117, device ID
 * 118–149, filler 150–165, email 166–229 and push key 230–485.
 */
package kr.co.cyvero.moneytab.connect;

public class LoginTRstruct {

       public static final int START_ID			= 0;
       public static final int SIZE_ID          = 64;

       public static final int START_PASSWORD	= START_ID + SIZE_ID;
       public static final int SIZE_PASSWORD 	= 8;

       public static final int START_OPTN       = START_PASSWORD + SIZE_PASSWORD;
       public static final int SIZE_OPTN        = 10;

       public static final int START_APPNAME    = START_OPTN + SIZE_OPTN;
       public static final int SIZE_APPNAME     = 8;

       public static final int START_PHONENUMBER 	= START_APPNAME + SIZE_APPNAME;
       public static final int SIZE_PHONENUMBER 	= 12;

       public static final int START_MAPADDRESS	 	= START_PHONENUMBER + SIZE_PHONENUMBER;
       public static final int SIZE_MAPADDRESS 	 	= 16;
       public static final int START_DEVIECEID 		= START_MAPADDRESS + SIZE_MAPADDRESS;
       public static final int SIZE_DEVIECEID 		= 32;
       public static final int START_FILLER 		= START_DEVIECEID + SIZE_DEVIECEID;
       public static final int SIZE_FILLER 		    = 16;
       public static final int START_EMAIL 		    = START_FILLER + SIZE_FILLER;
       public static final int SIZE_EMAIL 		    = 64;


		public static final int START_PUSHKEY 	= START_EMAIL + SIZE_EMAIL;
		public static final int SIZE_PUSHKEY 	= 256;

       /**
        * Total record length is 230 + 256 = 486 bytes, which is also the sum of all ten slot sizes
        * and the length of the array getByte() returns.
        */
       public static final int SIZE 				= START_PUSHKEY + SIZE_PUSHKEY;


       private String id;
       private String email;
       private String password;
       private String optn;
       private String appName;
       private String phoneNumber;
       private String mapAddress;
       private String deviceID;
       private String pushkey;
       private String filler;

       /**
        * Copies the bytes of b, from byte index start, into a at dst until len - start bytes are
        * written, then pads the rest of the slot with spaces (0x20); a null b gives a slot of all
        * spaces. Lengths come from getBytes() in the platform default charset, so a value longer
        * than its slot is cut by bytes, not characters. Example: b = "abc", dst = 0, start = 0,
        * len = 8 writes "abc" and then five spaces into a[0..7].
        */
       private byte [] MemCopy( byte[] a , String b , int dst , int start , int len )
       {
           int i = 0;

           if(b != null) {
               byte[] srcBuffer = b.getBytes();
               int srcLen = srcBuffer.length;

               for (i = 0; (i + start < len) && (i + start < srcLen); i++)
                   a[dst + i] = srcBuffer[i + start];
           }

           // Continues from the index where the copy stopped, so only the unwritten tail is
           // padded; if b already filled the slot this loop does nothing.
           for ( ; i + start < len ; i++ )
           {
               a[ dst + i ] = 0x20;
           }

           return a;
       }

		/**
		 *  !!!! 주의사항 !!!!
		 *  헤더에 명시된 크기대로 고정된 크기로 남는 자리는 공백으로 채워서 서버에 보내야 한다.
		 */
       public byte [] getByte()
       {
           // Slots do not overlap, so the order of these calls does not matter, and every byte of
           // the array is written because the slot sizes add up to SIZE.
           byte [] header = new byte[SIZE];

           header = MemCopy(header,  id, START_ID, 0, SIZE_ID );
           header = MemCopy(header,  password, START_PASSWORD, 0, SIZE_PASSWORD );
           header = MemCopy(header,  optn,  START_OPTN, 0, SIZE_OPTN );
           header = MemCopy(header,  appName, START_APPNAME, 0, SIZE_APPNAME );
           header = MemCopy(header,  phoneNumber, START_PHONENUMBER, 0, SIZE_PHONENUMBER );
           header = MemCopy(header,  mapAddress, START_MAPADDRESS, 0, SIZE_MAPADDRESS );
           header = MemCopy(header,  deviceID, START_DEVIECEID, 0, SIZE_DEVIECEID );
           header = MemCopy(header,  filler, START_FILLER, 0, SIZE_FILLER );
           header = MemCopy(header,  email, START_EMAIL, 0, SIZE_EMAIL );
           header = MemCopy(header,  pushkey, START_PUSHKEY, 0, SIZE_PUSHKEY );

           return header;
       }

       public void setId(String p_Id) {
           this.id = p_Id;
       }

       public void setPassword(String p_hashVal){
           this.password = p_hashVal;
       }

       public void setOptn(String p_Optn){
           this.optn = p_Optn;
       }

       public void setAppName(String p_AppName){
           this.appName = p_AppName;
       }

       public void setPhoneFlag(String p_PhoneFlag){

           // A null or blank value is stored as an empty string, which getByte() sends as 12
           // spaces; any other value is stored trimmed.
           if(p_PhoneFlag != null && p_PhoneFlag.trim().length() > 0)
               this.phoneNumber = p_PhoneFlag.trim();
           else
               this.phoneNumber = "";

       }
       public void setMapAddress(String p_Map){
           this.mapAddress = p_Map;
       }

       public void setDeviceID (String p_Id){
           // Null and empty both become an empty string, but unlike the phone field a non-empty
           // value is stored without trimming.
           if(p_Id == null || p_Id.length() <= 0)
               deviceID = "";
           else
               deviceID = p_Id;
       }
       public void setPushkey(String p_key){
           pushkey = p_key;
       }

       public void setEmail(String p_email){
           this.email = p_email;
       }
       public void setFiller(String p_Filler){ this.filler = p_Filler; }
}
