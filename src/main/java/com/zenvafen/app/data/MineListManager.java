/*
 * Defines shared MineListItem rows, each pairing an icon from R.mipmap with a title from R.string.
 */
package com.zenvafen.app.data;

import com.zenvafen.app.R;

public class MineListManager {

    /**
     * These fields are public, static and not final, so any code can replace them at runtime; each
     * is built once when the class loads.
     */
    public static MineListItem Personal = new MineListItem(R.mipmap.ic_about_gray,R.string.mine_list_personal);
    public static MineListItem Share = new MineListItem(R.mipmap.ic_share_gray,R.string.mine_list_share);
    public static MineListItem aboutour = new MineListItem(R.mipmap.aboutour,R.string.mine_list_aboutus);
    public static MineListItem FeedBack = new MineListItem(R.mipmap.ic_feedback,R.string.mine_list_feedback);
    public static MineListItem checkup = new MineListItem(R.mipmap.checkup,R.string.mine_list_checkupdate);
    public static MineListItem userPrivacy = new MineListItem(R.mipmap.ic_user_privacy,R.string.mine_list_userPricacy);
    public static MineListItem Settings = new MineListItem(R.mipmap.ic_settings_gray,R.string.mine_list_setting);


}
