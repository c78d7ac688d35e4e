/*
 * Covers the four WebView screens. Online, each loads its fixed URL, and its progress dialog
 * closes when onPageFinished is called by hand, since no page really loads under Robolectric.
 * Offline, each one shows a toast and all but Posiciones finish. Noticias and FacebookCanalla both
 * store page HTML under the ULT_NOTICIA preference. Noticias does so through a JavaScript prompt
 * tagged HtmlViewer, and FacebookCanalla through a JavaScript interface of that name.
 */
package zenralin.soycanalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenralin.util.Util;

public class PantallasWebTest extends PruebaApp {

	private static WebView web(Activity pantalla, int id) {
		return (WebView) pantalla.findViewById(id);
	}

	private String ultimaNoticia() {
		// An empty string means no HTML has been stored.
		return Util.cargarPreferencia("ULT_NOTICIA", "", app);
	}

	@Test
	public void conConexionCadaPantallaCargaSuPaginaYCierraElDialogoAlTerminar() {
		conectar(true);
		// Each row gives the screen class, its WebView id and the URL it must load.
		Object[][] pantallas = {
				{ Posiciones.class, R.id.webViewEstadicticas,
						"http://canchallena.lanacion.com.ar/m1/estadisticas/futbol-primera-division/posiciones" },
				{ TwitterCanalla.class, R.id.webViewTwitter, "https://twitter.com/RCoficial" },
				{ FacebookCanalla.class, R.id.webViewFacebook, "https://www.facebook.com/RCoficial" },
				{ Noticias.class, R.id.webViewNoticias, "http://m.tn.com.ar/tags/rosario-central" } };
		for (Object[] p : pantallas) {
			WebView web = web(Robolectric.setupActivity(((Class<?>) p[0]).asSubclass(Activity.class)), (Integer) p[1]);
			assertEquals(p[2], shadowOf(web).getLastLoadedUrl());
			// The latest dialog is the screen's own progress dialog, still open before the page
			// finishes.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			shadowOf(web).getWebViewClient().onPageFinished(web, (String) p[2]);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void sinConexionAvisanYSoloPosicionesQuedaAbierta() {
		conectar(false);
		String aviso = app.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo);
		Class<?>[] pantallas = { Noticias.class, TwitterCanalla.class, FacebookCanalla.class, Posiciones.class };
		for (Class<?> clase : pantallas) {
			// Cleared on each pass so the toast checked is the one this screen showed.
			ShadowToast.reset();
			Activity pantalla = Robolectric.setupActivity(clase.asSubclass(Activity.class));
			assertEquals(aviso, ShadowToast.getTextOfLatestToast());
			// Offline, Posiciones shows the toast but stays open; the other screens finish.
			assertEquals(clase != Posiciones.class, pantalla.isFinishing());
		}
	}

	@Test
	public void noticiasGuardaElHtmlQueLaPaginaEntregaPorElPromptHtmlViewer() {
		conectar(true);
		WebView web = web(Robolectric.setupActivity(Noticias.class), R.id.webViewNoticias);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.tn.com.ar/tags/rosario-central");
		// Once a page finishes, Noticias injects JavaScript that hands the page's HTML to prompt
		// with the HtmlViewer tag.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:prompt('HtmlViewer',"));
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		JsPromptResult otro = new JsPromptResult(r -> {});
		// A prompt with any other tag is left unhandled, returning false, and nothing is stored.
		assertFalse(chrome.onJsPrompt(web, "", "otro", "<html>otro</html>", otro));
		assertEquals("", ultimaNoticia());
		JsPromptResult resultado = new JsPromptResult(r -> {});
		assertTrue(chrome.onJsPrompt(web, "", "HtmlViewer", "<html>articulo</html>", resultado));
		// The handled prompt is confirmed, so its result reads true.
		assertTrue(resultado.getResult());
		assertEquals("<html>articulo</html>", ultimaNoticia());
	}

	@Test
	public void facebookGuardaElHtmlSoloMientrasMuestraLaPaginaDelClub() throws Exception {
		conectar(true);
		WebView web = web(Robolectric.setupActivity(FacebookCanalla.class), R.id.webViewFacebook);
		WebViewClient cliente = shadowOf(web).getWebViewClient();
		Object puente = shadowOf(web).getJavascriptInterface("HtmlViewer");
		// A page script reaches only the methods marked @JavascriptInterface.
		Method showHTML = puente.getClass().getMethod("showHTML", String.class);
		assertNotNull(showHTML.getAnnotation(JavascriptInterface.class));
		// While a foreign page is loading, HTML sent to the bridge is ignored.
		cliente.onPageStarted(web, "https://www.example.com/", null);
		showHTML.invoke(puente, "<html>ajena</html>");
		assertEquals("", ultimaNoticia());
		// Finishing on the club's mobile page lets the bridge store HTML and injects the script
		// that calls showHTML.
		cliente.onPageFinished(web, "https://m.facebook.com/RCoficial");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
		showHTML.invoke(puente, "<html>propia</html>");
		assertEquals("<html>propia</html>", ultimaNoticia());
	}
}
