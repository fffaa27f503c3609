/*
 * Wraps an UpdateListener around a user lookup: errors are forwarded as failures, an empty result
 * becomes failure code 1000, and the first user found goes to ensureUserChatInfo with a
 * FoundUserCallback carrying the name, that user and the caller's listener.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

final class UserFindListener extends FindListener<BmobChatUser> {
    private final UpdateListener updateListener;
    private final String userName;
    BmobUserManager userManager;

    UserFindListener(BmobUserManager paramBmobUserManager, UpdateListener paramUpdateListener, String paramString) {
        this.userManager = paramBmobUserManager;
        this.updateListener = paramUpdateListener;
        this.userName = paramString;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        this.updateListener.onFailure(paramInt, paramString);
    }

    @Override
    public final void onSuccess(List<BmobChatUser> paramList) {
        if ((paramList == null) || (paramList.size() <= 0)) {
            this.updateListener.onFailure(1000, "暂无此用户");
            return;
        }
        // Only the first match is used; any further users in the list are ignored.
        BmobChatUser localBmobChatUser = paramList.get(0);
        this.userManager.ensureUserChatInfo(localBmobChatUser, new FoundUserCallback(this, this.userName, localBmobChatUser, this.updateListener));
    }
}
