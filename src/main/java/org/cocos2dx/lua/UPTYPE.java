/*
 * The occasions on which the game submits role data to the SDK.
 */
package org.cocos2dx.lua;

/**
 * 提交游戏角色数据的类型
 */
public enum UPTYPE {
    TYPE_SELECT_SERVER,
    TYPE_CREATOR_ROLE,
    TYPE_ENTER_GAME,
    TYPE_LEVEL_UP,
    TYPE_PAY,
    TYPE_EXIT_GAME,
}
