/*
 * Turns free-form exception text, such as a class name, a Throwable's toString() or a log line,
 * into a fixed numeric code string. filterString normalises the input first: null and the literal
 * words "null" or "<null>", in any letter case, become an empty string. getExceptionCode calls
 * filterString before every substring test. It then walks one long if/else-if chain in source
 * order and returns the code of the first listed name found anywhere in the text, or "10000" when
 * nothing matches. Both methods are static and keep no state, so calls need no setup and no
 * particular order.
 */
package cn.dorderel.androidbase.utilities.log;

/**
 * Holds only static methods and no fields, so it is used without creating an instance.
 */
public class ABExceptionCoder
{
    /**
     * Returns the input unchanged except in three cases, which all become the empty string: a null
     * reference, and text equal to "null" or "<null>" ignoring letter case. The whole string must
     * match, so " null" with a leading space, or "null value", comes back as is. For example,
     * "NULL" gives "", "<Null>" gives "", and "NullPointerException" is returned untouched.
     */
    public static String filterString(String str)
    {
    	// Null is handled first because the else branch calls toLowerCase, which needs a non-null
    	// receiver.
    	if (str==null)
         {
        	 str="";
         }
         else
         {
	         // Only the lower-cased copy is compared, which makes the check case-insensitive,
	         // while str keeps its original case when it does not match.
	         if(str.toLowerCase().equals("null"))
	         {
	        	 str="";
	         }
	         // The two checks are separate ifs. If the first has already set str to "", the second
	         // compares "" with "<null>" and leaves it empty.
	         if(str.toLowerCase().equals("<null>"))
	         {
	        	 str="";
	         }
         }
         
         // The result is never null, so getExceptionCode can call indexOf on it without its own
         // null check.
         return str;
    	
    }    

    // Maps an exception type name to a code by substring match; the first matching branch wins.
    public static String getExceptionCode(String exception)
    {
    	// Returned when no branch matches. This includes null, empty, "null" and "<null>" input:
    	// filterString turns them into "", and "" contains none of the searched names.
    	String exceptionCode="10000";
    	
        // Each branch runs filterString again on the same argument and searches with indexOf,
        // which is case-sensitive and finds the name anywhere in the text. So
        // "java.lang.ArithmeticException: / by zero" and a bare "ArithmeticException" both give
        // "10001", while "arithmeticexception" matches nothing, not even the later "Exception"
        // catch-all, and yields "10000".
        if (filterString(exception).indexOf("ArithmeticException") != -1) {

            exceptionCode="10001";
        }
        else if (filterString(exception).indexOf("ArrayIndexOutOfBoundsException") != -1) {

            exceptionCode="10002";
        }
        else if (filterString(exception).indexOf("ArrayStoreException") != -1) {

            exceptionCode="10003";
        }
        else if (filterString(exception).indexOf("ClassCastException") != -1) {

            exceptionCode="10004";
        }
        else if (filterString(exception).indexOf("ClassNotFoundException") != -1) {

            exceptionCode="10005";
        }
        else if (filterString(exception).indexOf("CloneNotSupportedException") != -1) {

            exceptionCode="10006";
        }
        else if (filterString(exception).indexOf("EnumConstantNotPresentException") != -1) {

            exceptionCode="10007";
        }
        else if (filterString(exception).indexOf("IllegalAccessException") != -1) {

            exceptionCode="10008";
        }
        else if (filterString(exception).indexOf("IllegalArgumentException") != -1) {

            exceptionCode="10009";
        }
        else if (filterString(exception).indexOf("IllegalMonitorStateException") != -1) {

            exceptionCode="10010";
        }
        else if (filterString(exception).indexOf("IllegalStateException") != -1) {

            exceptionCode="10011";
        }
        else if (filterString(exception).indexOf("IllegalThreadStateException") != -1) {

            exceptionCode="10012";
        }
        else if (filterString(exception).indexOf("StringIndexOutOfBoundsException") != -1) {

            exceptionCode="10024";
        }
        else if (filterString(exception).indexOf("CursorIndexOutOfBoundsException") != -1) {

            exceptionCode="10208";
        }
        else if (filterString(exception).indexOf("IndexOutOfBoundsException") != -1) {

            exceptionCode="10013";
        }
        else if (filterString(exception).indexOf("InstantiationException") != -1) {

            exceptionCode="10014";
        }
        else if (filterString(exception).indexOf("InterruptedException") != -1) {

            exceptionCode="10015";
        }
        else if (filterString(exception).indexOf("NegativeArraySizeException") != -1) {

            exceptionCode="10016";
        }
        else if (filterString(exception).indexOf("NoSuchFieldException") != -1) {

            exceptionCode="10017";
        }
        else if (filterString(exception).indexOf("NoSuchMethodException") != -1) {

            exceptionCode="10018";
        }
        else if (filterString(exception).indexOf("NullPointerException") != -1) {

            exceptionCode="10019";
        }
        else if (filterString(exception).indexOf("NumberFormatException") != -1) {

            exceptionCode="10020";
        }
        else if (filterString(exception).indexOf("ReflectiveOperationException") != -1) {

            exceptionCode="10021";
        }
        else if (filterString(exception).indexOf("AndroidRuntimeException") != -1) {

            exceptionCode="10233";
        }
        else if (filterString(exception).indexOf("RuntimeException") != -1) {

            exceptionCode="10022";
        }
        else if (filterString(exception).indexOf("GeneralSecurityException") != -1) {

            exceptionCode="10098";
        }
        else if (filterString(exception).indexOf("SecurityException") != -1) {

            exceptionCode="10023";
        }
        else if (filterString(exception).indexOf("TypeNotPresentException") != -1) {

            exceptionCode="10025";
        }
        else if (filterString(exception).indexOf("UnsupportedOperationException") != -1) {

            exceptionCode="10026";
        }
        else if (filterString(exception).indexOf("InvocationTargetException") != -1) {

            exceptionCode="10027";
        }
        else if (filterString(exception).indexOf("MalformedParameterizedTypeException") != -1) {

            exceptionCode="10028";
        }
        else if (filterString(exception).indexOf("UndeclaredThrowableException") != -1) {

            exceptionCode="10029";
        }
        else if (filterString(exception).indexOf("AnnotationTypeMismatchException") != -1) {

            exceptionCode="10030";
        }
        else if (filterString(exception).indexOf("IncompleteAnnotationException") != -1) {

            exceptionCode="10031";
        }
        else if (filterString(exception).indexOf("CharConversionException") != -1) {

            exceptionCode="10032";
        }
        else if (filterString(exception).indexOf("EOFException") != -1) {

            exceptionCode="10033";
        }
        else if (filterString(exception).indexOf("FileNotFoundException") != -1) {

            exceptionCode="10034";
        }
        else if (filterString(exception).indexOf("InterruptedIOException") != -1) {

            exceptionCode="10035";
        }
        else if (filterString(exception).indexOf("InvalidClassException") != -1) {

            exceptionCode="10036";
        }
        else if (filterString(exception).indexOf("InvalidObjectException") != -1) {

            exceptionCode="10037";
        }
        else if (filterString(exception).indexOf("SQLiteDiskIOException") != -1) {

            exceptionCode="10200";
        }
        else if (filterString(exception).indexOf("IOException") != -1) {

            exceptionCode="10038";
        }
        else if (filterString(exception).indexOf("NotSerializableException") != -1) {

            exceptionCode="10039";
        }
        else if (filterString(exception).indexOf("ObjectStreamException") != -1) {

            exceptionCode="10040";
        }
        else if (filterString(exception).indexOf("OptionalDataException") != -1) {

            exceptionCode="10041";
        }
        else if (filterString(exception).indexOf("StreamCorruptedException") != -1) {

            exceptionCode="10042";
        }
        else if (filterString(exception).indexOf("SyncFailedException") != -1) {

            exceptionCode="10043";
        }
        else if (filterString(exception).indexOf("UnsupportedEncodingException") != -1) {

            exceptionCode="10044";
        }
        else if (filterString(exception).indexOf("UTFDataFormatException") != -1) {

            exceptionCode="10045";
        }
        else if (filterString(exception).indexOf("WriteAbortedException") != -1) {

            exceptionCode="10046";
        }
        else if (filterString(exception).indexOf("BindException") != -1) {

            exceptionCode="10047";
        }
        else if (filterString(exception).indexOf("ConnectException") != -1) {

            exceptionCode="10048";
        }
        else if (filterString(exception).indexOf("HttpRetryException") != -1) {

            exceptionCode="10049";
        }
        else if (filterString(exception).indexOf("MalformedURLException") != -1) {

            exceptionCode="10050";
        }
        else if (filterString(exception).indexOf("NoRouteToHostException") != -1) {

            exceptionCode="10051";
        }
        else if (filterString(exception).indexOf("PortUnreachableException") != -1) {

            exceptionCode="10052";
        }
        else if (filterString(exception).indexOf("SSLProtocolException") != -1) {

            exceptionCode="10164";
        }
        else if (filterString(exception).indexOf("ProtocolException") != -1) {

            exceptionCode="10053";
        }
        else if (filterString(exception).indexOf("SocketException") != -1) {

            exceptionCode="10054";
        }
        else if (filterString(exception).indexOf("SocketTimeoutException") != -1) {

            exceptionCode="10055";
        }
        else if (filterString(exception).indexOf("UnknownHostException") != -1) {

            exceptionCode="10056";
        }
        else if (filterString(exception).indexOf("UnknownServiceException") != -1) {

            exceptionCode="10057";
        }
        else if (filterString(exception).indexOf("URISyntaxException") != -1) {

            exceptionCode="10058";
        }
        else if (filterString(exception).indexOf("AlreadyConnectedException") != -1) {

            exceptionCode="10059";
        }
        else if (filterString(exception).indexOf("AsynchronousCloseException") != -1) {

            exceptionCode="10060";
        }
        else if (filterString(exception).indexOf("CancelledKeyException") != -1) {

            exceptionCode="10061";
        }
        else if (filterString(exception).indexOf("ClosedByInterruptException") != -1) {

            exceptionCode="10062";
        }
        else if (filterString(exception).indexOf("ClosedChannelException") != -1) {

            exceptionCode="10063";
        }
        else if (filterString(exception).indexOf("ClosedSelectorException") != -1) {

            exceptionCode="10064";
        }
        else if (filterString(exception).indexOf("NoConnectionPendingException") != -1) {

            exceptionCode="10069";
        }
        else if (filterString(exception).indexOf("ConnectionPendingException") != -1) {

            exceptionCode="10065";
        }
        else if (filterString(exception).indexOf("FileLockInterruptionException") != -1) {

            exceptionCode="10066";
        }
        else if (filterString(exception).indexOf("IllegalBlockingModeException") != -1) {

            exceptionCode="10067";
        }
        else if (filterString(exception).indexOf("IllegalSelectorException") != -1) {

            exceptionCode="10068";
        }
        else if (filterString(exception).indexOf("NonReadableChannelException") != -1) {

            exceptionCode="10070";
        }
        else if (filterString(exception).indexOf("NonWritableChannelException") != -1) {

            exceptionCode="10071";
        }
        else if (filterString(exception).indexOf("NotYetBoundException") != -1) {

            exceptionCode="10072";
        }
        else if (filterString(exception).indexOf("NotYetConnectedException") != -1) {

            exceptionCode="10073";
        }
        else if (filterString(exception).indexOf("OverlappingFileLockException") != -1) {

            exceptionCode="10074";
        }
        else if (filterString(exception).indexOf("UnresolvedAddressException") != -1) {

            exceptionCode="10075";
        }
        else if (filterString(exception).indexOf("CharacterCodingException") != -1) {

            exceptionCode="10076";
        }
        else if (filterString(exception).indexOf("IllegalCharsetNameException") != -1) {

            exceptionCode="10077";
        }
        else if (filterString(exception).indexOf("MalformedInputException") != -1) {

            exceptionCode="10078";
        }
        else if (filterString(exception).indexOf("UnmappableCharacterException") != -1) {

            exceptionCode="10079";
        }
        else if (filterString(exception).indexOf("UnsupportedCharsetException") != -1) {

            exceptionCode="10080";
        }
        else if (filterString(exception).indexOf("BufferOverflowException") != -1) {

            exceptionCode="10081";
        }
        else if (filterString(exception).indexOf("BufferUnderflowException") != -1) {

            exceptionCode="10082";
        }
        else if (filterString(exception).indexOf("InvalidMarkException") != -1) {

            exceptionCode="10083";
        }
        else if (filterString(exception).indexOf("ReadOnlyBufferException") != -1) {

            exceptionCode="10084";
        }
        else if (filterString(exception).indexOf("AclNotFoundException") != -1) {

            exceptionCode="10085";
        }
        else if (filterString(exception).indexOf("LastOwnerException") != -1) {

            exceptionCode="10086";
        }
        else if (filterString(exception).indexOf("NotOwnerException") != -1) {

            exceptionCode="10087";
        }
        else if (filterString(exception).indexOf("CertificateEncodingException") != -1) {

            exceptionCode="10088";
        }
        else if (filterString(exception).indexOf("CertificateException") != -1) {

            exceptionCode="10089";
        }
        else if (filterString(exception).indexOf("CertificateExpiredException") != -1) {

            exceptionCode="10090";
        }
        else if (filterString(exception).indexOf("CertificateNotYetValidException") != -1) {

            exceptionCode="10091";
        }
        else if (filterString(exception).indexOf("CertificateParsingException") != -1) {

            exceptionCode="10092";
        }
        else if (filterString(exception).indexOf("CertPathBuilderException") != -1) {

            exceptionCode="10093";
        }
        else if (filterString(exception).indexOf("CertPathValidatorException") != -1) {

            exceptionCode="10094";
        }
        else if (filterString(exception).indexOf("CertStoreException") != -1) {

            exceptionCode="10095";
        }
        else if (filterString(exception).indexOf("InvalidKeySpecException") != -1) {

            exceptionCode="10096";
        }
        else if (filterString(exception).indexOf("InvalidParameterSpecException") != -1) {

            exceptionCode="10097";
        }
        else if (filterString(exception).indexOf("InvalidAlgorithmParameterException") != -1) {

            exceptionCode="10099";
        }
        else if (filterString(exception).indexOf("InvalidParameterException") != -1) {

            exceptionCode="10100";
        }
        else if (filterString(exception).indexOf("UnrecoverableKeyException") != -1) {

            exceptionCode="10110";
        }
        else if (filterString(exception).indexOf("SSLKeyException") != -1) {

            exceptionCode="10162";
        }
        else if (filterString(exception).indexOf("KeyException") != -1) {

            exceptionCode="10101";
        }
        else if (filterString(exception).indexOf("KeyManagementException") != -1) {

            exceptionCode="10102";
        }
        else if (filterString(exception).indexOf("KeyStoreException") != -1) {

            exceptionCode="10103";
        }
        else if (filterString(exception).indexOf("NoSuchAlgorithmException") != -1) {

            exceptionCode="10104";
        }
        else if (filterString(exception).indexOf("NoSuchProviderException") != -1) {

            exceptionCode="10105";
        }
        else if (filterString(exception).indexOf("PrivilegedActionException") != -1) {

            exceptionCode="10106";
        }
        else if (filterString(exception).indexOf("ProviderException") != -1) {

            exceptionCode="10107";
        }
        else if (filterString(exception).indexOf("SignatureException") != -1) {

            exceptionCode="10108";
        }
        else if (filterString(exception).indexOf("UnrecoverableEntryException") != -1) {

            exceptionCode="10109";
        }
        else if (filterString(exception).indexOf("BatchUpdateException") != -1) {

            exceptionCode="10111";
        }
        else if (filterString(exception).indexOf("SQLClientInfoException") != -1) {

            exceptionCode="10112";
        }
        else if (filterString(exception).indexOf("SQLDataException") != -1) {

            exceptionCode="10113";
        }
        else if (filterString(exception).indexOf("SQLFeatureNotSupportedException") != -1) {

            exceptionCode="10114";
        }
        else if (filterString(exception).indexOf("SQLIntegrityConstraintViolationException") != -1) {

            exceptionCode="10115";
        }
        else if (filterString(exception).indexOf("SQLInvalidAuthorizationSpecException") != -1) {

            exceptionCode="10116";
        }
        else if (filterString(exception).indexOf("SQLNonTransientConnectionException") != -1) {

            exceptionCode="10117";
        }
        else if (filterString(exception).indexOf("SQLNonTransientException") != -1) {

            exceptionCode="10118";
        }
        else if (filterString(exception).indexOf("SQLRecoverableException") != -1) {

            exceptionCode="10119";
        }
        else if (filterString(exception).indexOf("SQLSyntaxErrorException") != -1) {

            exceptionCode="10120";
        }
        else if (filterString(exception).indexOf("SQLTimeoutException") != -1) {

            exceptionCode="10121";
        }
        else if (filterString(exception).indexOf("SQLTransactionRollbackException") != -1) {

            exceptionCode="10122";
        }
        else if (filterString(exception).indexOf("SQLTransientConnectionException") != -1) {

            exceptionCode="10123";
        }
        else if (filterString(exception).indexOf("SQLTransientException") != -1) {

            exceptionCode="10124";
        }
        else if (filterString(exception).indexOf("BrokenBarrierException") != -1) {

            exceptionCode="10125";
        }
        else if (filterString(exception).indexOf("CancellationException") != -1) {

            exceptionCode="10126";
        }
        else if (filterString(exception).indexOf("RejectedExecutionException") != -1) {

            exceptionCode="10128";
        }
        else if (filterString(exception).indexOf("ExecutionException") != -1) {

            exceptionCode="10127";
        }
        else if (filterString(exception).indexOf("ConnectTimeoutException") != -1) {

            exceptionCode="10179";
        }
        else if (filterString(exception).indexOf("TimeoutException") != -1) {

            exceptionCode="10129";
        }
        else if (filterString(exception).indexOf("BackingStoreException") != -1) {

            exceptionCode="10130";
        }
        else if (filterString(exception).indexOf("InvalidPreferencesFormatException") != -1) {

            exceptionCode="10131";
        }
        else if (filterString(exception).indexOf("PatternSyntaxException") != -1) {

            exceptionCode="10132";
        }
        else if (filterString(exception).indexOf("DataFormatException") != -1) {

            exceptionCode="10133";
        }
        else if (filterString(exception).indexOf("ConcurrentModificationException") != -1) {

            exceptionCode="10134";
        }
        else if (filterString(exception).indexOf("DuplicateFormatFlagsException") != -1) {

            exceptionCode="10135";
        }
        else if (filterString(exception).indexOf("EmptyStackException") != -1) {

            exceptionCode="10136";
        }
        else if (filterString(exception).indexOf("FormatFlagsConversionMismatchException") != -1) {

            exceptionCode="10137";
        }
        else if (filterString(exception).indexOf("FormatterClosedException") != -1) {

            exceptionCode="10138";
        }
        else if (filterString(exception).indexOf("IllegalFormatCodePointException") != -1) {

            exceptionCode="10139";
        }
        else if (filterString(exception).indexOf("IllegalFormatConversionException") != -1) {

            exceptionCode="10140";
        }
        else if (filterString(exception).indexOf("IllegalFormatException") != -1) {

            exceptionCode="10141";
        }
        else if (filterString(exception).indexOf("IllegalFormatFlagsException") != -1) {

            exceptionCode="10142";
        }
        else if (filterString(exception).indexOf("IllegalFormatPrecisionException") != -1) {

            exceptionCode="10143";
        }
        else if (filterString(exception).indexOf("IllegalFormatWidthException") != -1) {

            exceptionCode="10144";
        }
        else if (filterString(exception).indexOf("IllformedLocaleException") != -1) {

            exceptionCode="10145";
        }
        else if (filterString(exception).indexOf("InputMismatchException") != -1) {

            exceptionCode="10146";
        }
        else if (filterString(exception).indexOf("InvalidPropertiesFormatException") != -1) {

            exceptionCode="10147";
        }
        else if (filterString(exception).indexOf("MissingFormatArgumentException") != -1) {

            exceptionCode="10148";
        }
        else if (filterString(exception).indexOf("MissingFormatWidthException") != -1) {

            exceptionCode="10149";
        }
        else if (filterString(exception).indexOf("MissingResourceException") != -1) {

            exceptionCode="10150";
        }
        else if (filterString(exception).indexOf("NoSuchElementException") != -1) {

            exceptionCode="10151";
        }
        else if (filterString(exception).indexOf("TooManyListenersException") != -1) {

            exceptionCode="10152";
        }
        else if (filterString(exception).indexOf("UnknownFormatConversionException") != -1) {

            exceptionCode="10153";
        }
        else if (filterString(exception).indexOf("UnknownFormatFlagsException") != -1) {

            exceptionCode="10154";
        }
        else if (filterString(exception).indexOf("AEADBadTagException") != -1) {

            exceptionCode="10155";
        }
        else if (filterString(exception).indexOf("BadPaddingException") != -1) {

            exceptionCode="10156";
        }
        else if (filterString(exception).indexOf("ExemptionMechanismException") != -1) {

            exceptionCode="10157";
        }
        else if (filterString(exception).indexOf("IllegalBlockSizeException") != -1) {

            exceptionCode="10158";
        }
        else if (filterString(exception).indexOf("NoSuchPaddingException") != -1) {

            exceptionCode="10159";
        }
        else if (filterString(exception).indexOf("ShortBufferException") != -1) {

            exceptionCode="10160";
        }
        else if (filterString(exception).indexOf("SSLHandshakeException") != -1) {

            exceptionCode="10161";
        }
        else if (filterString(exception).indexOf("SSLPeerUnverifiedException") != -1) {

            exceptionCode="10163";
        }
        else if (filterString(exception).indexOf("LoginException") != -1) {

            exceptionCode="10165";
        }
        else if (filterString(exception).indexOf("DestroyFailedException") != -1) {

            exceptionCode="10166";
        }
        else if (filterString(exception).indexOf("CertificateEncodingException") != -1) {

            exceptionCode="10167";
        }
        else if (filterString(exception).indexOf("CertificateException") != -1) {

            exceptionCode="10168";
        }
        else if (filterString(exception).indexOf("CertificateExpiredException") != -1) {

            exceptionCode="10169";
        }
        else if (filterString(exception).indexOf("CertificateNotYetValidException") != -1) {

            exceptionCode="10170";
        }
        else if (filterString(exception).indexOf("CertificateParsingException") != -1) {

            exceptionCode="10171";
        }
        else if (filterString(exception).indexOf("DatatypeConfigurationException") != -1) {

            exceptionCode="10172";
        }
        else if (filterString(exception).indexOf("ParserConfigurationException") != -1) {

            exceptionCode="10173";
        }
        else if (filterString(exception).indexOf("TransformerConfigurationException") != -1) {

            exceptionCode="10174";
        }
        else if (filterString(exception).indexOf("TransformerException") != -1) {

            exceptionCode="10175";
        }
        else if (filterString(exception).indexOf("XPathExpressionException") != -1) {

            exceptionCode="10176";
        }
        else if (filterString(exception).indexOf("XPathFactoryConfigurationException") != -1) {

            exceptionCode="10177";
        }
        else if (filterString(exception).indexOf("XPathFunctionException") != -1) {

            exceptionCode="10178";
        }
        else if (filterString(exception).indexOf("JSONException") != -1) {

            exceptionCode="10180";
        }
        else if (filterString(exception).indexOf("SAXNotRecognizedException") != -1) {

            exceptionCode="10181";
        }
        else if (filterString(exception).indexOf("SAXNotSupportedException") != -1) {

            exceptionCode="10182";
        }
        else if (filterString(exception).indexOf("SAXParseException") != -1) {

            exceptionCode="10183";
        }
        else if (filterString(exception).indexOf("XmlPullParserException") != -1) {

            exceptionCode="10184";
        }
        else if (filterString(exception).indexOf("AuthenticatorDescription") != -1) {

            exceptionCode="10185";
        }
        else if (filterString(exception).indexOf("AuthenticatorException") != -1) {

            exceptionCode="10186";
        }
        else if (filterString(exception).indexOf("NetworkErrorException") != -1) {

            exceptionCode="10187";
        }
        else if (filterString(exception).indexOf("OperationCanceledException") != -1) {

            exceptionCode="10188";
        }
        else if (filterString(exception).indexOf("OperationApplicationException") != -1) {

            exceptionCode="10189";
        }
        else if (filterString(exception).indexOf("ReceiverCallNotAllowedException") != -1) {

            exceptionCode="10190";
        }
        else if (filterString(exception).indexOf("SQLiteAbortException") != -1) {

            exceptionCode="10191";
        }
        else if (filterString(exception).indexOf("SQLiteAccessPermException") != -1) {

            exceptionCode="10192";
        }
        else if (filterString(exception).indexOf("SQLiteBindOrColumnIndexOutOfRangeException") != -1) {

            exceptionCode="10193";
        }
        else if (filterString(exception).indexOf("SQLiteBlobTooBigException") != -1) {

            exceptionCode="10194";
        }
        else if (filterString(exception).indexOf("SQLiteCantOpenDatabaseException") != -1) {

            exceptionCode="10195";
        }
        else if (filterString(exception).indexOf("SQLiteConstraintException") != -1) {

            exceptionCode="10196";
        }
        else if (filterString(exception).indexOf("SQLiteDatabaseCorruptException") != -1) {

            exceptionCode="10197";
        }
        else if (filterString(exception).indexOf("SQLiteDatabaseLockedException") != -1) {

            exceptionCode="10198";
        }
        else if (filterString(exception).indexOf("SQLiteDatatypeMismatchException") != -1) {

            exceptionCode="10199";
        }
        else if (filterString(exception).indexOf("SQLiteDoneException") != -1) {

            exceptionCode="10201";
        }
        else if (filterString(exception).indexOf("SQLiteException") != -1) {

            exceptionCode="10202";
        }
        else if (filterString(exception).indexOf("SQLiteFullException") != -1) {

            exceptionCode="10203";
        }
        else if (filterString(exception).indexOf("SQLiteMisuseException") != -1) {

            exceptionCode="10204";
        }
        else if (filterString(exception).indexOf("SQLiteOutOfMemoryException") != -1) {

            exceptionCode="10205";
        }
        else if (filterString(exception).indexOf("SQLiteReadOnlyDatabaseException") != -1) {

            exceptionCode="10206";
        }
        else if (filterString(exception).indexOf("SQLiteTableLockedException") != -1) {

            exceptionCode="10207";
        }
        else if (filterString(exception).indexOf("SQLException") != -1) {

            exceptionCode="10209";
        }
        else if (filterString(exception).indexOf("StaleDataException") != -1) {

            exceptionCode="10210";
        }
        else if (filterString(exception).indexOf("CameraAccessException") != -1) {

            exceptionCode="10211";
        }
        else if (filterString(exception).indexOf("DeniedByServerException") != -1) {

            exceptionCode="10212";
        }
        else if (filterString(exception).indexOf("MediaCryptoException") != -1) {

            exceptionCode="10213";
        }
        else if (filterString(exception).indexOf("MediaDrmException") != -1) {

            exceptionCode="10214";
        }
        else if (filterString(exception).indexOf("MediaDrmResetException") != -1) {

            exceptionCode="10215";
        }
        else if (filterString(exception).indexOf("NotProvisionedException") != -1) {

            exceptionCode="10216";
        }
        else if (filterString(exception).indexOf("ResourceBusyException") != -1) {

            exceptionCode="10217";
        }
        else if (filterString(exception).indexOf("UnsupportedSchemeException") != -1) {

            exceptionCode="10218";
        }
        else if (filterString(exception).indexOf("ParcelFormatException") != -1) {

            exceptionCode="10225";
        }
        else if (filterString(exception).indexOf("TimeFormatException") != -1) {

            exceptionCode="10237";
        }
        else if (filterString(exception).indexOf("FormatException") != -1) {

            exceptionCode="10219";
        }
        else if (filterString(exception).indexOf("TagLostException") != -1) {

            exceptionCode="10220";
        }
        else if (filterString(exception).indexOf("BadParcelableException") != -1) {

            exceptionCode="10221";
        }
        else if (filterString(exception).indexOf("DeadObjectException") != -1) {

            exceptionCode="10222";
        }
        else if (filterString(exception).indexOf("NetworkOnMainThreadException") != -1) {

            exceptionCode="10223";
        }
        else if (filterString(exception).indexOf("OperationCanceledException") != -1) {

            exceptionCode="10224";
        }
        else if (filterString(exception).indexOf("TransactionTooLargeException") != -1) {

            exceptionCode="10226";
        }
        else if (filterString(exception).indexOf("KeyExpiredException") != -1) {

            exceptionCode="10227";
        }
        else if (filterString(exception).indexOf("KeyNotYetValidException") != -1) {

            exceptionCode="10228";
        }
        else if (filterString(exception).indexOf("KeyPermanentlyInvalidatedException") != -1) {

            exceptionCode="10229";
        }
        else if (filterString(exception).indexOf("UserNotAuthenticatedException") != -1) {

            exceptionCode="10230";
        }
        else if (filterString(exception).indexOf("ErrnoException") != -1) {

            exceptionCode="10231";
        }
        else if (filterString(exception).indexOf("AndroidException") != -1) {

            exceptionCode="10232";
        }
        else if (filterString(exception).indexOf("Base64DataException") != -1) {

            exceptionCode="10234";
        }
        else if (filterString(exception).indexOf("MalformedJsonException") != -1) {

            exceptionCode="10235";
        }
        else if (filterString(exception).indexOf("NoSuchPropertyException") != -1) {

            exceptionCode="10236";
        }
        else if (filterString(exception).indexOf("ExceptionInInitializerError") != -1) {

            exceptionCode="30005";
        }
        else if (filterString(exception).indexOf("Exception") != -1) {

            exceptionCode="10238";
        }

        else if (filterString(exception).indexOf("AbstractMethodError") != -1) {

            // Error codes use a separate "3" series, starting at "30001", while exception codes
            // run from "10000" to "10238". Only text that never contains "Exception" gets this
            // far. A message mentioning both an exception and an error therefore always receives
            // an exception code; only "ExceptionInInitializerError", tested above the catch-all,
            // keeps its error code.
            exceptionCode="30001";
        }
        else if (filterString(exception).indexOf("AssertionError") != -1) {

            // As with the exception branches, each test is a case-sensitive substring search of
            // the filtered text, so "java.lang.AssertionError: expected 1" gives "30002".
            exceptionCode="30002";
        }
        else if (filterString(exception).indexOf("ClassCircularityError") != -1) {

            exceptionCode="30003";
        }
        else if (filterString(exception).indexOf("ClassFormatError") != -1) {

            exceptionCode="30004";
        }
        else if (filterString(exception).indexOf("IllegalAccessError") != -1) {

            exceptionCode="30006";
        }
        else if (filterString(exception).indexOf("IncompatibleClassChangeError") != -1) {

            exceptionCode="30007";
        }
        else if (filterString(exception).indexOf("InstantiationError") != -1) {

            exceptionCode="30008";
        }
        else if (filterString(exception).indexOf("InternalError") != -1) {

            // NoClassDefFoundError, NoSuchFieldError and NoSuchMethodError do not contain
            // "LinkageError", so testing that name first does not hide them.
            exceptionCode="30009";
        }
        else if (filterString(exception).indexOf("LinkageError") != -1) {

            exceptionCode="30010";
        }
        else if (filterString(exception).indexOf("NoClassDefFoundError") != -1) {

            // This is reached only when the text lacks "Exception".
            // "java.lang.NoClassDefFoundError: caused by ClassNotFoundException" contains
            // "ClassNotFoundException" and so returns "10005" instead of "30011".
            exceptionCode="30011";
        }
        else if (filterString(exception).indexOf("NoSuchFieldError") != -1) {

            exceptionCode="30012";
        }
        else if (filterString(exception).indexOf("NoSuchMethodError") != -1) {

            exceptionCode="30013";
        }
        else if (filterString(exception).indexOf("OutOfMemoryError") != -1) {

            // OutOfMemoryError and StackOverflowError are tested before VirtualMachineError.
            // Neither contains that name, so each gets its own code, e.g.
            // "java.lang.OutOfMemoryError: Java heap space" gives "30014".
            exceptionCode="30014";
        }
        else if (filterString(exception).indexOf("StackOverflowError") != -1) {

            exceptionCode="30015";
        }
        else if (filterString(exception).indexOf("UnknownError") != -1) {

            exceptionCode="30016";
        }
        else if (filterString(exception).indexOf("UnsatisfiedLinkError") != -1) {

            exceptionCode="30017";
        }
        else if (filterString(exception).indexOf("UnsupportedClassVersionError") != -1) {

            exceptionCode="30018";
        }
        else if (filterString(exception).indexOf("VerifyError") != -1) {

            exceptionCode="30019";
        }
        else if (filterString(exception).indexOf("VirtualMachineError") != -1) {

            // Matches only text that contains "VirtualMachineError" itself, e.g.
            // "java.lang.VirtualMachineError", which gives "30020".
            exceptionCode="30020";
        }
        else if (filterString(exception).indexOf("UnknownError") != -1) {

            exceptionCode="30021";
        }
        else if (filterString(exception).indexOf("Error") != -1) {

            // Catch-all for the error series: text containing "Error" but none of the names above,
            // such as "java.io.IOError", gets "30022". Text with neither "Exception" nor "Error",
            // like "Throwable" or a plain message, leaves the default "10000".
            exceptionCode="30022";
        }

        // The returned string is always one of the literals set in this method, never null, so
        // callers can compare it directly with a code string.
        return exceptionCode;
    }
}
