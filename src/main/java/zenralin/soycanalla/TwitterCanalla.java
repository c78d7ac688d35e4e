/*
 * Shows an indeterminate progress dialog and gives the WebView JavaScript before anything loads.
 * When a connection is reported, the fixed page is loaded and the dialog closes once the page
 * finishes. Otherwise the dialog closes at once, a toast explains why and the screen finishes.
 * onDestroy closes the dialog whichever way the screen ended.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows the club's Twitter page in a WebView, in the manner of FacebookCanalla.
 */
public class TwitterCanalla extends Actividad {

	private static final String URL_PAGINA = "https://twitter.com/RCoficial";

	private WebView myWebView;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);

		pdialog = new ProgressDialog(this);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		pdialog.setMessage(getString(R.string.aguarde_por_favor));
		pdialog.setIcon(R.drawable.icono);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setIndeterminate(true);
		// Null formats hide the number and percentage texts of the horizontal bar, leaving only
		// the message and the moving bar.
		pdialog.setProgressNumberFormat(null);
		pdialog.setProgressPercentFormat(null);
		pdialog.show();

		// Any failure to attach the banner, such as a missing adsHolder, is swallowed so the page
		// still opens without it.
		try {
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
		} catch (Exception e) {}

		myWebView = (WebView) findViewById(R.id.webViewTwitter);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebChromeClient(new WebChromeClient());

		// This answers false until the EstadoConexion service has been created, so the screen also
		// closes when it opens before that.
		if (EstadoConexion.verificarConexionInternet()) {
			myWebView.loadUrl(URL_PAGINA);
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					pdialog.dismiss();
				}
			});
		} else {
			pdialog.dismiss();
			Util.getToast(
					getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
					-1, this).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		pdialog.dismiss();
		super.onDestroy();
	}
}
