/*
 * Opens a mobile news page about the club in a JavaScript-enabled WebView behind a progress
 * dialog. When a page finishes, it pulls out the HTML of the page's second article element and
 * stores it in preferences. Page script cannot call Java directly here. Instead, injected
 * JavaScript calls prompt() with the marker "HtmlViewer", and the WebChromeClient intercepts that
 * prompt and passes its default value to MyJavaScriptInterface. Without a connection, it shows a
 * toast and closes the activity.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.clases.Constantes;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The news activity.
 */
@SuppressLint("JavascriptInterface")
public class Noticias extends Actividad {
	private ProgressDialog pdialog;
	private WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_noticias);

		
		pdialog = new ProgressDialog(Noticias.this);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		pdialog.setMessage(getString(R.string.aguarde_por_favor));
		pdialog.setIcon(R.drawable.icono);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setIndeterminate(true);
		setProgressBarVisibility(true);
		pdialog.show();
		// GINGERBREAD_MR1 is API 10, so this covers API 11 and up, where passing null to these
		// formats hides the "x/y" and percent text under the indeterminate bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			pdialog.setProgressNumberFormat(null);
			pdialog.setProgressPercentFormat(null);
		}
		try {
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);			
		} catch (Exception e) {}		

		myWebView = (WebView) findViewById(R.id.webViewNoticias);
		
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// Only prompts with the marker are consumed. confirm() completes the prompt
				// without showing a dialog, and returning true stops the default prompt UI. Any
				// other prompt gets the default behaviour.
				if ("HtmlViewer".equals(message)) {
					new MyJavaScriptInterface(Noticias.this).showHTML(defaultValue);
					result.confirm();
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		if (EstadoConexion.verificarConexionInternet()) {
			try {
				myWebView.loadUrl("http://m.tn.com.ar/tags/rosario-central");
			} catch (Exception ex) {}
			
			myWebView.setWebViewClient(new WebViewClient() {	        	
				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						 pdialog.dismiss();
						 pdialog.cancel();
					} catch (Exception e) { e.printStackTrace();}

					// Hand the second article's HTML to the Java side
					myWebView.loadUrl("javascript:prompt('HtmlViewer', '<html>'+document.getElementsByTagName('article')[1].innerHTML+'</html>');");

				}

				// Returning false lets the WebView load each link itself. The URL is only logged.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("My Webview", url);
					return false;
				}
			});
		} 
		else {
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Util.getToast(getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), -1, Noticias.this).show();
			Noticias.this.finish();
		}
	}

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
		// Also closes the dialog when the activity ends before any page finished loading.
		pdialog.dismiss();
		super.onDestroy();
	}

	class MyJavaScriptInterface {

		private Context ctx;

		MyJavaScriptInterface(Context ctx) {
			this.ctx = ctx;
		}

		public void showHTML(String html) {
			// Each call overwrites the value saved under ULT_NOTICIA, so only the most recently
			// extracted article is kept.
			Util.guardarPreferencia(Constantes.ULT_NOTICIA, html, ctx);
		}
	}
}
