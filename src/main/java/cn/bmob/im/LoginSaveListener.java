/*
 * Wraps the caller's SaveListener for login: failures pass straight through, while success stores
 * the current user name and then updates that user's install id, handing the caller's listener on
 * to InstallIdUpdateListener.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.SaveListener;

final class LoginSaveListener extends SaveListener {
    private final SaveListener listener;
    private BmobUserManager userManager;

    LoginSaveListener(BmobUserManager paramBmobUserManager, SaveListener paramSaveListener) {
        this.userManager = paramBmobUserManager;
        this.listener = paramSaveListener;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        this.listener.onFailure(paramInt, paramString);
    }

    @Override
    public final void onSuccess() {
        this.userManager.putCurrentUser(this.userManager.getCurrentUserName());
        this.userManager.updateInstallIdForUser(this.userManager.getCurrentUser(), new InstallIdUpdateListener(this, this.listener));
    }
}
