/*
 * Describes the player's role. JyApiManager sends serverID, serverName, roleID, roleName and
 * roleLevel with each pay request, the ints as decimal text, so serverID 1 becomes server_id=1.
 * dataType is not part of that request.
 */
package com.oblelio.fusionsdk.entity;

public class GameRoleInfo {

	private String serverName;
	private String roleName;
	private String roleID;
	private int dataType;
	private int serverID;
	private int roleLevel;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}
}
