/*
 * Mutable holder for one chat message: the constructor sets sender name, text and the own-message
 * flag, and the other fields are filled later through setters. Until set, the strings stay null,
 * the ints 0 and the status flag false. MessageAdapter reads the text, date, name, both flags and
 * the color to build each row.
 */
package zenralin.clases;

public class MessageServer {
    boolean isMine;
    /**
     * When true, MessageAdapter draws the row with no background, aligned left.
     */
    boolean StatusMessage; // Define the status message between server and client

    String _message;
    String _like;
    String _dislike;
    String _delete;
    String _date;
    String _name;
    String _team;
    /**
     * ARGB value that MessageAdapter passes to setTextColor for the sender name on other users'
     * messages; left at 0 it is transparent.
     */
    int color;
    int _iduser;
 
    public MessageServer(String name, String message, boolean isMine){
        this._name = name;
        this._message = message;
        this.isMine = isMine;
    }

    public int get_idUser() {
		return _iduser;
	}
	public void set_idUser(int _id) {
		this._iduser = _id;
	}
	public String get_message() {
		return _message;
	}
	public void set_message(String _message) {
		this._message = _message;
	}
	public String get_team() {
		return _team;
	}
	public void set_team(String _team) {
		this._team = _team;
	}
	public String get_like() {
		return _like;
	}
	public void set_like(String _like) {
		this._like = _like;
	}
	public String get_dislike() {
		return _dislike;
	}
	public void set_dislike(String _dislike) {
		this._dislike = _dislike;
	}
	public String get_delete() {
		return _delete;
	}
	public void set_delete(String _delete) {
		this._delete = _delete;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public boolean isMine() {
		return isMine;
	}
	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}
	public boolean isStatusMessage() {
		return StatusMessage;
	}
	public void setStatusMessage(boolean statusMessage) {
		this.StatusMessage = statusMessage;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
}
