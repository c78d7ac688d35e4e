/*
 * Shows one topic's title, body text and optional image, all read from the launching Intent's
 * extras TITULO, TEXTO and URL. Picasso loads the image into the ImageView, and the view is hidden
 * when URL is an empty string.
 */
package zenralin.soycanalla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DetalleTopico extends Activity {

	private TextView t1, t2;
	private ImageView imv;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_topico);
		setTitle("");
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		imv = (ImageView) findViewById(R.id.imageView1);

		if (getIntent().getExtras() != null) {
			try {
				
				t1.setText(getIntent().getExtras().getString("TITULO"));
				t2.setText(getIntent().getExtras().getString("TEXTO"));
				
				String url  = getIntent().getExtras().getString("URL");
				// A missing URL extra gives null here, so equals throws; the catch below logs it
				// and finishes the activity.
				if (!url.equals("")){
					Picasso.with(this).load(url).placeholder(android.R.drawable.ic_popup_sync).error(android.R.drawable.ic_menu_close_clear_cancel).fit().centerCrop().into(imv);
					
				}else{
					imv.setVisibility(View.GONE);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		}
	}

}
