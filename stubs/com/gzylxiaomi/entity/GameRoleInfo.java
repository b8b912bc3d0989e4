/*
 * Each setter only stores its string and checks nothing. Nothing reads the fields back except
 * toString, which prints any field never set as null.
 */
package com.gzylxiaomi.entity;

/**
 * Stand-in for the channel SDK's role record, not the SDK: the setters this project calls, and a
 * toString for the stand-in's log.
 */
public class GameRoleInfo {

    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameUserLevel;
    private String vipLevel;
    private String gameBalance;
    private String roleCreateTime;
    private String partyName;
    private String partyId;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    @Override
    public String toString() {
        return "serverID=" + serverID + ",serverName=" + serverName + ",roleName=" + gameRoleName
                + ",roleID=" + gameRoleID + ",level=" + gameUserLevel + ",vip=" + vipLevel
                + ",balance=" + gameBalance + ",createTime=" + roleCreateTime
                + ",partyName=" + partyName + ",partyId=" + partyId;
    }
}
