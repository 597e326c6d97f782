/*
 * Gson target for one red packet and its grabs: "redPacketDetail" holds one RedPacketDetail,
 * "redPacket" holds the packet itself as AllRedpacketBean, and "list" holds GrabRedpacketBean
 * entries. All three nested types are non-static inner classes, so each instance is tied to an
 * enclosing RedPacketDetailJsonBean. RedPacketDetail and GrabRedpacketBean declare the same ten
 * keys but are distinct types, so a value of one cannot be assigned to a field of the other.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedPacketDetailJsonBean {
	/**
	 * A single record kept apart from the entries in list. It is null when the key is absent.
	 */
	@SerializedName("redPacketDetail")
	private RedPacketDetail redPacketDetail;
	/**
	 * The packet as a whole, described by rp_ fields rather than the rpd_ fields that its grab
	 * records use.
	 */
	@SerializedName("redPacket")
	private AllRedpacketBean redPacket;
	/**
	 * Each entry is one grab record. The list is null rather than empty when the key is missing.
	 */
	@SerializedName("list")
	private ArrayList<GrabRedpacketBean> list;
	public RedPacketDetail getRedPacketDetail() {
		return redPacketDetail;
	}
	public void setRedPacketDetail(RedPacketDetail redPacketDetail) {
		this.redPacketDetail = redPacketDetail;
	}
	public AllRedpacketBean getRedPacket() {
		return redPacket;
	}
	public void setRedPacket(AllRedpacketBean redPacket) {
		this.redPacket = redPacket;
	}
	public ArrayList<GrabRedpacketBean> getList() {
		return list;
	}
	public void setList(ArrayList<GrabRedpacketBean> list) {
		this.list = list;
	}
	/**
	 * Same fields as GrabRedPacketDetailJsonBean plus a boolean "kingFlag". The two are separate
	 * classes, so a change to one does not carry over to the other.
	 */
	public class RedPacketDetail {
		@SerializedName("rpd_id")
		private String rpd_id;
		@SerializedName("rp_id")
		private String rp_id;
		/**
		 * Money stays a string, and Gson turns a JSON number here into its text. Any sum must
		 * parse it first.
		 */
		@SerializedName("rpd_money")
		private String rpd_money;
		@SerializedName("userid")
		private String userid;
		@SerializedName("username")
		private String username;
		@SerializedName("sl_id")
		private String sl_id;
		@SerializedName("sl_name")
		private String sl_name;
		@SerializedName("userphoto")
		private String userphoto;
		@SerializedName("rpd_ctm")
		private String rpd_ctm;
		/**
		 * The only non-string field here. It defaults to false when "kingFlag" is missing.
		 */
		@SerializedName("kingFlag")
		private boolean kingFlag;
		public String getRpd_id() {
			return rpd_id;
		}
		public void setRpd_id(String rpd_id) {
			this.rpd_id = rpd_id;
		}
		public String getRp_id() {
			return rp_id;
		}
		public void setRp_id(String rp_id) {
			this.rp_id = rp_id;
		}
		public String getRpd_money() {
			return rpd_money;
		}
		public void setRpd_money(String rpd_money) {
			this.rpd_money = rpd_money;
		}
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getSl_id() {
			return sl_id;
		}
		public void setSl_id(String sl_id) {
			this.sl_id = sl_id;
		}
		public String getSl_name() {
			return sl_name;
		}
		public void setSl_name(String sl_name) {
			this.sl_name = sl_name;
		}
		public String getUserphoto() {
			return userphoto;
		}
		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}
		public String getRpd_ctm() {
			return rpd_ctm;
		}
		public void setRpd_ctm(String rpd_ctm) {
			this.rpd_ctm = rpd_ctm;
		}
		public boolean isKingFlag() {
			return kingFlag;
		}
		public void setKingFlag(boolean kingFlag) {
			this.kingFlag = kingFlag;
		}
		
		
	}
	
	/**
	 * Describes the packet itself under "rp_" keys, alongside userid, username, sl_id, sl_name and
	 * userphoto.
	 */
	public class AllRedpacketBean {
		@SerializedName("rp_id")
		private String rp_id;
		/**
		 * rp_money and rp_count are strings, so numeric use needs parsing first. As text, "4" and
		 * "04" compare unequal.
		 */
		@SerializedName("rp_money")
		private String rp_money;
		@SerializedName("rp_count")
		private String rp_count;
		@SerializedName("userid")
		private String userid;
		@SerializedName("username")
		private String username;
		@SerializedName("sl_id")
		private String sl_id;
		@SerializedName("sl_name")
		private String sl_name;
		@SerializedName("userphoto")
		private String userphoto;
		@SerializedName("rp_ctm")
		private String rp_ctm;
		/**
		 * Kept as a string like the other rp_ fields, and this class does no parsing or
		 * validation.
		 */
		@SerializedName("rp_paynum")
		private String rp_paynum;
		public String getRp_id() {
			return rp_id;
		}
		public void setRp_id(String rp_id) {
			this.rp_id = rp_id;
		}
		public String getRp_money() {
			return rp_money;
		}
		public void setRp_money(String rp_money) {
			this.rp_money = rp_money;
		}
		public String getRp_count() {
			return rp_count;
		}
		public void setRp_count(String rp_count) {
			this.rp_count = rp_count;
		}
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getSl_id() {
			return sl_id;
		}
		public void setSl_id(String sl_id) {
			this.sl_id = sl_id;
		}
		public String getSl_name() {
			return sl_name;
		}
		public void setSl_name(String sl_name) {
			this.sl_name = sl_name;
		}
		public String getUserphoto() {
			return userphoto;
		}
		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}
		public String getRp_ctm() {
			return rp_ctm;
		}
		public void setRp_ctm(String rp_ctm) {
			this.rp_ctm = rp_ctm;
		}
		public String getRp_paynum() {
			return rp_paynum;
		}
		public void setRp_paynum(String rp_paynum) {
			this.rp_paynum = rp_paynum;
		}
		
		
	}
	
	/**
	 * Element type of list. It matches RedPacketDetail field for field, including "kingFlag", so a
	 * JSON grab entry maps onto either class the same way.
	 */
	public class GrabRedpacketBean {
		@SerializedName("rpd_id")
		private String rpd_id;
		@SerializedName("rp_id")
		private String rp_id;
		@SerializedName("rpd_money")
		private String rpd_money;
		@SerializedName("userid")
		private String userid;
		@SerializedName("username")
		private String username;
		@SerializedName("sl_id")
		private String sl_id;
		@SerializedName("sl_name")
		private String sl_name;
		@SerializedName("userphoto")
		private String userphoto;
		@SerializedName("rpd_ctm")
		private String rpd_ctm;
		/**
		 * False when the key is missing, so a grab without "kingFlag" looks the same as one with
		 * an explicit false.
		 */
		@SerializedName("kingFlag")
		private boolean kingFlag;
		/**
		 * Getters and setters only read and write their field. None of them checks for null or
		 * converts values.
		 */
		public String getRpd_id() {
			return rpd_id;
		}
		public void setRpd_id(String rpd_id) {
			this.rpd_id = rpd_id;
		}
		public String getRp_id() {
			return rp_id;
		}
		public void setRp_id(String rp_id) {
			this.rp_id = rp_id;
		}
		public String getRpd_money() {
			return rpd_money;
		}
		public void setRpd_money(String rpd_money) {
			this.rpd_money = rpd_money;
		}
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getSl_id() {
			return sl_id;
		}
		public void setSl_id(String sl_id) {
			this.sl_id = sl_id;
		}
		public String getSl_name() {
			return sl_name;
		}
		public void setSl_name(String sl_name) {
			this.sl_name = sl_name;
		}
		public String getUserphoto() {
			return userphoto;
		}
		public void setUserphoto(String userphoto) {
			this.userphoto = userphoto;
		}
		public String getRpd_ctm() {
			return rpd_ctm;
		}
		public void setRpd_ctm(String rpd_ctm) {
			this.rpd_ctm = rpd_ctm;
		}
		public boolean isKingFlag() {
			return kingFlag;
		}
		public void setKingFlag(boolean kingFlag) {
			this.kingFlag = kingFlag;
		}
		
		
	}
	
}
