/*
 * Wraps the caller's FindListener around a contact-list query: errors pass straight through, while
 * a non-empty result is stored in the local BmobDB and then chained into a black-list query, whose
 * listener receives the caller's listener and the contacts.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class ContactListFindListener extends FindListener<BmobChatUser> {
    private final FindListener findListener;
    final BmobUserManager userManager;

    ContactListFindListener(BmobUserManager paramBmobUserManager, FindListener paramfindListener) {
        this.userManager = paramBmobUserManager;
        this.findListener = paramfindListener;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        this.findListener.onError(paramInt, paramString);
    }

    @Override
    public final void onSuccess(List<BmobChatUser> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            BmobDB.create(this.userManager.context).saveOrCheckContactList(paramList);
            this.userManager.queryBlackList(new BlackListFindListener(this, this.findListener, paramList));
            return;
        }
        // Null and empty lists both end here as error code 1000, so the caller never gets
        // onSuccess without contacts.
        this.findListener.onError(1000, "暂无好友");
    }
}
