/*
 * Keeps the three strings exactly as passed, without checks, and exposes them only through
 * getters, so nothing in this class changes a topic after it is built.
 */
package zenralin.soycanalla;

/**
 * The chat's topic: title, text and the URL of its picture ("" when it has none).
 */
public class Topico {
	String _titulo;
	String _texto;
	String _foto;

	public Topico(String titulo, String texto, String foto) {
		this._titulo = titulo;
		this._texto = texto;
		this._foto = foto;
	}

	public String get_titulo() {
		return _titulo;
	}
	public String get_texto() {
		return _texto;
	}
	public String get_foto() {
		return _foto;
	}
}
