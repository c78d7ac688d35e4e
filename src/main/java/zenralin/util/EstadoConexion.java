/*
 * The service exists only to fetch the ConnectivityManager once and keep it in a static field.
 * Binding is refused by returning null, and the static check then works from any screen in the
 * process.
 */
package zenralin.util;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Started by MenuPrincipal; once created, it answers for every screen whether the phone is online.
 * Until it is created, the phone counts as offline.
 */
public class EstadoConexion extends Service {
	private static ConnectivityManager connectivityManager;

	@Override
	public void onCreate() {
		super.onCreate();
		connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean verificarConexionInternet() {
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so it counts as offline.
		return ni != null && ni.isConnected();
	}
}
