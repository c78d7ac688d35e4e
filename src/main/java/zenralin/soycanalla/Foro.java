/*
 * Runs a forum chat screen: it loads the saved user id and, if none is stored, opens a nickname
 * dialog whose name the server must accept before it is saved. While the screen exists it polls
 * the server every 10 seconds for the full message list. It gives each author a color from a
 * random palette and flags the user's own messages. Sent messages appear in the list at once and
 * then go to the server, which triggers a refresh on success. Every request is a JSON POST to one
 * endpoint, chosen by the "funcion" key. Every reply is pipe-delimited text whose first field is a
 * numeric status code, where 1 means success.
 */
package zenralin.soycanalla;

import zenralin.clases.Constantes;
import zenralin.clases.ListaActividad;
import zenralin.clases.MessageAdapter;
import zenralin.clases.MessageServer;
import zenralin.clases.Usuario;
import zenralin.util.EstadoConexion;
import zenralin.util.RestClient;
import zenralin.util.Util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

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

public class Foro extends ListaActividad{
	/**
	 * Holds -1 until a user exists; it is replaced by the id loaded from preferences or returned
	 * by task_validarUsuario, and task_getMessages compares it with each message's author to mark
	 * own messages.
	 */
	int usuarioLogueado=-1; 
	MessageAdapter adapter;
	EditText text;
	List<MessageServer> listaMensajesServidor;
	List<Topico> listaTopico;
	private Topico topico;
	Dialog cdialog;
	static String sender;
	ProgressDialog pDialog;
	EditText tv_text_usuario ; 
	static Random rand = new Random();
		/**
		 * Created during instance initialisation on the UI thread, so posted runnables run on the
		 * main looper.
		 */
		private Handler customHandler= new Handler();
	/**
	 * Palette index of the last color handed out; it is pre-incremented before use, so the first
	 * new author gets index 1, and it is reset once it reaches 999.
	 */
	private int indexColor = 0;
	private  List<Integer> listaColores = new ArrayList<Integer>();
	private List<Usuario> listaUsuario;
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout of every
	 * request.
	 */
	private int TIMEOUT=30000;
	/**
	 * When true, each refresh scrolls the list to its last message; the menu toggle flips it.
	 */
	private boolean ultimoMensaje=true;
	private Runnable updateTimerThread = new Runnable() {

		public void run() {
			System.out.println(">Actualiza mensajes updateTimerThread");
			new task_getMessages().execute();

			// Re-posts itself, so polling continues until onDestroy removes it; a new task starts
			// every 10000 ms even if the previous one has not finished.
			customHandler.postDelayed(this, 10000);
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foro);
		setTitle("");
		try {

			// Any exception while attaching the base class's adView is swallowed, so the forum
			// still loads without the ad.
			ListaActividad.showadd++;
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);

		} catch (Exception e) {

		}

		text = (EditText) findViewById(R.id.text);
		listaMensajesServidor = new ArrayList<MessageServer>();
		// The default "-1" means no user has been registered yet; a stored value that is not an
		// integer makes parseInt throw here.
		usuarioLogueado = Integer.parseInt(Util.cargarPreferencia(
				Constantes.KEY_USUARIO_CREADO, "-1", getApplicationContext()));

		// The dialog only collects a nickname; polling starts below whether or not a user exists.
		if (usuarioLogueado == -1) {
			dialogCrearUsuario();
		}

		// A zero delay still posts the runnable, so the first fetch starts on a later loop pass,
		// not inside onCreate.
		customHandler.postDelayed(updateTimerThread, 0);

		int min = 0;
			Random r = new Random();

			listaColores = new ArrayList<Integer>();

			// Builds 1000 random colors; nextInt(255 - 0 + 1) + 0 = nextInt(256) gives each
			// channel a value from 0 to 255 inclusive, and colors may repeat.
			for (int i = 0; i < 1000; i++) {
				int red = r.nextInt(255 - min + 1) + min;
				int green = r.nextInt(255 - min + 1) + min;
				int blue = r.nextInt(255 - min + 1) + min;

				listaColores.add(Color.rgb(red, green, blue));
			}
			listaUsuario = new ArrayList<Usuario>();

			LinearLayout linear_topico = (LinearLayout) findViewById(R.id.linear_topico);

			// Capturamos evento clic para entrar a detalle del topico : foro
			linear_topico.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// listaTopico stays null until task_getTopico succeeds; only the first topic
					// is opened.
					if (listaTopico != null && listaTopico.get(0) != null) {
						Topico top = listaTopico.get(0);
						Intent intent = new Intent(Foro.this,
								DetalleTopico.class);
						intent.putExtra("TITULO", top.get_titulo());
						intent.putExtra("TEXTO", top.get_texto());
						intent.putExtra("URL", top.get_foto());
						Foro.this.startActivity(intent);
					}

				}
			});

	}
	protected void onResume() {
		super.onResume();
// Runs on every return to the foreground, including coming back from DetalleTopico, so the topic
// is refetched each time.
new task_getTopico().execute();
	}
	@Override
	protected void onDestroy() {
		// Stops future polls; a task that is already running still finishes.
		customHandler.removeCallbacks(updateTimerThread);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_foro, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_ = true;
		switch (item.getItemId()) {
		

		// Swaps the icon with the auto-scroll state: chat_on means the list follows the newest
		// message.
		case R.id.menu_toogle:
			// Capturamos evento sobre toogle toogle de ultimo mensaje
			
			if (ultimoMensaje) {
				item.setIcon(R.drawable.chat_off);
				item.setTitle("");
				ultimoMensaje = false;
			} else {
				item.setIcon(R.drawable.chat_on);
				item.setTitle("");
				ultimoMensaje = true;
			}
			
			break;

		default:
			return_ = super.onOptionsItemSelected(item);
			break;
		}
		return return_;
	}
	/**
	 * Callback para envío de mensajes
	 * 
	 * @param v
	 */
	public void sendMessage(View v) {
		// Trimming makes whitespace-only input count as empty, so nothing is sent and the field is
		// not cleared.
		String newMessage = text.getText().toString().trim();
		if (newMessage.length() > 0) {
			text.setText("");
			// The name is left blank here because addNewMessage substitutes the stored nickname.
			addNewMessage(new MessageServer("", newMessage, true));
		}
	}
	
	/**
	 * Agrega nuevo mensaje a la lista y verifica si hay internet
	 * 
	 * @param message
	 */
	void addNewMessage(MessageServer message) {
		// With no connection the message is dropped, and it is not kept locally; sendMessage has
		// already cleared the input field.
		if (EstadoConexion.verificarConexionInternet()) {
			try {
				String nombre = Util.cargarPreferencia(
						Constantes.KEY_USUARIO_CREADO_NOMBRE, "", getApplicationContext());
				// Shows the message locally at once with the saved nickname; the next successful
				// task_getMessages replaces the whole list with the server's version.
				listaMensajesServidor.add(new MessageServer(nombre, message
						.get_message(), true));
				// The adapter is created lazily in case no refresh has shown the list yet.
				if (adapter == null) {
					adapter = new MessageAdapter(getApplicationContext(),
							listaMensajesServidor);
					getListView().setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			// Sends the text and the user id as strings; the id is -1 if the user never
			// registered.
			new task_insertarMensaje().execute(message.get_message(),
					String.valueOf(usuarioLogueado));

		} else {
			Util.getToast(
					getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
					-1, Foro.this).show();
		}
		
	}
	/**
	 * Dialgo flotante para ingreso del nombre de usuario (obligatorio).
	 * 
	 * */
	public void dialogCrearUsuario() {
		// A full-screen translucent dialog that cannot be cancelled, so the back key does not
		// close it and only its buttons do.
		cdialog = new Dialog(Foro.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		cdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cdialog.setContentView(R.layout.dialog_foro);
		cdialog.setCancelable(false);
		tv_text_usuario = (EditText) cdialog
				.findViewById(R.id.editTextNick);
		Button btn_cancelar = (Button) cdialog
				.findViewById(R.id.dialog_foro_cancelar);
		Button btn_Aceptar = (Button) cdialog
				.findViewById(R.id.dialog_foro_aceptar);

		btn_cancelar.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				cdialog.cancel();
				// Cancelling closes the whole activity, since the forum is not used without a
				// nickname.
				finish();

			}
		});

		btn_Aceptar.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				// Accepts lengths from 4 to 15 inclusive: "abc" (3) gets the minimum-length error,
				// and a 16-character name gets the maximum-length error.
				if (tv_text_usuario.getText().toString().length() <= 15
						&& tv_text_usuario.getText().toString().length() >= 4) {

					if (EstadoConexion.verificarConexionInternet()) {
						// The dialog stays open; task_validarUsuario closes it only when the
						// server accepts the name.
						new task_validarUsuario().execute(tv_text_usuario
								.getText().toString());
					} else {
						Util.getToast(
								getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),
								-1, Foro.this).show();
					}

				} else if (tv_text_usuario.getText().toString().length() > 15) {
					tv_text_usuario
							.setError(getString(R.string.debe_ingresar_un_nombre_de_no_mas_de_15_caracteres));

				} else {

					tv_text_usuario
							.setError(getString(R.string.el_m_nimo_a_ingresar_es_de_4_caracteres_para_el_nombre));

				}

			}
		});
		try {

			cdialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deriva al WS un mensaje para persistir en BD. Si el mensaje se grabó
	 * correctamente se vuelven a pedir los mensajes.
	 * 
	 * */

	class task_insertarMensaje extends AsyncTask<String, Void, Integer> {
		String mensaje = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... param) {
			// Return codes shared by these tasks: the parsed status from the reply, -1 for a
			// network or status-parse failure, -2 for a reply that cannot be processed, and 0 when
			// the response has no body.
			int iResult = -1;
			String result = "";
			try {
				mensaje = param[0];
				JSONObject json = new JSONObject();

				// Every request has the same shape: the server function name plus three positional
				// params, with PARAM_EQUIPO always as param2.
				json.put("funcion", "graba_mensaje");
				json.put("param", mensaje);
				json.put("param2", PARAM_EQUIPO);
				json.put("param3", param[1]);

				// Seteamos time outs
				HttpParams httpParams = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
				// which is the timeout for waiting for data.

				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String url = "http://ws.example/ws_getFondos.php";
				// Prepare a request object
				HttpPost request = new HttpPost(url);
				// The JSON is sent as the UTF-8 body and also repeated in a "json" header.
				request.setEntity(new ByteArrayEntity(json.toString()
						.getBytes("UTF8")));
				request.setHeader("json", json.toString());
				// Execute the request
				HttpResponse response;

				response = httpclient.execute(request);

				// Get the response
				HttpEntity entity = response.getEntity();

				if (entity != null) {

					InputStream instream = entity.getContent();
					result = RestClient.convertStreamToString(instream);
					try {
						// For a reply such as "1|..." the status is 1; a first field that is not
						// numeric gives -1.
						String[] arr_id = result.split("\\|");

						try {
							iResult = Integer.parseInt(arr_id[0].trim());
						} catch (Exception e) {
							iResult = -1;
						}

						return iResult;

					} catch (Exception e) {
						e.printStackTrace();
						return -2; // llegó algo raro o texto plano en
									// devolución. . .Error en Web Service
					}

				}
				return 0;

			} catch (Exception e) {

				e.printStackTrace();
				iResult = -1;
				
			}

			return iResult;

		}

		protected void onPostExecute(Integer ret) {

			// Only status 1 counts as saved and refetches the list; otherwise the locally shown
			// message stays until the next poll replaces the list.
			if (ret == 1) {
				// mensaje grabado
				new task_getMessages().execute();
			} else {
				Util.getToast(
						"Ocurrió un error en el servidor.Por favor, vuelva a intentarlo.",
						-1, Foro.this).show();
			}

		}

	}
	/**
	 * Deriva al WS el nombre para validar si ya existe dentro de los usuario de
	 * la app. Si ret=1 el nombre es válido y se guarda preferencia. De lo
	 * contrario se muestra un error en el campo según resultado de ret.
	 * 
	 * */
	class task_validarUsuario extends AsyncTask<String, Void, Integer> {
		int id_usuario=-1;
		String nombre="";
		@Override
		protected void onPreExecute() {
			// Stored in the shared field so onPostExecute can dismiss it; the back key can close
			// it, but the task keeps running.
			pDialog = new ProgressDialog(Foro.this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.setMessage(getString(R.string.aguarde_por_favor));
			pDialog.setIcon(R.drawable.icono);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setIndeterminate(true);
			setProgressBarVisibility(true);
			pDialog.show();
			// Number and percent labels can only be hidden on API levels above 10, so older
			// devices skip these calls.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				// Only call this on Honeycomb and up
				pDialog.setProgressNumberFormat(null);
				pDialog.setProgressPercentFormat(null);
			}
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... param) {
			int iResult = -1;
			String result = "";
			try {
				// Kept so onPostExecute can save the accepted name.
				nombre=param[0];
				JSONObject json = new JSONObject();

				json.put("funcion", "valida_nombre");
				json.put("param", nombre);
				json.put("param2", PARAM_EQUIPO);
				json.put("param3", "");

				// Seteamos time outs
				HttpParams httpParams = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
				// which is the timeout for waiting for data.

				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String url = "http://ws.example/ws_getFondos.php";
				// Prepare a request object
				HttpPost request = new HttpPost(url);
				request.setEntity(new ByteArrayEntity(json.toString()
						.getBytes("UTF8")));
				request.setHeader("json", json.toString());
				// Execute the request
				HttpResponse response;

				response = httpclient.execute(request);

				// Get the response
				HttpEntity entity = response.getEntity();

				if (entity != null) {

					InputStream instream = entity.getContent();
					result = RestClient.convertStreamToString(instream);
					Log.i("Read from server", result);
					try {
						String[] arr_id = result.split("\\|");

						try {
							iResult = Integer.parseInt(arr_id[0].trim());
						} catch (Exception e) {
							iResult = -1;
						}
						// el tercer campo de la respuesta es el id del usuario
						if(iResult!=-1){
							try {
								id_usuario=Integer.parseInt(arr_id[2]);
							} catch (Exception e) {
							e.printStackTrace();
							}
							
						}

						return iResult;

					} catch (Exception e) {
						e.printStackTrace();
						return -2; // llegó algo raro o texto plano en
									// devolución. . .Error en Web Service
					}

				}
				return 0;

			} catch (Exception e) {

				e.printStackTrace();
				iResult = -1;
				
			}

			return iResult;

		}

		protected void onPostExecute(Integer ret) {

			try {

				pDialog.dismiss();
				pDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Saves the id and name, updates usuarioLogueado so the next poll marks this user's
			// messages as own, and closes the nickname dialog.
			if (ret == 1) {
				// user registrado
				Util.getToast(
						getString(R.string.usuario_creado_correctamente_sea_el_primero_en_comentar_),
						-1, Foro.this).show();
				// Seteamos ID y Nombre de usuario is OK
				Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO,
						String.valueOf(id_usuario), getApplicationContext());
				
				Util.guardarPreferencia(Constantes.KEY_USUARIO_CREADO_NOMBRE,
						nombre, getApplicationContext());
				usuarioLogueado=id_usuario;
				cdialog.cancel();
			} else if (ret == -1) {
				// -1 means a network failure or an unreadable status; every other code, including
				// 0 and -2, falls to the "name already exists" error below.
				Toast.makeText(
						getBaseContext(),
						R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo,
						Toast.LENGTH_LONG).show();
				tv_text_usuario.setError(null);
			} else {
				// usuario existente
				tv_text_usuario
						.setError(getString(R.string.usuario_existente_cambiar));
			}

		}

	}

	/**
	 * Consulta al servidor los últimos mensajes. Reinicia la collection de
	 * usuarios cuando se agotan los colores. Setea el color asignado a cada
	 * user y si son mensajes propios.
	 * */

	class task_getMessages extends AsyncTask<Void, String, Integer> {

		Gson gson;
		JsonArray Jarray;

		public task_getMessages() {
			gson = new Gson();

			Jarray = null;

		}

		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int iResult = -1;
			String result = "";
			try {
				publishProgress(getString(R.string.obteniendo_nuevos_mensajes));
				JSONObject json = new JSONObject();

				json.put("funcion", "obtener_mensajes");
				json.put("param", "");
				json.put("param2", PARAM_EQUIPO);
				json.put("param3", "");

				// Seteamos time outs
				HttpParams httpParams = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
				// which is the timeout for waiting for data.

				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String url = "http://ws.example/ws_getFondos.php";
				// Prepare a request object
				HttpPost request = new HttpPost(url);
				request.setEntity(new ByteArrayEntity(json.toString()
						.getBytes("UTF8")));
				request.setHeader("json", json.toString());
				// Execute the request
				HttpResponse response;

				response = httpclient.execute(request);

				// Get the response
				HttpEntity entity = response.getEntity();

				if (entity != null) {

					InputStream instream = entity.getContent();
					result = RestClient.convertStreamToString(instream);
					Log.i("Read from server", result);

					try {
						String[] arr_id = result.split("\\|");

						try {
							iResult = Integer.parseInt(arr_id[0].trim());
						} catch (Exception e) {
							iResult = -1;
						}
						// Si se llego a parsear el JSON de mensajes recibido
						// procesamos el JarraY
						if (iResult == 1) {
							// The second field holds the JSON array of messages.
							Jarray = Util.procesarJson(arr_id[1]);
							// Solo actualizamos si hay algo para actualzar
							if (Jarray != null && Jarray.isJsonArray()
									&& Jarray.size() > 0) {
								try {
									// Replaces the field on the background thread; the adapter
									// keeps its previous list until onPostExecute refills it.
									listaMensajesServidor = Util.procesaMessages(
											Jarray, getApplicationContext());

									// Once the index reaches 999, the palette restarts and authors
									// are forgotten, so every author gets a new color on this
									// pass.
									if (indexColor >= 999) {
										indexColor = 0;

										listaUsuario = new ArrayList<Usuario>();
									}

									// The first pass gives one color per unknown author id;
									// listaUsuario persists across polls, so an author keeps the
									// same color. For example, starting at indexColor 0, messages
									// from users 7, 9 and 7 give user 7 color 1 and user 9 color
									// 2, and indexColor ends at 2.
									for (MessageServer m : listaMensajesServidor) {

										boolean usuarioencontrado = false;
										Iterator<Usuario> it = listaUsuario
												.iterator();
										while (it.hasNext()) {
											Usuario usuario = it.next();
											if (usuario.getCod() == m.get_idUser()) {
												usuarioencontrado = true;
												break;
											}
										}

										if (!usuarioencontrado) {
											Usuario user = new Usuario();
											user.setCod(m.get_idUser());
											user.setNombre(m.get_name());
											user.setcodColor(listaColores
													.get(++indexColor % listaColores.size()));
											listaUsuario.add(user);
										}

									}

									// The second pass copies each author's color onto the message
									// and sets the own-message flag by comparing the author id
									// with usuarioLogueado.
									Iterator<MessageServer> itmensajes = listaMensajesServidor
											.iterator();
									while (itmensajes.hasNext()) {

										MessageServer m = itmensajes.next();

										Iterator<Usuario> it2 = listaUsuario
												.iterator();
										while (it2.hasNext()) {
											Usuario usuarioFiltrado = it2.next();
											if (m.get_idUser() == usuarioFiltrado
													.getCod()) {

												m.setColor(usuarioFiltrado
														.getcodColor());
												break;
											}
										}
										if (m.get_idUser() == usuarioLogueado) {
											m.setMine(true);
										} else {
											m.setMine(false);
										}

										m.setStatusMessage(false);

										System.out
												.println("COLOR > coduser:"
														+ m.get_idUser()
														+ "|color:"
														+ m.getColor());

									}
								} catch (Exception e) {
									e.printStackTrace();
									// Returning -2 makes onPostExecute skip the display, although
									// the field already holds the new list.
									iResult = -2;
								}

							}

						}

						// An empty or missing array still returns 1, so onPostExecute redisplays
						// the current list unchanged.
						return iResult;

					} catch (Exception e) {
						e.printStackTrace();
						return -2; // llegó algo raro o texto plano en
									// devolución. . .Error en Web Service
					}

				}
				return 0;

			} catch (Exception e) {

				e.printStackTrace();
				iResult = -1;
				
			}

			return iResult;

		}

		protected void onPostExecute(Integer ret) {

			// Only a full success updates the UI; errors fail silently until the next poll.
			if (ret == 1) {
				// mostramos y actualizamos los mensajes
				if (adapter == null) {
					adapter = new MessageAdapter(getApplicationContext(),
							listaMensajesServidor);
					getListView().setAdapter(adapter);
				} else {

					// Refills the adapter attached to the list view with the newly built list.
					MessageAdapter myAdpt = (MessageAdapter) getListView()
							.getAdapter();
					myAdpt.refill(listaMensajesServidor);

				}
				try {
					if (ultimoMensaje) {
						// Scrolls to index size - 1; any exception here is caught and printed, so
						// the refresh still completes.
						getListView().setSelection(
								listaMensajesServidor.size() - 1);

					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		}

	}
	/**
	 * Obtenemos tópico.
	 * 
	 * */

	class task_getTopico extends AsyncTask<Void, String, Integer> {

		Gson gson;
		JsonArray Jarray;

		public task_getTopico() {
			gson = new Gson();

			Jarray = null;

		}

		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int iResult = -1;
			String result = "";
			try {

				JSONObject json = new JSONObject();

				json.put("funcion", "obtener_topico");
				json.put("param", "");
				json.put("param2", PARAM_EQUIPO);
				json.put("param3", "");

				// Seteamos time outs
				HttpParams httpParams = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
				// which is the timeout for waiting for data.

				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String url = "http://ws.example/ws_getFondos.php";
				// Prepare a request object
				HttpPost request = new HttpPost(url);
				request.setEntity(new ByteArrayEntity(json.toString()
						.getBytes("UTF8")));
				request.setHeader("json", json.toString());
				// Execute the request
				HttpResponse response;

				response = httpclient.execute(request);

				// Get the response
				HttpEntity entity = response.getEntity();

				if (entity != null) {

					InputStream instream = entity.getContent();
					result = RestClient.convertStreamToString(instream);
					Log.i("Read from server", result);

					try {
						String[] arr_id = result.split("\\|");

						try {
							iResult = Integer.parseInt(arr_id[0].trim());
						} catch (Exception e) {
							iResult = -1;
						}
						// Si se llego a parsear el JSON del tópico recibido
						// procesamos el JarraY
						if (iResult == 1) {
							// If parsing fails, the previous listaTopico is kept.
							Jarray = Util.procesarJson(arr_id[1]);
							// Solo actualizamos si hay algo para actualzar
							if (Jarray != null && Jarray.isJsonArray()
									&& Jarray.size() > 0) {
								try {
									listaTopico = Util.procesaTopico(Jarray,
											getApplicationContext());

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

						return iResult;

					} catch (Exception e) {
						e.printStackTrace();
						return -2; // llegó algo raro o texto plano en
									// devolución. . .Error en Web Service
					}

				}
				return 0;

			} catch (Exception e) {

				e.printStackTrace();
				iResult = -1;
			

			}

			return iResult;

		}

		protected void onPostExecute(Integer ret) {

			if (ret == 1) {
				// Mostramos el tópico
				if (listaTopico != null) {
					try {

						LinearLayout linear_topico = (LinearLayout) findViewById(R.id.linear_topico);
						linear_topico.setVisibility(View.VISIBLE);// habilitamos
																	// el tópico
						// para mostrar

						TextView texto_topico = (TextView) findViewById(R.id.texto_topico_titulo);
						texto_topico.setText(listaTopico.get(0).get_titulo());
					} catch (Exception e) {

					}

				}

			}

		}

	}
}
