/*
 * Shows a fixed Facebook page in a WebView behind a progress dialog, and after each page finishes
 * it pulls the HTML of the second article element through a JavaScript bridge and stores it as a
 * preference. The WebViewClient records the current URL in urlActual, and the bridge checks that
 * URL with esPaginaPropia before saving. With no connection the dialog is dismissed, a toast is
 * shown and the activity finishes.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.clases.Constantes;
import zenralin.clases.ListaActividad;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

@SuppressLint("JavascriptInterface")
public class FacebookCanalla extends Actividad {
	
	private static final String URL_PAGINA = "https://www.facebook.com/RCoficial";
	
	private WebView myWebView;
	private ProgressDialog pdialog;
	/**
	 * The WebViewClient callbacks write this on the UI thread, and showHTML reads it on the
	 * WebView's bridge thread, hence volatile.
	 */
	private volatile String urlActual;
	
	private static boolean esPaginaPropia(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String base = Uri.parse(URL_PAGINA).getHost();
		if (host == null || base == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		base = base.toLowerCase(Locale.US);
		if (base.startsWith("www.")) {
			base = base.substring(4);
		}
		return host.equals(base) || host.endsWith("." + base);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		
		pdialog = new ProgressDialog(this);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		pdialog.setMessage(getString(R.string.aguarde_por_favor));
		pdialog.setIcon(R.drawable.icono);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setIndeterminate(true);
		this.setProgressBarVisibility(true);
		pdialog.show();
		// These format setters exist only from API 11; nulling them hides the count and percent
		// text beside the indeterminate bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			pdialog.setProgressNumberFormat(null);
			pdialog.setProgressPercentFormat(null);
		}
		
		// Bumps the shared ListaActividad counter and attaches adView; any failure here is
		// swallowed so the page still loads.
		try{
			ListaActividad.showadd++;			
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
		}catch(Exception e){}
		
		
		// configuro la vistas
		myWebView = (WebView) findViewById(R.id.webViewFacebook);
		myWebView.getSettings().setJavaScriptEnabled(true);		
		myWebView.setWebChromeClient(new WebChromeClient());
		
		
		// detecto si hay o no conexion abierta
		if (EstadoConexion.verificarConexionInternet()) {

			try {
				myWebView.loadUrl(URL_PAGINA);
			} catch (Exception e) {
			}
			
			
			myWebView.addJavascriptInterface(new MyJavaScriptInterface(this),"HtmlViewer");
			
			
			myWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					urlActual = url;
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Set again here so showHTML checks the page that actually finished. The
					// injected script then passes the second article's HTML to showHTML; a page
					// with fewer than two articles makes the script throw, and nothing is stored.
					urlActual = url;
					

					try {
						pdialog.dismiss();
						pdialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					//obtener html preview publicacion
					myWebView.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('article')[1].innerHTML+'</html>');");
					
				}
				
				// Returning false keeps every followed link loading inside this WebView.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("My Webview", url);
					return false;
				}
				
			});
		}

		else {
			try{
				pdialog.dismiss();
				pdialog.cancel();
			}catch (Exception e) {
				e.printStackTrace();
			}
			Util.getToast(
					getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
					-1, this).show();

			finish();
		}

	}

	
	
	
	  class MyJavaScriptInterface { 
		private Context ctx;   
		MyJavaScriptInterface(Context ctx) {     
		this.ctx = ctx;   
		} 
		   @JavascriptInterface
		   public void showHTML(String html) { 
		 	   // HTML from pages outside the page's host is dropped; otherwise it overwrites the
		 	   // value kept under ULT_NOTICIA.
		 	   if (!esPaginaPropia(urlActual)) {
		 		   return;
		 	   }
		 	   Util.guardarPreferencia(Constantes.ULT_NOTICIA, html, ctx);
		    } 
		
	} 
	 
	 // End of the MyJavaScriptInterface class.

	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from leaking if the activity is destroyed
		// while a page is still loading.
		pdialog.dismiss();
		super.onDestroy();
	}

}
