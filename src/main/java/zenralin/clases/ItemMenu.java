package zenralin.clases;

/**
 * Holder for one menu entry. toString returns only the text, so anything that renders it through
 * toString shows just the label.
 */
public class ItemMenu {
	String text;
	String descripcion;
	int icon;

	public String toString(){
		return text;
	}

	/* Métodos para acceder a sus datos. */
	public String getText(){
		return text;
	}
	public String getDescripcion(){
		return descripcion;
	}
	public int getIcon(){
		return icon;
	}

	/*
	 * Algunos "setters" por si se necesita setear los valores.
	 */
	public void setText(String text){
		this.text=text;
	}
	public void setDescripcion(String descripcion){
		this.descripcion=descripcion;
	}
	public void setIcon(int icon){
		this.icon=icon;
	}
}
