/*
 * Builds the main menu as a six-cell grid and, for a user whose id is saved in preferences, keeps
 * a preview of the latest chat message up to date. Both the grid's click routing and its icons are
 * chosen by comparing each item's title with the same string resources, so title text, not
 * position, decides behaviour. Polling works as a loop: updateTimerThread starts a
 * task_getMessages and reposts itself on customHandler. Each task posts a JSON request, parses a
 * "code|json" reply into listaMensajesServidor on a worker thread, and then shows the last message
 * on the UI thread. onDestroy removes the pending callback to end the loop, and onStart and onStop
 * pair EasyTracker's activity tracking.
 */
package zenralin.soycanalla;

import zenralin.clases.Actividad;
import zenralin.clases.Constantes;
import zenralin.clases.ListaActividad;
import zenralin.clases.MessageServer;
import zenralin.util.EstadoConexion;
import zenralin.util.RestClient;
import zenralin.util.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class MenuPrincipal extends Actividad {

	private GridView gridView;
	String usuarioLogueado;
	/**
	 * Shared by every poll. doInBackground replaces it on a worker thread and onPostExecute reads
	 * it on the UI thread. It starts empty, so it is never null before the first reply.
	 */
	List<MessageServer> listaMensajesServidor = new ArrayList<MessageServer>();	
	private Handler customHandler = new Handler();
	// Polls the chat messages every 10 seconds
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			new task_getMessages().execute();
			customHandler.postDelayed(this, 10000);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_menu_principal);
		
		// Starts the EstadoConexion service every time the menu is created.
		startService(new Intent(this, EstadoConexion.class));
		try {
			// The counter and the ad insertion share one try. Any exception, such as a missing
			// holder or an adView that cannot be added, is swallowed so the menu still loads
			// without the ad.
			ListaActividad.showadd++;
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);			
		} catch (Exception e) {} 			
		
		setTitle("");

		gridView = (GridView) findViewById(R.id.gridopciones);

		final ArrayList<MenuItems> arrListItems = new ArrayList<MenuItems>();

		// The array order is the grid order. Each title must be unique because both the click
		// listener and getView match on the title text.
		String titulos[] = { getString(R.string.noticias),
				getString(R.string.estadisticas),
				getString(R.string.twitter), getString(R.string.facebook),
				getString(R.string.fondos_de_pantalla),
				getString(R.string.chat_soy_canalla) };

		for (int x = 0; x < titulos.length; x++) {
			// The icon field is left empty. getView picks each drawable from the title instead.
			arrListItems.add(new MenuItems("", titulos[x]));
		}

		gridView.setAdapter(new AdaptadorGrilla(this, arrListItems));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				
				// Checks are independent ifs, not else-ifs. A title that matched several resources
				// would start several activities, and a title that matches none does nothing.
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.noticias))) {
					Intent nextActivity = new Intent(MenuPrincipal.this, Noticias.class);
					startActivity(nextActivity);
				}
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.estadisticas))) {
					Intent nextActivity = new Intent(MenuPrincipal.this, Posiciones.class);
					startActivity(nextActivity);
				}
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.twitter))) {
					Intent nextActivity = new Intent(MenuPrincipal.this,	TwitterCanalla.class);
					startActivity(nextActivity);
				}
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.facebook))) {
					Intent nextActivity = new Intent(MenuPrincipal.this, FacebookCanalla.class);
					startActivity(nextActivity);
				}
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.fondos_de_pantalla))) {
					Intent nextActivity = new Intent(MenuPrincipal.this, Fondos.class);
					startActivity(nextActivity);
				}
				if (arrListItems.get(position).getTitulo().equals(getString(R.string.chat_soy_canalla))) {
					Intent appSocial = new Intent(MenuPrincipal.this, Foro.class);
					startActivity(appSocial);
				}
			}
		});	
		
		LinearLayout lnUsr = (LinearLayout) findViewById(R.id.imagenPortada);
		
		// An empty default means no saved user. In that case neither the message polling nor the
		// header click to the chat is set up.
		usuarioLogueado = Util.cargarPreferencia(Constantes.KEY_USUARIO_CREADO, "", getApplicationContext());
		if(!usuarioLogueado.equals("")) {			
			// A zero delay makes the first poll run as soon as the main thread's queue reaches it,
			// followed by one every 10 seconds.
			customHandler.postDelayed(updateTimerThread, 0);
			lnUsr.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					startActivity(new Intent(MenuPrincipal.this, Foro.class));					
				}
			});			
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls the inherited viewExit. Every key returns false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			viewExit();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending repost so no new polls start. A task that is already running still
		// completes.
		customHandler.removeCallbacks(updateTimerThread);
		super.onDestroy();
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

	class MenuItems {

		String icono;
		String titulo;

		public MenuItems(String icono, String titulo) {
			this.icono = icono;
			this.titulo = titulo;
		}

		public String getIcono() {
			return this.icono;
		}

		public void setIcono(String icono) {
			this.icono = icono;
		}

		public String getTitulo() {
			return this.titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}
	}

	public class AdaptadorGrilla extends BaseAdapter {
		Activity context;
		private ArrayList<MenuItems> arrayListMenuItemsClientes;

		AdaptadorGrilla(Activity context,
				ArrayList<MenuItems> arrayListMenuItemsClientes) {
			this.context = context;
			this.arrayListMenuItemsClientes = arrayListMenuItemsClientes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row is inflated on every call and convertView is not reused.
			View gridViewCliente = inflater.inflate(R.layout.iconrow_menu, null);

			Drawable d = null;
			// The title is compared against each resource in turn. With no match, d stays null and
			// setImageDrawable(null) leaves the cell without an icon.
			if (getString(R.string.noticias).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.noticias);
			}
			if (getString(R.string.estadisticas).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.estadisticas);
			}
			if (getString(R.string.twitter).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.twitter);
			}
			if (getString(R.string.facebook).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.facebook);
			}
			if (getString(R.string.fondos_de_pantalla).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.wallpaper);
			}
			if (getString(R.string.chat_soy_canalla).equals(arrayListMenuItemsClientes.get(position).getTitulo())) {
				d = context.getResources().getDrawable(R.drawable.chat);
			}			

			ImageView imageView = (ImageView) gridViewCliente.findViewById(R.id.iconrow_icon);
			imageView.setImageDrawable(d);

			TextView textView = (TextView) gridViewCliente.findViewById(R.id.iconrow_title);
			textView.setText(arrayListMenuItemsClientes.get(position).getTitulo());
			return gridViewCliente;
		}

		@Override
		public int getCount() {			
			// Six for the menu built in onCreate.
			return arrayListMenuItemsClientes.size();
		}

		@Override
		public Object getItem(int position) {			
			// The click listener reads arrListItems directly, so it does not depend on getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {			
			return 0;
		}
	}
	
	class task_getMessages extends AsyncTask<Void, String, Integer> {
		Gson gson = new Gson();
		JsonArray Jarray = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();						
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer ret = -1;			
			try {
				
				// The request names the server function and sends the team value from
				// ListaActividad in param2, with the other parameters empty.
				JSONObject json = new JSONObject();
				json.put("funcion", "obtener_mensajes");
				json.put("param", "");
				json.put("param2", ListaActividad.PARAM_EQUIPO);
				json.put("param3", "");				

				HttpParams httpParams = new BasicHttpParams();
				// Connecting and each socket read are limited to 1000 ms. A slower server throws,
				// the outer catch handles it, and the task returns -1.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String url = "http://backend.example/ws_getFondos.php";
				
				HttpPost request = new HttpPost(url);

				// The same JSON goes both in the UTF-8 body and in a "json" header.
				request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
				request.setHeader("json", json.toString());
				HttpResponse response = httpclient.execute(request);				
				HttpEntity entity = response.getEntity();
				// A reply with no body returns 0, which onPostExecute ignores.
				if (entity == null) {
					return 0;
				}
				InputStream instream = entity.getContent();
				String result = RestClient.convertStreamToString(instream);
				Log.i("Read from server", result);
				try {
					// Extraigo el id al principio.
					String arr_id[] = result.split("\\|");
					ret = -1;
					try {
						ret = Integer.parseInt(arr_id[0].trim());						
					} catch (Exception e) {}

					try {
						if (ret == 1) {
							Jarray = Util.procesarJson(arr_id[1]);
							if (Jarray != null && Jarray.isJsonArray() && Jarray.size() > 0) {
								try {
									// The list is replaced only when the payload is a non-empty
									// array that processes without error. Otherwise the previous
									// poll's list is kept.
									listaMensajesServidor = Util.procesaMessages(Jarray, getApplicationContext());
								} catch (Exception e) {}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						return -2;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					return -2;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer ret) {
			// Only code 1 touches the view. Every other result leaves the previous text on screen.
			if (ret == 1) {
				if (listaMensajesServidor != null && listaMensajesServidor.size() > 0) {
					TextView tv =  (TextView) findViewById(R.id.textViewForoMain);
					
					// Shows the last element of the list, uppercasing the sender. For example,
					// sender "socio" with message "hola" becomes "SOCIO dice: hola...".
					tv.setText(listaMensajesServidor.get(listaMensajesServidor.size()-1).get_name().toUpperCase()+" dice: "+listaMensajesServidor.get(listaMensajesServidor.size()-1).get_message()+"...");						
				}
				else {					
					((TextView) findViewById(R.id.textViewForoMain)).setText("Chat soy canalla");
				}
			}
		}
	}
}
