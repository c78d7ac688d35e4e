/*
 * Exercises the chat screen Foro with Robolectric, seeding and reading the backend directly
 * through llamar. A reply to valida_nombre starts with "1|" when the name is accepted and carries
 * the new user id as its third '|' field. The tests cover the nickname dialog's local length
 * rules, a taken name and the saved id and name. They also cover sending, the layout of own and
 * foreign messages, the offline path, the end of polling after destroy, the topic with its detail
 * and the menu toggle.
 */
package zenralin.soycanalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenralin.clases.Constantes;
import zenralin.clases.MessageServer;
import zenralin.util.Util;

public class ForoTest extends PruebaApp {
	/**
	 * Kept so a test can later pause, stop and destroy the same screen.
	 */
	private ActivityController<Foro> control;

	private Foro abrirForo() {
		conectar(true);
		control = Robolectric.buildActivity(Foro.class).setup();
		esperar();
		return control.get();
	}

	private static CharSequence aceptarApodo(Dialog dialogo, String apodo) {
		EditText campo = (EditText) dialogo.findViewById(R.id.editTextNick);
		campo.setText(apodo);
		dialogo.findViewById(R.id.dialog_foro_aceptar).performClick();
		esperar();
		// getError is null when no error was set; otherwise it holds the text of the rule the name
		// broke.
		return campo.getError();
	}

	@Test
	public void unApodoNuevoSeGuardaYUnoTomadoMuestraSuError() throws Exception {
		// Registering "Tomado" first makes it a taken name for the dialog.
		llamar("valida_nombre", "Tomado", "");
		abrirForo();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.usuario_existente_cambiar), aceptarApodo(dialogo, "Tomado"));
		assertTrue(dialogo.isShowing());
		aceptarApodo(dialogo, "Nuevo");
		assertFalse(dialogo.isShowing());
		// Tomado took the first id in this backend, so the id saved for Nuevo is 2.
		assertEquals("2", Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "", app));
		assertEquals("Nuevo", Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE, "", app));
	}

	@Test
	public void elApodoSeMideEnElTelefonoYSinBackendSeAvisaElErrorDeConexion() throws Exception {
		Foro foro = abrirForo();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		// Three characters fall under the minimum of four and sixteen go over the maximum of
		// fifteen, and both are refused before any request is made.
		assertEquals(app.getString(R.string.el_m_nimo_a_ingresar_es_de_4_caracteres_para_el_nombre), aceptarApodo(dialogo, "abc"));
		assertEquals(app.getString(R.string.debe_ingresar_un_nombre_de_no_mas_de_15_caracteres),
				aceptarApodo(dialogo, "abcdefghijklmnop"));
		// Neither name reached the backend, which would have taken it.
		assertTrue(llamar("valida_nombre", "abc", "").startsWith("1|"));
		assertTrue(llamar("valida_nombre", "abcdefghijklmnop", "").startsWith("1|"));
		backend.detener();
		backend = null;
		// With the backend gone, a valid name fails on the request: the toast appears and no id is
		// saved.
		aceptarApodo(dialogo, "Valido");
		assertEquals(app.getString(R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "", app));
		// Cancelling the nickname dialog closes the whole chat.
		dialogo.findViewById(R.id.dialog_foro_cancelar).performClick();
		assertTrue(foro.isFinishing());
	}

	@Test
	public void losMensajesPropiosVanALaDerechaYLosAjenosALaIzquierda() throws Exception {
		// Field 2 of the reply is the id the backend gave the new name.
		String otro = llamar("valida_nombre", "Otro", "").split("\\|")[2];
		String yo = llamar("valida_nombre", "Yo", "").split("\\|")[2];
		llamar("graba_mensaje", "hola", otro);
		// Saving the id and name before opening makes Yo the chat's user.
		Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO, yo, app);
		Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE, "Yo", app);
		Foro foro = abrirForo();
		EditText texto = (EditText) foro.findViewById(R.id.text);
		texto.setText("aguante");
		((ViewGroup) texto.getParent()).getChildAt(1).performClick();
		esperar();
		// The check relies on the backend's JSON listing id_usuario, nombre and mensaje in that
		// order.
		assertTrue(llamar("obtener_mensajes", "", "").contains("\"id_usuario\":" + yo + ",\"nombre\":\"Yo\",\"mensaje\":\"aguante\""));

		ListView lista = foro.getListView();
		// There are two rows: Otro's seeded message first, then the one just sent.
		assertEquals(2, lista.getAdapter().getCount());
		MessageServer ajeno = (MessageServer) lista.getAdapter().getItem(0);
		MessageServer propio = (MessageServer) lista.getAdapter().getItem(1);
		assertEquals("hola", ajeno.get_message());
		assertFalse(ajeno.isMine());
		assertEquals("aguante", propio.get_message());
		assertTrue(propio.isMine());
		// Each user gets a colour of its own, and the row's name text is drawn in it.
		assertNotEquals(ajeno.getColor(), propio.getColor());
		View filaAjena = lista.getAdapter().getView(0, null, lista);
		View filaPropia = lista.getAdapter().getView(1, null, lista);
		// Own rows sit right and foreign ones left, through the gravity of the message_ln layout
		// params.
		assertEquals(Gravity.LEFT, gravedad(filaAjena));
		assertEquals(Gravity.RIGHT, gravedad(filaPropia));
		// The name is shown upper-cased.
		assertEquals("OTRO", ((TextView) filaAjena.findViewById(R.id.message_text_nombre)).getText().toString());
		assertEquals(ajeno.getColor(), ((TextView) filaAjena.findViewById(R.id.message_text_nombre)).getCurrentTextColor());
		// The date cell uses traerFecha's dd/MM HH:mm form.
		assertTrue(((TextView) filaAjena.findViewById(R.id.message_text_fecha)).getText().toString()
				.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));

		// Offline, sendMessage only shows a toast, and the text never reaches the backend.
		conectar(false);
		texto.setText("sin red");
		foro.sendMessage(texto);
		esperar();
		assertEquals(app.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
				ShadowToast.getTextOfLatestToast());
		assertFalse(llamar("obtener_mensajes", "", "").contains("sin red"));
		// A closed chat polls no more.
		control.pause().stop().destroy();
		// A message is posted after destroy, then ten seconds are idled; a poll that was still
		// live would have added a third row.
		llamar("graba_mensaje", "tarde", otro);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(2, lista.getAdapter().getCount());
	}

	private static int gravedad(View fila) {
		return ((LinearLayout.LayoutParams) fila.findViewById(R.id.message_ln).getLayoutParams()).gravity;
	}

	@Test
	public void elTopicoMuestraSuTituloYAbreSuDetalle() {
		Foro foro = abrirForo();
		View topico = foro.findViewById(R.id.linear_topico);
		assertEquals(View.VISIBLE, topico.getVisibility());
		assertEquals("Bienvenidos al chat", ((TextView) foro.findViewById(R.id.texto_topico_titulo)).getText().toString());
		topico.performClick();
		Intent intent = shadowOf(foro).getNextStartedActivity();
		assertEquals(DetalleTopico.class.getName(), intent.getComponent().getClassName());
		// The picture's extra key here is "URL" in upper case, unlike the image screen's "url".
		assertEquals("http://servidor.example/fondos/2_amarillo.png", intent.getStringExtra("URL"));
		DetalleTopico detalle = Robolectric.buildActivity(DetalleTopico.class, intent).setup().get();
		assertEquals("Bienvenidos al chat", ((TextView) detalle.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) detalle.findViewById(R.id.textView2)).getText().toString().startsWith("Este es el lugar"));
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.imageView1).getVisibility());
		// An empty URL leaves the detail screen without its picture view.
		intent.putExtra("URL", "");
		detalle = Robolectric.buildActivity(DetalleTopico.class, intent).setup().get();
		assertEquals(View.GONE, detalle.findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void elMenuAlternaElSeguimientoDelUltimoMensaje() {
		Foro foro = abrirForo();
		MenuItem boton = shadowOf(foro).getOptionsMenu().findItem(R.id.menu_toogle);
		// getCreatedFromResId tells which drawable resource the icon was made from.
		assertEquals(R.drawable.chat_on, shadowOf(boton.getIcon()).getCreatedFromResId());
		// A handled selection returns true, and each one flips the icon between chat_on and
		// chat_off.
		assertTrue(foro.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, boton));
		assertEquals(R.drawable.chat_off, shadowOf(boton.getIcon()).getCreatedFromResId());
		foro.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, boton);
		assertEquals(R.drawable.chat_on, shadowOf(boton.getIcon()).getCreatedFromResId());
	}
}
