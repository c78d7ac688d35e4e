/*
 * A mutable holder of a user id, name and colour code; the name has a setter but no getter, so it
 * is read through package access.
 */
package zenralin.clases;

/**
 * A chat user as Foro tells users apart: the server's user id, the name and the colour its
 * messages are drawn in.
 */
public class Usuario {
	int cod;
	String nombre;
	int codColor;

	public int getCod() {
		return cod;
	}
	public void setCod(int cod) {
		this.cod = cod;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getcodColor() {
		return codColor;
	}
	public void setcodColor(int codColor) {
		this.codColor = codColor;
	}
}
