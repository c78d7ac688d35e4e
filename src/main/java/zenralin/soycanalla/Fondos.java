/*
 * Fetches a list of image links from a web service in a background task and shows them as 150x150
 * thumbnails; tapping one opens FullImageActivity with that link. task_getFondos shows a progress
 * dialog, posts a JSON request, parses the pipe-separated reply into the static arraylist_link and
 * returns a status code. onPostExecute then builds BrandsItemAdapter over that list on success, or
 * finishes the activity when the request itself failed. Because the list is static, a successful
 * fetch replaces it for every instance.
 */
package zenralin.soycanalla;

import zenralin.clases.ListaActividad;
import zenralin.util.RestClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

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

public class Fondos extends ListaActividad {
	
	
	private ProgressDialog pdialog;	
	
	/**
	 * Only task_getFondos fills this, and only on status 1; cargarLista_picasso hands this same
	 * list to the adapter, so it must be set before that call.
	 */
	private static ArrayList<Link> arraylist_link;
	public static ArrayList<String> arraylist_mensajes = null;
	public static int arrlist_posiSelec = 0;
	private  Context mContext;
	private ListView lista;	
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout of the
	 * request.
	 */
	private int TIMEOUT=30000;
	static final int NOTIFICATION_ID=1593;
	private ImageButton imgRecargar;
	private String str_listname;
	private BrandsItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fondos);
		
		try {
			LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
			
		} catch (Exception e) {
			
		}
		
		// The execute argument is never read; doInBackground builds its own request.
		new task_getFondos().execute("");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		return true;
	}


	
	/**
	 * Called only from onPostExecute after status 1, when arraylist_link has just been rebuilt.
	 */
	public void cargarLista_picasso(){
		
		// IMPLEMENTACION CARGAR LISTA DE IMAGENES DE FONDO CON PICASSO
		ListView listview = getListView();
		adapter = new BrandsItemAdapter(this, arraylist_link);
		listview.setAdapter(adapter);		
											
		adapter.notifyDataSetChanged();
		// FIN IMPLEMENTACION CARGAR LISTA DE IMAGENES DE FONDO CON PICASSO		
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
	
	// IMPLEMENTACION CARGAR LISTA DE IMAGENES DE FONDO CON PICASSO
	
		public final class BrandsItemAdapter extends BaseAdapter {
		  /** The {@link Activity} used to inflate the views. */
		  private final Activity mActivity;
		  private final LayoutInflater mInflater;

		  /** The list items. */
		  private final List<Link> lista;
		  private LinearLayout linearMain;
		  private Target target;
		  /**
		   * Keeps the passed list by reference rather than copying it, so the adapter shows
		   * whatever arraylist_link held when cargarLista_picasso ran.
		   */
		  public BrandsItemAdapter(Activity activity, ArrayList<Link> mBrands) {
		    mActivity = activity;
		    mInflater = activity.getLayoutInflater();
		    lista = mBrands;
		    this.target = new Target() {
				
				@Override
				public void onPrepareLoad(Drawable arg0) {
					
					
				}
				
				@Override
				public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom arg1) {
					
				}
				
				@Override
				public void onBitmapFailed(Drawable arg0) {
					
					
				}
			};
		  }

		  @Override
		  public int getCount() {
		    return lista.size();
		  }

		  @Override
		  public Link getItem(int position) {
		    return lista.get(position);
		  }

		  @Override
		  public long getItemId(int position) {
		    return position;
		  }

		  /**
		   * Recycled rows are reused through the ViewHolder stored as the view's tag. The click
		   * listener is set again on every call because a recycled row may now show another
		   * position, and Picasso's into() replaces any load still pending on that ImageView.
		   */
		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
		    
			  final Link link = getItem(position);
		    ViewHolder viewHolder;

		    if (convertView == null) {
		      viewHolder = new ViewHolder();

		      convertView = mInflater.inflate(R.layout.iconrow_fondos, parent, false);
		    
		 		     viewHolder.image = (ImageView) convertView.findViewById(R.id.flag);

		     
		      convertView.setTag(viewHolder);
		    } else {
		      viewHolder = (ViewHolder) convertView.getTag();
		    }
		    
		    
		    // Opens FullImageActivity with the tapped item's link as the url extra.
		    viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
		     	 Intent i = new Intent(getApplicationContext(), FullImageActivity.class); 
				 i.putExtra("url", lista.get(position).getLink());	     	     	         
				 startActivity(i);
				
		     }});
		    
		    
		    // Thumbnails are resized to 150x150 pixels; the sync icon shows while loading and the
		    // close icon if the load fails.
		    Picasso.with(Fondos.this).load(link.getLink()).placeholder(android.R.drawable.ic_popup_sync).resize(150, 150).error(android.R.drawable.ic_menu_close_clear_cancel).into(viewHolder.image);

		    return convertView;
		  }
		}

		private class ViewHolder {
		  ImageView image;
		}
	
		// FIN IMPLEMENTACION CARGAR LISTA DE IMAGENES DE FONDO CON PICASSO
	
		
		// CLASES ASINCRONAS
		
			class task_getFondos extends AsyncTask<String, Void, Integer> {

				@Override
				protected void onPreExecute() {
					
					pdialog = new ProgressDialog(Fondos.this);
					pdialog.setCanceledOnTouchOutside(false);
					pdialog.setCancelable(true);
					pdialog.setMessage(getString(R.string.aguarde_por_favor));
					pdialog.setIcon(R.drawable.icono);
					pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pdialog.setIndeterminate(true);
					Fondos.this.setProgressBarVisibility(true);
					pdialog.show();
					// These setters exist only from API 11; nulling them hides the count and
					// percent text.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						pdialog.setProgressNumberFormat(null);
						pdialog.setProgressPercentFormat(null);
					}

					super.onPreExecute();
				}

				@Override
				protected Integer doInBackground(String... param) {

					// The same JSON goes both as the POST body and as a json header; every value
					// is fixed except PARAM_EQUIPO.
					try {	
						JSONObject json= new JSONObject();
						json.put("funcion", "obtenerfondos");
						json.put("param", "0");
						json.put("param2", PARAM_EQUIPO);
						json.put("param3", "0");
						HttpParams httpParameters = new BasicHttpParams();
					    HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
					    HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
				    HttpClient httpclient = new DefaultHttpClient(httpParameters);
					String url="http://servidor.example/ws_getFondos.php";
					HttpPost request = new HttpPost(url);
					request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
				    request.setHeader("json", json.toString());
				    HttpResponse response = httpclient.execute(request);
					HttpEntity resEntity = response.getEntity();
					
					if (resEntity != null) {
						InputStream instream = resEntity.getContent();
						String result = RestClient.convertStreamToString(instream);
						Log.i(TAG, result);
						Log.i("Read from server", result);
						try {
							// The reply splits on pipes: the first segment is a status number and
							// each later segment is one record. Reading arr_id[1] makes a reply
							// with no pipe throw here, which the catch below turns into -2, as it
							// does for a status that is not an integer.
							String[] arr_id = result.split("\\|");
							String s = arr_id[1];
							System.out.println("resppuesta:"+arr_id+"");
							int iResult;

							try {
								iResult = Integer.parseInt(arr_id[0].trim());

							} catch (Exception e) {
								iResult = -2;
							}
							if (iResult == 1) {
								
								
								arraylist_link = new ArrayList<Link>();
								String id, txt_link, like;
								// Each record splits on =#= into id, link and like count. Missing
								// fields become empty strings, numbers that don't parse become 0,
								// and deleted is always 0. For example, 1|5=#=a.jpg=#=3 gives
								// status 1 and one Link with id 5, link a.jpg and 3 likes.
								for (int i = 1; i < arr_id.length; i++) {
									id = "";
									like = "";
									txt_link = "";
									
									String[] campo = (arr_id[i].split("=#="));

									try {
										id = campo[0];
									} catch (Exception e) {
										id = "";
									}
									try {
										like = campo[2];
									} catch (Exception e) {
										like = "";
									}
									try {
										txt_link = campo[1];
									} catch (Exception e) {
										txt_link = "";
									}
									int like1,id1,deleted1;
									like1=0;
									try {
										like1 = Integer.parseInt(like);
									} catch (Exception e) {
										like1 = 0;
									}
									id1=0;
									try {
										id1 = Integer.parseInt(id);
									} catch (Exception e) {
										id1 = 0;
									}
									deleted1=0;
									
									arraylist_link.add(new Link(id1, txt_link, like1, deleted1));
								}
							}

							// The parsed status is returned even when it is not 1, and in that
							// case arraylist_link keeps its previous contents.
							return iResult;

						} catch (Exception e) {
							e.printStackTrace();
							return -2;
						}

					} else {
						return 0;
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

				// Reached when building, sending or reading the request throws, such as on a
				// timeout or with no network.
				return -1;// ocurrio algun error
				}

				@Override
				protected void onPostExecute(Integer ret) {
					
					try {
						pdialog.dismiss();
						pdialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					

					// Only 1 fills the list and only -1 closes the screen; 0, -2 and any other
					// status leave it open and empty.
					if (ret == 1) {
				
						cargarLista_picasso();
						

					} else {

						if (ret == -1) {
							finish();
						}
					
					}
					
				}

			}
			
		// FIN CLASES ASINCRONAS
	
		
}
