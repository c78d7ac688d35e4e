package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.clases.ListaActividad;
import zenralin.util.EstadoConexion;
import zenralin.util.Util;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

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
		this.setProgressBarVisibility(true);
		pdialog.show();
		if (Build.VERSION.SDK_INT > 10) {
			pdialog.setProgressNumberFormat(null);
			pdialog.setProgressPercentFormat(null);
		}

		try {
			ListaActividad.showadd++;
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
		} catch (Exception e) {}

		myWebView = (WebView) findViewById(R.id.webViewTwitter);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebChromeClient(new WebChromeClient());

		if (EstadoConexion.verificarConexionInternet()) {
			myWebView.loadUrl(URL_PAGINA);
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						pdialog.dismiss();
						pdialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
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
			Util.getToast(
					getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
					-1, this).show();
			finish();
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
}
