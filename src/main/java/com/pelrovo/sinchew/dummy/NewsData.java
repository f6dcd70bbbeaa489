package com.pelrovo.sinchew.dummy;

/**
 * One article of a category feed, as ListLoader reads it. id is the article's index in its
 * category.
 */
public class NewsData {

	private String id;
	private String subject;
	private String cdate;
	private String html;
	private String photo;
	private String permalink;
	private String nid;
	private String added;

	public NewsData(String id, String subject, String cdate, String html, String photo,
			String permalink, String nid, String added) {
		this.id = id;
		this.subject = subject;
		this.cdate = cdate;
		this.html = html;
		this.photo = photo;
		this.permalink = permalink;
		this.nid = nid;
		this.added = added;
	}

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getCDate() {
		return cdate;
	}

	public String getPhoto() {
		return photo;
	}

	public String getNid() {
		return nid;
	}
}
