/*
 * Value holder for seven strings: promotion ID and account, game ID, name and app ID, plus the
 * pay-SDK sign key and address. The values are set once in the constructor and have no setters, so
 * they stay fixed for the life of the object.
 */
package org.cocos2dx.lua;

public class SdkDoMain {



    private String promoteId;
    private String promoteAccount;
    private String gameId;
    private String gameName;
    private String gameAppid;
    private String paysdk_signkey;
    private String paysdk_address;

    /**
     * Arguments are stored in the order given, and nothing is checked, so null values are kept as
     * they are.
     */
    public SdkDoMain(String promoteId, String promoteAccount, String gameId, String gameName, String gameAppid, String paysdk_signkey, String paysdk_address) {
        this.promoteId = promoteId;
        this.promoteAccount = promoteAccount;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameAppid = gameAppid;
        this.paysdk_signkey = paysdk_signkey;
        this.paysdk_address = paysdk_address;
    }

    public String getPromoteId() {
        return promoteId;
    }


    public String getPromoteAccount() {
        return promoteAccount;
    }


    public String getGameId() {
        return gameId;
    }


    public String getGameName() {
        return gameName;
    }


    public String getGameAppid() {
        return gameAppid;
    }


    public String getPaysdk_signkey() {
        return paysdk_signkey;
    }


    public String getPaysdk_address() {
        return paysdk_address;
    }

}
