/*
 * Checks the main menu started the way the app's host starts it: the launcher intent must name
 * MenuPrincipal, and the service it starts must be EstadoConexion. That service is then created so
 * connectivity reads online. The tests cover the six grid entries and the screen each one opens.
 * They also cover the last chat message shown for a saved user, the cover opening the chat, no
 * polling after destroy, and the three buttons of the back key's exit dialog.
 */
package zenralin.soycanalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zenralin.clases.Constantes;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

public class MenuPrincipalTest extends PruebaApp {
	private ActivityController<MenuPrincipal> control;

	/** Launches the app as the start does: the manifest's launcher intent, then the started service. */
	private MenuPrincipal iniciarMenu() {
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MenuPrincipal.class.getName(), lanzador.getComponent().getClassName());
		control = Robolectric.buildActivity(MenuPrincipal.class, lanzador).setup();
		MenuPrincipal menu = control.get();
		Intent servicio = shadowOf(app).getNextStartedService();
		assertEquals(EstadoConexion.class.getName(), servicio.getComponent().getClassName());
		Robolectric.buildService(EstadoConexion.class, servicio).create();
		esperar();
		return menu;
	}

	@Test
	public void elMenuMuestraSusSeisEntradasYCadaUnaAbreSuPantalla() {
		MenuPrincipal menu = iniciarMenu();
		GridView grilla = (GridView) menu.findViewById(R.id.gridopciones);
		// The two arrays run in parallel: entry i must show titulos[i] and open pantallas[i].
		String[] titulos = { "Noticias", "Estadisticas", "Twitter", "Facebook", "Fondos de pantalla", "Chat Soy Canalla" };
		Class<?>[] pantallas = { Noticias.class, Posiciones.class, TwitterCanalla.class, FacebookCanalla.class,
				Fondos.class, Foro.class };
		assertEquals(titulos.length, grilla.getAdapter().getCount());
		for (int i = 0; i < titulos.length; i++) {
			View fila = grilla.getAdapter().getView(i, null, grilla);
			assertEquals(titulos[i], ((TextView) fila.findViewById(R.id.iconrow_title)).getText().toString());
			assertNotNull(((ImageView) fila.findViewById(R.id.iconrow_icon)).getDrawable());
			grilla.performItemClick(fila, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start its own click caused.
			assertEquals(pantallas[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void conUsuarioGuardadoMuestraElUltimoMensajeYLaPortadaAbreElChat() throws Exception {
		// Field 2 of the reply is the id of the newly registered name.
		String id = llamar("valida_nombre", "Rulo", "").split("\\|")[2];
		llamar("graba_mensaje", "primero", id);
		// Only the later of the two messages should appear on the menu.
		llamar("graba_mensaje", "vamos canalla", id);
		Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO, id, app);
		MenuPrincipal menu = iniciarMenu();
		// The name is upper-cased and framed as "NAME dice: text...".
		assertEquals("RULO dice: vamos canalla...",
				((TextView) menu.findViewById(R.id.textViewForoMain)).getText().toString());
		menu.findViewById(R.id.imagenPortada).performClick();
		assertEquals(Foro.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// A closed menu polls no more.
		control.pause().stop().destroy();
		// This message is posted after destroy and given ten idle seconds; it would replace the
		// text if polling still ran.
		llamar("graba_mensaje", "despues", id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("RULO dice: vamos canalla...",
				((TextView) menu.findViewById(R.id.textViewForoMain)).getText().toString());
	}

	@Test
	public void atrasAbreElDialogoDeSalida() {
		MenuPrincipal menu = iniciarMenu();
		AlertDialog dialogo = salir(menu);
		dialogo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		esperar();
		// viewExit starts the store through the application context, so the intent is looked for
		// on the app's shadow, not the menu's.
		assertEquals("market://details?id=zenralin.soydiablo", shadowOf(app).getNextStartedActivity().getDataString());
		dialogo = salir(menu);
		// No only dismisses the dialog; the menu keeps running.
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();
		assertFalse(dialogo.isShowing());
		assertFalse(menu.isFinishing());
		salir(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertTrue(menu.isFinishing());
	}

	private static AlertDialog salir(MenuPrincipal menu) {
		// Only the key-down event is sent, and that alone opens the dialog.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		assertEquals(menu.getString(R.string.desea_salir_), shadowOf(dialogo).getMessage().toString());
		return dialogo;
	}
}
