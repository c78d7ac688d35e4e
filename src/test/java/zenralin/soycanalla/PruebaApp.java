/*
 * Base for the app's Robolectric tests, giving each test a fresh backend and AsyncTasks whose work
 * runs on the calling thread. A test calls conectar to pick online or offline, starts the app's
 * code, then calls esperar to deliver results queued on the paused main looper. llamar reads or
 * seeds backend state over HTTP in the same request format.
 */
package zenralin.soycanalla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ws.WsGetFondos;
import zenralin.util.EstadoConexion;

/**
 * The host's part in the tests: the backend stand-in runs for each test, and the app's tasks run
 * in place, their results delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected WsGetFondos backend;

	@Before
	public void iniciarBackend() throws IOException {
		// The path is relative to the working directory; if port 80 cannot be bound, this throws
		// and the test fails before it runs.
		backend = WsGetFondos.iniciar(new File("stubs/backend"));
		// doInBackground now finishes inside execute, while onPostExecute still waits for esperar.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void detenerBackend() {
		// Stays null when iniciar threw, since JUnit builds a new instance for each test.
		if (backend != null) {
			backend.detener();
		}
	}

	/** Creates EstadoConexion, as the host does once MenuPrincipal has started it. */
	protected void conectar(boolean enLinea) {
		if (!enLinea) {
			// Removing the active network is the only change; online keeps Robolectric's default
			// connected network.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		// Only onCreate runs, not onStartCommand.
		Robolectric.buildService(EstadoConexion.class).create();
	}

	protected static void esperar() {
		// Runs only what is due now; delayed posts need the clock advanced first.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call of the test's own to the backend, in the protocol the app speaks. */
	protected static String llamar(String funcion, String param, String param3) throws Exception {
		// For example, on a fresh backend llamar("valida_nombre", "Ana", "") returns
		// "1|usuario_creado|1".
		HttpURLConnection conexion = (HttpURLConnection) new URL("http://ws.example/ws_getFondos.php").openConnection();
		conexion.setDoOutput(true);
		try (OutputStream cuerpo = conexion.getOutputStream()) {
			cuerpo.write(new JSONObject().put("funcion", funcion).put("param", param).put("param2", "3")
					.put("param3", param3).toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream respuesta = conexion.getInputStream()) {
			return new String(respuesta.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
