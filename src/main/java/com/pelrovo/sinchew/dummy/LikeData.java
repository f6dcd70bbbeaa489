/*
 * Holds the vote counts and the reader's own vote for one article. The nid is fixed at
 * construction, while the counts and status can change after a vote, either through the setters or
 * the public fields, which tests read directly.
 */
package com.pelrovo.sinchew.dummy;

/**
 * Vote counts of one article (nid) and this reader's own vote: "promote", "demote" or "".
 */
public class LikeData {

	private String nid;
	public String promote;
	public String demote;
	public String status;

	public LikeData(String nid, String promote, String demote, String status) {
		this.nid = nid;
		this.promote = promote;
		this.demote = demote;
		this.status = status;
	}

	public String getNid() {
		return nid;
	}

	public String getPromote() {
		return promote;
	}

	public String getDemote() {
		return demote;
	}

	public String getStatus() {
		return status;
	}

	public void setPromote(String promote) {
		this.promote = promote;
	}

	public void setDemote(String demote) {
		this.demote = demote;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
