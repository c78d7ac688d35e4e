/*
 * Runs under Robolectric with native graphics, so drawing the window produces real pixels. The
 * launcher activity goes through its full setup, the service it started is created by hand, and
 * the main looper is idled so work posted during startup runs before the grid is read and drawn.
 * The backend is stopped in finally even when a step throws.
 */
package zenralin.soycanalla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ws.WsGetFondos;

/**
 * The start, not a test: the backend stand-in comes up, then the app starts as its host starts
 * it, through the manifest's launcher intent, with the service the menu starts created. The
 * menu's titles are printed and the screen is written to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		WsGetFondos backend = WsGetFondos.iniciar(new File("stubs/backend"));
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The class is taken from the launcher component, so the start follows whatever
			// activity the manifest declares.
			Activity menu = Robolectric.buildActivity(
					Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador)
					.setup().get();
			// Robolectric records started services without creating them; without this create,
			// EstadoConexion would keep reporting offline. A null intent here, when no service was
			// started, makes the next line throw.
			Intent servicio = shadowOf(app).getNextStartedService();
			Robolectric.buildService(Class.forName(servicio.getComponent().getClassName())
					.asSubclass(android.app.Service.class), servicio).create();
			// Advances the main looper's clock by one second and runs every task posted within
			// that span.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

			GridView grilla = (GridView) menu.findViewById(R.id.gridopciones);
			// getChildCount counts only the rows the grid has laid out, not every entry of its
			// adapter.
			for (int i = 0; i < grilla.getChildCount(); i++) {
				System.out.println(((TextView) grilla.getChildAt(i).findViewById(R.id.iconrow_title)).getText());
			}
			View pantalla = menu.getWindow().getDecorView();
			Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
			pantalla.draw(new Canvas(captura));
			try (FileOutputStream png = new FileOutputStream("target/menu.png")) {
				captura.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("target/menu.png");
		} finally {
			backend.detener();
		}
	}
}
