/*
 * Gives every screen without a list a banner and an exit dialog. onCreate builds the AdView and
 * starts loading it before any layout exists, so a subclass must call super.onCreate first and
 * then attach adView to a container in its own layout. onResume and onDestroy pass the lifecycle
 * on to the banner. MyStartActivity reports a launch that nothing handles as false, and viewExit
 * uses that to fall back from the store app to the web page.
 */
package zenralin.clases;

import zenralin.soycanalla.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of the screens without a list: the banner and the exit dialog of ListaActividad, which
 * extends ListActivity and so cannot be their base.
 */
public class Actividad extends Activity {
	protected AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adView = new AdView(this);
		adView.setAdUnitId(Constantes.ADMOB_BANNER);
		adView.setAdSize(AdSize.BANNER);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	/**
	 * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. Returns false
	 * when nothing handles the intent.
	 */
	public boolean MyStartActivity(Intent aIntent) {
		try {
			// setFlags replaces any flags the caller set, leaving only FLAG_ACTIVITY_NEW_TASK, and
			// it changes the intent in place.
			getApplicationContext().startActivity(aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public void viewExit() {
		AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.desea_salir_))
			.setNeutralButton(getString(R.string.rankeanos_), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=zenralin.soydiablo"));
					// The web URL is tried only when the market URI found no handler. setData
					// changes the same intent, so its action stays ACTION_VIEW.
					if (!MyStartActivity(intent)
							&& !MyStartActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zenralin.soydiablo")))) {
						Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.",
								Toast.LENGTH_SHORT).show();
					}
				}
			})
			.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Clearing the flags lets the next launch load an interstitial again.
					ListaActividad.appRunning = false;
					ListaActividad.isPublicidadCargada = false;
					finish();
				}
			}).setNegativeButton(getString(R.string.no), null).create();
		alert.show();
	}
}
