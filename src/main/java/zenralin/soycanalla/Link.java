/*
 * Set once by the constructor; only the URL has a getter, so the id, likes and deleted mark are
 * read through package access.
 */
package zenralin.soycanalla;

/**
 * One wallpaper of the backend's list: its id, image URL, likes and deleted mark.
 */
public class Link {
	int id;
	String link;
	int like;
	int deleted;

	public Link(int id, String link, int like, int deleted) {
		this.id = id;
		this.link = link;
		this.like = like;
		this.deleted = deleted;
	}

	public String getLink() {
		return link;
	}
}
