/*
 * Holds the app's shared constants: key names, result codes, single-letter match codes, ad unit
 * identifiers and numeric limits, all read statically with no instance needed. Most are final, but
 * URL, PUERTO and ERROR_CONEXION_INTERNET are not, so any code can reassign them at run time and
 * every later reader sees the new value.
 */
package zenralin.clases;

public class Constantes {
	
    public static  final String KEY_USUARIO_CREADO="KEY_USUARIO_CREADO";
    public static  final String KEY_USUARIO_CREADO_NOMBRE="KEY_USUARIO_CREADO_NOMBRE";
    public static  final String LOGIN_KEY="LOGIN_KEY";
    public static  final String PASS_KEY="PASS_KEY";
    public static  final String LOGIN_DATOS="LOGIN_DATOS";
    public static  final String LOGIN_DATOS_USER="LOGIN_DATOS_USER";
    public static  final String LOGIN_DATOS_PASS="LOGIN_DATOS_PASS";
    public static  final int TIME_LASTUPDATE=30;
    public static final String ULT_NOVEDAD="ULT_NOVEDAD";
    public static final String ULT_NOTICIA="ULT_NOTICIA";
    public static final String ULT_NOTICIA_ENVIADA="ULT_NOTICIA_ENVIADA";
    public static final String KEY_ENVIO_NOTI="KEY_ENVIO_NOTI";
    public static final String KEY_OP_NOTICIAS="KEY_OP_NOTICIAS";
    public static final String OP_GOAL="OP_GOAL";
    public static final String OP_TERRA="OP_TERRA";
    public static final String OP_BBC="OP_BBC";
    public static final String OP_CANCHALLENA="OP_CANCHALLENA";
    public static final String ENVIO_NOTI_CHECK="ENVIO_NOTI_CHECK";
    public static final String ENVIO_NOTI_NO_CHECK="ENVIO_NOTI_NO_CHECK";
    /**
     * These three hold fully qualified java.net exception class names as plain text, so they can
     * be compared with an exception's class name or message string.
     */
    public static final String MENSAJE_ERROR_HOST="java.net.UnknownHostException";
    public static final String MENSAJE_ERROR_HOST_TIMEOUT="java.net.SocketTimeoutException";
    public static final String MENSAJE_ERROR_SOCKET="java.net.SocketException";
    /**
     * Not final, so this value and PUERTO below are only starting values that can be replaced
     * while the app runs.
     */
    public static       String URL = "http://192.168.10.13";
	public static 		String PUERTO="80";	
	public static final String COD_APPNAME="OFISPORTS";
	public static final int TIMEOUTLOGIN=60000;
	public static  final String LOCAL="L"; //LOCAL
	public static  final String VISITANTE="V"; //VISITANTE
	public static  final String EMPATE="E"; //EMPATE
	public static  final String CERRADO="C"; //CERRADO
	public static  final String PENDIENTE="P"; //PENDIENTE
	public static  final String NUEVOUSER="NUEVOUSER";
	/**
	 * ListaActividad passes these two to the ad library, the first for the banner view and the
	 * second for the interstitial.
	 */
	public static final String ADMOB_BANNER="ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_INTERST="ca-app-pub-0000000000000000/1111111111";
	public static  final int  TORNEO_MUNDIAL=9;
	public static  final int  TORNEO_ARGENTINO=1;
	public static final String ERROR_PROCESANDODATOS="ERROR_PROCESANDODATOS";
	/**
	 * Lowercase result codes; SIN_DEPOSITO ends with a space, and that space is part of the value
	 * in any equals comparison.
	 */
	public static final String PARAMETROS_INVALIDO="parametros_invalidos";
	public static final String USUARIO_INVALIDO="usuario_invalido";
	public static final String DEPOSITO_INVALIDO="deposito_invalido";
	public static final String SIN_DEPOSITO="sin_deposito ";
	public static final String USUARIO_INACTIVO="usuario_inactivo";
	public static final String CLAVE_CADUCADA="clave_caducada";
	/**
	 * One string of field names joined by '|'; splitting on that character yields five names.
	 */
	public static final String ACRA_PARAMETROS="APP_VERSION_CODE|APP_VERSION_NAME|ANDROID_VERSION|PHONE_MODEL|STACK_TRACE";
	public static final String TORNEO_PPREFERIDO="TORNEO_PPREFERIDO";
	public static final String TORNEO_PPREFERIDO_DESC="TORNEO_PPREFERIDO_DESC";
	public static final int LIMITEADMOB=55;
	/**
	 * Not final, unlike the other code strings, so it can be reassigned at run time.
	 */
	public static String ERROR_CONEXION_INTERNET="ERROR_CONEXION_INTERNET";
}
