/*
 * Stand-in for the app's backend, the PHP web service ws_getFondos.php, which cannot be had here:
 * a small working replacement on 127.0.0.1 port 80 (stubs/hosts points the app's host names at
 * it). It keeps users and chat messages in memory, reads the topic from topico.json and lists
 * and serves the images of fondos/, both in the data folder it is given (stubs/backend).
 */
package ws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WsGetFondos {
	private static final String FONDOS = "/fondos/";

	private final File datos;
	private final HttpServer servidor;
	private final Map<String, Integer> idPorNombre = new HashMap<>();
	private final Map<Integer, String> nombrePorId = new HashMap<>();
	private final JsonArray mensajes = new JsonArray();

	/** Starts the service on 127.0.0.1 port 80, the port of the app's URLs. */
	public static WsGetFondos iniciar(File datos) throws IOException {
		return new WsGetFondos(datos, 80);
	}

	private WsGetFondos(File datos, int puerto) throws IOException {
		this.datos = datos;
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/ws_getFondos.php", this::servicio);
		servidor.createContext(FONDOS, this::imagen);
		servidor.start();
	}

	public void detener() {
		servidor.stop(0);
	}

	/** The body is the JSON {"funcion", "param", "param2", "param3"}; the reply "<code>|...". */
	private void servicio(HttpExchange intercambio) throws IOException {
		JsonObject pedido = JsonParser.parseString(
				new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		String host = intercambio.getRequestHeaders().getFirst("Host");
		String respuesta = atender(texto(pedido, "funcion"), texto(pedido, "param"), texto(pedido, "param3"), host);
		responder(intercambio, 200, "text/plain; charset=UTF-8", respuesta.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized String atender(String funcion, String param, String param3, String host) throws IOException {
		switch (funcion) {
		case "valida_nombre": {
			String nombre = param.trim();
			String clave = nombre.toLowerCase(Locale.ROOT);
			if (clave.isEmpty()) {
				return "0|parametros_invalidos";
			}
			if (idPorNombre.containsKey(clave)) {
				return "2|usuario_existente";
			}
			int id = nombrePorId.size() + 1;
			idPorNombre.put(clave, id);
			nombrePorId.put(id, nombre);
			return "1|usuario_creado|" + id;
		}
		case "graba_mensaje": {
			int autor;
			try {
				autor = Integer.parseInt(param3.trim());
			} catch (NumberFormatException e) {
				autor = -1;
			}
			if (!nombrePorId.containsKey(autor) || param.trim().isEmpty()) {
				return "0|usuario_invalido";
			}
			JsonObject mensaje = new JsonObject();
			mensaje.addProperty("id_usuario", autor);
			mensaje.addProperty("nombre", nombrePorId.get(autor));
			mensaje.addProperty("mensaje", param);
			mensaje.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			mensajes.add(mensaje);
			return "1|mensaje_grabado";
		}
		case "obtener_mensajes":
			return "1|" + enRespuesta(mensajes);
		case "obtener_topico":
			return "1|" + enRespuesta(JsonParser.parseString(
					new String(Files.readAllBytes(new File(datos, "topico.json").toPath()), StandardCharsets.UTF_8)));
		case "obtenerfondos": {
			String[] imagenes = new File(datos, "fondos").list();
			Arrays.sort(imagenes);
			StringBuilder respuesta = new StringBuilder("1");
			for (int i = 0; i < imagenes.length; i++) {
				respuesta.append('|').append(i + 1).append("=#=http://").append(host).append(FONDOS)
						.append(imagenes[i]).append("=#=0");
			}
			return respuesta.toString();
		}
		default:
			return "0|parametros_invalidos";
		}
	}

	private void imagen(HttpExchange intercambio) throws IOException {
		String nombre = intercambio.getRequestURI().getPath().substring(FONDOS.length());
		File archivo = new File(new File(datos, "fondos"), nombre);
		if (nombre.contains("/") || !archivo.isFile()) {
			responder(intercambio, 404, "text/plain", new byte[0]);
		} else {
			responder(intercambio, 200, "image/png", Files.readAllBytes(archivo.toPath()));
		}
	}

	/** A '|' inside the JSON would split the reply: it goes as its JSON unicode escape. */
	private static String enRespuesta(JsonElement json) {
		return json.toString().replace("|", "\\u007c");
	}

	private static String texto(JsonObject pedido, String nombre) {
		JsonElement valor = pedido.get(nombre);
		return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
	}

	private static void responder(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}
}
