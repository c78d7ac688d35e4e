/*
 * A ListActivity that, on creation, closes a duplicate launcher instance and otherwise builds a
 * banner ad and an interstitial ad, requesting the interstitial only when a network is active and
 * no ad has been flagged yet. Its static flags (isPublicidadCargada, appRunning, showadd) belong
 * to the class, not the instance, so one screen's changes are seen by every other instance in the
 * same process. The interstitial's listener shows it as soon as it loads and sets the shared flag.
 * The rest are helpers: an exit dialog that can also open the store page, a confirm-then-navigate
 * dialog, and handling for the exit menu item.
 */
package zenralin.clases;

import zenralin.soycanalla.R;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ListaActividad extends ListActivity{
	public String TAG="LISTAACTIVIDAD"; 
	public static final String PARAM_EQUIPO="3";
	/**
	 * Static flags shared by every instance; showadd must be 0 for loadAdsMob to request an
	 * interstitial.
	 */
	public static boolean  enviarLoginDesconectado=false;
	public static int sat_count=0;
	public static boolean  appRunning=false;
	public static boolean  showAdd=false;
	public static int showadd=0;
	/**
	 * Item id that onOptionsItemSelected treats as the request to close this screen.
	 */
	public static final int MENU_SALIR = Menu.FIRST;
	protected AdView adView;
	protected InterstitialAd interstitial;
	/**
	 * Static, so once any instance loads, opens or closes an interstitial, later instances skip
	 * requesting another until viewExit sets it back to false.
	 */
	protected static boolean isPublicidadCargada=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-root instance started by a launcher MAIN intent means the task already runs this
		// app; finishing returns the user to the existing stack instead of adding a second copy,
		// and the early return skips all ad setup.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN) ) {
				Log.i(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}		
		// Create the adView
	    adView = new AdView(this); 
	    // The banner is built in code; onResume and onDestroy below resume and destroy it.
	    adView.setAdUnitId(Constantes.ADMOB_BANNER);
	    adView.setAdSize(AdSize.BANNER);
	    AdRequest adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);	    				
	    // agregar de interstitial 
    	interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId(Constantes.ADMOB_INTERST);
    	// Loading, opening and closing all set the shared flag, and onAdLoaded shows the
    	// interstitial right away instead of waiting for a later point.
    	interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		  	if (interstitial.isLoaded()) {
		      interstitial.show();
		      isPublicidadCargada=true;
		      }
		    }
		    @Override
		    public void onAdFailedToLoad(int errorcode) {
		    	super.onAdFailedToLoad(errorcode);
		    }
		    @Override
		    public void onAdOpened() {
		    	super.onAdOpened();
		  	  	isPublicidadCargada=true;    		
		    }		    
		    @Override
		    public void onAdClosed() {
		    	super.onAdClosed();
		  	  	isPublicidadCargada=true;
		    }
		    @Override
		    public void onAdLeftApplication() {
		    	super.onAdLeftApplication();
		    }
        });
	    
		// Must come after the interstitial and its listener exist, because loadAdsMob calls
		// interstitial.loadAd and the show happens in that listener.
		loadAdsMob();	    	
		
	    
	}
	  
	  /**
	   * Requests an interstitial only when all three hold: an active network, no ad flagged yet
	   * and showadd equal to 0; for example, with showadd at 1 nothing is requested even when
	   * online.
	   */
	  private void loadAdsMob(){
		  //	cargar adds;
			  ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE );
			  NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			  // getActiveNetworkInfo returns null when there is no default network; only that null
			  // case is tested here, not whether the network is actually connected.
			  boolean isConectado=ni !=null;		  
			  if (((isConectado) && (!isPublicidadCargada) && (showadd==0))){
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	interstitial.loadAd(adRequest);
		     }
	  }
	  
	/**
	 * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
	 * is required; returns false instead of throwing when no activity handles the intent, so
	 * callers can try a fallback.
	 */
	public boolean MyStartActivity(Intent aIntent) {
		   try {
		      getApplicationContext().startActivity(aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		      return true;
		   }
		   catch (ActivityNotFoundException e) {
		      return false;
		   }
		}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}	
	
    public static  void ActivarMenuItem(int Opsel) {
		MenuItem menu = null;
		switch (Opsel) {
			case 1: { if (menu != null) menu.setEnabled(true);
				break; }
		}
	}
	
	
	
	@Override	
	protected void onDestroy() {
	    super.onDestroy();
	    // adView stays null when onCreate finished early for a duplicate launch, so the null check
	    // avoids a crash here and in onResume.
	    if (adView != null) {
	      adView.destroy();
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (adView != null) {
	      adView.resume();
	    }
	  
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Returns false for any other id, so normal menu processing goes on for those items.
	    switch (item.getItemId()) {
	    case MENU_SALIR:
		    finish();
		    return true;
	    }
	    return false;
	}    

	
  /**
   * Three buttons: neutral opens the store page through a market: URI, then falls back to an https
   * page and, if that fails too, shows a toast; positive clears appRunning and isPublicidadCargada
   * before finishing, so the next launch may request an interstitial again; negative only
   * dismisses.
   */
  public void viewExit(){

	  AlertDialog alert = new AlertDialog.Builder(this).setMessage(getString(R.string.desea_salir_))
 		 .setNeutralButton(getString(R.string.rankeanos_), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=zenralin.soydiablo"));
						if (MyStartActivity(intent) == false) {
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zenralin.soydiablo"));
							if (MyStartActivity(intent) == false) {
								Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				})		 
		 .setPositiveButton(getString(R.string.aceptar),  
      new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int whichButton) {
        	Log.i(TAG, " parando servicio: geoloc2 |");
			appRunning=false;
			isPublicidadCargada=false;
            finish();
        } 
      }).setNegativeButton(getString(R.string.no), null).create();    
      alert.show();  
  }
  
  
  /**
   * On "yes" it starts actividad_destino and then finishes this screen; on "no" the dialog just
   * closes.
   */
  public void dialogSalir(int StringResource_mensaje, final Class<?> actividad_destino){
	  AlertDialog alert = new AlertDialog.Builder(this)
		 .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		 .setMessage(getString(StringResource_mensaje))		 	 
		 .setPositiveButton(getString(R.string.s_),   
      new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int whichButton) {
      		try{
      			startActivity(new Intent(getApplicationContext(), actividad_destino));
      		}catch(Exception e){
      			//crash
      		}
      		// Runs after the try block even when startActivity threw, so this screen closes
      		// whether or not the target opened.
      		finish();
      		}
      }).setNegativeButton(getString(R.string.no), null).create();    
    alert.show();
} 
  
}
