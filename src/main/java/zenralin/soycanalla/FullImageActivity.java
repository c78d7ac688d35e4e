/*
 * Shows a full-screen preview of the image in the "url" extra and, when the download button is
 * pressed, fetches that same URL again as a Bitmap, stretches it to the screen size and sets it as
 * the device wallpaper. Picasso renders only the preview. The wallpaper path goes through
 * DownloadImageTask: its constructor shows the shared pdialog on the UI thread, doInBackground
 * reads the stream on a worker thread, and onPostExecute or onCancelled dismisses the dialog.
 * After onPostExecute the activity finishes whether or not the wallpaper was set.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;

public class FullImageActivity extends Actividad {
	private String url;
	private ProgressDialog pdialog;
	static final int NOTIFICATION_ID = 1593;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image_activity);
		Intent i = getIntent();
		// The launching Intent must carry extras holding a "url" string. If it has no extras,
		// getExtras() returns null and this line throws before any button is wired.
		url = i.getExtras().getString("url");
		ImageView iv = (ImageView) findViewById(R.id.full_image_view);
		
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_download);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask instance can execute only once, so each click builds a new task.
				// Building it also creates and shows a new pdialog.
				new DownloadImageTask().execute(url);
			}
		});
		
		ImageButton btn_like = (ImageButton) findViewById(R.id.imageButton_like);
		ImageButton btn_unlike = (ImageButton) findViewById(R.id.imageButton_unlike);		
		
		btn_like.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Toast.makeText(getApplicationContext(), "Muy pronto!", Toast.LENGTH_LONG).show();
			}
		});
		btn_unlike.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Muy pronto!", Toast.LENGTH_LONG).show();
			}
		});		
		// Load the image from url into iv
        Picasso.with(this).
          load(url).
          placeholder(android.R.drawable.ic_popup_sync).
          error(android.R.drawable.ic_menu_close_clear_cancel).
          fit().
          centerCrop().          
          into(iv);
	}

	/**
	 * The constructor runs inside onClick on the UI thread, so the progress dialog is already
	 * visible before the background download starts.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {		
		public DownloadImageTask() {			
			pdialog = new ProgressDialog(FullImageActivity.this);
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(true);
			pdialog.setMessage(getString(R.string.aguarde_por_favor));
			pdialog.setIcon(R.drawable.icono);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pdialog.setIndeterminate(true);
			setProgressBarVisibility(true);
			pdialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			// Try-with-resources closes the stream on every path. Any failure to open or read it
			// leaves bitmap null, and decodeStream also returns null for data it cannot decode.
			try (InputStream in = new URL(urldisplay).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Runs instead of onPostExecute when the task is cancelled, so the dialog is closed on
		 * that path too. Any exception from dismissing it is only printed.
		 */
		protected void onCancelled() {
			super.onCancelled();
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap result) {
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
			WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
			boolean fijado = false;
			try {				
				// Display.getSize needs API 13. On older devices no wallpaper is set, fijado stays
				// false and the failure toast appears.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();			
					display.getSize(size);
					int fullWidth = size.x;
					int fullHeight = size.y;

					Log.d("Debug", Integer.toString(fullWidth));
					Log.d("Debug", Integer.toString(fullHeight));

					// Scaling ignores the aspect ratio and stretches to the exact screen size,
					// e.g. an 800x600 image to 480x800. A null result from a failed download
					// throws here and the wallpaper stays unchanged.
					try {
						// Resize the bitmap to the screen size
						Bitmap bitmapResized = Bitmap.createScaledBitmap(result, fullWidth, fullHeight, true);
						wpm.suggestDesiredDimensions(bitmapResized.getWidth(),bitmapResized.getHeight());
						wpm.setBitmap(bitmapResized);										
						// Set only after setBitmap returns normally, so an exception from scaling,
						// sizing or setting leaves the failure message selected.
						fijado = true;
					} catch (Exception e) { e.printStackTrace(); }
				}						
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
			// The toast tells whether the wallpaper was set; finish() runs either way.
			Toast.makeText(getApplicationContext(), getResources().getString(fijado ? R.string.fondo_de_pantalla_seleccionado
					: R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo), Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
