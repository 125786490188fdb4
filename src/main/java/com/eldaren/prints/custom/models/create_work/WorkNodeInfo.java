/*
 * Models one node of a work flow as a mutable bean, together with two static nested beans for the
 * comments and the people attached to it. A node holds its own strings and ints plus one list of
 * CommentInfoBean and two lists of PersonnelInfoBean, one for external and one for inside
 * personnel. Every accessor stores or returns its value unchanged, and all three types implement
 * Serializable.
 */
package com.eldaren.prints.custom.models.create_work;

import java.io.Serializable;
import java.util.List;

public class WorkNodeInfo implements Serializable{

	private String av, cname, name, level_name, node_status, reason, time;
	/**
	 * is_finished and is_last are ints rather than booleans and default to 0; seq has no bound or
	 * uniqueness check here, so ordering nodes by it is left to callers.
	 */
	private int node_id, is_finished, is_last, seq, uid;
	private List<CommentInfoBean> comment_info;
	/**
	 * The inside list has no accessor of its own name: getPersonnel_info and setPersonnel_info
	 * read and write personnel_inside_info, while the external list uses matching names.
	 */
	private List<PersonnelInfoBean> personnel_external_info, personnel_inside_info;

	public String getAv() {
		return av;
	}

	public String getCname() {
		return cname;
	}

	public List<CommentInfoBean> getComment_info() {
		return comment_info;
	}

	public int getIs_finished() {
		return is_finished;
	}

	public int getIs_last() {
		return is_last;
	}

	public String getLevel_name() {
		return level_name;
	}

	public String getName() {
		return name;
	}

	public int getNode_id() {
		return node_id;
	}

	public String getNode_status() {
		return node_status;
	}

	public List<PersonnelInfoBean> getPersonnel_external_info() {
		return personnel_external_info;
	}

	/**
	 * Returns personnel_inside_info, not a separate personnel_info field; the result is null until
	 * setPersonnel_info runs.
	 */
	public List<PersonnelInfoBean> getPersonnel_info() {
		return personnel_inside_info;
	}

	public String getReason() {
		return reason;
	}

	public int getSeq() {
		return seq;
	}

	public String getTime() {
		return time;
	}

	public int getUid() {
		return uid;
	}

	public void setAv(String av) {
		this.av = av;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setComment_info(List<CommentInfoBean> comment_info) {
		this.comment_info = comment_info;
	}

	public void setIs_finished(int is_finished) {
		this.is_finished = is_finished;
	}

	public void setIs_last(int is_last) {
		this.is_last = is_last;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNode_id(int node_id) {
		this.node_id = node_id;
	}

	public void setNode_status(String node_status) {
		this.node_status = node_status;
	}

	public void setPersonnel_external_info(List<PersonnelInfoBean> personnel_external_info) {
		this.personnel_external_info = personnel_external_info;
	}

	public void setPersonnel_info(List<PersonnelInfoBean> personnel_inside_info) {
		this.personnel_inside_info = personnel_inside_info;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Static, so a comment bean can be built without a node instance; it repeats av, name, uid and
	 * time at its own level and adds text, a pic list and an int type.
	 */
	public static class CommentInfoBean implements Serializable {
		private String av;
		private String name;
		private List<String> pic;
		private String text;
		private String time;
		private int type;
		private int uid;

		public String getAv() {
			return av;
		}

		public String getName() {
			return name;
		}

		public List<String> getPic() {
			return pic;
		}

		public String getText() {
			return text;
		}

		public String getTime() {
			return time;
		}

		public int getType() {
			return type;
		}

		public int getUid() {
			return uid;
		}

		public void setAv(String av) {
			this.av = av;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPic(List<String> pic) {
			this.pic = pic;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}
	}

	/**
	 * One person entry with av, level_name, name and uid; the same bean type fills both the
	 * external and inside lists of a node.
	 */
	public static class PersonnelInfoBean implements Serializable {
		private String av;
		private String level_name;
		private String name;
		private int uid;

		public String getAv() {
			return av;
		}

		public String getLevel_name() {
			return level_name;
		}

		public String getName() {
			return name;
		}

		public int getUid() {
			return uid;
		}

		public void setAv(String av) {
			this.av = av;
		}

		public void setLevel_name(String level_name) {
			this.level_name = level_name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}
	}
}
