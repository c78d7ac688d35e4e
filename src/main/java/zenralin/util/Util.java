/*
 * Static helpers the screens share: string preferences kept in one private store, toasts, and Gson
 * parsing of backend replies. A reply goes through procesarJson first, and only a non-null array
 * should reach procesaMessages or procesaTopico, which turn each object into a MessageServer or a
 * Topico. traerFecha reformats the dates those messages carry.
 */
package zenralin.util;

import zenralin.clases.MessageServer;
import zenralin.soycanalla.Topico;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {
	/** The one preferences store of the app: the menu and the chat read the same user. */
	private static final String PREFERENCIAS = "zenralin.soycanalla";

	public static String cargarPreferencia(String clave, String porDefecto, Context ctx) {
		return ctx.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(clave, porDefecto);
	}

	public static void guardarPreferencia(String clave, String valor, Context ctx) {
		// commit writes before it returns, so a read right after the save, as the tests do,
		// already sees the value.
		ctx.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit().putString(clave, valor).commit();
	}

	/** The duration is a Toast one; the callers' -1 shows it short. */
	public static Toast getToast(String texto, int duracion, Context ctx) {
		return Toast.makeText(ctx, texto, duracion);
	}

	/** The JSON array of a reply, or null when the text is not an array. */
	public static JsonArray procesarJson(String json) {
		// Malformed text throws Gson's JsonSyntaxException instead; null comes back only for valid
		// JSON that is an object, a primitive or null.
		JsonElement elemento = JsonParser.parseString(json);
		return elemento.isJsonArray() ? elemento.getAsJsonArray() : null;
	}

	/** The chat messages of obtener_mensajes: nombre, mensaje, fecha and id_usuario each. */
	public static List<MessageServer> procesaMessages(JsonArray mensajes, Context ctx) {
		List<MessageServer> lista = new ArrayList<MessageServer>();
		for (JsonElement elemento : mensajes) {
			// Each element must be an object holding all four keys. A missing key makes get return
			// null, the call on it throws, and the whole parse ends.
			JsonObject o = elemento.getAsJsonObject();
			MessageServer m = new MessageServer(o.get("nombre").getAsString(), o.get("mensaje").getAsString(), false);
			m.set_date(o.get("fecha").getAsString());
			m.set_idUser(o.get("id_usuario").getAsInt());
			lista.add(m);
		}
		return lista;
	}

	/** The topics of obtener_topico: titulo, texto and foto, an absent foto read as "". */
	public static List<Topico> procesaTopico(JsonArray topicos, Context ctx) {
		List<Topico> lista = new ArrayList<Topico>();
		for (JsonElement elemento : topicos) {
			JsonObject o = elemento.getAsJsonObject();
			JsonElement foto = o.get("foto");
			lista.add(new Topico(o.get("titulo").getAsString(), o.get("texto").getAsString(),
					foto == null || foto.isJsonNull() ? "" : foto.getAsString()));
		}
		return lista;
	}

	/** A message's date as the backend sends it ("yyyy-MM-dd HH:mm:ss"), shown as "dd/MM HH:mm". */
	public static String traerFecha(String fecha) throws ParseException {
		// The year and seconds are dropped and the day comes before the month. Text that does not
		// start with the full pattern throws ParseException.
		return new SimpleDateFormat("dd/MM HH:mm", Locale.US)
				.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(fecha));
	}
}
