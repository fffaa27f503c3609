/*
 * Stand-in for the Bmob IM chat cloud SDK's bean BmobInvitation: a friend request pushed to the user.
 * The app only passes it on (HomeTabActivity.onAddUser) and reads nothing from it.
 */
package cn.bmob.im.bean;

public class BmobInvitation {
}
