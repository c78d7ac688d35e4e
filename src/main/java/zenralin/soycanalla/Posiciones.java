/*
 * Shows a football league standings page in a JavaScript-enabled WebView and closes the progress
 * dialog when the page finishes loading. On API 17 and up, it registers MyJavaScriptInterface
 * under the script name "HtmlViewer". Without a connection, it shows a toast but, unlike Noticias,
 * stays open with an empty WebView.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class Posiciones extends Actividad {
	private ProgressDialog pdialog;
	private WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_posiciones);
		
		pdialog = new ProgressDialog(Posiciones.this);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		pdialog.setMessage(getString(R.string.aguarde_por_favor));
		pdialog.setIcon(R.drawable.icono);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setIndeterminate(true);
		setProgressBarVisibility(true);
		pdialog.show();
		// GINGERBREAD_MR1 is API 10, so from API 11 the null formats hide the number and percent
		// labels of the indeterminate bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			pdialog.setProgressNumberFormat(null);
			pdialog.setProgressPercentFormat(null);
		}
		try {
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);			
		} catch (Exception e) {}		

		myWebView = (WebView) findViewById(R.id.webViewEstadicticas);
		if (EstadoConexion.verificarConexionInternet()) {
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.setWebChromeClient(new WebChromeClient());
			myWebView.loadUrl("http://canchallena.lanacion.com.ar/m1/estadisticas/futbol-primera-division/posiciones");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// From API 17 only methods annotated with @JavascriptInterface, here showHTML, can
				// be reached from page script through the name "HtmlViewer".
				myWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
			}
			myWebView.setWebViewClient(new WebViewClient() {	        	
				@Override
				public void onPageFinished(WebView view, String url) {
						try {
							 // The dialog closes after every finished page load, including later
							 // navigations. A dismiss on an already closed dialog is harmless, and
							 // any exception is only printed.
							 pdialog.dismiss();
							 pdialog.cancel();
						} catch (Exception e) { e.printStackTrace();}

				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("My Webview", url);
					return false;
				}
			});
		} else {
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Util.getToast(getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), -1, Posiciones.this).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog when the activity ends before a page finished, including the
		// no-connection path, where it was already dismissed.
		pdialog.dismiss();
		super.onDestroy();
	}


	class MyJavaScriptInterface {
		private Context ctx;
		MyJavaScriptInterface(Context ctx) {
			this.ctx = ctx;
		}
		@JavascriptInterface
		public void showHTML(String html) {}
	}
}
