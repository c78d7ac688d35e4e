/*
 * Drives the wallpaper screens with Robolectric against the backend PruebaApp provides. esperar
 * lets background work and posted UI work finish before each check. The list screen builds one row
 * per backend image and opens FullImageActivity with that image's URL, or finishes when the
 * backend is down. The full image's download sets the scaled picture as the system wallpaper or
 * shows a connection error.
 */
package zenralin.soycanalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenralin.clases.ListaActividad;

public class FondosTest extends PruebaApp {

	@Test
	public void fondosMuestraUnaFilaPorImagenDelBackendYElToqueAbreLaImagen() {
		// The first screen of a new process loads an interstitial; no ad is found, and the screen stays.
		ListaActividad.showadd = 0;
		Fondos fondos = Robolectric.setupActivity(Fondos.class);
		esperar();
		assertFalse(fondos.isFinishing());
		ListView lista = fondos.getListView();
		ListAdapter filas = lista.getAdapter();
		// The backend's list holds three images. Row 1 is the second, and a click on its flag view
		// starts the image screen.
		assertEquals(3, filas.getCount());
		filas.getView(1, null, lista).findViewById(R.id.flag).performClick();
		Intent imagen = shadowOf(fondos).getNextStartedActivity();
		assertEquals(FullImageActivity.class.getName(), imagen.getComponent().getClassName());
		assertEquals("http://servidor.example/fondos/2_amarillo.png", imagen.getStringExtra("url"));
	}

	@Test
	public void fondosSeCierraSiElBackendNoResponde() {
		// With the backend stopped the list request fails, and that failure by itself finishes the
		// screen.
		backend.detener();
		backend = null;
		Fondos fondos = Robolectric.setupActivity(Fondos.class);
		esperar();
		assertTrue(fondos.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void laDescargaPoneLaImagenComoFondoDePantallaYCierra() {
		Intent intent = new Intent(app, FullImageActivity.class).putExtra("url", "http://servidor.example/fondos/3_rojo.png");
		FullImageActivity imagen = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
		// The like button only shows a toast.
		imagen.findViewById(R.id.imageButton_like).performClick();
		assertEquals("Muy pronto!", ShadowToast.getTextOfLatestToast());
		imagen.findViewById(R.id.imageButton_download).performClick();
		esperar();
		// The shadow keeps the bitmap handed to WallpaperManager for the system wallpaper.
		Bitmap fondo = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Point pantalla = new Point();
		imagen.getWindowManager().getDefaultDisplay().getSize(pantalla);
		// The wallpaper bitmap matches the display's full size.
		assertEquals(pantalla.x, fondo.getWidth());
		assertEquals(pantalla.y, fondo.getHeight());
		// Only the centre pixel is compared, as an opaque ARGB value, so scaling effects at the
		// edges do not matter.
		assertEquals(0xFFC62828, fondo.getPixel(pantalla.x / 2, pantalla.y / 2));
		assertEquals(app.getString(R.string.fondo_de_pantalla_seleccionado), ShadowToast.getTextOfLatestToast());
		assertTrue(imagen.isFinishing());

		// The same intent is reused with only the url extra replaced, now pointing at an image the
		// backend does not have.
		intent.putExtra("url", "http://servidor.example/fondos/no_existe.png");
		imagen = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
		imagen.findViewById(R.id.imageButton_download).performClick();
		esperar();
		assertEquals(app.getString(R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogSalirAbreLaPantallaDadaYCierraLaActual() {
		Fondos fondos = Robolectric.setupActivity(Fondos.class);
		esperar();
		ListaActividad.ActivarMenuItem(1);
		fondos.dialogSalir(R.string.desea_salir_, MenuPrincipal.class);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button runs the switch; esperar lets the start and the finish happen before
		// they are checked.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertEquals(MenuPrincipal.class.getName(), shadowOf(fondos).getNextStartedActivity().getComponent().getClassName());
		assertTrue(fondos.isFinishing());
	}
}
